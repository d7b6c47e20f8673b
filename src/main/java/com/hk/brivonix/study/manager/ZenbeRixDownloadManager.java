/*
 * Wraps the download library as a lazily created singleton. The constructor configures the network
 * core and the deploy type, restores saved tasks and registers itself for progress callbacks.
 * Callers add tasks through addModel, which builds one library task per model with a
 * request-parameter data source, and control or query tasks through pass-throughs to OkDLCore.
 * Library callbacks for download-type tasks become DownloadEventType events on EventBus, keyed by
 * the task tag. A LogoutEvent triggers release, which unregisters from EventBus, detaches from the
 * download core and clears the singleton.
 */
package com.hk.brivonix.study.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valravia.android.zenberix_download.OkDLCore;
import com.valravia.android.zenberix_download.download.DLConstants;
import com.valravia.android.zenberix_download.download.Progress;
import com.valravia.android.zenberix_download.listener.CacheFileDeleteListener;
import com.valravia.android.zenberix_download.listener.ProgressListener;
import com.valravia.android.zenberix_download.model.SessionInfo;
import com.valravia.android.zenberix_network.OkCore;
import com.hk.brivonix.study.model.DownloadModel;
import com.hk.brivonix.study.ui.download.util.DownloadEventType;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.custom.HKCustomException;
import com.hk.zenvenix.common.interfaces.IMultipleCellDownloadParam;
import com.hk.zenvenix.common.model.LogoutEvent;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenberix.wzzbvideoplayer.datasource.DLDataImpl;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 文载下载
 */
public class ZenbeRixDownloadManager implements ProgressListener {
    public static final String FLAG_ZENBERIX = "zenberix";

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance;
     * release resets it to null.
     */
    private static volatile ZenbeRixDownloadManager manager;

    /**
     * Order matters: initDeploy sets the deploy type before restoreAll runs and before this
     * instance is added as a progress listener. Config status 2 selects Beta, 3 or 4 selects Test,
     * and anything else stays Product.
     */
    private ZenbeRixDownloadManager() {
        EventBus.getDefault().register(this);
        //初始化网络请求
        OkCore.getInstance().init(BaseApplication.getInstance());
        //初始化并配置文载
        int configStatus = AppParam.APP_CONFIG_STATUS;
        DLConstants.DLDeployType deployType = DLConstants.DLDeployType.Product;
        if (configStatus == 2) {
            deployType = DLConstants.DLDeployType.Beta;
        } else if (configStatus == 3 || configStatus == 4) {
            deployType = DLConstants.DLDeployType.Test;
        }
        OkDLCore.initDeploy(deployType);
        OkDLCore.getInstance().restoreAll();
        OkDLCore.getInstance().addProgressListener(this);
    }

    /**
     * Data source that supplies the request parameters for one task from its
     * IMultipleCellDownloadParam.
     */
    private static class MultipleCellDownloader extends DLDataImpl {
        private IMultipleCellDownloadParam mParam;

        public MultipleCellDownloader(IMultipleCellDownloadParam param) {
            mParam = param;
        }

        @Override
        protected void getReqParams() {
            HashMap<String, String> map = new HashMap<String, String>();
            // With a null param, an empty map is still passed to setReqParams.
            if (mParam != null) {
                map.put("entity_number", mParam.getEntityNumber());
                map.put("entity_type", mParam.getEntityType());
                // Encryption is sent as "1" or "0", and the extra "ev" flag is added only for
                // encrypted entities.
                map.put("is_encrypted", mParam.isEncrypted() ? "1" : "0");
                map.put("partner_id", mParam.getPartnerId());
                map.put("sign", mParam.getSign());
                if (mParam.isEncrypted()) {
                    map.put("ev", "1");
                }
            }
            setReqParams(map);
        }

    }

