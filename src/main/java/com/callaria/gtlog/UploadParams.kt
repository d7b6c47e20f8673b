/*
 * Holds upload options (headers, a result callback and a day count) that outside code can read but
 * set only through Builder. build copies the builder's current values into a new instance. Options
 * never set stay null or 0, and one builder can produce several instances.
 */
package com.callaria.gtlog

class UploadParams private constructor() {
    var headers: Map<String, String>? = null
        private set
    var callback: UploadCallback? = null
        private set
    var days: Int = 0
        private set

    interface UploadCallback {
        fun onSuccess(msg: String)
        fun onFailure(errCode: Int, msg: String)
    }

    class Builder {
        private var headers: Map<String, String>? = null
        private var callback: UploadCallback? = null
        private var days: Int = 0

        fun setHeader(headers: Map<String, String>?): Builder {
            this.headers = headers
            return this
        }

        /**
         * Requires a non-null callback, yet build leaves the callback null if this is never
         * called.
         */
        fun setCallback(callback: UploadCallback): Builder {
            this.callback = callback
            return this
        }

        fun setDays(days: Int): Builder {
            this.days = days
            return this
        }

        fun build(): UploadParams {
            val uploadParams = UploadParams().apply {
                this.days = this@Builder.days
                this.callback = this@Builder.callback
                this.headers = this@Builder.headers
            }
            return uploadParams
        }
    }
}
