/*
 * Wraps the Logan library as a process-wide logger. init checks the config, resolves the log and
 * cache directories, starts Logan with an AES key and IV, retention days and a size limit, and
 * registers a background listener that flushes buffered records. Writes go through w(), which
 * formats the message, echoes it to Logcat in debug mode and passes it to Logan.w with its numeric
 * type. Uploads flush first, build a list of day strings, attach app and device headers, and let
 * Logan.s send the files through SendLogDefaultRunnable, whose callback parses the JSON reply.
 * Most public calls pass through enableOrInit, so init must run first.
 */
package com.callaria.gtlog

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.valravia.xg.push.model.BJPushMessage
import com.callaria.gtlog.lib.LogFileUtil
import com.callaria.gtlog.lib.Logan
import com.callaria.gtlog.lib.LoganConfig
import com.callaria.gtlog.lib.SendLogCallback
import com.callaria.gtlog.lib.SendLogDefaultRunnable
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * 日志组件
 */
object GTLog {

    const val TAG: String = "GTLog"

    /**
     * 异常日志
     */
    const val TYPE_EXCEPTION = 1

    /**
     * 用户日志
     */
    const val TYPE_USER = 2

    /**
     * 调试日志
     */
    const val TYPE_DEBUG = 11

    /**
     * 网络日志
     */
    const val TYPE_NET = 12

    /**
     * 网络诊断日志
     */
    const val TYPE_NET_DIAGNOSE = 13

    /**
     * Receives whether an upload is needed; it is handed unchanged to
     * SalvageManager.uploadLogIfNeeded.
     */
    interface CheckCallback {
        fun onResult(needUpload: Boolean)
    }

    private const val EXCEPTION_TAG = "exception"
    private const val GT_DIR = "gtlog"
    private const val PREF_NAME = "gtlog"

    /**
     * 日志默认上传天数
     */
    private const val DEFAULT_UPLOAD_DAYS = 1

    /**
     * Set once by compareAndSet in init and never reset, so every later init call is rejected.
     */
    private val mInit = AtomicBoolean(false)
    /**
     * Becomes true only at the end of init with enable = true, after Logan.init; while false,
     * writes, uploads and flush return early.
     */
    private var mEnable = false

    /**
     * Held weakly so this object does not keep the passed Context alive.
     */
    private var mContextRef: WeakReference<Context>? = null
    /**
     * Assigned in init before mEnable can become true; dumpConfig and getHeaders read it only on
     * paths that passed the mEnable check.
     */
    private lateinit var mGTLogConfig: GTLogConfig
    private var mCachePath: String? = null
    private var mPath: String? = null
    private var mSalvageManager: SalvageManager? = null

    /**
     * Gate for the guarded public calls: false when logging is disabled or was never set up; in
     * debug mode a missing init throws instead of dropping the call.
     */
    private fun enableOrInit(): Boolean {
        if (!mEnable) return false
        if (!mInit.get()) {
            // 未初始化 debug模式提示错误
            if (mIsDebug) {
                throw IllegalStateException("请先初始化GTLog")
            }
            return false
        }
        return true
    }

    /**
     * Registered at the end of init, so pending Logan buffers are written to disk whenever the app
     * goes to the background.
     */
    private val mAppEnterBackgroundListener =
        object : ProcessLifecycle.AppEnterBackgroundListener {
            override fun onEnterBackground() {
                flush()
            }
        }

    @Deprecated(message = "使用w()函数")
    fun onEvent(msg: String) {
        w(TYPE_USER, TAG, msg)
    }

    @Deprecated(message = "使用w()函数")
    fun onEvent(type: LogType, msg: String) {
        // LogType.EXCEPTION maps to TYPE_EXCEPTION; every other LogType value is recorded as
        // TYPE_USER.
        w(
            when (type) {
                LogType.EXCEPTION -> TYPE_EXCEPTION
                else -> TYPE_USER
            }, TAG, msg
        )
    }

    @Deprecated(message = "使用w()函数")
    fun onEvent(tag: String, msg: String) {
        w(TYPE_USER, tag, msg)
    }

    @Deprecated(message = "使用w()函数")
    fun onEvent(type: LogType, tag: String, msg: String) {
        w(
            when (type) {
                LogType.EXCEPTION -> TYPE_EXCEPTION
                else -> TYPE_USER
            }, tag, msg
        )
    }

    fun w(tag: String?, msg: String?, vararg args: Any) {
        w(TYPE_USER, tag, msg, *args)
    }

