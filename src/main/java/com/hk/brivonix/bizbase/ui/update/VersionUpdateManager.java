/*
 * Checks the server for a newer app build and, depending on the reply, shows a beta invitation, an
 * update dialog or a toast, then downloads and installs the APK. checkUpdate() first obtains a
 * device id, either cached in AppParam.DID or fetched asynchronously, queries the update endpoint
 * and stores the download URL. download() is then started from the dialogs, the retry prompt or
 * VersionUpdateDialog through setManager. During a direct download, DownloadCallbackImpl mirrors
 * progress into a notification and EventBus events once a second, then offers installation or a
 * retry on the main thread. The static isUpdating flag is shared by all instances, and isForce
 * makes installation exit the app.
 */
package com.hk.brivonix.bizbase.ui.update;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.bizbase.util.MainThreadUtil;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.MyThreadPool;
import com.hk.zenvenix.common.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class VersionUpdateManager
{
    /**
     * Sent as tenantAppId with both the update check and the beta enrolment request; it is public
     * and mutable, so changing it affects every later request.
     */
    public static String APPID = "210002";
    /**
     * Set from the server reply in the normal update branch; when true, installApk ends the whole
     * program 500 ms after launching the installer.
     */
    private boolean isForce;
    /**
     * Last download URL returned by the update check; retry() reuses it when the user asks to try
     * again.
     */
    private String mApkUrl;
    private static final String APK_NAME = "student.apk";
    /**
     * Built in download() as the app's external files directory plus APK_NAME; the success prompt
     * passes it to installApk.
     */
    private String mApkPath;
    /**
     * True for a background check: the "already latest" toast is suppressed and the beta
     * invitation may be shown.
     */
    private boolean isAutoCheck;
    /**
     * Evaluates to 33554437; the progress, failure and cancel calls all use it, so they address
     * the same notification.
     */
    private static final int NOTIFICATION_ID = 1024 * 1024 * 32 + 5;
    /**
     * Static, so it is shared across manager instances; set true just before a direct download
     * starts and cleared on finish or failure.
     */
    private static boolean isUpdating = false;

    /**
     * Held while the update dialog is open and nulled by its dismiss listener, so the retry and
     * success prompts only dismiss it while it is still showing.
     */
    private VersionUpdateDialog mVersionUpdateDialog;
    private VersionUpdateDialog.OnCloseListener mOnCloseListener;

    /**
     * Launches the system package installer for the given file. It toasts on an empty path and
     * returns silently when no activity is on top. Exceptions from FileProvider or startActivity
     * are only printed, so the forced exit below still runs even if no installer opened.
     */
    private void installApk(String savePath)
    {
        final Activity current = ActivityController.getTop();
        if (TextUtils.isEmpty(savePath))
        {
            ToastUtils.showShortToast("参数错误");
            return;
        }
        if (current == null)
        {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File savePathFile = new File(savePath);
        try
        {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            {
                // 适配android 7.0
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(current, current.getPackageName() + ".CommonFileProvider", savePathFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            }
            else
            {
                intent.setDataAndType(Uri.fromFile(savePathFile), "application/vnd.android.package-archive");
            }
            current.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // 强制更新
        if (isForce)
        {
            // The Handler binds to the calling thread's looper; the install comes from a dialog
            // button click on the main thread. The 500 ms delay lets the installer activity start
            // before the program's activities are finished.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    ActivityController.finishProgram();
                }
            }, 500);
        }

    }

    /**
     * Runs on the main thread after onFailure and asks whether to restart the download. It needs a
     * FragmentActivity on top to host the dialog and otherwise does nothing. Confirming calls
     * download with the stored mApkUrl; cancelling closes the update dialog if it is still open.
     */
    private void retry()
    {
        Activity top = ActivityController.getTop();
        if (!(top instanceof FragmentActivity))
        {
            return;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) top;
        DialogFactory.newTipBuilder()
                .left("取消")
                .leftStyle(R.style.TextBlack18N)
                .right("确定")
                .touchOutside(false)
                .rightStyle(R.style.TextOrange18N)
                .content("下载失败，是否重试？")
                .autoClose(true)
                .leftClickListener((OnButtonClickListener & Serializable) fragment -> {
                    if (mVersionUpdateDialog != null)
                    {
                        mVersionUpdateDialog.dismissAllowingStateLoss();
                    }
                }).rightClickListener((OnButtonClickListener & Serializable) fragment -> download(mApkUrl))
                .show(fragmentActivity.getSupportFragmentManager());
    }

    /**
     * Same dialog pattern as retry(), shown on the main thread after a finished download;
     * confirming installs the file at mApkPath.
     */
    private void showDownloadSuccess()
    {
        Activity top = ActivityController.getTop();
        if (!(top instanceof FragmentActivity))
        {
            return;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) top;
        DialogFactory.newTipBuilder()
                .left("取消")
                .leftStyle(R.style.TextBlack18N)
                .right("确定")
                .touchOutside(false)
                .title("温馨提示")
                .rightStyle(R.style.TextOrange18N)
                .content("安装包已下载完成，安装立即体验最新版本")
                .autoClose(true)
                .leftClickListener((OnButtonClickListener & Serializable) fragment -> {
                    if (mVersionUpdateDialog != null)
                    {
                        mVersionUpdateDialog.dismissAllowingStateLoss();
                    }
                }).rightClickListener((OnButtonClickListener & Serializable) fragment -> installApk(mApkPath))
                .show(fragmentActivity.getSupportFragmentManager());
    }

    /**
     * onProgress only records the latest byte counts. A pool thread started in the constructor
     * polls them every second and publishes them until onDownloadFinish or onFailure sets
     * finished. Creating an instance therefore starts polling at once, before any bytes arrive.
     */
    private class DownloadCallbackImpl extends BJDownloadCallback
    {
        NotificationCompat.Builder builder;
        NotificationManagerCompat notificationManager;
        long totalBytes;
        long downloadedBytes;
        Context context;
        /**
         * Written by the download callbacks and read by the polling loop; once it is true the loop
         * exits at its next check, after the current sleep.
         */
        boolean finished;

        DownloadCallbackImpl(Context context)
        {
            this.context = context;
            // The channel id given here must match the channel created below, because on Android
            // 8.0 and later a notification is only shown through a channel that exists.
            builder = new NotificationCompat.Builder(context, "9527");
            notificationManager = NotificationManagerCompat.from(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // 设置通知渠道
                NotificationChannel channel = new NotificationChannel("9527",
                        "progress", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }
            initNotification();
            startProgressUpdates();
        }

        @Override
        public void onDownloadFinish(BJResponse response, File apkFile)
        {
            finished = true;
            isUpdating = false;
            // On success the progress notification is removed, and an event carrying "100" for all
            // three values lets listeners show completion.
            notificationManager.cancel(NOTIFICATION_ID);
            CommonEvent event = new BizbaseEvent(BizBaseEventType.DOWNLOAD_PROGRESS_PERCENT);
            event.writeString("percent", "100");
            event.writeString("total", "100");
            event.writeString("progress", "100");
            EventBus.getDefault().post(event);
            // The download callbacks may arrive off the main thread, so the dialog is posted
            // through MainThreadUtil.
            MainThreadUtil.transformMain(VersionUpdateManager.this::showDownloadSuccess);
        }

        @Override
        public void onFailure(HttpException error)
        {
            // On failure the notification is kept and its text replaced, rather than cancelled as
            // on success.
            builder.setContentText("下载失败");
            notificationManager.notify(NOTIFICATION_ID, builder.build());
            finished = true;
            isUpdating = false;
            MainThreadUtil.transformMain(VersionUpdateManager.this::retry);
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize)
        {
            totalBytes = totalSize;
            downloadedBytes = bytesWritten;
        }

        void startProgressUpdates()
        {
            // An interrupt is only printed and the loop continues, so only the finished flag ends
            // it.
            MyThreadPool.execute(() -> {
                while (!finished)
                {
                    try
                    {
                        updateProgress();
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }

        void updateProgress()
        {
            // setProgress takes ints, so the byte counts are cast. Example: 5,000,000 of
            // 20,000,000 bytes gives a bar at 5,000,000/20,000,000 and a percent of "25.00%".
            int total = (int) totalBytes;
            int progress = (int) downloadedBytes;
            // Before the first onProgress both counts are 0; the division in getPercent is
            // floating point, so it yields NaN rather than throwing.
            String percent = getPercent(downloadedBytes, totalBytes);
            builder.setProgress(total, progress, false);
            builder.setContentInfo(percent);
            notificationManager.notify(NOTIFICATION_ID, builder.build());

            CommonEvent event = new BizbaseEvent(BizBaseEventType.DOWNLOAD_PROGRESS_PERCENT);
            event.writeString("percent", percent);
            event.writeString("total", String.valueOf(total));
            event.writeString("progress", String.valueOf(progress));
            EventBus.getDefault().post(event);
        }

        private void initNotification()
        {
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setTicker("正在下载新版本");
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setContentText("正在下载,请稍后...");
            builder.setNumber(0);
            builder.setAutoCancel(true);
        }

        private String getPercent(long downloadLength, long fileSize)
        {
            // The "0.00%" pattern multiplies by 100 and keeps two decimals; for example, 1,234 of
            // 10,000 bytes formats as "12.34%".
            return new DecimalFormat("0.00%").format((double) downloadLength / fileSize);
        }
    }

    /**
     * Public entry point. It uses the cached device id, or else asks the statistics SDK for one
     * and stores it in AppParam.DID, so later calls skip the lookup.
     */
    public void checkUpdate()
    {
        if (!TextUtils.isEmpty(AppParam.DID))
        {
            checkUpdate(AppParam.DID);
        }
        else
        {
            HubbleStatisticsSDK.getDid(did -> {
                AppParam.DID = did;
                checkUpdate(did);
            });
        }
    }

    /**
     * Both setters return this so they can be chained before checkUpdate().
     */
    public VersionUpdateManager setAutoCheck(boolean autoCheck)
    {
        isAutoCheck = autoCheck;
        return this;
    }

    public VersionUpdateManager setOnCloseListener(VersionUpdateDialog.OnCloseListener onCloseListener)
    {
        mOnCloseListener = onCloseListener;
        return this;
    }

    /**
     * Sends a GET with tenant, channel and device id. If the request fails or no update is
     * offered, the close listener fires. When no FragmentActivity is on top, the reply is dropped
     * without calling it.
     */
    private void checkUpdate(String uuid)
    {
        HttpParams httpParams = new HttpParams();
        {
            httpParams.addV1("tenantAppId", APPID);
            httpParams.addV1("channelCode", "official");
            httpParams.addV1("uuid", uuid);
        }
        Request.get(BaseApplication.getInstance(), BizBaseUrlConstant.getCheckUpdateUrl(), httpParams, UpdateVersionModel.class, new ApiListener<UpdateVersionModel>()
        {
            @Override
            public void onFailed(int status, String msg)
            {
                if (mOnCloseListener != null)
                {
                    mOnCloseListener.onClose();
                }
            }

            @Override
            public void onSuccess(final UpdateVersionModel updateVersionModel, String httpUrl, String method)
            {
                if (!updateVersionModel.isUpdate)
                {
                    if (mOnCloseListener != null)
                    {
                        mOnCloseListener.onClose();
                    }
                    if (!isAutoCheck)
                    {
                        ToastUtils.showShortToast("当前已是最新版本", Gravity.CENTER);
                    }
                    return;
                }
                // Carries the offered version for the two click analytics events of the beta
                // invitation.
                HashMap params = new HashMap<>();
                params.put("app_version", updateVersionModel.version);

                mApkUrl = updateVersionModel.downloadUrl;
                Activity activity = ActivityController.getTop();
                if (!(activity instanceof FragmentActivity))
                {
                    return;
                }
                // 邀请去升级
                if (updateVersionModel.isInviteUser)
                {
                    if (!isAutoCheck)
                    {
                        ToastUtils.showShortToast("当前已是最新版本", Gravity.CENTER);
                        return;
                    }
                    DialogFactory.newTipBuilder()
                            .left("取消")
                            .leftStyle(R.style.TextBlack18N)
                            .right("我要参与")
                            .touchOutside(false)
                            .rightStyle(R.style.TextOrange18N)
                            .title("邀请您参与内测版本")
                            .content(updateVersionModel.description)
                            .autoClose(true)
                            .leftClickListener((OnButtonClickListener & Serializable) fragment -> {
                                HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5185433355315200", params);
                                if (mOnCloseListener != null)
                                {
                                    mOnCloseListener.onClose();
                                }
                            }).rightClickListener((OnButtonClickListener & Serializable) fragment -> {
                                HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5185245709297664", params);
                                // The download is started before the enrolment request is sent,
                                // and that request's result is ignored.
                                HttpParams httpParams1 = new HttpParams();
                                httpParams1.addV1("tenantAppId", APPID);
                                httpParams1.addV1("channelCode", "official");
                                httpParams1.addV1("uuid", uuid);
                                httpParams1.addV1("betaVersion", updateVersionModel.version);
                                download(updateVersionModel.downloadUrl);
                                Request.get(BaseApplication.getInstance(), BizBaseUrlConstant.getAlphaUrl(), httpParams1, JSONObject.class, new ApiListener<JSONObject>()
                                {
                                    @Override
                                    public void onFailed(int status, String msg)
                                    {
                                    }

                                    @Override
                                    public void onSuccess(JSONObject jsonObject, String httpUrl, String method)
                                    {
                                    }
                                });
                            }).show(((FragmentActivity) activity).getSupportFragmentManager());
                }
                else
                {
                    // isForce is true exactly when forceUpdate equals 0, so forceUpdate 1 gives an
                    // optional update. It is kept on the manager because installApk reads it
                    // later.
                    isForce = updateVersionModel.forceUpdate == 0;
                    // isUpdating tells the new dialog whether a download from an earlier dialog is
                    // still running.
                    mVersionUpdateDialog = VersionUpdateDialog.newInstance(updateVersionModel.version, updateVersionModel.description, isForce, updateVersionModel.downloadUrl, isUpdating);
                    mVersionUpdateDialog.showAllowingStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), "update");
                    // Handing the manager to the dialog lets it call the package-private
                    // download().
                    mVersionUpdateDialog.setManager(VersionUpdateManager.this);
                    // Clearing the reference stops later retry or success prompts from dismissing
                    // a dialog that is already gone, and the close listener reports the end of the
                    // flow.
                    mVersionUpdateDialog.setOnDismissListener(dialog -> {
                        mVersionUpdateDialog = null;
                        if (mOnCloseListener != null)
                        {
                            mOnCloseListener.onClose();
                        }
                    });
                }
            }
        });
    }

    /**
     * A URL containing "type=web" opens through ACTION_VIEW, one containing "type=shop" goes to
     * BizBaseJumper.shop, and any other URL is downloaded directly. It returns quietly on an empty
     * URL or when no activity is on top.
     */
    void download(String downloadUrl)
    {
        Activity activity = ActivityController.getTop();
        if (TextUtils.isEmpty(downloadUrl) || activity == null)
        {
            return;
        }
        try
        {
            if (downloadUrl.indexOf("type=web") > -1)
            {
                Uri uri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                return;
            }
        }
        catch (Exception e)
        {
            ToastUtils.showShortToast("下载失败，请到应用商店升级");
        }
        if (downloadUrl.indexOf("type=shop") > -1)
        {
            BizBaseJumper.shop(activity);
            return;
        }

        // The fixed file name makes each download replace the previous one; the old file is
        // deleted first so that no stale APK is left at this path.
        mApkPath = activity.getExternalFilesDir(null) + File.separator + APK_NAME;
        File apkFile = new File(mApkPath);
        if (apkFile.exists())
        {
            apkFile.delete();
        }
        // 直链下载
        isUpdating = true;
        // The callback gets the application context, so its notification does not depend on the
        // activity that may close during the download.
        HubbleStatisticsSDK.downloadApk(downloadUrl, apkFile, new DownloadCallbackImpl(BaseApplication.getInstance()));
    }
}