    private void add(DownloadModel downloadModel, IMultipleCellDownloadParam downloadEntity) {
        // The task's extra carries the model's object serialized with fastjson, and the user id is
        // read from the current user holder when the task is created.
        OkDLCore.getInstance().createTask(downloadModel.taskId)
                .userId(UserHolderUtil.getUserHolder().getUserId()).extra(JSON.toJSONString(downloadModel.object)).isCache(false)
                .title(downloadModel.title).setDataSource(new MultipleCellDownloader(downloadEntity)).start();
    }

    public static ZenbeRixDownloadManager getInstance() {
        if (manager == null) {
            synchronized (ZenbeRixDownloadManager.class) {
                if (manager == null) {
                    manager = new ZenbeRixDownloadManager();
                }
            }
        }
        return manager;
    }

    /**
     * Every progress callback below passes through this check, so events are posted only for tasks
     * whose cacheType equals the DOWNLOAD type.
     */
    private boolean isDownloadTask(Progress progress) {
        return progress.cacheType == DLConstants.DLCacheType.DOWNLOAD.getType();
    }

    public void addModel(List<DownloadModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (DownloadModel model : list) {

            // Precondition: model.object must be a HashMap whose "object" entry implements
            // IMultipleCellDownloadParam. Otherwise a ClassCastException escapes, and the
            // remaining models in the list are not added.
            HashMap<String, Object> map = (HashMap<String, Object>) model.object;

            add(model, (IMultipleCellDownloadParam) map.get("object"));
        }
    }

    public void clearVideoCache() {
        //三天
        clearVideoCache(259200000L, null);
    }

