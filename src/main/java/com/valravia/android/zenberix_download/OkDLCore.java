/*
 * Process-wide download manager that keeps an in-memory list of download tasks, mirrors their
 * records through DownloadManager, and fans task callbacks out to registered listeners.
 * Construction configures OkCore and rewrites stored records with status 1 or 2 to status 3.
 * restoreAll or createTask then fill taskMap and register this object on each task, so its
 * ProgressListener methods relay each event to callBackListeners. Start, pause and removal calls
 * look tasks up by tag. Removal pauses the task, deletes its file and database row, drops it from
 * taskMap, then fires onDLDelete. saveStateToCache and restoreDLTask snapshot statuses by tag and
 * replay them later.
 */
package com.valravia.android.zenberix_download;

import android.content.ContentValues;
import android.text.TextUtils;

import com.valravia.android.zenberix_download.db.DownloadManager;
import com.valravia.android.zenberix_download.download.DLConstants;
import com.valravia.android.zenberix_download.download.DownloadTask;
import com.valravia.android.zenberix_download.download.IDLTask;
import com.valravia.android.zenberix_download.download.Progress;
import com.valravia.android.zenberix_download.listener.CacheFileDeleteListener;
import com.valravia.android.zenberix_download.listener.ProgressListener;
import com.valravia.android.zenberix_download.model.SessionInfo;
import com.valravia.android.zenberix_download.model.TaskItem;
import com.valravia.android.zenberix_download.utils.FileOperationUtil;
import com.valravia.android.zenberix_network.OkCore;
import com.valravia.android.zenberix_network.config.OkCoreConfig;
import com.valravia.android.zenberix_network.exception.OkErrorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 下载管理类
 **/

public class OkDLCore implements ProgressListener {

    /**
     * Ordered task list searched linearly by tag; CopyOnWriteArrayList gives each iterator a
     * snapshot, so loops survive concurrent adds and removes.
     */
    private List<IDLTask> taskMap = new CopyOnWriteArrayList<>();
    /**
     * Tag to status string, filled by saveStateToCache and consumed, then cleared, by
     * restoreDLTask.
     */
    private HashMap<String, String> stateCache = new HashMap<>();
    /**
     * A set, so a listener added twice through addProgressListener or attach is notified once;
     * copy-on-write lets dispatch continue while listeners detach.
     */
    private Set<ProgressListener> callBackListeners = new CopyOnWriteArraySet<>();

    /**
     * Public and static, so initDeploy and any other code can overwrite it at any time.
     */
    public static DLConstants.DLDeployType dlDeployType = DLConstants.DLDeployType.Product;//初始化环境为生产环境

    /**
     * Passed to OkCoreConfig.Builder.setMonitorHosts in initOKCore.
     */
    private String[] filterHosts = {"video"};

    /**
     * Lets clearCache return at once; run delegates to syncClearCache on the enclosing manager.
     */
    public class CacheDeleteThread extends Thread {

        private CacheFileDeleteListener listener;
        private long threshold;

        CacheDeleteThread(long threshold, CacheFileDeleteListener listener) {
            this.listener = listener;
            this.threshold = threshold;
        }

        @Override
        public void run() {
            syncClearCache(threshold, listener);
        }
    }

    /**
     * Holder idiom: the JVM initialises this class, and so builds the single manager, on the first
     * getInstance call only.
     */
    private static class OkDownloadCoreHolder {
        static final OkDLCore instance = new OkDLCore();
    }

    /**
     * 初始化部署环境
     */
    public static void initDeploy(DLConstants.DLDeployType deployType) {
        dlDeployType = deployType;
    }

    public static OkDLCore getInstance() {
        return OkDownloadCoreHolder.instance;
    }

    private OkDLCore() {
        // 初始化下载内核
        initOKCore();

        // 把所有等待中或者下载中的任务，状态修改成暂停
        List<Progress> list = DownloadManager.getInstance().getDownloading();
        for (Progress progress : list) {
            // Example: a stored record with status 2 becomes 3; any other status is written back
            // unchanged by replace.
            if (progress.status == 1 || progress.status == 2) {
                progress.status = 3;
            }
        }
        DownloadManager.getInstance().replace(list);
    }

