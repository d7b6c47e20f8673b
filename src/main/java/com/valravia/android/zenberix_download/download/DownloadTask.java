/*
 * Downloads one job's files on a worker thread. The data source first supplies the item list, and
 * then each item is fetched with HTTP Range requests, either as fixed-size pages saved to separate
 * files or as a single file. Finished pages are marked with 1 in the item's dlPage array. A
 * Progress object holds the shared state: each post method sets its status code, saves it through
 * DownloadManager and then calls the ProgressListener on the UI thread. start or reconnect checks
 * the parameters, posts start and waiting, and queues a DLRunnable built from this task. pause,
 * ijkSeekPage and the volatile fields let other threads stop the run loop or move it to another
 * page.
 */
package com.valravia.android.zenberix_download.download;

import android.content.ContentValues;
import android.database.sqlite.SQLiteFullException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.valravia.android.bjlog.BJLog;
import com.valravia.android.zenberix_download.OkDLCore;
import com.valravia.android.zenberix_download.base.BaseTask;
import com.valravia.android.zenberix_download.db.DownloadManager;
import com.valravia.android.zenberix_download.listener.FetchDataListener;
import com.valravia.android.zenberix_download.listener.IDLData;
import com.valravia.android.zenberix_download.listener.ProgressListener;
import com.valravia.android.zenberix_download.model.SessionInfo;
import com.valravia.android.zenberix_download.model.TaskItem;
import com.valravia.android.zenberix_download.utils.MemorySpaceCheck;
import com.valravia.android.zenberix_download.utils.NetStateUtil;
import com.valravia.android.zenberix_download.utils.StorageUtil;
import com.valravia.android.zenberix_download.utils.ZipUtil;
import com.valravia.android.zenberix_network.OkCore;
import com.valravia.android.zenberix_network.exception.OkErrorException;
import com.valravia.android.zenberix_network.request.base.Request;
import com.valravia.android.zenberix_network.response.Response;
import com.valravia.android.zenberix_network.utils.IOUtils;
import com.valravia.android.zenberix_network.utils.OkUtils;
import com.zenberix.log.ZenbeRixFileLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.List;

import okhttp3.ResponseBody;

public class DownloadTask extends BaseTask implements IDLTask {

    /**
     * Reused as the BaseTask name for error logging.
     */
    private static final String ErrorTag = "DownloadTask";
    /**
     * Public and shared: the worker thread changes it and listeners get it on the UI thread, so
     * its sizes and status can change between callbacks.
     */
    public Progress progress;
    private ProgressListener progressListener;

    /**
     * Kept so pause can pull the same runnable back out of the dispatcher queue before it starts.
     */
    private Runnable dlRunnable;
    /**
     * Tag of the item the worker is downloading now; ijkSeekPage only records a seek whose tag
     * matches it.
     */
    private volatile String currentTag;
    /**
     * isSeek and seekPage form a one-slot seek request. ijkSeekPage sets them on the caller's
     * thread, and the run loop clears them when it moves currentPage before the next request.
     */
    private volatile boolean isSeek = false;
    private volatile int seekPage = 0;

    /**
     * Set by pause and read by the worker after each buffer, before each item and after each page;
     * postPause clears it again.
     */
    private volatile boolean interrupt = false;
    /**
     * True from the first error after progress until the next postProgress or postPause. While it
     * is set, run may skip fetching the list again and switches CDN before the request.
     */
    private volatile boolean isReconnecting = false;
    /**
     * A non-empty value makes run fetch the item list again even while reconnecting, and makes
     * requestNewData post fetch success.
     */
    private String playerErrorMsg;

    /**
     * Returns a rolling average of the last 10 speed samples; the oldest is dropped once an 11th
     * arrives. Example: samples 100, 200 and 300 give (100 + 200 + 300) / 3 = 200.
     */
    private long bufferSpeed(long speed) {
        progress.speedBuffer.add(speed);
        if (progress.speedBuffer.size() > 10) progress.speedBuffer.remove(0);
        long sumSpeed = 0;
        for (Long speedTemp : progress.speedBuffer) {
            sumSpeed = (long) ((float) sumSpeed + speedTemp);
        }
        return sumSpeed / progress.speedBuffer.size();
    }