    public void delete(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            OkDLCore.getInstance().removeTask(taskId);
        }
    }

    public void deleteAll() {
        OkDLCore.getInstance().removeAll();
    }


    public void deleteCache() {
        OkDLCore.getInstance().deleteAllCache();
    }


    public long getAllCacheSize() {
        return OkDLCore.getInstance().getAllCacheSize();
    }

    /**
     * 下载列表中的第一项
     */
    public Progress getDisplayTask() {
        List<Progress> progresses = OkDLCore.getInstance().getAllDowning();
        // Returns null when the library reports a null or empty list.
        if (progresses != null && progresses.size() > 0) {
            return progresses.get(0);
        }
        return null;
    }

    public int getDownloadCount() {
        List<Progress> progresses = OkDLCore.getInstance().getAllDowning();
        return progresses == null ? 0 : progresses.size();
    }

    public Progress getDownloading() {
        List<Progress> progresses = OkDLCore.getInstance().getAllDowning();
        if (progresses != null && progresses.size() > 0) {
            // Scans in list order and returns the first task with status 2, or null if there is
            // none.
            for (int i = 0; i < progresses.size(); i++) {
                Progress progress = progresses.get(i);
                if (progress.status == 2) {
                    return progress;
                }
            }
        }
        return null;
    }

    @Override
    public void onDLItemFinish(String s, String s1) {

    }

    /**
     * 获取下载中的列表
     */
    public List<Progress> getDownloadingList() {
        return OkDLCore.getInstance().getAllDowning();
    }

    public List<Progress> getTask() {
        return OkDLCore.getInstance().getAllDowning();
    }

    public boolean isAllPause() {
        List<Progress> progresses = OkDLCore.getInstance().getAllDowning();
        int size = progresses == null ? 0 : progresses.size();
        Progress progress;
        // Vacuously true when there are no tasks; any task whose status is neither 3 nor 4 makes
        // it false.
        for (int i = 0; i < size; i++) {
            progress = progresses.get(i);
            if (!(progress.status == 3 || progress.status == 4)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDLDelete(Progress progress) {
        if (isDownloadTask(progress)) {
            // Event codes posted here and in the callbacks below: 0 progress, 2 pause, 3 error, 4
            // finish, 5 delete, 8 start. Each carries the library's tag as taskId.
            DownloadEventType typeData = new DownloadEventType(5);
            typeData.add("taskId", progress.tag);
            EventBus.getDefault().post(typeData);
        }
    }

    @Override
    public void onDLError(Progress progress) {
        if (isDownloadTask(progress)) {
            DownloadEventType typeData = new DownloadEventType(3);
            typeData.add("taskId", progress.tag);
            typeData.add("info", progress.errorMsg);
            EventBus.getDefault().post(typeData);
        }
    }

    @Override
    public void onDLFinish(Progress progress) {
        if (progress == null) {
            return;
        }
        if (isDownloadTask(progress)) {
            // The video is saved through OfflineVideoManager before any event is posted. When the
            // tag is empty, the video is still saved but no event is posted.
            OfflineVideoManager.getInstance().saveVideo(progress);
            if (!TextUtils.isEmpty(progress.tag)) {
                DownloadEventType typeData = new DownloadEventType(4);
                typeData.add("taskId", progress.tag);
                EventBus.getDefault().post(typeData);
            }
        }
    }

    @Override
    public void onDLPause(Progress progress) {
        if (isDownloadTask(progress)) {
            DownloadEventType typeData = new DownloadEventType(2);
            typeData.add("taskId", progress.tag);
            EventBus.getDefault().post(typeData);
        }
    }

    @Override
    public void onDLProgress(Progress progress) {
        if (isDownloadTask(progress)) {
            DownloadEventType typeData = new DownloadEventType(0);
            typeData.add("taskId", progress.tag);
            // Numbers are converted with String.valueOf, so subscribers must parse them back.
            typeData.add("completeSize", String.valueOf(progress.totalCurrentSize));
            typeData.add("totalSize", String.valueOf(progress.totalSize));
            typeData.add("speed", String.valueOf(progress.speed));
            EventBus.getDefault().post(typeData);
        }
    }


    @Override
    public void onDLStart(Progress progress) {
        if (isDownloadTask(progress)) {
            DownloadEventType typeData = new DownloadEventType(8);
            typeData.add("taskId", progress.tag);
            EventBus.getDefault().post(typeData);
        }
    }


    @Override
    public void onDLWaiting(Progress progress) {

    }




    /**
     * 订阅登出event
     */

    public synchronized void onEventMainThread(LogoutEvent event) {
        // Releasing on logout means the next getInstance call constructs a fresh manager, which
        // registers again with EventBus and the download core.
        release();
    }


    public void pauseAll() {
        OkDLCore.getInstance().pauseAll();
    }

    /**
     * Clears the reference and removes the progress listener from OkDLCore, so a later instance
     * is the only listener.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        OkDLCore.getInstance().detach(this);
        // Without this, getInstance would keep returning an instance that is no longer registered
        // with EventBus or the download core.
        manager = null;
    }

    public void startAll() {
        OkDLCore.getInstance().startAll();
    }

    public void startOrPause(String taskId) {
        OkDLCore.getInstance().startOrPauseTask(taskId);
    }


    public void clearVideoCache(long date, final CacheFileDeleteListener listener) {
        // date is passed straight to clearCache as a millisecond value, and the wrapper forwards
        // each result only when listener is non-null.
        OkDLCore.getInstance().clearCache(date, new CacheFileDeleteListener() {
            @Override
            public void deleteFailed(Throwable e) {
                if (listener != null) {
                    listener.deleteFailed(e);
                }
            }

            @Override
            public void deleteSuccess() {
                if (listener != null) {
                    listener.deleteSuccess();
                }
            }
        });
    }

    @Override
    public void onFetchDataFailed(String s) {

    }

    @Override
    public void onFetchDataSuccess(List<SessionInfo> list, String s, String s1) {

    }

    @Override
    public void onInfo(int i, String s) {

    }


    public void delete(List<Progress> progresses) {
        // Failures from removeTasks are reported to Bugly, wrapped in HKCustomException, and are
        // not rethrown, so callers get no failure signal.
        try {
            OkDLCore.getInstance().removeTasks(progresses);
        } catch (Exception e) {
            CrashReport.postCatchedException(new HKCustomException(e));
        }
    }


}