    /**
     * 初始化下载内核
     */
    private void initOKCore() {
        OkCoreConfig.Builder builder = new OkCoreConfig.Builder()
                .setSussCode(0)
                .setMonitorHosts(filterHosts)
                .setTimeOut(30000L);
        // The context is read back from OkCore itself rather than passed in, so OkCore supplies
        // its own context here.
        OkCore.getInstance().initWithConfig(OkCore.getInstance().getContext(), builder.Build());
    }

    /**
     * 查找任务列表中的任务，当任务存在时，返回任务，否则返回空
     */
    private IDLTask findTask(String tag) {
        // The empty-tag test in the loop condition makes a null or empty tag return null without
        // scanning; the first match wins.
        for (int i = 0; !TextUtils.isEmpty(tag) && i < taskMap.size(); i++) {
            if (tag.equals(taskMap.get(i).getProgress().tag)) {
                return taskMap.get(i);
            }
        }
        return null;
    }

    /**
     * 根据位置获取页号
     */
    private static int getPageFromPosition(long pos) {
        // Integer division truncates: position 600000 gives page 2, because 2 × 262144 = 524288 ≤
        // 600000 < 786432.
        return (int) (pos / 262144L);
    }

    /**
     * 重置任务列表中对应任务的下载状态
     */
    private void resetTaskMap(Progress progress) {
        // Copies only the status onto the first in-memory task with the same tag.
        for (IDLTask task : taskMap) {
            if (task.getProgress().tag.equals(progress.tag)) {
                task.getProgress().status = progress.status;
                break;
            }
        }
    }

    /**
     * 在后台线程中清除超过时限的缓存数据
     */
    public void clearCache(long threshold, CacheFileDeleteListener listener) {
        // Each call starts a fresh thread, so listener callbacks arrive on that background thread,
        // not the caller's.
        new CacheDeleteThread(threshold, listener).start();
    }

    /**
     * Synchronized on the manager, so overlapping clearCache threads run one after another.
     */
    private synchronized void syncClearCache(long threshold, CacheFileDeleteListener listener) {
        try {
            // Tasks with date 0 get the current time first, so with any positive threshold they
            // survive this pass instead of looking infinitely old.
            updateProgressDate();
            if (validateTaskMap()) {
                // Iterates backward because removeFromTaskMap shrinks the list during the loop.
                for (int i = taskMap.size() - 1; i >= 0; i--) {
                    IDLTask task = taskMap.get(i);
                    if (task.getProgress().cacheType == DLConstants.DLCacheType.CACHE.getType()) {
                        // Example: threshold 3600000 and a date 7200000 ms ago gives 7200000 ≥
                        // 3600000, so the task is paused, deleted and dropped.
                        if (System.currentTimeMillis() - task.getProgress().date >= threshold) {
                            task.pause();
                            DownloadManager.getInstance().delete(task.getTag());
                            FileOperationUtil.delete(task.getProgress().filePath);
                            removeFromTaskMap(task.getTag());
                            if (task.getProgressListener() != null) {
                                task.getProgressListener().onDLDelete(task.getProgress());
                            }
                        }
                    }
                }
                // Success is reported even when no task met the threshold.
                if (null != listener) {
                    listener.deleteSuccess();
                }
            } else {
                if (null != listener) {
                    // An empty task list is reported as a failure.
                    listener.deleteFailed(new OkErrorException("没有可清除选项"));
                }
            }
        } catch (Exception e) {
            // Any exception from database, file or callback work ends the pass, leaving earlier
            // removals done, and is passed to deleteFailed.
            e.printStackTrace();
            if (null != listener) {
                listener.deleteFailed(e);
            }
        }
    }