    /**
     * The type is passed straight to Logan.w as the record type; the constants above are the
     * values used in this object.
     */
    fun w(type: Int, tag: String?, msg: String?, vararg args: Any) {
        if (!enableOrInit()) {
            return
        }
        // Null, empty or whitespace-only messages are dropped before any formatting.
        if (msg.isNullOrBlank()) {
            if (mIsDebug) {
                Log.d(TAG, "日志内容不能为空")
            }
            return
        }

        var text: String = msg
        // Formats only when args are given, so a message with a bare % and no args is kept as is;
        // w(TAG, "code=%d", 5) stores "code=5".
        if (args.isNotEmpty()) {
            try {
                text = String.format(msg, *args)
            } catch (e: Exception) {
                if (mIsDebug) {
                    e.printStackTrace()
                }
                // On a bad pattern the raw message is logged once with a prefix under type 1
                // (TYPE_EXCEPTION), and then written again unformatted below.
                Logan.w("GTLogFormatException：" + text, 1)
            }
        }
        if (mIsDebug) {
            if (TYPE_EXCEPTION == type) {
                Log.e(tag, text)
            } else {
                Log.d(tag, text)
            }
        }
        // The stored record is "tag:text", and a null or blank tag becomes GTLog; tag null with
        // text "hi" gives "GTLog:hi".
        Logan.w(
            ((tag.let { if (it.isNullOrBlank()) TAG else it }) + ":" + text).toString(),
            type
        )
    }

    /**
     * Unwraps one level of InvocationTargetException so the reflected call's real cause is
     * recorded; a null throwable logs nothing.
     */
    fun exception(tag: String?, t: Throwable?) {
        var throwable: Throwable? = t
        if (throwable is InvocationTargetException) {
            throwable.targetException?.let {
                throwable = it
            }
        }
        throwable?.let {
            // Builds the message followed by one stack frame per line, each ending in "; \n"; the
            // cause chain is not walked.
            var exceptionInfo: String = "${it.message}; \n"
            it.stackTrace.forEach { it ->
                exceptionInfo += "$it; \n"
            }
            w(TYPE_EXCEPTION, tag, exceptionInfo)
        }
    }

    /**
     * d, i and e only print to Logcat in debug mode and never reach the Logan files.
     */
    fun d(tag: String, msg: String) {
        if (mIsDebug) Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        if (mIsDebug) Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        if (mIsDebug) Log.e(tag, msg)
    }


    fun init(context: Context?, gtLogConfig: GTLogConfig?) {
        init(context, true, gtLogConfig)
    }

    /**
     * With enable = false the paths are still resolved and mInit is set, but Logan is not started
     * and mEnable stays false, so later calls are ignored and another init is still rejected.
     */
    fun init(context: Context?, enable: Boolean, gtLogConfig: GTLogConfig?) {
        if (context == null || gtLogConfig == null) {
            Log.e(TAG, "参数错误")
            return
        }
        // The debug flag is read before the duplicate check, so a second init with isDebug true
        // throws.
        mIsDebug = gtLogConfig.isDebug// 是否只能初始化一次
        if (!mInit.compareAndSet(false, true)) {
            // 已经初始化过 debug模式提示错误
            if (mIsDebug) {
                throw IllegalStateException("GTLog只能初始化一次！")
            }
            return
        }

        mContextRef = WeakReference(context)
        mGTLogConfig = gtLogConfig
        // Paths from the config win; otherwise the defaults under external storage are used, and
        // these may be null when that storage is unavailable.
        mCachePath = gtLogConfig.cachePath ?: getDefaultCachePath(context)
        mPath = gtLogConfig.path ?: getDefaultPath(context)
        if (!enable) {
            return
        }
        // isTestEnv is only passed to BackEndEnv; the PROD key and IV are used either way.
        BackEndEnv.init(mGTLogConfig.isTestEnv)
        val loganConfig =
            LoganConfig.Builder().setCachePath(mCachePath).setPath(mPath)
                .setEncryptKey16(AesKey.PROD.key.toByteArray())
                .setEncryptIV16(AesKey.PROD.iv.toByteArray())
                .setDay(gtLogConfig.keepDays) // 日志保留天数
                .setMaxFile(gtLogConfig.maxSizeMB) // 日志文件大小
                .build()
        Logan.init(loganConfig)
        if (mIsDebug) Log.d(TAG, dumpConfig())
        Logan.setDebug(mIsDebug)
        // Set only after Logan.init returns, so if Logan.init throws, the guarded calls never
        // reach an unstarted Logan.
        mEnable = true
        mSalvageManager = SalvageManager(gtLogConfig)
        ProcessLifecycle.getInstance(context)
            .addAppEnterBackgroundListener(mAppEnterBackgroundListener)
    }

