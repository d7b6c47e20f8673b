/*
 * Builds the log back end's endpoint URLs from a single host. Each getter reads host on every
 * call, so URLs read after init follow the chosen environment.
 */
package com.callaria.gtlog

/**
 * Addresses of the log back end, for the test or the production environment (GTLogConfig.isTestEnv).
 */
object BackEndEnv {
    private const val TEST_HOST = "https://test-gtlog.liveclass.example/"
    private const val PROD_HOST = "https://gtlog.liveclass.example/"

    /**
     * Production until init is called with true.
     */
    private var host = PROD_HOST

    /**
     * Headers sent with every request to the back end; the sources hold no credentials for it.
     */
    val authentication: Map<String, String> = HashMap()

    val uploadUrl: String
        get() = host + "log/upload"

    val saveUserUrl: String
        get() = host + "log/saveUser"

    val updateStatusUrl: String
        get() = host + "log/updateStatus"

    val uploadLogIfNeededUrl: String
        get() = host + "log/uploadLogIfNeeded"

    fun init(isTestEnv: Boolean) {
        host = if (isTestEnv) TEST_HOST else PROD_HOST
    }
}