    /**
     * A new task with a fresh Progress; only its tag is set, and the builder methods below fill in
     * the rest.
     */
    public DownloadTask(String tag) {
        progress = new Progress();
        progress.tag = tag;
    }

    /**
     * Wraps an existing Progress, such as a saved one, keeping its status and sizes as they are.
     */
    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    /**
     * Moves currentPage to the first unfinished page (dlPage 0), searching from currentPage to the
     * end and then from page 0. Example: dlPage {0,1,1}, currentPage 1 gives page 0. If every page
     * is 1, currentPage stays the same.
     */
    private void changeCurrentPage(TaskItem taskItem) {
        for (int i = taskItem.currentPage; i < taskItem.dlPage.length; i++) {
            if (taskItem.dlPage[i] == 0) {
                taskItem.currentPage = i;
                return;
            }
        }

        for (int i = 0; i < taskItem.dlPage.length; i++) {
            if (taskItem.dlPage[i] == 0) {
                taskItem.currentPage = i;
                break;
            }
        }
    }

    /**
     * Moves the isSelect mark to the entry after the selected one, wrapping from the last back to
     * index 0, and returns the newly selected entry. It returns null when the array is null, or
     * when no entry is selected, in which case nothing changes.
     */
    private TaskItem.CDNInfo changeUrlFromCDNLists(TaskItem.CDNInfo[] lists) {
        for (int i = 0; (lists != null) && (i < lists.length); i++) {
            if (lists[i].isSelect) {
                lists[i].isSelect = false;

                int nextIndex = i + 1;
                if (nextIndex >= lists.length) {
                    lists[0].isSelect = true;
                    return lists[0];
                } else {
                    lists[nextIndex].isSelect = true;
                    return lists[nextIndex];
                }
            }
        }

        return null;
    }

    /**
     * True when every item is complete, and also when the list is empty.
     */
    private boolean checkIsAllComplete() {
        for (TaskItem item : progress.items) {
            if (!item.isComplete) return false;
        }
        return true;
    }

    /**
     * An item counts as complete once no page entry in dlPage is 0; an empty dlPage counts as
     * complete.
     */
    private boolean checkIsComplete(TaskItem taskItem) {
        int[] ints = taskItem.dlPage;
        for (int schedule : ints) {
            if (schedule == 0) return false;
        }
        return true;
    }

    private boolean checkSize() {
        int total = 0;
        for (TaskItem items : progress.items) {
            total += items.currentSize;
        }

        return total != progress.totalCurrentSize;
    }

