/*
 * Deprecated uploader that gathers log files for today and the preceding days and hands each one
 * to uploadFile for an OkHttp POST on one background thread. upload reads the day count and token
 * from the params map, computes today's local midnight, and steps back one day at a time. For each
 * timestamp, getLogFilesOfDay returns the files found, and getRequestBody streams a file's bytes
 * into the request. Because the executor has a single thread, queued uploads run one after another
 * in submission order.
 */
package com.callaria.gtlog

import android.annotation.SuppressLint
import android.util.Log

import com.callaria.gtlog.lib.LogFileUtil

import java.io.File
import java.util.Calendar
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.Okio
import okio.Source

@Deprecated(message = "废弃", replaceWith = ReplaceWith("GTLog.upload()"))
object Uploader {
    private val DEFAULT_EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()
    private val executor: Executor = DEFAULT_EXECUTOR

    @SuppressLint("SimpleDateFormat")
    private fun getHeaders(
        dayTime: Long,
        source: UploadSource,
        token: String?,
        gtLogConfig: GTLogConfig,
    ): Headers {
        val headers: Headers = Headers.of(HashMap<String, String>())
        return headers
    }

    /**
     * 查询指定的某天的所有日志文件
     *
     * @return 此天对应的日志文件 或 null
     */
    private fun getLogFilesOfDay(logFileDayTime: Long): List<File?>? {
        // Two names are tried for one day: the timestamp as a decimal string and the
        // LogFileUtil.getDayStr form. Either or both may match.
        val files: MutableList<File?> = mutableListOf()
        val file = File("", logFileDayTime.toString())
        if (file.exists()) {
            files.add(file)
        }

        val dayStr = LogFileUtil.getDayStr(logFileDayTime)
        val file2 = File("", dayStr)
        if (file2.exists()) {
            files.add(file2)
        }

        // The null result is what upload treats as a missing day and logs as an error.
        if (files.size == 0) {
            return null
        }
        return files
    }

    private fun getRequestBody(file: File): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return MediaType.parse("binary/octet-stream")
            }

            override fun contentLength(): Long {
                return file.length()
            }

            /**
             * Copies the file in reads of up to 32000 bytes and flushes the sink after each one.
             * Any exception is printed and swallowed rather than thrown to OkHttp.
             */
            override fun writeTo(bufferedSink: BufferedSink) {
                var source: Source? = null
                try {
                    source = Okio.source(file)
                    val buffer = Buffer()
                    contentLength()
                    var read: Long
                    // read returns -1 at end of file, which ends the loop; each pass writes
                    // exactly the bytes just read.
                    while ((source.read(buffer, 32000L).also { read = it }) != -1L) {
                        bufferedSink.write(buffer, read)
                        bufferedSink.flush()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun uploadFile(
        dayTime: Long,
        file: File,
        source: UploadSource,
        token: String?,
        gtLogConfig: GTLogConfig,
    ) {
        if ("".isBlank()) {
            return
        }
        // Work is queued on the single worker, so the caller returns at once and the response text
        // appears only in the debug log.
        executor.execute {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("")
                .headers(getHeaders(dayTime, source, token, gtLogConfig))
                .post(getRequestBody(file))
                .build()
            try {
                val response = client.newCall(request).execute()
                val resultStr = response.body()?.string()
                Log.d("GTLog", resultStr ?: "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 上传最近 days 天的日志
     */
    fun upload(source: UploadSource, params: Map<String, String>?, gtLogConfig: GTLogConfig?) {
        // Without a config, nothing is flushed or uploaded.
        if (gtLogConfig == null) {
            return
        }
        GTLog.flush()

        var numStr: String?
        var days = 0
        var token: String? = null

        if (params != null) {
            numStr = params["days"]
            // A non-numeric "days" value makes toInt throw NumberFormatException, which this
            // method does not catch. A missing or blank value keeps 0, meaning today only.
            if (numStr != null && !numStr.isBlank()) {
                days = numStr.toInt()
            }

            token = params["token"]
        }

        // Push uploads always carry a token, "-1" when the params give none.
        if (source == UploadSource.PUSH && token == null) {
            token = "-1"
        }

        val calendar = Calendar.getInstance()
        var year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DATE]
        // clear() drops the time-of-day fields, so set(year, month, day) yields today's local
        // midnight.
        calendar.clear()
        calendar.set(year, month, day)

        var i = 0
        // days is inclusive: days = 2 visits i = 0, 1 and 2, that is, today, yesterday and two
        // days ago. A negative days skips the loop entirely.
        while (i >= 0 && i <= days) {
            // 获取几天前的时间戳
            val dayTime = calendar.timeInMillis - 86400000L * i
            val logFiles = getLogFilesOfDay(dayTime)
            if (logFiles != null) {
                for (f in logFiles) {
                    // Elements are never null here, since getLogFilesOfDay adds only File objects
                    // that exist.
                    uploadFile(dayTime, f!!, source, token, gtLogConfig)
                }
            } else {
                Log.e("GTLog", "can't find file $i days before")
            }
            i++
        }
    }
}