    fun uploadLogIfNeeded(checkCallback: CheckCallback?) {
        if (!enableOrInit()) {
            return
        }
        mSalvageManager?.uploadLogIfNeeded(checkCallback)
    }


    /**
     * Reports the resolved paths and the limits as JSON; it is logged right after Logan starts in
     * debug mode.
     */
    fun dumpConfig(): String {
        if (!mEnable) return "GTLog is disable!!!"
        val jsonObject = JSONObject()
        try {
            jsonObject.put("path", mPath)
            jsonObject.put("cachePath", mCachePath)
            jsonObject.put("keepDay", mGTLogConfig.keepDays)
            jsonObject.put("maxSize", mGTLogConfig.maxSizeMB)
        } catch (e: Exception) {
            if (mIsDebug) e.printStackTrace()
        }
        return jsonObject.toString()
    }

    /**
     * Repeats the enableOrInit checks inline, then asks Logan to write buffered records to the
     * files.
     */
    fun flush() {
        if (!mEnable) return
        if (!mInit.get()) {
            // 未初始化 debug模式提示错误
            if (mIsDebug) {
                throw IllegalStateException("请先初始化GTLog")
            }
            return
        }
        Logan.f()
    }

    /**
     * 清除日志
     */
    fun clearLogs() {
        // Not gated by mEnable, so after an init with enable false the resolved directories are
        // still removed; before init both paths are null and nothing is deleted.
        if (mIsDebug) Log.d(TAG, "delete all files")
        try {
            if (!TextUtils.isEmpty(mCachePath)) {
                deleteFolderFile(mCachePath, true)
            }
            if (!TextUtils.isEmpty(mPath)) {
                deleteFolderFile(mPath, true)
            }
        } catch (e: IOException) {
            if (mIsDebug) e.printStackTrace()
        }
    }

    /**
     * Stores the id on the shared config, so later upload headers carry it as unionId, and saves
     * it through SalvageManager.
     */
    fun setUserId(userId: String) {
        if (!enableOrInit()) {
            return
        }
        mGTLogConfig.unionId = userId
        mSalvageManager?.saveUserInfo(mGTLogConfig)
    }

    /**
     * Returns false when the logger is disabled or not initialised, or when there is no
     * SalvageManager; otherwise it returns SalvageManager's result.
     */
    fun handlePushMessage(message: BJPushMessage?): Boolean {
        if (!enableOrInit()) {
            return false
        }
        return mSalvageManager?.handlePushMessage(message) ?: false
    }