    /**
     * Opens the target for the item's current request. A chunked item writes to
     * <filePath>/<folder>/<fileName><page> and stores the folder as absolutePath; a whole-file
     * item stores the file path itself. It returns null after posting an error when the path falls
     * outside filePath or creation fails.
     */
    private RandomAccessFile createFile(TaskItem item) {
        try {
            File file = null;
            if (item.isChunk) {
                file = new File(this.progress.filePath + File.separator + item.folder,
                        item.fileName + getCurrentItemPage(item));
                item.absolutePath = file.getParentFile().getAbsolutePath();
            } else {
                file = new File(this.progress.filePath + File.separator + item.folder,
                        item.fileName);
                item.absolutePath = file.getAbsolutePath();
            }

            // folder and fileName come from the fetched data. A value such as ".." could otherwise
            // place the file outside the task directory.
            if (!isInsideDirectory(new File(this.progress.filePath), file)) {
                postError(new OkErrorException("创建文件失败"));
                return null;
            }

            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // Mode "rwd" writes file content to storage on every write, and the file pointer
            // starts at offset 0.
            return new RandomAccessFile(file, "rwd");
        } catch (IOException e) {
            e.printStackTrace();
            postError(new OkErrorException("创建文件失败" + e.getMessage()));
            return null;
        }
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first. The separator is appended
     * so that base /a/b does not accept /a/bc/x, and the base path itself does not pass either.
     */
    private boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    private Request<File, ? extends Request> createRequest(String url) {
        return OkCore.get(url);
    }

    /**
     * Copies one response body into the item's file, then updates the sizes, the page map and the
     * throttled progress. If interrupted it returns right after the current buffer, and the sizes
     * and page marks are not updated.
     */
    private void download(InputStream inputStream, TaskItem item) throws IOException {
        progress.status = 2;
        RandomAccessFile file = createFile(item);
        // The error has already been posted by createFile; the stream is closed here because the
        // try/finally below is never reached.
        if (null == file) { IOUtils.closeQuietly(inputStream); return; }
        BufferedInputStream inputStream1 = new BufferedInputStream(inputStream, 8192);

        long pageCurrentPos = 0;
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream1.read(buffer)) != -1) {
                file.write(buffer, 0, len);

                if (interrupt) return;
                pageCurrentPos += len;
            }
        } finally {
            IOUtils.closeQuietly(inputStream1);
            IOUtils.closeQuietly(file);
            IOUtils.closeQuietly(inputStream);
        }

        // Sizes grow only after the whole body has been read, so a page cut off by an interrupt or
        // an exception does not count.
        item.currentSize += pageCurrentPos;

        // This must come before checkIsComplete, which reads the page mark it sets.
        savePageOrder(item);

        if (checkIsComplete(item)) {
            // Unzipping runs on this worker thread before isComplete is set, and it uses
            // absolutePath, which for a chunked item is its folder.
            if (item.isCompress) unZip(item, null);
            item.isComplete = true;
        } else {
            // Picks the next unfinished page for the run loop's next Range request.
            if (!item.isComplete) changeCurrentPage(item);
        }

        progress.totalCurrentSize += pageCurrentPos;
        progress.tempSize += pageCurrentPos;
        long totalTime = SystemClock.elapsedRealtime();

        // Progress is posted at most once per 300 ms unless this page made the total equal
        // totalSize. tempSize keeps gathering bytes from skipped calls until the next post.
        long timeSpan = totalTime - progress.lastRefreshTime;
        if (timeSpan < 300) {//避免太过频繁的刷新进度，进度条还是做个节流的好
            if (progress.totalCurrentSize != progress.totalSize) {//要考虑最后一批数据量太少，进度一直不回调的问题
                return;
            }
        }

        if (timeSpan == 0) timeSpan = 1;
        // Bytes per millisecond times 1000, which gives a per-second rate. Example: 524288 bytes
        // over 512 ms gives 1024000, which is then averaged by bufferSpeed.
        progress.speed = bufferSpeed(progress.tempSize * 1000 / timeSpan);
        progress.lastRefreshTime = totalTime;
        progress.tempSize = 0;

        postProgress(progress);
    }

    private String findDefSession(Progress progress) {
        if (progress.sessionInfos == null || progress.sessionInfos.size() == 0) {
            return "";
        }

        for (SessionInfo sessionInfo : progress.sessionInfos) {
            if (!TextUtils.isEmpty(progress.defSession) && progress.defSession.equals(sessionInfo.sessionId)) {
                return progress.defSession;
            }
        }

        return progress.sessionInfos.get(0).sessionId;
    }

    /**
     * Used by start and reconnect when the task is already finished (status 5). It replays the
     * callbacks without downloading: session info (only when a listener is set), one item-finished
     * call for each complete item, then finish.
     */
    private void finishRun() {
        BJLog.d("download complete finish run");
        if (progressListener != null) {
            for (SessionInfo info : progress.sessionInfos) {
                if (TextUtils.isEmpty(info.userId)) {
                    info.userId = progress.userId;
                }
                if (TextUtils.isEmpty(info.tag)) {
                    info.tag = progress.tag;
                }
                // Sessions always get the current filePath, while userId and tag are only filled
                // when empty.
                info.fileFolder = progress.filePath;
            }
            postFetchDataSuccess();
        }

        for (TaskItem item : progress.items) {
            if (item.isComplete) {
                // Passes the parent of absolutePath: for a chunked item this is the item's
                // folder's parent, for a whole file it is the item's folder.
                postItemFinish(item.tag, new File(item.absolutePath).getParentFile().getPath());
            }
        }
        postFinish(progress);
    }

    /**
     * Inclusive last byte for the Range header. Example: chunkSize 262144, totalSize 600000, page
     * 2 gives 3*262144-1 = 786431, which is clamped to 599999; page 0 gives 262143.
     */
    private long getEndPosition(TaskItem taskItem) {
        if (taskItem.isChunk) {
            if (taskItem.totalSize < taskItem.chunkSize) {
                return taskItem.totalSize - 1;
            }

            long endPos = (((taskItem.currentPage + 1) * taskItem.chunkSize) - 1);

            if (endPos >= (taskItem.totalSize - 1)) {
                endPos = taskItem.totalSize - 1;
            }

            return endPos;
        }

        return taskItem.totalSize - 1;
    }

    private long getExpectFileLength(long fileSize, int currentPage) {
        if (currentPage < (fileSize / (256L * 1024L))) {
            return 256L * 1024L;
        }

        return fileSize - (currentPage - 1) * (256 * 1024);
    }

    private void getProgressTotalSize(List<TaskItem> taskItems) {
        progress.totalSize = 0;
        for (TaskItem item : taskItems) {
            progress.totalSize += item.totalSize;
        }
    }

    /**
     * A chunked item starts at currentPage*chunkSize, or 0 when it fits in one chunk. A whole-file
     * item resumes at currentSize.
     */
    private long getStartPosition(TaskItem taskItem) {
        if (taskItem.isChunk) {
            if (taskItem.totalSize <= taskItem.chunkSize) return 0;
            return taskItem.currentPage * taskItem.chunkSize;
        }

        return taskItem.currentSize;
    }

    //标记任务出错并通知监听器
    private void postError(final Throwable e) {
        // A non-null message is used as it is; only a missing message falls back to toString.
        String error = e.getMessage() != null ? e.getMessage() : e.toString();
        // Maps common socket error texts to a user message with a fixed code. Other messages pass
        // through unchanged; an exception without a message is named by its description.
        if (error.contains("Software caused connection abort")) {
            error = String.format("网络连接失败，请更换网络环境或稍后再试（%d）", DLConstants.ERROR_CODE_CONNECT_ABORT);
        } else if (error.contains("Connection reset by peer")) {
            error = String.format("网络连接失败，请更换网络环境或稍后再试（%d）", DLConstants.ERROR_CODE_CONNECT_RESET_BY_PEER);
        } else if (error.contains("Connection reset")) {
            error = String.format("网络连接失败，请更换网络环境或稍后再试（%d）", DLConstants.ERROR_CODE_CONNECT_RESET);
        } else if (error.contains("Unable to resolve host")) {//找不到域名
            error = String.format("网络连接失败，请更换网络环境或稍后再试（%d）", DLConstants.ERROR_CODE_UNABLE_TO_RESOLVE_HOST);
        }
        // Only the first error after progress posts "reconnecting" (INFO_CODE_RECONNECT_START). The
        // next postProgress clears the flag and posts INFO_CODE_RECONNECT_SUCCESS.
        if (!isReconnecting && progress.items != null) {
            postInfo(DLConstants.INFO_CODE_RECONNECT_START, "正在尝试重连...");
            isReconnecting = true;
        }
        progress.status = 4;
        progress.speed = 0;
        progress.errorMsg = error;

        //数据库写满时就不存数据库了
        if (!(e instanceof SQLiteFullException)) {
            updateDB();
        }

        OkUtils.runOnUiThread(new Runnable() { //切换到UI线程
            @Override public void run() {
                if (progressListener != null) {
                    progressListener.onDLError(progress);
                }
            }
        });

        // The mapped message is logged, not the raw exception text.
        ZenbeRixFileLogger.d(DownloadTask.class.getSimpleName(), error);
    }

    /**
     * 只记录错误状态并写入数据库,不通知监听器
     */
    private void postErrorToFile(final Throwable e) {
        progress.status = 4;
        progress.speed = 0;
        progress.errorMsg = e.getMessage();
        updateDB();
    }

    /**
     * Sent to the UI thread separately from onDLError; requestNewData posts both for one failure.
     */
    private void postFetchDataFailed(final String message) {
        OkUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (progressListener != null) {
                    progressListener.onFetchDataFailed(message);
                }
            }
        });
    }

    /**
     * Reads progress.sessionInfos and defSession when the UI thread runs the callback, not at
     * posting time.
     */
    private void postFetchDataSuccess() {
        OkUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (progressListener != null) {
                    progressListener.onFetchDataSuccess(progress.sessionInfos, progress.defSession, progress.tag);
                }
            }
        });
    }

    /**
     * Persists status 5 before the listener is told, so a restart after this sees a finished task
     * and takes the finishRun path.
     */
    private void postFinish(final Progress finishProgress) {
        finishProgress.status = 5;
        finishProgress.speed = 0;
        updateDB();

        OkUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (progressListener != null) {
                    progressListener.onDLFinish(finishProgress);
                }
            }
        });
    }

    /**
     * Codes come from DLConstants, plus -10000 for a CDN switch in run.
     */
    private void postInfo(final int status, final String info) {
        OkUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (progressListener != null) {
                    progressListener.onInfo(status, info);
                }
            }
        });
    }

    private void postItemFinish(final String itemTag, final String folderPath) {
        OkUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (progressListener != null) {
                    progressListener.onDLItemFinish(itemTag, folderPath);
                }
            }
        });
    }

    /**
     * Clearing interrupt and isReconnecting here lets a later start begin a clean run that fetches
     * the data again.
     */
    private void postPause(final Progress pauseProgress) {
        pauseProgress.status = 3;
        pauseProgress.speed = 0;
        interrupt = false;
        isReconnecting = false;
        updateDB();

        OkUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (progressListener != null) {
                    progressListener.onDLPause(pauseProgress);
                }
            }
        });
    }

    /**
     * Called from download at most once per 300 ms. The first one after an error ends the
     * reconnect state and posts the success info.
     */
    private void postProgress(final Progress progress) {
        if (isReconnecting) {
            postInfo(DLConstants.INFO_CODE_RECONNECT_SUCCESS, "重连成功");
            isReconnecting = false;
        }
        updateDB();

        OkUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (progressListener != null) {
                    //通知进度改变
                    progressListener.onDLProgress(progress);
                }
            }
        });
    }

    /**
     * start and reconnect call this and then postWaiting at once, so status 0 is saved and
     * replaced by 1 before the task is queued.
     */
    private void postStart() {
        progress.status = 0;
        updateDB();

        OkUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (progressListener != null) {
                    progressListener.onDLStart(progress);
                }
            }
        });
    }

    private void postWaiting() {
        progress.status = 1;
        progress.speed = 0;
        updateDB();

        OkUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (progressListener != null) {
                    progressListener.onDLWaiting(progress);
                }
            }
        });
    }

    /**
     * Replaces progress.items with fresh data and recomputes totalSize. It returns false after
     * posting an error when the data source throws, or when a listener is set and either items or
     * sessionInfos is null or empty.
     */
    private boolean requestNewData() {
        BJLog.d("requestNewData");
        try {
            // The failure callback may run inside getDLData, and it posts an error and fetch
            // failure without stopping this method.
            progress.items = progress.dlData.getDLData(progress, false, new FetchDataListener() {
                @Override public void fetchDataFailed(String message) {
                    postError(new OkErrorException(message));
                    postFetchDataFailed(message);
                }
            });
        } catch (Exception e) {
            postError(new OkErrorException("内部错误，请删除后重新下载"));
            return false;
        }

        if (progressListener != null) {
            if (progress.items == null || progress.items.size() <= 0 || progress.sessionInfos == null
                || progress.sessionInfos.size() <= 0) {
                // While reconnecting, postError has already posted the reconnect info, so only the
                // fetch failure is sent.
                if (!isReconnecting) {
                    postError(new OkErrorException("获取播放信息失败"));
                }
                postFetchDataFailed("当前环境无可播放课节，请检查。");
                return false;
            }

            BJLog.d("errorMsg = " + playerErrorMsg);
            // && binds tighter than ||: success is posted when (not reconnecting and no earlier
            // request) or when a player error message is set.
            if (!isReconnecting && !progress.haveReq || !TextUtils.isEmpty(playerErrorMsg)) {
                postFetchDataSuccess();
            }
        }

        // With no listener, empty or null items pass; run then reports a null list, and an empty
        // list falls through to finish.
        if (progress.items != null) getProgressTotalSize(progress.items);
        return true;
    }

    private void resetItem(TaskItem taskItem) {
        progress.totalCurrentSize -= OkDLCore.getInstance().deleteLocalFile(taskItem);

        taskItem.currentPage = 0;
        taskItem.currentSize = 0L;

        for (int i = 0; i < taskItem.dlPage.length; i++) {
            if (taskItem.dlPage[i] == 1) {
                taskItem.dlPage[i] = 0;
            }
        }
    }

    /**
     * Marks the current page as done (1) if its file now exists on disk. For a chunked item it
     * looks for <absolutePath>/<fileName><page>; otherwise it looks for absolutePath itself.
     */
    private void savePageOrder(TaskItem taskItem) {
        if (taskItem != null) {
            File file = null;
            if (getCurrentItemPage(taskItem) < taskItem.dlPage.length) {
                if (taskItem.dlPage[getCurrentItemPage(taskItem)] == 0) {
                    if (taskItem.isChunk) {
                        file = new File(taskItem.absolutePath,
                                taskItem.fileName + getCurrentItemPage(taskItem));
                    } else {
                        file = new File(taskItem.absolutePath);
                    }

                    if (file.exists()) {
                        taskItem.dlPage[getCurrentItemPage(taskItem)] = 1;
                    }
                }
            }
        }
    }

    /**
     * Extraction is done by ZipUtil.unZip; here it is called with a null callback.
     */
    private void unZip(TaskItem taskItem, ZipUtil.UnZipCallBack unZipCallBack) {
        ZipUtil.unZip(taskItem.absolutePath, unZipCallBack);
    }

    /**
     * Called on every status change and progress post; a full database is turned into a task error
     * instead of an exception.
     */
    private void updateDB() {
        ContentValues contentValues = Progress.buildUpdateContentValues(progress);
        try {//高频存数据库有可能写爆数据库
            DownloadManager.getInstance().update(contentValues, progress.tag);
        } catch (SQLiteFullException e) {
            postError(e);
        }
    }

    /**
     * Returns true when the task must not start, and posts the reason when progress exists. This
     * inverts the usual valid=true meaning.
     */
    private boolean validateParams() {
        if (progress != null) {
            if (TextUtils.isEmpty(progress.userId)) {
                postError(new OkErrorException("用户id为空"));
                return true;
            }

            if (progress.dlData == null) {
                postError(new OkErrorException("内部错误，请删除后重新下载"));
                return true;
            }

            // 314572800 equals 300 × 1024 × 1024; less free space than this blocks the start.
            if (MemorySpaceCheck.getSDAvailableSize() < 314572800L) {
                postError(new OkErrorException("存储空间不足,请先清理"));
                return true;
            }

            // Defaults to <save dir>/<userId>/<tag>, so each user and task gets its own folder,
            // and createFile keeps every file inside it.
            if (TextUtils.isEmpty(progress.filePath))
                progress.filePath = StorageUtil.getSaveDirector(OkCore.getInstance().getContext())
                    + File.separator + progress.userId + File.separator + progress.tag;
        } else {
            return true;
        }

        return false;
    }

    @Override
    public IDLTask defSession(String defSession) {
        progress.defSession = defSession;
        return this;
    }

    @Override
    public long getCurrentSize() {
        if (progress != null) {
            return progress.totalCurrentSize;
        }
        return 0;
    }

    @Override
    public Serializable getExtra() {
        if (progress != null) {
            return progress.extra;
        }
        return null;
    }

    @Override
    public IDLTask extra(String extra) {
        progress.extra = extra;
        return this;
    }

    @Override
    public IDLTask filePath(String filePath) {
        progress.filePath = filePath;
        return this;
    }

    @Override
    public int getCurrentItemPage(TaskItem taskItem) {
        return taskItem.currentPage;
    }

    @Override
    public Progress getProgress() {
        return progress;
    }

    @Override
    public ProgressListener getProgressListener() {
        return progressListener;
    }

    @Override
    public String getTag() {
        if (progress != null) {
            return progress.tag;
        }
        return null;
    }

    @Override
    public long getTotalSize() {
        if (progress != null) {
            return progress.totalSize;
        }
        return 0;
    }

    /**
     * Records a request to download page page of the current item next. A pending reconnect is
     * started first. The request is ignored while another seek is pending, when page equals the
     * last recorded seek, or when tag is not the item being downloaded now.
     */
    @Override
    public void ijkSeekPage(String tag, int page) {
        if (isReconnecting) {
            reconnect();
        }
        if (isSeek) return;
        if (page == seekPage) return;
        if (tag.equals(currentTag)) {
            isSeek = true;
            seekPage = page;
        }
    }

    /**
     * Once a task is a DOWNLOAD type it stays one; only other types switch between CACHE and
     * DOWNLOAD.
     */
    @Override
    public IDLTask isCache(boolean isCacheTask) {
        if (progress.cacheType != DLConstants.DLCacheType.DOWNLOAD.getType()) {
            progress.cacheType = isCacheTask ?
                DLConstants.DLCacheType.CACHE.getType() :
                DLConstants.DLCacheType.DOWNLOAD.getType();
        }

        return this;
    }

    /**
     * A waiting task still in the queue is removed from it and paused immediately. A running task,
     * still fetching its data or downloading, is only flagged, and the worker posts the pause once
     * it sees the flag.
     */
    @Override
    public void pause() {
        // remove returns true only if the runnable was still waiting in the executor queue and had
        // not started.
        boolean queued = DLExecuteDispatcher.getInstance().executorService().remove(dlRunnable);
        if (progress.status == 1 && queued) {
            postPause(progress);
        } else if (progress.status == 1 || progress.status == 2) {
            // The worker sees interrupt at its next check and calls postPause, which saves status
            // 3 and notifies the listener.
            interrupt = true;
            progress.speed = 0;
            progress.status = 3;
        }
    }

    @Override
    public IDLTask playerErrorMsg(String errorMsg) {
        playerErrorMsg = errorMsg;
        return this;
    }

    @Override
    public void reconnect() {
        if (validateParams()) return;
        // Only states 0, 3 and 4 queue a new run; 1 and 2 are already in progress and are ignored.
        if (progress.status == 0
            || progress.status == 3
            || progress.status == 4) {
            if (DownloadManager.getInstance().get(progress.tag) == null) {//表里没有数据添加数据
                DownloadManager.getInstance().insert(progress);
            }

            postStart();
            postWaiting();
            dlRunnable = new DLRunnable(this);
            DLExecuteDispatcher.getInstance().executorService().execute(dlRunnable);
        } else if (progress.status == 5) {
            finishRun();
        }
    }

    @Override
    public IDLTask register(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    /**
     * The worker body. It fetches the items if needed, then goes through each item's pages with
     * Range requests until done, interrupted or failed. Any error returns at once without trying
     * the remaining items.
     */
    @Override
    public void run() { //在子线程中执行的任务
        BJLog.d(" is isReconnecting = " + isReconnecting + "error msg = " + playerErrorMsg);

        // The fetch is skipped only when reconnecting with a non-zero cacheType and no player
        // error message; in that case the items loaded earlier are reused.
        if ((!isReconnecting || this.progress.cacheType == 0 || !TextUtils.isEmpty(playerErrorMsg)) &&
            !requestNewData()) {
            return;
        }

        if (interrupt) {
            postPause(progress);
            return;
        }

        if (progress.items == null) {
            postError(new OkErrorException("下载信息不存在"));
            return;
        }

        for (TaskItem item : progress.items) {
            if (interrupt) {
                break;
            }

            currentTag = item.tag;
            // Each item starts with no pending seek. -1 also means any later request for page 0 is
            // recorded.
            seekPage = -1;
            isSeek = false;

            // totalPage is the number of chunks rounded up. Example: 600000 / 262144 = 2,
            // remainder 75712, so 3 pages.
            if (item.isChunk) {
                if (item.chunkSize <= 0) {
                    item.chunkSize = 256L * 1024L;
                }
                long remainder = item.totalSize % item.chunkSize;
                int shang = (int) (item.totalSize / item.chunkSize);
                //商
                if (remainder != 0) item.totalPage = shang + 1;
                else item.totalPage = shang;
            }

            // The page count is set before this skip, so complete items also get totalPage.
            if (item.isComplete) continue;
            if (TextUtils.isEmpty(item.url)) {
                postError(new OkErrorException("下载连接为空"));
                break;
            }

            // A reconnect with the network up rotates to the next CDN entry before building the
            // request. If no entry is selected, changeUrlFromCDNLists returns null and the item
            // keeps its url.
            if (isReconnecting && NetStateUtil.isConnect(OkCore.getInstance().getContext())) {
                TaskItem.CDNInfo cdnInfo = changeUrlFromCDNLists(item.cdnLists);
                if (cdnInfo != null) {
                    postInfo(-10000, "正在为您优化线路 -> " + cdnInfo.cdn);
                    if (!TextUtils.isEmpty(cdnInfo.url)) {
                        item.url = cdnInfo.url;
                    }
                }
                Log.e("BJNetWork", "reconnect url -> " + item.url);
            }

            Request<File, ? extends Request> request = createRequest(item.url);

            // Each pass requests one page (chunked) or the rest of the file and writes it through
            // download. The loop ends when download marks the item complete or pause sets
            // interrupt.
            while (!item.isComplete && !interrupt) {
                // If the seek target is already downloaded, the worker moves on to the next
                // unfinished page from currentPage; otherwise it jumps straight to the target.
                if (isSeek && seekPage >= 0 && seekPage < item.dlPage.length) {
                    if (item.currentPage < item.dlPage.length && item.dlPage[seekPage] == 1) {
                        changeCurrentPage(item);
                    } else {
                        item.currentPage = seekPage;
                    }

                    isSeek = false;
                }

                // Both ends are inclusive byte offsets, as the HTTP Range header expects.
                request.headers("Range", "bytes="
                    + getStartPosition(item) + "-" + getEndPosition(item));
                // Runs synchronously on this worker thread.
                Response<File> response = request.execute();

                if (response == null) {
                    postError(new OkErrorException("连接请求结果为空"));
                    return;
                }

                if (response.getThrowable() != null) {
                    postError(response.getThrowable());
                    return;
                }

                int code = response.code();
                //链接失效
                if ((code == 403) || (code == 404) || (code >= 500)) {
                    postError(new OkErrorException(String.format("网络连接失败，请更换网络环境或稍后再试（%d）", code)));
                    return;
                }

                // The body is handed to download, whose finally block closes the stream.
                ResponseBody body = response.getRealResponse().body();
                if (body == null) {
                    postError(new OkErrorException(String.format("网络连接失败，请更换网络环境或稍后再试（%d）", DLConstants.ERROR_CODE_RESPONSE_NOBODY)));
                    return;
                }

                try {
                    download(body.byteStream(), item);
                } catch (Exception e) {
                    e.printStackTrace();
                    postError(e);
                    return;
                }
                // A file that could not be created has posted its error already.
                if (progress.status == 4) return;
            }
        }

        // An interrupt that arrived during the last page is still reported as a pause.
        if (interrupt) {
            postPause(progress);
        } else if (progress.status == 2 || progress.status == 1) {
            // Either test is enough: byte totals that match, or every item flagged complete. The
            // current size is then set to totalSize so the finish reports 100%.
            if ((progress.totalCurrentSize == progress.totalSize) || checkIsAllComplete()) {
                progress.status = 5;
                progress.totalCurrentSize = progress.totalSize;
                postFinish(progress);
            }
        }
    }

    @Override
    public IDLTask setDataSource(IDLData dlData) {
        progress.dlData = dlData;
        return this;
    }

    @Override
    public void start() {
        if (validateParams()) return;
        if ((progress.status == 0
            || progress.status == 3
            || progress.status == 4)) {
            if (DownloadManager.getInstance().get(progress.tag) == null) {//表里没有数据添加数据
                DownloadManager.getInstance().insert(progress);
            }

            postStart();
            postWaiting();
            dlRunnable = new DLRunnable(this);
            BJLog.d("start");

            // Only sessions with no tag are stamped with this task's userId, folder and tag;
            // sessions that already have a tag are left as they are.
            if (progress.items != null && progress.sessionInfos != null) {
                for (SessionInfo info : progress.sessionInfos) {
                    if (TextUtils.isEmpty(info.tag)) {
                        info.userId = progress.userId;
                        info.fileFolder = progress.filePath;
                        info.tag = progress.tag;
                    }
                }
            }

            DLExecuteDispatcher.getInstance().executorService().execute(dlRunnable);
        } else if (progress.status == 5) {
            finishRun();
        }
    }

    @Override
    public IDLTask title(String title) {
        progress.title = title;
        return this;
    }

    @Override
    public IDLTask userId(String userId) {
        progress.userId = userId;
        return this;
    }
}