    private void removeFromTaskMap(String tag) {
        // Backward and without a break, so every entry with this tag is removed, not just the
        // first.
        for (int i = taskMap.size() - 1; !TextUtils.isEmpty(tag) && i >= 0; i--) {
            if (tag.equals(taskMap.get(i).getProgress().tag)) {
                taskMap.remove(i);
            }
        }
    }

    /**
     * 为未设置日期的任务补上当前时间并更新数据库
     */
    private synchronized void updateProgressDate() {
        // Each patched Progress is written back on its own, keeping the database dates equal to
        // memory.
        for (IDLTask task : taskMap) {
            if (task.getProgress().date == 0) {
                Progress progress = task.getProgress();
                progress.date = System.currentTimeMillis();
                ContentValues contentValues = Progress.buildUpdateContentValues(progress);
                DownloadManager.getInstance().update(contentValues, progress.tag);
            }
        }
    }

    /**
     * 获取所有缓存任务的已下载大小
     */
    public long getAllCacheSize() {
        long size = 0;
        if (validateTaskMap()) {
            for (int i = 0; i < taskMap.size(); i++) {
                IDLTask task = taskMap.get(i);
                if (task != null && task.getProgress().cacheType == DLConstants.DLCacheType.CACHE.getType()) {
                    // Each counted cache task is paused before its size is read.
                    task.pause();
                    size += task.getProgress().totalCurrentSize;
                }
            }
        }
        return size;
    }

    /**
     * 获取全部已完成列表
     */
    public List<Progress> getAllComplete() {
        // Read from the database, not from taskMap.
        return DownloadManager.getInstance().getFinished();
    }

    /**
     * 获取所有正在下载的，获取最新的dlStatus
     *
     * @return 正在下载的资源集合
     */
    public List<Progress> getAllDowning() {
        List<Progress> downloadingList = new ArrayList<>();
        for (int i = 0; i < taskMap.size(); i++) {
            // Only download-type tasks whose status is not 5, built from the in-memory Progress
            // objects.
            if (taskMap.get(i).getProgress().cacheType == DLConstants.DLCacheType.DOWNLOAD.getType()
                    && taskMap.get(i).getProgress().status != 5) {
                downloadingList.add(taskMap.get(i).getProgress());
            }
        }
        return downloadingList;
    }

    /**
     * 缓存大小
     */
    public long getCacheSize(String tag) {
        IDLTask task = getTask(tag);
        if (task != null) {
            // Remaining bytes: totalSize 1000 and totalCurrentSize 400 gives 600; an unknown tag
            // gives 0.
            return task.getProgress().totalSize - task.getProgress().totalCurrentSize;
        }
        return 0;
    }

    /**
     * 获取下载完成的对象
     */
    public Progress getDLFinishProgress(String tag) {
        return DownloadManager.getInstance().get(tag);
    }

    /**
     * 启动或暂停下载
     */
    public void startOrPauseTask(String tag) {
        if (validateTaskMap()) {
            IDLTask task = findTask(tag);
            if (task != null) {
                // Status 3 starts and status 1 or 2 pauses; any other status, an unknown tag or an
                // empty list does nothing.
                if (task.getProgress().status == 3) {
                    startTask(tag);
                } else if (task.getProgress().status == 2
                        || task.getProgress().status == 1) {
                    pauseTask(tag);
                }

            }
        }
    }

    /**
     * 批量暂停下载任务
     */
    private void pauseTasks(List<Progress> list) {
        // Two passes: first each listed task whose status is not 2, then those with status 2, so
        // status 2 tasks are paused last.
        if (!validateTaskMap() || list == null) {
            return;
        }
        //先把正在等待中的任务停掉
        for (Progress progress : list) {
            if (TextUtils.isEmpty(progress.tag)) {
                continue;
            }
            IDLTask task = findTask(progress.tag);
            if (task == null || task.getProgress().status == 2) {
                continue;
            }
            task.pause();
        }


        for (Progress progress : list) {
            if (TextUtils.isEmpty(progress.tag)) {
                continue;
            }
            IDLTask task = findTask(progress.tag);
            if (task == null || task.getProgress().status != 2) {
                continue;
            }
            task.pause();
        }
    }

