/*
 * Keeps a queue of video download items mirrored in a database, starts one VideoDownloadThread at
 * a time from that queue, and tells the UI what happened through broadcasts. download() picks the
 * next item from mDownloadList, newWorkThread starts it, and the thread's listener goes through
 * stopHandler to clear mCurrentThread and, unless told not to, start the next item. Connectivity
 * changes and the mobile-download setting decide between resumeState and backupsState.
 * backupsState saves every item's state into mStateMap and pauses the items, and resumeState later
 * restores those states and restarts downloading. mWorkMap, keyed by section id, and
 * mCurrentThread are shared by all these paths, so they must be updated together.
 */
package com.valravia.student.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.model.HttpModel;
import com.valravia.student.model.VideoDownloadItem;
import com.valravia.student.utils.FileDownload;
import com.valravia.student.utils.FileDownload.FailedType;
import com.valravia.student.utils.HttpUtil;
import com.valravia.student.utils.VideoDownloadThread;
import com.valravia.student.utils.VideoDownloadThread.VideoDownloadListener;
import com.common.lib.appcompat.AbstractManager;
import com.hk.zenvenix.common.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoDownloadManager extends AbstractManager {

    /**
     * Lazily created singleton. releaseManager sets it back to null, so the next getInstance
     * builds a fresh instance that reloads the queue from the database.
     */
    private static VideoDownloadManager videoDownloadManager;

    /**
     * Reused buffer of section ids from the last delete call. It is cleared at the start of each
     * call and sent as the "list" extra of the delete broadcast.
     */
    private ArrayList<Long> mDeleteList = new ArrayList<>();
    /**
     * Thread of the item treated as the active download. While it is non-null, download() does
     * nothing. stopHandler clears it when the stopped item's section id matches, and allPause
     * clears it directly.
     */
    private VideoDownloadThread mCurrentThread;
    /**
     * Holds only the latest delayed timeout failure. updateNetworkType cancels it on any
     * connectivity change, so the item is not marked failed after the network changes.
     */
    private FailedDelayRunnable mFailedDelayRunnable;
    /**
     * Created without an explicit looper, so it posts to the looper of the thread that first calls
     * getInstance.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds one of the NetworkType codes. It starts at 0 (NOT_NETWORK) until the constructor's
     * updateNetworkType call sets it.
     */
    private int mCurrentNetworkType;

    public interface NetworkType {
        int NOT_NETWORK = 0;
        int WIFI = 1;
        int MOBILE = 2;
    }

    /**
     * Values stored in VideoDownloadItem.downloadState. download() starts only DOWNLOADING or
     * WAITING items, and skips PAUSE and FAILED.
     */
    public class DownloadState {
        public static final int PAUSE = 0;
        public static final int WAITING = 1;        // 缓存等待
        public static final int DOWNLOADING = 2;
        public static final int FAILED = 3;
    }

    /**
     * Registered for CONNECTIVITY_ACTION in registerNetworkReceiver. Each event re-reads the
     * active network with isInit false, so the queue is resumed or backed up.
     */
    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkType(context, false);
        }
    };

    /**
     * Sorts a batch ascending by index, so addList inserts a new batch in index order.
     */
    private Comparator<VideoDownloadItem> mComparator = new Comparator<VideoDownloadItem>() {
        @Override
        public int compare(VideoDownloadItem lhs, VideoDownloadItem rhs) {
            return (lhs.index - rhs.index);
        }
    };

    /**
     * 下载队列
     */
    private List<VideoDownloadItem> mDownloadList = new ArrayList<>();

    /**
     * Maps the section id as a string to its download thread. Entries are removed in stopHandler,
     * in stopCurrentDownload when the thread has already stopped, and in newWorkThread when a
     * stale thread is replaced.
     */
    private Map<String, VideoDownloadThread> mWorkMap = new HashMap<>();

    /**
     * Backup of item states keyed by section id, filled by backupsState and addStateMap and
     * consumed by resumeState. While it is non-empty, backupsState does nothing, so an earlier
     * backup is never overwritten with PAUSE.
     */
    private Map<String, Integer> mStateMap = new HashMap<>();

    private CustomerDBUtil mDb;

    /**
     * The database must exist before refreshList reads from it. registerNetworkReceiver then
     * records the starting network with isInit true, which sets the type without resuming or
     * backing up anything.
     */
    private VideoDownloadManager() {
        mDb = CustomerDBUtil.newInstance(CustomerDBUtil.DBType.TYPE_COMMON);
        refreshList();
        registerNetworkReceiver();
    }

    public static VideoDownloadManager getInstance() {
        if (videoDownloadManager == null) {
            synchronized (VideoDownloadManager.class) {
                if (videoDownloadManager == null) {
                    videoDownloadManager = new VideoDownloadManager();
                }
            }
        }
        return videoDownloadManager;
    }

    @Override
    public void init() {
    }

    /**
     * Delegates to the static releaseManager, so this instance is discarded and getInstance will
     * build a new one.
     */
    @Override
    public void release() {
        releaseManager();
    }

    @Override
    protected boolean registerReceiver() {
        return true;
    }

    @Override
    protected void setBroadcastFilter(IntentFilter filter) {
        filter.addAction(Const.NOTIFY_ACTION.ACTION_SETTING_UPDATE_MOBILE_DOWNLOAD);
    }

    /**
     * Reacts only while on a mobile network. If the setting now allows downloads and nothing is
     * running, the backed-up states are restored and downloading starts. If it now forbids them
     * and a thread is current, every item's state is backed up and all work stops. The data bundle
     * must carry the "flag" boolean.
     */
    @Override
    public void onReceive(String action, int type, Bundle data) {
        if (Const.NOTIFY_ACTION.ACTION_SETTING_UPDATE_MOBILE_DOWNLOAD.equals(action) && mCurrentNetworkType == NetworkType.MOBILE) {
            boolean allow = data.getBoolean("flag");
            if (mCurrentThread == null) {
                if (allow) {
                    resumeState();
                }
            } else {
                if (!allow) {
                    backupsState();
                }
            }
        }
    }

    /**
     * Stops every tracked thread and the current thread, then nulls the list, map and database
     * handle and unregisters both receivers. A reference kept to the old instance must not be used
     * afterwards; callers go back through getInstance.
     */
    public static void releaseManager() {
        if (videoDownloadManager != null) {
            if (videoDownloadManager.mWorkMap.size() > 0) {
                Iterator<Map.Entry<String, VideoDownloadThread>> iterator = videoDownloadManager.mWorkMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, VideoDownloadThread> next = iterator.next();
                    next.getValue().stopWork(false);
                }
            }
            videoDownloadManager.mDb = null;
            videoDownloadManager.mDownloadList.clear();
            videoDownloadManager.mDownloadList = null;
            if (videoDownloadManager.mCurrentThread != null) {
                videoDownloadManager.mCurrentThread.stopWork(false);
                videoDownloadManager.mCurrentThread = null;
            }
            videoDownloadManager.mWorkMap.clear();
            videoDownloadManager.mWorkMap = null;
            videoDownloadManager.unregisterReceiver();
            videoDownloadManager.unregisterNetworkReceiver();
            videoDownloadManager = null;
        }
    }

    public List<VideoDownloadItem> getDownloadList() {
        return mDownloadList;
    }

    public int getDownloadCount() {
        return mDownloadList.size();
    }

    /**
     * 添加到下载列表
     * 自动插入到首位并下载
     *
     * @param videoItemList
     */
    public void addDownloadTask(List<VideoDownloadItem> videoItemList) {
        // Wi-Fi, or mobile with the setting on: the batch is queued and may start. Mobile with the
        // setting off: the batch's states are backed up as PAUSE and it is only queued. No
        // network: the batch is paused the same way before addListAndDownload, so download() can
        // only start an older item still marked WAITING or DOWNLOADING.
        if (videoItemList != null && videoItemList.size() > 0) {
            if (mCurrentNetworkType == NetworkType.WIFI) {
                addListAndDownload(videoItemList);
            } else if (mCurrentNetworkType == NetworkType.MOBILE) {
                if (AppContext.getInstance().commonSetting.getOfflineMobileDownload()) {
                    addListAndDownload(videoItemList);
                } else {
                    // Runs before addList so the rows saved to the database already carry PAUSE,
                    // while the original states wait in mStateMap for resumeState.
                    addStateMap(videoItemList);
                    addList(videoItemList);
                    sendBroadcast(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_ALL_PAUSE, Const.NOTIFY_TYPE.TYPE_OPERATION_DEFAULT, null);
                }
            } else {
                addStateMap(videoItemList);
                addListAndDownload(videoItemList);
                sendBroadcast(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_ALL_PAUSE, Const.NOTIFY_TYPE.TYPE_OPERATION_DEFAULT, null);
            }
            // Sent on every branch once a non-empty batch has been added.
            sendBroadcast(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_ADD_TASK, Const.NOTIFY_TYPE.TYPE_OPERATION_DEFAULT, null);
        }
    }

    /**
     * 开始或暂停
     *
     * @param videoItem
     */
    public synchronized void startOrPause(VideoDownloadItem videoItem) {
        // 对正在或等待下载的进行暂停
        if (videoItem != null) {
            // Pausing the current item: its PAUSE state is persisted before the thread stops.
            // stopHandler then clears mCurrentThread and, if isAutoNext is still true, calls
            // download(), which can start the next WAITING item because this one is now PAUSE.
            if (mCurrentThread != null && mCurrentThread.getItem().sectionId == videoItem.sectionId) {
                videoItem.downloadState = DownloadState.PAUSE;
                mDb.update(videoItem);
                mCurrentThread.stopWork(false);
                stopHandler(videoItem, false);    // 取消排队
                notifyStop(videoItem);
                Log.e("s_tag", "{VideoDownloadManager} startOrPause-> pause![" + videoItem.title + "]");
            } else {
                // With nothing running, the item starts directly. download(item) appends it to the
                // queue if it is absent.
                if (mCurrentThread == null) {
                    download(videoItem);
                } else {
                    // Another item is running, so it is put back to WAITING and resumes later.
                    // isAutoNext is set to false so its stopHandler call does not start a
                    // different item before newWorkThread launches the chosen one.
                    VideoDownloadItem currentItem = mCurrentThread.getItem();
                    currentItem.downloadState = DownloadState.WAITING;
                    currentItem.isAutoNext = false;
                    updateDownloadItem(currentItem);
                    stopCurrentDownload();
                    stopHandler(currentItem, false);    // 取消排队
                    notifyStop(currentItem);
                    newWorkThread(videoItem);
                }
                Log.e("s_tag", "{VideoDownloadManager} startOrPause-> start!" + videoItem.title + "]");

                if (mCurrentNetworkType == NetworkType.MOBILE) {
                    ToastUtils.showShortToast(AppContext.getInstance(), R.string.offline_allow_mobile_download_tip);
                }
            }
        } else {
            Log.e("s_tag", "{VideoDownloadManager} startOrPause-> videoDetailItem is null!");
        }
    }

    /**
     * 获取展示项：正在下载的项，否则取队列首项
     *
     * @return
     */
    public VideoDownloadItem getDisplayItem() {
        // 有正在下载时显示正在下载的
        return mCurrentThread != null ? mCurrentThread.getItem() : mDownloadList.size() > 0 ? mDownloadList.get(0) : null;
    }

    public void updateDownloadItem(VideoDownloadItem item) {
        mDb.update(item);
    }

    /**
     * WIFI 或允许移动网络下载时，恢复下载
     */
    public void resumeDownload() {
        // Starts the next item only when the network allows it. download() itself does nothing
        // while a thread is current.
        if (mCurrentNetworkType == NetworkType.WIFI || (mCurrentNetworkType == NetworkType.MOBILE && AppContext.getInstance().commonSetting.getOfflineMobileDownload())) {
            download();
        }
    }

    /**
     * 自动恢复等待或暂停状态
     */
    public void resumeState() {
        // Restores each queued item's backed-up state in memory only; nothing is written to the
        // database here. download() is called even when there was no backup.
        if (mStateMap.size() > 0 && mDownloadList.size() > 0) {
            for (VideoDownloadItem item : mDownloadList) {
                // An item added after the backup was taken has no entry in mStateMap, so the map
                // gives null here and the item keeps its current state.
                Integer state = mStateMap.get(String.valueOf(item.sectionId));
                if (state != null) {
                    item.downloadState = state;
                }
            }
            mStateMap.clear();
            sendBroadcast(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_STATE_CHANGE, Const.NOTIFY_TYPE.TYPE_OPERATION_DEFAULT, null);
        }
        download();
    }

    /**
     * Video is all pause or failed?
     *
     * @return
     */
    public boolean isAllPause() {
        // Also returns true for an empty queue, since the loop never finds a non-paused item.
        boolean allPause = true;
        for (VideoDownloadItem item : mDownloadList) {
            if (item.downloadState != DownloadState.PAUSE && item.downloadState != DownloadState.FAILED) {
                allPause = false;
                break;
            }
        }
        return allPause;
    }

    /**
     * All download start
     */
    public void allStart() {
        // Every item becomes WAITING, including FAILED ones, and the states are persisted. If a
        // thread is already current, download() starts nothing new. Otherwise, because no item is
        // DOWNLOADING, it starts the first item in list order.
        if (mDownloadList.size() > 0) {
            for (VideoDownloadItem item : mDownloadList) {
                item.downloadState = DownloadState.WAITING;
            }
            mDb.updateAll(mDownloadList, "content");
            sendBroadcast(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_ALL_START, Const.NOTIFY_TYPE.TYPE_OPERATION_DEFAULT, null);
            download();
        }
    }

    /**
     * All download pause
     */
    public void allPause() {
        // Clearing mWorkMap and mCurrentThread directly, rather than through stopHandler, sends no
        // per-item stop broadcast and skips the auto-next download() call.
        if (mDownloadList.size() > 0) {
            stopCurrentDownload();
            for (VideoDownloadItem item : mDownloadList) {
                item.downloadState = DownloadState.PAUSE;
            }
            mDb.updateAll(mDownloadList, "content");
            mWorkMap.clear();
            mCurrentThread = null;
            sendBroadcast(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_ALL_PAUSE, Const.NOTIFY_TYPE.TYPE_OPERATION_DEFAULT, null);
        }
    }

    /**
     * 删除下载任务及其文件
     *
     * @param list
     */
    public void delete(List<VideoDownloadItem> list) {
        if (list != null && list.size() > 0) {
            // If the running item is being deleted, it is stopped with isAutoNext false so
            // stopHandler does not restart anything before the deletion below.
            if (mCurrentThread != null && list.contains(mCurrentThread.getItem())) {
                stopCurrentDownload();
                mCurrentThread.getItem().isAutoNext = false;
                stopHandler(mCurrentThread.getItem(), false);    // 取消排队
            }
            // Ids are collected before the items leave the queue, for the delete broadcast.
            mDeleteList.clear();
            for (VideoDownloadItem item : list) {
                mDeleteList.add(item.sectionId);
            }
            mDb.deleteAll(list);
            mDownloadList.removeAll(list);
            deleteFile(list);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", mDeleteList);
            sendBroadcast(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_DELETE_TASK, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
            // mCurrentThread may have been cleared above, so this picks the next eligible item
            // left in the queue.
            download();
        }
    }

    public int getNetworkType() {
        return mCurrentNetworkType;
    }

    /**
     * Maps a stored failure code to FailedType. Codes 1 to 9 map one to one, and any other value,
     * 0 included, falls back to NetworkException.
     */
    public FailedType getFailedType(int value) {
        FailedType failedType;
        switch (value) {
            case 1:
                failedType = FailedType.NotNetwork;
                break;
            case 2:
                failedType = FailedType.IOException;
                break;
            case 3:
                failedType = FailedType.NetworkException;
                break;
            case 4:
                failedType = FailedType.InsufficientStorage;
                break;
            case 5:
                failedType = FailedType.InvalidUrl;
                break;
            case 6:
                failedType = FailedType.InvalidPath;
                break;
            case 7:
                failedType = FailedType.InvalidFileSize;
                break;
            case 8:
                failedType = FailedType.FetchAddress;
                break;
            case 9:
                failedType = FailedType.CreateFileError;
                break;
            default:
                failedType = FailedType.NetworkException;
        }
        return failedType;
    }

    private void addListAndDownload(List<VideoDownloadItem> list) {
        addList(list);
        download();
    }

    /**
     * Sorts the caller's list in place, saves it, then inserts the batch at the front of the
     * queue. Example: queue [A] plus a batch with indexes 3 and 1 gives [1, 3, A].
     */
    private void addList(List<VideoDownloadItem> list) {
        Collections.sort(list, mComparator);
        mDb.saveOrUpdate(list);
        mDownloadList.addAll(0, list);
    }

    /**
     * Records each item's current state, then pauses it. A repeated section id overwrites the
     * earlier entry.
     */
    private void addStateMap(List<VideoDownloadItem> list) {
        for (VideoDownloadItem item : list) {
            mStateMap.put(String.valueOf(item.sectionId), item.downloadState);
            item.downloadState = DownloadState.PAUSE;
        }
    }

    /**
     * 从数据库加载下载队列
     */
    private void refreshList() {
        // Replaces the queue only when the database returns rows; a null or empty result leaves
        // the current queue unchanged.
        List<VideoDownloadItem> list = mDb.findALL(VideoDownloadItem.class);
        if (list != null && list.size() > 0) {
            mDownloadList.clear();
            mDownloadList.addAll(list);
        }
    }

    /**
     * Runs only when no thread is current. The first DOWNLOADING item wins at once; otherwise the
     * first WAITING item in list order is used. Example: [PAUSE a, WAITING b, DOWNLOADING c]
     * starts c, not b.
     */
    private synchronized void download() {
        if (mCurrentThread == null && mDownloadList.size() > 0) {
            VideoDownloadItem downloadingItem = null;
            VideoDownloadItem firstWaitItem = null;
            for (int i = 0; i < mDownloadList.size(); i++) {
                VideoDownloadItem videoItem = mDownloadList.get(i);
                if (videoItem.downloadState == DownloadState.DOWNLOADING) {
                    downloadingItem = videoItem;
                    break;
                }
                if (firstWaitItem == null && videoItem.downloadState == DownloadState.WAITING) {
                    firstWaitItem = videoItem;
                }
            }
            if (downloadingItem != null) {
                newWorkThread(downloadingItem);
            } else if (firstWaitItem != null) {
                newWorkThread(firstWaitItem);
            }
        }
    }

    /**
     * Unlike addList, an item not yet queued is saved and appended at the end. Its position is
     * recorded in downloadIndex for the stop broadcasts.
     */
    private synchronized void download(VideoDownloadItem videoDetailItem) {
        if (videoDetailItem != null) {
            if (mDownloadList.contains(videoDetailItem) == false) {
                mDb.saveOrUpdate(videoDetailItem, null);
                mDownloadList.add(videoDetailItem);
            }
            videoDetailItem.downloadIndex = mDownloadList.indexOf(videoDetailItem);    // 为了通知UI更新
            newWorkThread(videoDetailItem);
        }
    }

    /**
     * Builds the thread and its listener, stops any live thread already working on the same
     * section, then registers and starts the new one as current.
     */
    private void newWorkThread(VideoDownloadItem item) {
        final String sectionId = String.valueOf(item.sectionId);
        VideoDownloadThread newThread = new VideoDownloadThread(item, new VideoDownloadListener() {

            @Override
            public void onComplete(VideoDownloadItem newItem) {
                // Completion goes through stopHandler with isComplete true, which moves the item
                // out of the queue and hands it to OfflineVideoManager.
                ToastUtils.showShortToast(AppContext.getInstance(), newItem.courseTitle + " 第" + newItem.index + "节 下载完成");
                stopHandler(newItem, true);
            }

            @Override
            public void onFailed(FailedType code, final VideoDownloadItem newItem, String msg) {
                // NotNetwork failures are only recorded; the item keeps its state so the
                // connectivity receiver can resume it. A NetworkException whose message contains
                // ETIMEDOUT is marked failed after 4000 ms, unless updateNetworkType cancels it
                // first. updateDownloadItem persists the code either way.
                newItem.failedCode = code.getValue();
                if (code != FailedType.NotNetwork) {
                    if (code == FailedType.NetworkException && msg != null && msg.indexOf("ETIMEDOUT") > -1) {
                        mFailedDelayRunnable = new FailedDelayRunnable(newItem, code, msg);
                        mHandler.postDelayed(mFailedDelayRunnable, 4000L);
                    } else {
                        failedHandler(newItem, code, msg);
                    }
                }
                updateDownloadItem(newItem);
            }

            @Override
            public void onStop(VideoDownloadItem newItem) {
            }
        });
        VideoDownloadThread working = null;
        // An existing entry for this section is either already stopped, so it is just dropped, or
        // still live. A live one is stopped, and stopHandler runs with isAutoNext false so it
        // clears the map entry and mCurrentThread without calling download(), which would start
        // yet another thread.
        if (mWorkMap.containsKey(sectionId)) {
            working = mWorkMap.get(sectionId);
        }
        if (working != null) {
            if (working.isStop()) {
                mWorkMap.remove(sectionId);
            } else {
                working.stopWork(false);
                newThread.getItem().isAutoNext = false;
                stopHandler(newThread.getItem(), false);
            }
        }
        // Registered before start and made current afterwards, replacing whatever mCurrentThread
        // held.
        mWorkMap.put(sectionId, newThread);
        newThread.start();
        mCurrentThread = newThread;
    }

    /**
     * 处理停止的任务
     *
     * @param item
     * @param isComplete 下载完成
     */
    private void stopHandler(VideoDownloadItem item, boolean isComplete) {
        // Common exit for a stopped item. On completion the database row and queue entry are
        // removed, and the saved path is read from the thread, so a thread must be registered for
        // the item. Otherwise a STOP broadcast is sent only if a registered thread reports
        // isNotify.
        String stopMsg = null;
        String sectionId = String.valueOf(item.sectionId);
        VideoDownloadThread workThread = mWorkMap.get(sectionId);
        if (isComplete) {
            mDb.delete(VideoDownloadItem.class, sectionId);
            mDownloadList.remove(item);
            item.savePath = workThread.getPath();
            OfflineVideoManager.getInstance().saveVideo(item);
            stopMsg = Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE;
        } else {
            if (workThread != null && workThread.isNotify()) {
                stopMsg = Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_STOP;
            }
        }
        int index = item.downloadIndex;
        long courseNumber = item.courseNumber;

        // The map entry is always removed, but mCurrentThread is cleared only when it belongs to
        // this same section.
        mWorkMap.remove(sectionId);
        if (mCurrentThread != null && mCurrentThread.getItem().sectionId == item.sectionId) {
            mCurrentThread = null;
        }

        if (!TextUtils.isEmpty(stopMsg)) {
            Bundle data = new Bundle();
            data.putInt("index", index);
            data.putLong("id", item.sectionId);
            data.putLong("number", courseNumber);
            sendBroadcast(stopMsg, Const.NOTIFY_TYPE.TYPE_OPERATION_DEFAULT, data);
        }

        // isAutoNext suppresses auto-start for one stop only. A false value skips download() here
        // and is reset to true, so the item's next stop will auto-advance again.
        if (item.isAutoNext) {
            download();
        } else {
            item.isAutoNext = true;
        }
    }

    /**
     * Carries the arguments of a delayed timeout failure until the handler runs it. run() clears
     * the shared field once the failure has been handled.
     */
    class FailedDelayRunnable implements Runnable {

        VideoDownloadItem item;
        FailedType type;
        String message;

        FailedDelayRunnable(VideoDownloadItem item, FailedType type, String message) {
            this.item = item;
            this.type = type;
            this.message = message;
        }

        @Override
        public void run() {
            failedHandler(item, type, message);
            mFailedDelayRunnable = null;
        }

    }

    /**
     * Marks the item FAILED before stopHandler, so a download() triggered there will skip this
     * item.
     */
    private void failedHandler(VideoDownloadItem item, FailedType type, String msg) {
        item.downloadState = DownloadState.FAILED;
        stopHandler(item, false);
        failedStatistics(type, item, msg);
    }

    /**
     * Reports only four failure types. get302 probes the download URL on the calling thread.
     * errorType is 2 for InvalidFileSize with any response code other than 403, and 3 for
     * FetchAddress. It stays 1 for IOException, NetworkException and InvalidFileSize with 403.
     */
    private void failedStatistics(FailedType type, VideoDownloadItem item, String msg) {
        if (type == FileDownload.FailedType.FetchAddress || type == FileDownload.FailedType.IOException || type == FileDownload.FailedType.NetworkException
                || type == FileDownload.FailedType.InvalidFileSize) {
            int errorType = 1;
            HttpModel httpData = HttpUtil.get302(item.downloadUrl);
            if (type == FileDownload.FailedType.InvalidFileSize) {
                if (httpData.responseCode == 403) {
                    errorType = 1;
                } else {
                    errorType = 2;
                }
            } else if (type == FileDownload.FailedType.FetchAddress) {
                errorType = 3;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("httpCode", String.valueOf(httpData.responseCode));
            map.put("courseNumber", String.valueOf(item.courseNumber));
            map.put("sectionId", String.valueOf(item.sectionId));
            map.put("url", httpData.url);
            map.put("msg", msg);
            map.put("errorType", String.valueOf(errorType));
            HubbleStatisticsSDK.onEvent(AppContext.getInstance(), Const.HUBBLE_EVENT_TYPE_CLICK, "DownloadVideoError", null, map);
        }
    }

    /**
     * Drops the map entry of a thread that has already stopped, or asks a live one to stop. It
     * never clears mCurrentThread; callers do that, through stopHandler or directly.
     */
    private void stopCurrentDownload() {
        if (mCurrentThread != null) {
            // 在队列里，可取消
            if (mCurrentThread != null) {
                if (mCurrentThread.isStop()) {
                    mWorkMap.remove(String.valueOf(mCurrentThread.getItem().sectionId));
                } else {
                    mCurrentThread.stopWork(false);
                }
            }
        }
    }

    /**
     * Same keys as stopHandler's bundle, but sent without the isNotify check.
     */
    private void notifyStop(VideoDownloadItem item) {
        Bundle data = new Bundle();
        data.putInt("index", item.downloadIndex);
        data.putLong("id", item.sectionId);
        data.putLong("number", item.courseNumber);
        sendBroadcast(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_STOP, Const.NOTIFY_TYPE.TYPE_OPERATION_DEFAULT, data);
    }

    /**
     * 删除视频文件
     * 为提高效率，需要删除的视频通知UI剔除
     *
     * @param list
     */
    private void deleteFile(List<VideoDownloadItem> list) {
        // Each item's section id is tried under up to four roots. Paths that don't exist are only
        // logged, so any missing copy is harmless.
        if (list != null && list.size() > 0) {
            Context context = AppContext.getInstance();
            // /storage/sdcard0/Android/data/
            File externalFilesDir = context.getExternalFilesDir(null);
            String selfStorage = externalFilesDir != null ? externalFilesDir.getPath() : null;
            // data/data/
            String cache = context.getCacheDir().getPath();
            // /storage/sdcard1/Android/data/
            String storage = System.getenv("SECONDARY_STORAGE") + String.format("/Android/data/%s/files", context.getPackageName());
            // 旧版本目录 /storage/sdcard0/KaoYan/v/
            String oldStorage = Environment.getExternalStorageDirectory().getPath();
            for (VideoDownloadItem item : list) {
                String sectionId = String.valueOf(item.sectionId);
                if (TextUtils.isEmpty(selfStorage) == false) {
                    deleteFile(selfStorage + "/v/" + sectionId);
                }
                if (TextUtils.isEmpty(cache) == false) {
                    deleteFile(cache + "/v/" + sectionId);
                }
                if (TextUtils.isEmpty(storage) == false) {
                    deleteFile(storage + "/v/" + sectionId);
                }
                if (TextUtils.isEmpty(oldStorage) == false) {
                    deleteFile(oldStorage + "/KaoYan/v//" + sectionId);
                }
            }
        }
    }

    /**
     * Removes the file or empty directory at the path, ignoring the result of delete. A missing
     * path is logged instead.
     */
    private void deleteFile(String path) {
        if (TextUtils.isEmpty(path) == false) {
            File file = new File(path);
            if (file != null && file.exists()) {
                file.delete();
            } else {
                Log.e("s_tag", "{OfflineVideoManager} deleteFile-> File does not exist! (" + path + ")");
            }
        }
    }

    /**
     * Does nothing while a backup is pending. The current item is stopped with isAutoNext false so
     * stopHandler does not start another. Each state is saved as it was, so a DOWNLOADING item is
     * restored as DOWNLOADING and download() picks it first on resume. Every non-FAILED item
     * becomes PAUSE in memory only.
     */
    private void backupsState() {
        if (mStateMap.size() == 0) {
            if (mCurrentThread != null) {
                mCurrentThread.stopWork(false);
                mCurrentThread.getItem().isAutoNext = false;
                stopHandler(mCurrentThread.getItem(), false);
            }
            for (VideoDownloadItem item : mDownloadList) {
                mStateMap.put(String.valueOf(item.sectionId), item.downloadState);
                if (item.downloadState != DownloadState.FAILED) {
                    item.downloadState = DownloadState.PAUSE;
                }
            }
            clearWorkMap();
            sendBroadcast(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_STATE_CHANGE, Const.NOTIFY_TYPE.TYPE_OPERATION_DEFAULT, null);
        }
    }

    /**
     * Stops every tracked thread before dropping all entries.
     */
    private void clearWorkMap() {
        if (mWorkMap.size() > 0) {
            Iterator<Map.Entry<String, VideoDownloadThread>> iterator = videoDownloadManager.mWorkMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, VideoDownloadThread> next = iterator.next();
                next.getValue().stopWork(false);
            }
            mWorkMap.clear();
        }
    }

    /**
     * The first read uses isInit true, so only the type is set and the queue is left untouched.
     * The receiver registered afterwards handles later changes.
     */
    private void registerNetworkReceiver() {
        Context context = AppContext.getInstance();
        updateNetworkType(context, true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mNetworkStateReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        HubbleStatisticsSDK.getContext().unregisterReceiver(mNetworkStateReceiver);
    }

    /**
     * Any pending timeout failure is cancelled first, so a timeout followed by a network change
     * never turns into FAILED.
     */
    private void updateNetworkType(Context context, boolean isInit) {
        if (mFailedDelayRunnable != null) {
            mHandler.removeCallbacks(mFailedDelayRunnable);
            mFailedDelayRunnable = null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // Set before resumeState, so anything started from it already sees Wi-Fi.
                mCurrentNetworkType = NetworkType.WIFI;
                if (isInit == false) {
                    resumeState();
                }
            } else {
                // Any connected type other than Wi-Fi is treated as mobile. The type is set only
                // after resumeState or backupsState, so the field still holds the previous type
                // while they run.
                if (isInit == false) {
                    if (AppContext.getInstance().commonSetting.getOfflineMobileDownload()) {
                        resumeState();
                    } else {
                        backupsState();
                    }
                }
                mCurrentNetworkType = NetworkType.MOBILE;
            }
        } else {
            // No active or available network: states are backed up and every non-failed item is
            // paused.
            if (isInit == false) {
                backupsState();
            }
            mCurrentNetworkType = NetworkType.NOT_NETWORK;
        }
    }

}
