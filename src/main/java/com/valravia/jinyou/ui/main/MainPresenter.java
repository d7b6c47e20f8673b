/*
 * Presenter that holds its view until destroy, which sets it to null. Every network callback
 * checks the view first, so results that arrive after destroy are dropped, and the direct context
 * checks return early for the same reason. Requests go through Request, StudentStatusApi,
 * ShortUrlApi and DownloadApi with ApiListener callbacks. The results go back to the view as flags
 * or text.
 */
package com.valravia.jinyou.ui.main;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.bizbase.ui.update.VersionUpdateManager;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.valravia.jinyou.api.DownloadApi;
import com.valravia.jinyou.api.ShortUrlApi;
import com.valravia.jinyou.api.StudentStatusApi;
import com.valravia.jinyou.common.StudentCacheHolder;
import com.valravia.jinyou.common.StudentUrlConstant;
import com.valravia.jinyou.model.ShortUrlModel;
import com.valravia.jinyou.model.StudentStatusModel;
import com.valravia.jinyou.util.FileUtil;
import com.valravia.jinyou.util.NoCacheThreadPool;

import java.io.File;

/**
 * Start-up checks of the main screen: app update, rating prompt, learning stage, course reminders,
 * discovery entry, short links, splash images and the video cache.
 */
public class MainPresenter implements MainContract.Presenter {
    /**
     * The rating prompt is offered from this many app starts on (LauncherActivity counts them).
     */
    private static final int COMMENT_APP_MIN_OPEN_COUNT = 5;

    private MainContract.View view;

    public MainPresenter(MainContract.View view) {
        this.view = view;
    }

    private Context getContext() {
        // Null after destroy, which the methods below use as their signal to stop.
        return view == null ? null : view.getContext();
    }

    /**
     * The update manager shows the update dialog itself; when there is no update, the request
     * fails or the dialog closes, the view hears onCheckUpdateFailed.
     */
    @Override
    public void checkUpdate() {
        // The close listener checks the view because the dialog may close after destroy.
        new VersionUpdateManager().setAutoCheck(true).setOnCloseListener(() -> {
            if (view != null) {
                view.onCheckUpdateFailed();
            }
        }).checkUpdate();
    }

    @Override
    public void checkCommentApp() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int openCount;
        try {
            // A missing or non-numeric count, a null string included, makes parseInt throw
            // NumberFormatException and counts as 0.
            openCount = Integer.parseInt(AppCacheHolder.getAppCacheHolder().getCountAppOpen(context));
        } catch (NumberFormatException e) {
            openCount = 0;
        }
        // A count of 5 with no saved next time (0) passes both checks and shows the prompt; a
        // count of 4, or a next time still ahead, does not.
        if (openCount >= COMMENT_APP_MIN_OPEN_COUNT
                && System.currentTimeMillis() >= StudentCacheHolder.getInstance().getCommentNextTime(context)) {
            view.onCheckCommentAppSuccess();
        }
    }

    @Override
    public void checkDiscovery() {
        Request.get(getContext(), StudentUrlConstant.getDiscovery(), new HttpParams(), JSONObject.class, new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data, String url, String resolveKey) {
                if (view != null) {
                    // Any non-null reply turns the entry on, and its text may still be null when
                    // the reply has no text field.
                    view.onCheckDiscovery(data != null, data == null ? null : data.getString("text"));
                }
            }

            @Override
            public void onFailed(int httpCode, String errorMessage) {
                if (view != null) {
                    view.onCheckDiscovery(false, null);
                }
            }
        });
    }

    /**
     * Records on crash reports whether external storage is mounted.
     */
    @Override
    public void setSdMountAndInitCrash() {
        Context context = getContext();
        if (context != null) {
            // The value is the platform's storage state string, such as mounted or removed.
            CrashReport.putUserData(context, "sdMount", Environment.getExternalStorageState());
        }
    }

    /**
     * A logged-in user with course notices gets the reminder dot on the course tab.
     */
    @Override
    public void checkRemindMessage() {
        // Logged-out users get false at once, without a request.
        if (!UserHolderUtil.getUserHolder().checkLogin()) {
            view.onGetRemindMessage(false);
            return;
        }
        Request.get(getContext(), StudyUrlConstant.getStudyRemindUrl(), new HttpParams(), JSONObject.class, new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data, String url, String resolveKey) {
                // A missing reply, missing items or an empty array all clear the dot.
                JSONArray list = data == null ? null : data.getJSONArray("items");
                if (view != null) {
                    view.onGetRemindMessage(list != null && !list.isEmpty());
                }
            }

            @Override
            public void onFailed(int httpCode, String errorMessage) {
                if (view != null) {
                    view.onGetRemindMessage(false);
                }
            }
        });
    }

    /**
     * A logged-in user who has not chosen a learning stage yet is sent to choose one.
     */
    public void requestStageData() {
        if (!UserHolderUtil.getUserHolder().checkLogin()) {
            return;
        }
        StudentStatusApi.getStudentStatus(getContext(), new ApiListener<StudentStatusModel>() {
            @Override
            public void onSuccess(StudentStatusModel data, String url, String resolveKey) {
                // Only a reply whose stagePrefer is false opens the stage picker; failures and a
                // destroyed view do nothing.
                if (view != null && data != null && !data.stagePrefer) {
                    CommonJumper.interestLabel();
                }
            }

            @Override
            public void onFailed(int httpCode, String errorMessage) {
            }
        });
    }

    @Override
    public void downLoadSplash(String url, String name) {
        // The file is saved under the given name in the folder from initSplashFile; both outcomes
        // are ignored, so a failed download simply leaves no image.
        DownloadApi.download(getContext(), url, new File(initSplashFile(), name), new ApiListener() {
            @Override
            public void onSuccess(Object data, String url, String resolveKey) {
            }

            @Override
            public void onFailed(int httpCode, String errorMessage) {
            }
        });
    }

    /**
     * Clears the played-video cache (files/video) off the main thread.
     */
    @Override
    public void clearVideoCache() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The path is built on the calling thread while the context is known; the pool thread only
        // checks and deletes, so a later destroy does not stop the deletion.
        final File video = new File(context.getFilesDir(), "video");
        NoCacheThreadPool.execute(() -> {
            if (video.exists()) {
                FileUtil.deleteFolder(video.getPath());
            }
        });
    }

    @Override
    public void getShortUrl(String short_code) {
        ShortUrlApi.getShortUrl(getContext(), short_code, new ApiListener<ShortUrlModel>() {
            @Override
            public void onSuccess(ShortUrlModel data, String url, String resolveKey) {
                // A missing or empty scheme does nothing; otherwise BJActionUtil opens it from the
                // view's context.
                if (view != null && data != null && !TextUtils.isEmpty(data.scheme)) {
                    BJActionUtil.sendToTarget(view.getContext(), data.scheme);
                }
            }

            @Override
            public void onFailed(int httpCode, String errorMessage) {
                // Failures show the server's error message as a toast.
                if (view != null) {
                    view.showErrorToast(errorMessage);
                }
            }
        });
    }

    /**
     * Same folder that LauncherActivity reads splash images from (files dir plus "splash").
     */
    @Override
    public File initSplashFile() {
        File file = new File(getContext().getFilesDir() + "splash");
        // Created on first use; later calls return the existing folder.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @Override
    public void destroy() {
        // After this, every callback and context check sees null and stops.
        view = null;
    }
}