    /**
     * 启动下载的任务
     */
    public void startTask(String tag) {
        // No-op when taskMap is empty or the tag matches no task.
        if (validateTaskMap()) {
            IDLTask task = findTask(tag);
            if (task != null) {
                task.start();
            }
        }
    }

    /**
     * 暂停下载的任务
     */
    public void pauseTask(String tag) {
        if (validateTaskMap()) {
            IDLTask task = findTask(tag);
            if (task != null) {
                task.pause();
            }
        }
    }

    /**
     * 暂停所有下载的任务
     */
    public void pauseAll() {
        if (validateTaskMap()) {
            //先把正在等待中的任务停掉
            for (IDLTask task : taskMap) {
                if (task == null || task.getProgress().status == 2) {
                    continue;
                }
                task.pause();
            }
            for (IDLTask task : taskMap) {
                if (task == null || task.getProgress().status != 2) {
                    continue;
                }
                task.pause();
            }
        }
    }

    /**
     * 下载所有
     */
    public void startAll() {
        if (validateTaskMap()) {
            // Cache-type tasks and tasks with status 5 are left alone.
            for (int i = 0; i < taskMap.size(); i++) {
                if (taskMap.get(i).getProgress().status != 5
                        && taskMap.get(i).getProgress().cacheType == DLConstants.DLCacheType.DOWNLOAD.getType()) {
                    taskMap.get(i).start();
                }
            }
        }
    }

    /**
     * 移除下载任务及其文件
     */
    public void removeTask(String tag) {
        if (validateTaskMap()) {
            IDLTask task = findTask(tag);
            if (task != null) {
                // Order: pause, delete file, delete row, drop from list, then notify the task's
                // own listener.
                task.pause();
                FileOperationUtil.delete(task.getProgress().filePath);
                DownloadManager.getInstance().delete(tag);
                removeFromTaskMap(tag);
                if (task.getProgressListener() != null) {
                    task.getProgressListener().onDLDelete(task.getProgress());
                }
            }
        }
    }

    /**
     * 批量移除下载任务
     */
    public void removeTasks(List<Progress> list) {
        //先停止掉下载任务
        pauseTasks(list);
        // Every listed task is paused, in pauseTasks's order, before any file is deleted; tags
        // with no task are skipped.
        if (validateTaskMap()) {
            for (Progress progress : list) {
                IDLTask task = findTask(progress.tag);
                if (task != null) {
                    FileOperationUtil.delete(task.getProgress().filePath);
                    DownloadManager.getInstance().delete(progress.tag);
                    removeFromTaskMap(progress.tag);
                    if (task.getProgressListener() != null) {
                        task.getProgressListener().onDLDelete(task.getProgress());
                    }
                }
            }
        }
    }

    /**
     * 删除所有任务及其本地文件
     */
    public void removeAll() {
        if (validateTaskMap()) {
            // Removes by index from the end, so remove(i) never shifts entries not yet visited;
            // every task is deleted whatever its type.
            for (int i = taskMap.size() - 1; i >= 0; i--) {
                IDLTask task = taskMap.get(i);
                task.pause();
                FileOperationUtil.delete(task.getProgress().filePath);
                DownloadManager.getInstance().delete(task.getTag());
                taskMap.remove(i);
                if (task.getProgressListener() != null) {
                    task.getProgressListener().onDLDelete(task.getProgress());
                }
            }
        }
    }

    /**
     * 删除所有缓存文件
     */
    public void deleteAllCache() {
        if (validateTaskMap()) {
            for (int i = taskMap.size() - 1; i >= 0; i--) {
                IDLTask task = taskMap.get(i);
                // Only cache-type tasks; removeFromTaskMap drops all entries carrying the tag.
                if (task.getProgress().cacheType == DLConstants.DLCacheType.CACHE.getType()) {
                    task.pause();
                    FileOperationUtil.delete(task.getProgress().filePath);
                    DownloadManager.getInstance().delete(task.getTag());
                    removeFromTaskMap(task.getTag());
                    if (task.getProgressListener() != null) {
                        task.getProgressListener().onDLDelete(task.getProgress());
                    }
                }
            }
        }
    }

