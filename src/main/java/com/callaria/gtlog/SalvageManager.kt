/*
 * Runs server-issued log retrieval tasks, which arrive either in a push message or from an HTTP
 * poll through LogApi. handleTask turns a task's time range into the day keys that exist among
 * Logan's log files and uploads each through GTLog.uploadLogWithDate. It then blocks until every
 * upload reports back and sends the outcome to the server by task id. The config from construction
 * or saveUserInfo supplies the device id used to pick a push task, and it is passed along on each
 * poll.
 */
package com.callaria.gtlog

import android.net.Uri
import android.text.TextUtils

import com.valravia.xg.push.model.BJPushMessage
import com.callaria.gtlog.lib.LogFileUtil
import com.callaria.gtlog.lib.Logan
import com.callaria.gtlog.model.SalvageTask

import java.util.concurrent.CountDownLatch

import org.json.JSONObject

class SalvageManager(private var logConfig: GTLogConfig) {
    private var logAPI = LogApi()

    companion object {
        const val SALVAGE_CHANNEL_PUSH = 1
        const val SALVAGE_CHANNEL_HTTP = 2
    }

    init {
        // User info is sent at construction only when the config has a non-empty unionId.
        if (!TextUtils.isEmpty(logConfig.unionId)) {
            logAPI.saveUserInfo(logConfig)
        }
    }

    /**
     * Blocks the calling thread until all uploads finish, so the push path starts a new thread for
     * it.
     */
    private fun handleTask(task: SalvageTask, salvageChannel: Int) {
        val logFileInfos: Map<String, Long>? = Logan.getAllFilesInfo()
        val filesNeedUpload = arrayListOf<String>()

        if (logFileInfos != null && !logFileInfos.isEmpty()) {
            // The do-while checks the begin time's key even when beginTime is not before endTime.
            // Example: with end 1.5 days after begin, the loop tests begin and begin + 1 day, then
            // stops at begin + 2 days. The step below then adds the end time's key if that file
            // exists.
            var tempTime = task.beginTime
            do {
                val curDay = LogFileUtil.getDayStr(tempTime)
                if (logFileInfos.containsKey(curDay)) {
                    filesNeedUpload.add(curDay)
                }
                tempTime += LogFileUtil.ONE_DAY_MILLS
            } while (tempTime < task.endTime)

            // The end time's key is added separately because the loop stops before reaching it
            // when end lies less than a full step past the last checked time. The contains check
            // keeps it from being listed twice.
            if (logFileInfos.containsKey(LogFileUtil.getDayStr(task.endTime)) && !filesNeedUpload.contains(
                    LogFileUtil.getDayStr(task.endTime)
                )
            ) {
                filesNeedUpload.add(LogFileUtil.getDayStr(task.endTime))
            }
        }

        if (filesNeedUpload.size == 0) {
            // Reports -1 as the status when none of the range's keys match an existing log file.
            logAPI.updateStatus(task.id, -1)
            return
        }

        // A one-element array lets the anonymous callbacks clear the flag. CountDownLatch's
        // countDown/await ordering makes their write visible once await returns.
        val zs = booleanArrayOf(true)
        val latch = CountDownLatch(filesNeedUpload.size)
        filesNeedUpload.forEach {
            val params = UploadParams.Builder()
                .setCallback(object : UploadParams.UploadCallback {
                    override fun onSuccess(msg: String) {
                        latch.countDown()
                    }

                    override fun onFailure(errCode: Int, msg: String) {
                        zs[0] = false
                        latch.countDown()
                    }
                }).build()
            GTLog.uploadLogWithDate(it, params)
        }
        try {
            // await has no timeout, so this thread waits until every upload has called onSuccess
            // or onFailure. On interrupt, the stack trace is printed and execution continues with
            // whatever the flag holds.
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // If any file failed, the task's status is left untouched and nothing is reported.
        if (!zs[0]) {
            return
        }

        // On success, the channel constant is reported as the status: 1 for push, 2 for HTTP.
        when(salvageChannel) {
            SALVAGE_CHANNEL_PUSH -> {
                logAPI.updateStatus(task.id, SALVAGE_CHANNEL_PUSH)
            }

            SALVAGE_CHANNEL_HTTP -> {
                logAPI.updateStatus(task.id, SALVAGE_CHANNEL_HTTP)
            }
        }
    }

    /**
     * @return true 表示有服务端发的捞回日志任务需要处理
     */
    fun handlePushMessage(pushMessage: BJPushMessage?): Boolean {
        // A null message or any other message type skips straight to returning false.
        if (pushMessage?.type == BJPushMessage.MessageType.PassThroughMessage) {
            try {
                val jsonObject = JSONObject(pushMessage.message)
                val s = jsonObject.optString("s")
                val uri = Uri.parse(s)

                // The push body is JSON whose "s" field is parsed as a URI. Only action
                // "uploadLog" is handled, and its tasks come from the "models" query parameter.
                if ("uploadLog" == uri.getQueryParameter("a")) {
                    val list = GTLogUtil.transformSalvageTasks(uri.getQueryParameter("models"))
                    if (!list.isEmpty()) {
                        var hitTaskIndex = -1
                        // The first task whose deviceId equals this config's deviceId is taken;
                        // any later matches are ignored.
                        for (i in 0 until list.size) {
                            if (TextUtils.equals(logConfig.deviceId, list[i].deviceId)) {
                                hitTaskIndex = i
                                break
                            }
                        }
                        if (hitTaskIndex >= 0) {
                            Thread(Runnable {
                                handleTask(list[hitTaskIndex], SALVAGE_CHANNEL_PUSH)
                            }).start()
                        }
                    }
                    // Returns true for any uploadLog action, even when the list is empty or no
                    // task matches this device. An exception thrown before this point falls
                    // through to false.
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    fun saveUserInfo(logConfig: GTLogConfig) {
        // Replaces the config used for later device matching and HTTP polls.
        this.logConfig = logConfig
        logAPI.saveUserInfo(logConfig)
    }

    fun uploadLogIfNeeded(checkCallback: GTLog.CheckCallback?) {
        logAPI.uploadLogIfNeeded(logConfig, object : LogApi.INetResponse<SalvageTask> {
            // The checker's callback gets true before the task runs. handleTask then blocks
            // whichever thread delivers this callback.
            override fun onSuccess(result: SalvageTask) {
                checkCallback?.onResult(true)
                handleTask(result, SALVAGE_CHANNEL_HTTP)
            }

            override fun onFailed(code: Int, reason: String?) {
                checkCallback?.onResult(false)
            }
        })
    }
}
