/*
 * Downloads an update APK into the app's external files directory and hands it to the system
 * installer. If the URL carries a type marker, it opens a web page or the shop screen instead.
 * downloadApk uses the static isUpdating flag to turn away a second download while one is running,
 * deletes any stale file, and starts the transfer with a DownloadCallbackImpl. That callback
 * stores byte counts from onProgress, and a pooled background loop republishes them once a second
 * to a notification and an EventBus event. Finishing or failing sets finished, which stops the
 * loop, and clears isUpdating so another download can start.
 */
package com.hk.brivonix.practice.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;

public class UpdateUtil {

    /**
     * The file name is fixed, so each download replaces the previous APK instead of leaving extra
     * files behind.
     */
    private static final String APK_NAME = "student.apk";
    /**
     * Shared by all callers. It is set just before a download starts and cleared only in
     * onDownloadFinish or onFailure; while it is true, downloadApk returns at once.
     */
    public static boolean isUpdating = false;
    /**
     * Every progress, failure and cancel call uses this one ID, so they all update or remove the
     * same notification.
     */
    private static final int NotificationID = 0x2000005;

    /**
     * Each instance serves one download and owns its notification builder and its progress loop,
     * which it starts as soon as it is constructed.
     */
    private static class DownloadCallbackImpl extends BJDownloadCallback {
        /**
         * totalBytes and downloadedBytes hold the latest values from onProgress; pushProgress only
         * reads them.
         */
        long totalBytes;
        long downloadedBytes;
        boolean finished;
        Context context;
        NotificationCompat.Builder notificationBuilder;
        NotificationManagerCompat notificationManager;

        DownloadCallbackImpl(Context context) {
            this.context = context;
            // The channel ID given to the builder has to match the channel created below, because
            // from Android O a notification is posted only to an existing channel.
            notificationBuilder = new NotificationCompat.Builder(context, "9527");
            notificationManager = NotificationManagerCompat.from(context);
            // Notification channels exist only from API 26. Creating one with an existing ID
            // updates it rather than adding another, so repeating this for each download does not
            // pile up channels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("9527", "progress", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }
            // The builder has to be configured before the loop starts, because the loop's first
            // pushProgress builds the notification right away.
            initNotification();
            startProgressLoop();
            // 开始后台线程
        }

        /**
         * 进度转换
         *
         * @param byteCount  已下载大小
         * @param totalCount 文件总大小
         * @return 转换大小进度
         */
        private String getPercent(long byteCount, long totalCount) {
            // Example: 512 of 2048 bytes gives 0.25, which is formatted as "25.00%".
            return new DecimalFormat("0.00%").format(1.0 * byteCount / totalCount);
        }

        private void initNotification() {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setTicker("正在下载新版本");
            notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
            notificationBuilder.setContentText("正在下载,请稍后...");
            notificationBuilder.setNumber(0);
            notificationBuilder.setAutoCancel(true);
        }

        /**
         * Runs on MyThreadPool. Each pass pushes the current state and then sleeps one second,
         * until finished is true. An interrupt is only logged and the loop keeps going.
         */
        void startProgressLoop() {
            MyThreadPool.excute(() -> {
                while (!finished) {
                    try {
                        pushProgress();
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        void pushProgress() {
            // setProgress takes int values for max and progress, and the event below carries these
            // same values as strings.
            int total = (int) totalBytes;
            int progress = (int) downloadedBytes;
            String percentStr = getPercent(downloadedBytes, totalBytes);
            notificationBuilder.setProgress(total, progress, false);
            notificationBuilder.setContentInfo(percentStr);
            notificationManager.notify(NotificationID, notificationBuilder.build());
            // Subscribers read the three values as strings under the keys "percent", "total" and
            // "progress".
            MyEventBusType myEventBusType = new MyEventBusType(MyEventBusType.DOWNLOAD_PROGRESS_PERCENT);
            myEventBusType.addParmas("percent", percentStr);
            myEventBusType.addParmas("total", String.valueOf(total));
            myEventBusType.addParmas("progress", String.valueOf(progress));
            EventBus.getDefault().post(myEventBusType);
        }

        @Override
        public void onDownloadFinish(BJResponse response, File file) {
            // Setting finished stops the progress loop, and clearing isUpdating lets downloadApk
            // accept a new request.
            finished = true;
            isUpdating = false;
            notificationManager.cancel(NotificationID);
            // 这里安装新版本
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // A new task is required because context may not be an Activity.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".CommonFileProvider", file);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                // Any failure to start the installer is only logged, and the completion event
                // below is still posted.
                context.startActivity(installIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike pushProgress, this posts a fixed "100" for all three keys, so listeners see
            // completion whatever the real byte count was.
            MyEventBusType myEventBusType = new MyEventBusType(MyEventBusType.DOWNLOAD_PROGRESS_PERCENT);
            myEventBusType.addParmas("percent", "100");
            myEventBusType.addParmas("total", "100");
            myEventBusType.addParmas("progress", "100");
            EventBus.getDefault().post(myEventBusType);
        }

        @Override
        public void onFailure(HttpException error) {
            MyEventBusType myEventBusType = new MyEventBusType(MyEventBusType.DOWNLOAD_APK_FAIL);
            EventBus.getDefault().post(myEventBusType);

            // The progress notification is reused to show the failure text instead of being
            // cancelled.
            notificationBuilder.setContentText("下载失败");
            notificationManager.notify(NotificationID, notificationBuilder.build());
            finished = true;
            isUpdating = false;

        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            // Only stores the numbers; the UI is updated on the loop's one-second cadence, not on
            // every callback.
            totalBytes = totalSize;
            downloadedBytes = bytesWritten;
        }
    }

    public static void downloadApk(Context activity, String urlStr) {
        // A call made while a download is running, or one with an empty URL, is ignored.
        if (isUpdating) return;
        if (TextUtils.isEmpty(urlStr)) return;

        // A URL containing "type=web" is opened with ACTION_VIEW instead of being downloaded. This
        // check runs before the "type=shop" check.
        if (urlStr.indexOf("type=web") > -1) {
            Uri uri = Uri.parse(urlStr);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK is needed only when the context is not an Activity.
            if (!(activity instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
            return;
        }
        if (urlStr.indexOf("type=shop") > -1) {
            PracticeJumper.shop(activity);
            return;
        }

        // getExternalFilesDir(null) is app-specific storage, and the install URI is later derived
        // from this same file.
        File file = new File(activity.getExternalFilesDir(null) + File.separator + APK_NAME);
        if (file.exists()) {
            // 清空旧apk
            file.delete();
        }
        // Set before the asynchronous download call, so a quick repeat call is rejected.
        isUpdating = true;
        HubbleStatisticsSDK.downloadApk(urlStr, file, new DownloadCallbackImpl(activity));
    }

}