    /**
     * 删除下载项对应的本地文件，返回其已下载大小
     */
    public long deleteLocalFile(TaskItem taskItem) {
        // The returned size is the recorded currentSize, not measured on disk, and the database
        // row is left as is.
        FileOperationUtil.delete(taskItem.absolutePath);

        return taskItem.currentSize;
    }

    /**
     * 保存下载任务的状态
     */
    public void saveStateToCache() {
        if (validateTaskMap()) {
            for (int i = 0; i < taskMap.size(); i++) {
                // Overwrites per tag; tags no longer in taskMap keep their old entries until
                // restoreDLTask clears the map.
                stateCache.put(taskMap.get(i).getTag(),
                        String.valueOf(taskMap.get(i).getProgress().status));
            }
        }
    }

    /**
     * 从数据库重新初始化任务列表
     */
    public List<Progress> restoreAll() {
        if (taskMap != null && taskMap.size() != 0) {
            // Cleared first so findTask below sees only tasks built in this call; a tag stored
            // twice reuses the first task.
            taskMap.clear();
        }
        List<Progress> list = DownloadManager.getInstance().getAll();
        for (Progress progress : list) {
            IDLTask task = findTask(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress);
                taskMap.add(task);
            }
            // Registering this routes the task's events through the onDL methods below to
            // callBackListeners.
            task.register(this);
        }
        return list;
    }

    /**
     * 重启下载任务
     */
    public void restoreDLTask() {
        if (validateTaskMap()) {
            // pauseAll runs first. Pass one starts saved status 2 tasks; pass two starts saved
            // status 1 or 4 tasks and pauses saved status 3. Non-cache types only are started, and
            // tasks with no saved entry are paused in both passes. Example: a download task saved
            // as "1" starts after every task saved as "2".
            pauseAll();
            for (int i = 0; i < taskMap.size(); i++) {
                String status;
                status = stateCache.get(taskMap.get(i).getTag());
                // A missing or empty entry maps to -1; stored values come from
                // String.valueOf(int), so parseInt gets digits.
                int state = TextUtils.isEmpty(status) ? -1 : Integer.parseInt(status);
                if (state == -1) {
                    taskMap.get(i).pause();
                }
                int cacheType = taskMap.get(i).getProgress().cacheType;
                if (state == 2
                        && cacheType != DLConstants.DLCacheType.CACHE.getType()) {
                    taskMap.get(i).start();
                }
            }
            for (int i = 0; i < taskMap.size(); i++) {
                String status;
                status = stateCache.get(taskMap.get(i).getTag());
                int state = TextUtils.isEmpty(status) ? -1 : Integer.parseInt(status);
                if (state == -1) {
                    taskMap.get(i).pause();
                }
                int cacheType = taskMap.get(i).getProgress().cacheType;
                if ((state == 1 || state == 4)
                        && cacheType != DLConstants.DLCacheType.CACHE.getType()) {
                    taskMap.get(i).start();
                }
                if (state == 3) {
                    taskMap.get(i).pause();
                }
            }
            // Cleared so a saved state is replayed only once.
            stateCache.clear();
        }
    }

    private boolean validateTaskMap() {
        return !(taskMap == null || taskMap.size() == 0);
    }

    /**
     * 获取或创建下载任务
     */
    public IDLTask createTask(String tag) {
        // Reuses the in-memory task for the tag; otherwise builds one from the stored record or,
        // with no record, from the tag alone.
        IDLTask task = findTask(tag);
        if (task == null) {
            Progress progress = DownloadManager.getInstance().get(tag);
            if (progress == null) {
                task = new DownloadTask(tag);
                taskMap.add(task);
            } else {
                task = new DownloadTask(progress);
                taskMap.add(task);
            }
        }
        // Runs on every call, including for a task that already existed.
        task.register(this);
        return task;
    }

    /**
     * Any existing in-memory task is paused and dropped, so createTask rebuilds it from the
     * database record or from scratch.
     */
    public IDLTask createCacheTask(String tag) {
        IDLTask task = findTask(tag);
        if (task != null) {
            task.pause();
            removeFromTaskMap(tag);
        }
        return createTask(tag);
    }

    public IDLTask getTask(String tag) {
        return findTask(tag);
    }

    public void addProgressListener(ProgressListener listener) {
        callBackListeners.add(listener);
    }

    /**
     * Same effect as addProgressListener: both add to one set.
     */
    public void attach(ProgressListener listener) {
        callBackListeners.add(listener);
    }

    public void detach(ProgressListener listener) {
        if (callBackListeners != null) {
            callBackListeners.remove(listener);
        }
    }

    @Override
    public void onInfo(int status, String info) {
        // Each task event is forwarded unchanged to every listener in callBackListeners; with none
        // registered it is dropped.
        for (ProgressListener listener : callBackListeners) {
            listener.onInfo(status, info);
        }
    }

    @Override
    public void onDLStart(Progress progress) {
        for (ProgressListener listener : callBackListeners) {
            listener.onDLStart(progress);
        }
    }

    @Override
    public void onDLWaiting(Progress progress) {
        for (ProgressListener listener : callBackListeners) {
            listener.onDLWaiting(progress);
        }
    }

    @Override
    public void onDLProgress(Progress progress) {
        for (ProgressListener listener : callBackListeners) {
            listener.onDLProgress(progress);
        }
    }

    @Override
    public void onDLError(Progress progress) {
        for (ProgressListener listener : callBackListeners) {
            listener.onDLError(progress);
        }
    }

    @Override
    public void onDLFinish(Progress progress) {
        for (ProgressListener listener : callBackListeners) {
            // resetTaskMap runs once per listener, before each call; with no listeners the status
            // is not copied.
            resetTaskMap(progress);
            listener.onDLFinish(progress);
        }
    }

    @Override
    public void onDLPause(Progress progress) {
        for (ProgressListener listener : callBackListeners) {
            listener.onDLPause(progress);
        }
    }

    @Override
    public void onDLDelete(Progress progress) {
        for (ProgressListener listener : callBackListeners) {
            listener.onDLDelete(progress);
        }
    }

    @Override
    public void onDLItemFinish(String courseTag, String itemTag) {
        for (ProgressListener listener : callBackListeners) {
            listener.onDLItemFinish(courseTag, itemTag);
        }
    }

    @Override
    public void onFetchDataSuccess(List<SessionInfo> list, String courseTag, String itemTag) {
        for (ProgressListener listener : callBackListeners) {
            listener.onFetchDataSuccess(list, courseTag, itemTag);
        }
    }

    @Override
    public void onFetchDataFailed(String tag) {
        for (ProgressListener listener : callBackListeners) {
            listener.onFetchDataFailed(tag);
        }
    }

    public List<IDLTask> getTaskMap() {
        // Returns the live list itself, so callers' changes alter this manager's tasks.
        return taskMap;
    }

    /**
     * 获取任务中对应tag的下载项
     */
    public TaskItem getIjkSyncItem(String courseTag, String itemTag) {
        // Goes through getInstance, which is this same singleton; the first item whose tag equals
        // itemTag is returned.
        IDLTask progressTask = OkDLCore.getInstance().getTask(courseTag);
        if (progressTask == null) {
            return null;
        }
        Progress progress = progressTask.getProgress();
        List<TaskItem> items = progress.items;
        for (int j = 0; items != null && j < items.size(); j++) {
            if (items.get(j).tag.equals(itemTag)) {
                return items.get(j);
            }
        }
        return null;
    }

    /**
     * 获取任务的缓存大小
     */
    public long getTaskCacheSize(IDLTask task) {
        if (task == null) {
            return 0;
        }
        // Same arithmetic as getCacheSize, on a task the caller already holds; null gives 0.
        return task.getProgress().totalSize - task.getProgress().totalCurrentSize;
    }
}
