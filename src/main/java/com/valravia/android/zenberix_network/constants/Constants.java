/*
 * Holds a shared default timeout value, 10 * 1000, read by OkCoreConfig.
 */
package com.valravia.android.zenberix_network.constants;

public class Constants {

    public static final long TIMEOUT_TIME = 10 * 1000;

}