    /**
     * Prefers <external files>/gtlog and falls back to <external cache>/gtlog when the files dir
     * is unavailable or mkdirs fails; returns null if both fail. An existing directory is reused
     * as is.
     */
    private fun getDefaultPath(context: Context): String? {
        context.getExternalFilesDir(null)?.absolutePath?.let {
            try {
                val dir = "$it${File.separator}$GT_DIR"
                val dirFile = File(dir)
                val exists = dirFile.exists()
                if (exists == false) {
                    // 创建文件夹
                    val mkdirs = dirFile.mkdirs()
                    if (mkdirs == false) {
                        // 文件夹创建失败 降级保存缓存目录
                    } else {
                        return@getDefaultPath dir
                    }
                } else {
                    return@getDefaultPath dir
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        context.externalCacheDir?.absolutePath?.let {
            try {
                val dir = "$it${File.separator}$GT_DIR"
                val dirFile = File(dir)
                if (!dirFile.exists()) {
                    // 创建文件夹
                    val mkdirs = dirFile.mkdirs()
                    if (mkdirs == true) {
                        return@getDefaultPath dir
                    }
                } else {
                    return@getDefaultPath dir
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Tries only the external cache dir; returns null when it is unavailable or the gtlog folder
     * cannot be created.
     */
    private fun getDefaultCachePath(context: Context): String? {
        context.externalCacheDir?.let {
            try {
                val dir = "${it.absolutePath}${File.separator}$GT_DIR"
                val dirFile = File(dir)
                if (!dirFile.exists()) {
                    // 创建文件夹
                    val mkdirs = dirFile.mkdirs()
                    if (mkdirs == true) {
                        return@getDefaultCachePath dir
                    }
                } else {
                    return@getDefaultCachePath dir
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    @Throws(IOException::class)
    private fun deleteFolderFile(filePath: String?, deleteThisPath: Boolean) {
        if (!TextUtils.isEmpty(filePath)) {
            val file = File(filePath)
            if (file.isDirectory) {
                // 如果下面还有文件
                val listFiles = file.listFiles()
                if (listFiles != null && listFiles.isNotEmpty()) {
                    for (listFile in listFiles) {
                        deleteFolderFile(listFile.absolutePath, true)
                    }
                }
            }
            if (deleteThisPath) {
                if (!file.isDirectory) { // 如果是文件，删除
                    file.delete()
                } else { // 目录
                    if (file.listFiles() == null || file.listFiles().isEmpty()) { // 目录下没有文件或者目录，删除
                        file.delete()
                    }
                }
            }
        }
    }

    /**
     * Set from the config in init; it controls the Logcat echo and the debug-mode exceptions.
     */
    internal var mIsDebug: Boolean = false

    private fun uploadLog(
        dateArray: Array<String>,
        uploadParams: UploadParams?
    ) {
        // Flushes first so records still in memory are in the day files that Logan.s sends.
        flush()

        val headers = getHeaders()
        // Caller headers override defaults with the same key; a custom unionId entry replaces the
        // one from the config.
        uploadParams?.headers?.forEach {
            headers[it.key] = it.value
        }

        val sendLogDefaultRunnable = SendLogDefaultRunnable().apply {
            setRequestHeader(headers)
            setUrl(BackEndEnv.uploadUrl)
            setSendLogCallback(object : SendLogCallback {
                override fun onLogSendCompleted(status: Int, data: ByteArray) {
                    val callback = uploadParams?.callback
                    // The transport status must be 200, and then the JSON body's code must also be
                    // 200 for success, with data as the message; an unparseable body reports -1.
                    if (status != HttpURLConnection.HTTP_OK) {
                        callback?.onFailure(status, "HTTP error")
                        return
                    }

                    try {
                        val response = String(data)
                        val json = JSONObject(response)

                        val code = json.optInt("code")
                        val msg = json.optString("data")

                        if (code == HttpURLConnection.HTTP_OK) {
                            if (mIsDebug) {
                                d(TAG, "upload success $msg")
                            }
                            callback?.onSuccess(msg)
                        } else {
                            if (mIsDebug) {
                                e(TAG, "upload fail $msg")
                            }
                            callback?.onFailure(code, json.getString("data"))
                        }
                    } catch (e: Exception) {
                        callback?.onFailure(-1, "response error")
                    }
                }
            })
        }

        Logan.s(dateArray, sendLogDefaultRunnable)
    }

    /**
     * platform is fixed at "1", and model joins brand and model with "#", for example
     * "brand#model".
     */
    private fun getHeaders(): MutableMap<String, String> {
        val headerParams = HashMap<String, String>()
        headerParams["Content-Type"] = "binary/octet-stream"
        headerParams["appId"] = mGTLogConfig.appId.orEmpty()
        headerParams["unionId"] = mGTLogConfig.unionId.orEmpty()
        headerParams["platform"] = "1"
        headerParams["appVersion"] = mGTLogConfig.appVersion.orEmpty()
        headerParams["deviceId"] = mGTLogConfig.deviceId.orEmpty()
        headerParams["model"] = "${Build.BRAND}#${Build.MODEL}"
        headerParams["osVersion"] = Build.VERSION.RELEASE
        return headerParams
    }

    fun upload() {
        upload(null)
    }

    private fun getDefaultUploadParams(): UploadParams {
        return UploadParams.Builder().apply {
            setDays(DEFAULT_UPLOAD_DAYS)
            setHeader(getHeaders())
        }.build()
    }

    fun upload(uploadParams: UploadParams?) {
        if (!enableOrInit()) {
            return
        }

        val params = uploadParams ?: getDefaultUploadParams()
        // Non-positive day counts become 1.
        val days = if (params.days > 0) params.days else 1

        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // Clearing and resetting to year, month and day leaves calendar.timeInMillis at local
        // midnight today.
        calendar.clear()
        calendar.set(year, month, day)

        val dateArray: Array<String> = Array(days) { "" }
        for (i in 0 until days) {
            // Steps back 24 hours per index from that midnight: days = 3 gives today, yesterday
            // and the day before, each as a LogFileUtil.getDayStr string.
            dateArray[i] = LogFileUtil.getDayStr(calendar.timeInMillis - i * 24L * 60 * 60 * 1000)
        }
        uploadLog(dateArray, uploadParams)
    }

    /**
     * The date is passed unchanged as the single entry, in the same string form that upload builds
     * with LogFileUtil.getDayStr.
     */
    fun uploadLogWithDate(date:String,  uploadParams: UploadParams?) {
        if (!enableOrInit()) {
            return
        }
        uploadLog(arrayOf(date), uploadParams)
    }
}
