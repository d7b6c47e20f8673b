/*
 * Sends the log component's requests to the backend through one OkHttpClient created when the
 * object is constructed. saveUserInfo posts the identity from a GTLogConfig, and updateStatus
 * posts a task's status. Both only log the outcome. uploadLogIfNeeded fetches a salvage task with
 * a GET and reports the result through INetResponse. Every request copies headers from
 * BackEndEnv.authentication and is enqueued, so callbacks run later on OkHttp's threads.
 */
package com.callaria.gtlog

import android.util.Log
import com.callaria.gtlog.model.SalvageTask
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject

class LogApi {
    private lateinit var client: OkHttpClient

    // 添加请求参数
    private fun addRequestParams(url: String, params: Map<String, String?>?): String {
        val urlBuilder = StringBuilder(url)
        urlBuilder.append("?")
        if (params != null) {
            for ((key, value) in params) {
                urlBuilder.append(key).append("=").append(value).append("&")
            }
        }
        // 移除最后的&
        if (urlBuilder.isNotEmpty()) {
            urlBuilder.deleteCharAt(urlBuilder.length - 1)
        }
        return urlBuilder.toString()
    }

    fun saveUserInfo(logConfig: GTLogConfig) {
        // Copies the shared authentication map before building headers.
        val headers = Headers.of(HashMap<String, String>(BackEndEnv.authentication))
        val map = HashMap<String, String?>()
        map["appId"] = logConfig.appId
        map["deviceId"] = logConfig.deviceId
        map["pushId"] = logConfig.pushId
        map["unionId"] = logConfig.unionId
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), JSONObject(
                map
            ).toString()
        )
        val request = Request.Builder()
            .url(BackEndEnv.saveUserUrl)
            .headers(headers)
            .post(requestBody)
            .build()
        // Fire-and-forget: the caller gets no result, and success or failure is only written to
        // the log.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "onFailure")
            }

            override fun onResponse(call: Call, response: Response) {
                Log.d(TAG, "onResponse")
            }
        })
    }

    fun updateStatus(taskId: Long, status: Int) {
        val headers = Headers.of(HashMap<String, String>(BackEndEnv.authentication))
        val map = HashMap<String, Any>()
        map["taskId"] = taskId
        map["status"] = status
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            JSONObject(map).toString()
        )
        val request = Request.Builder()
            .url(BackEndEnv.updateStatusUrl)
            .headers(headers)
            .post(requestBody)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "onFailure")
            }

            override fun onResponse(call: Call, response: Response) {
                Log.d(TAG, "onResponse")
            }
        })
    }

    /**
     * 消息接口 - uploadLogIfNeeded
     */
    fun uploadLogIfNeeded(
        logConfig: GTLogConfig,
        callback: INetResponse<SalvageTask>?
    ) {
        val headers = Headers.of(HashMap<String, String>(BackEndEnv.authentication))
        val parameters: MutableMap<String, String?> = HashMap()
        parameters["appId"] = logConfig.appId // appId
        parameters["deviceId"] = logConfig.deviceId // deviceId
        parameters["unionId"] = logConfig.unionId // 端上用户ID
        val url = addRequestParams(
            BackEndEnv.uploadLogIfNeededUrl, parameters
        )
        val retrofitT = Request.Builder()
            .get()
            .url(url)
            .headers(headers)
            .build()
        // Every failure path reports TASK_STATUS_FAILED and differs only in the reason text.
        client.newCall(retrofitT).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback?.onFailed(LogApi.TASK_STATUS_FAILED, "check salvage task failed")
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    callback?.onFailed(LogApi.TASK_STATUS_FAILED, response.message())
                    return
                }
                // A successful HTTP status with no body is still reported as a failure.
                if (response.body() == null) {
                    callback?.onFailed(LogApi.TASK_STATUS_FAILED, "data error")
                    return
                }
                try {
                    val jsonResult: JSONObject = JSONObject(response.body()!!.string())
                    // The JSON code field, not the HTTP status, decides success. A missing code
                    // reads as 0 and goes to the failure branch.
                    if (jsonResult.optInt("code") == 200) {
                        // If data is missing, this is an empty string. transformSalvageTask then
                        // returns an unfilled task, and onSuccess is still called.
                        val data = jsonResult.optString("data")
                        callback?.onSuccess(GTLogUtil.transformSalvageTask(data))
                    } else {
                        callback?.onFailed(
                            LogApi.TASK_STATUS_FAILED, jsonResult.optString("msg")
                        )
                    }
                } catch (e: Exception) {
                    callback?.onFailed(LogApi.TASK_STATUS_FAILED, "parse data error")
                }
            }
        })
    }

    /**
     * Result type for asynchronous requests. Exactly one method is called per request, on an
     * OkHttp thread.
     */
    interface INetResponse<Result> {
        fun onSuccess(result: Result)
        fun onFailed(code: Int, reason: String?)
    }

    companion object {
        /**
         * Code passed to onFailed for every failure in this class.
         */
        const val TASK_STATUS_FAILED: Int = -1
        const val TASK_STATUS_SUCCESS_PUSH: Int = 1
        const val TASK_STATUS_SUCCESS_HTTP: Int = 2
        const val TAG = "LogApi"
    }

    /**
     * Runs at construction, so client is set before any request method can use it.
     */
    init {
        setupOkHttp()
    }

    private fun setupOkHttp() {
        val builder = OkHttpClient.Builder()
        // GTLog.mIsDebug is read only once, here. Changing it later does not add or remove body
        // logging on an existing LogApi.
        if (GTLog.mIsDebug) {
            // log interceptor
            val loggingInterceptor = HttpLoggingInterceptor { message: String? ->
                Log.d(
                    "GTLog", message ?: ""
                )
            }
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            builder.addInterceptor(loggingInterceptor)
        }
        client = builder.build()
    }
}
