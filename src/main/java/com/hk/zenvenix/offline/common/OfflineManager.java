/*
 * Entry point for the host app. init stores the application context, sets up files, logging, the
 * cache and Config, fixes the debug flag and requests the offline list. loadRes and loadWebviewRes
 * look up cached ResData by key, check that its file exists, report the result through the
 * callback and return a path or "". On a miss, loadRes asks the cache to reload by md5, while
 * loadWebviewRes asks it to load the url. getmOfflineCallback never returns null, so callers use
 * it without checks.
 */
package com.hk.zenvenix.offline.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.hk.zenvenix.offline.bean.ResData;
import com.hk.zenvenix.offline.request.OfflineRequest;
import com.hk.zenvenix.offline.util.FileManager;
import com.hk.zenvenix.offline.util.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class OfflineManager {
    /**
     * Null until init runs; OfflineClientManager reads it to start and bind the service.
     */
    private Context mContext;
    private static volatile OfflineManager mOfflineManager = null;
    /**
     * Set through setLogCallBack; showLog forwards to it only when it is non-null.
     */
    public LogUtil.LogCallBack logCallBack;
    private OfflineCallback mOfflineCallback;

    public String loadRes(boolean isDebug, String action) {

        return "";
    }


    /**
     * Returns "" when nothing is cached for action. If the cached file exists, it reports a match
     * and returns getResRealLoadPath only when the entry is open, otherwise "". If the path is
     * empty or the file is missing, it triggers a reload and reports failure.
     */
    public String loadRes(String action) {
        ResData resData = OfflineCacheManager.getInstance().getResData(action);
        if (resData == null) {
            return "";
        } else {
            String locationPath = resData.locationPath;
            boolean open = resData.isOpen();
            LogUtil.log(OfflineManager.class, "数据匹配成功::" + locationPath + "_____" + open);
            if (!TextUtils.isEmpty(resData.locationPath) && new File(resData.locationPath).exists()) {
                getInstance().getmOfflineCallback().outResMatchRes(true);
                if (resData.isOpen()) {
                    return resData.getResRealLoadPath();
                } else {
                    return "";
                }
            } else {
                //路径为空或文件缺失，重新加载
                OfflineCacheManager.getInstance().OfflineReload(resData.md5);
                getInstance().getmOfflineCallback().outResMatchFailToDownLoad();
                getInstance().getmOfflineCallback().outResMatchRes(false);
                return "";
            }
        }
    }

    //获取网页资源地址
    public String loadWebviewRes(String action) {
        LogUtil.log(OfflineManager.class, "loadWebviewRes:;" + action);
        // Both a missing key and a missing file fall through to the failure report and a url load,
        // returning "".
        if (OfflineCacheManager.getInstance().getResDataUrlMap().containsKey(action)) {
            if (new File(OfflineCacheManager.getInstance().getResDataUrlMap().get(action).locationPath).exists()) {
                getInstance().getmOfflineCallback().outResMatchRes(true);
                return OfflineCacheManager.getInstance().getResDataUrlMap().get(action).locationPath;
            }
        }
        getInstance().getmOfflineCallback().outResMatchFailToDownLoad();
        OfflineCacheManager.getInstance().loadUrlResData(action);
        return "";
    }

    public static OfflineManager getInstance() {
        if (mOfflineManager == null) {
            synchronized (OfflineManager.class) {
                if (mOfflineManager == null) {
                    mOfflineManager = new OfflineManager();
                }
            }
        }
        return mOfflineManager;
    }

    /**
     * The cache is initialised before checkFileData so the check runs against loaded state.
     */
    public void checkFileData() {
        OfflineCacheManager.getInstance().init();
        OfflineCacheManager.getInstance().checkFileData();

    }

    public void init(Context context, boolean isOnLine) {
        // Keeping the application context stops the singleton from holding a shorter-lived
        // Activity context.
        mContext = context.getApplicationContext();
        FileManager.init();
        LogUtil.startLog();
        // Reads the manifest's debuggable flag, so it reflects the build rather than any runtime
        // setting.
        boolean isDebug = (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        LogUtil.log(OfflineManager.class, "init___isOnline:" + isOnLine + "___" + isDebug);
        OfflineCacheManager.getInstance().init();
        new Config().initParameter(isOnLine);
        // Debug is off only for an online, non-debuggable build. For example, an online debug
        // build and an offline release build both set Config.isDebug to true.
        if (isOnLine && !isDebug) {
            setDebugStattus(false);
        } else {
            setDebugStattus(true);
        }
        // The offline list is requested last, after Config and the debug flag are set.
        new OfflineRequest().requestOffline();
    }


    /**
     * Writes the static Config.isDebug, so the setting is process-wide and a later call overrides
     * init.
     */
    public void setDebugStattus(boolean tester) {
        Config.isDebug = tester;
        LogUtil.log(OfflineManager.class, "isDebug___" + Config.isDebug);
    }

    public void testMd5() {
        OfflineCacheManager.getInstance().delDataToMd5(OfflineCacheManager.getInstance().getTestMd5());
    }

    public void showLog(String msg) {
        if (logCallBack != null) {
            logCallBack.log(msg);
        }
    }

    public void setLogCallBack(LogUtil.LogCallBack logCallBack) {
        this.logCallBack = logCallBack;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setOfflineCallback(OfflineCallback offlineCallback) {
        mOfflineCallback = offlineCallback;
    }

    /**
     * Without a registered callback, each call returns a new stub that only logs under the
     * "offline_test" tag.
     */
    public OfflineCallback getmOfflineCallback() {
        if (mOfflineCallback == null) {
            return new OfflineCallback() {
                @Override
                public void downLoadAllOfflineState(boolean isSucess, String source) {
                    Log.i("offline_test", "downLoadAllOfflineState____" + source);

                }

                @Override
                public void insertOfflineData(String md5) {
                    Log.i("offline_test", "insertOfflineData____" + md5);
                }

                @Override
                public void delLocalOffline(ArrayList<String> list) {
                    Log.i("offline_test", "delLocalOffline____" + list.size());

                }

                @Override
                public void addLocalOffline(String md5) {
                    Log.i("offline_test", "addLocalOffline____" + md5);
                }

                @Override
                public void refreshLocalOffline(String md5) {
                    Log.i("offline_test", "refreshLocalOffline____" + md5);
                }

                @Override
                public void startDownLoadOffline(String type) {
                    Log.i("offline_test", "downLoadOffline____" + type);
                }

                @Override
                public void offlineMatchMd5(String md5, boolean isMatch) {
                    Log.i("offline_test", "offlineMatchMd5____" + md5);

                }

                @Override
                public void outResMatchRes(boolean isScuess) {
                    Log.i("offline_test", "outResMatchRes____" + isScuess);

                }

                @Override
                public void outResMatchFailToDownLoad() {
                    Log.i("offline_test", "outResMatchFailToDownLoad____");

                }

                @Override
                public void requestApi(String api) {
                    Log.i("offline_test", "requestApi____" + api);

                }
            };
        }
        return mOfflineCallback;
    }
}
