/*
 * Turns a playback download-info response into download tasks. getDLData takes the lock, calls the
 * subclass's getReqParams and waits on the condition; setReqParams sends the POST, whose callbacks
 * store downloadInfo and signal. From the pre-, in- and post-class sections it then writes one
 * SessionInfo each into progress, moves the default session to the front, and builds a paged video
 * task and a signal-package task per session. disposeTaskItem finally swaps in the progress's
 * existing items with matching tags, so earlier download state survives unless the file changed.
 */
package com.zenberix.wzzbvideoplayer.datasource;

import android.text.TextUtils;

import com.valravia.android.zenberix_download.OkDLCore;
import com.valravia.android.zenberix_download.download.DLConstants;
import com.valravia.android.zenberix_download.download.Progress;
import com.valravia.android.zenberix_download.listener.FetchDataListener;
import com.valravia.android.zenberix_download.listener.IDLData;
import com.valravia.android.zenberix_download.model.DownloadInfo;
import com.valravia.android.zenberix_download.model.SessionInfo;
import com.valravia.android.zenberix_download.model.TaskItem;
import com.valravia.android.zenberix_network.OkCore;
import com.valravia.android.zenberix_network.callback.OkResSubscribe;
import com.valravia.android.zenberix_network.convert.JsonConvert;
import com.valravia.android.zenberix_network.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class DLDataImpl implements IDLData {

    /**
     * 下载信息
     */
    private DownloadInfo downloadInfo;

    private static final long serialVersionUID = 7605564355056501616L;

    /**
     *同步请求数据时使用
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * The lock and condition pair the caller of getDLData with the network callbacks; downloadInfo
     * is written under the lock before the signal.
     */
    private Condition condition = lock.newCondition();

    @Override
    public List<TaskItem> getDLData(Progress progress, boolean isFromImport,
                                    FetchDataListener dataListener) {
        // Both are rebuilt together so condition always belongs to the lock being held.
        if(lock==null){
            lock = new ReentrantLock();
            condition = lock.newCondition();
        }
        // The lock is held from before getReqParams until await releases it, so a callback on
        // another thread cannot signal before this thread waits; if getReqParams calls
        // setReqParams on this thread, ReentrantLock lets it take the lock again.
        lock.lock();
        try {
            getReqParams();
            condition.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and the items already in progress are returned
            // unchanged, possibly null.
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return progress.items;
        }finally {
            lock.unlock();
        }

        List<DownloadInfo.VideoInfo> taskList = new ArrayList<>();
        List<TaskItem> itemList = new ArrayList<>();
        // Any code other than the network's success code is a failure; with earlier items the
        // caller gets a new list of them after disposeItemsPriority reorders them, otherwise the
        // listener is told and null is returned.
        if(downloadInfo.code != OkCore.getInstance().getSussCode()){
            if(progress.items!=null) {
                disposeItemsPriority(progress);
                itemList.addAll(progress.items);
                return itemList;
            } else {
                dataListener.fetchDataFailed(downloadInfo.msg);
                return null;
            }
        }
        // progress.sessionInfos is rebuilt from scratch on each successful response.
        List<SessionInfo> sessionInfos = progress.sessionInfos;
        if(sessionInfos==null){
            progress.sessionInfos = new ArrayList<>();
        } else {
            sessionInfos.clear();
        }
        // The three sections are handled alike and in this order, so taskList and sessionInfos
        // hold pre, in and post class, skipping absent ones.
        if (downloadInfo.preClass != null) {
            downloadInfo.preClass.playbackVideos = sortVideoByWidth(downloadInfo.preClass.playbackVideos);
            SessionInfo sessionInfo = new SessionInfo();
            sessionInfo.sessionId = String.valueOf(downloadInfo.preClass.sessionId);
            sessionInfo.classId = downloadInfo.preClass.roomId;
            sessionInfo.videoId = downloadInfo.preClass.videoId;
            sessionInfo.partnerId = downloadInfo.preClass.partnerId;
            sessionInfo.tag = progress.tag;
            sessionInfo.userId = progress.userId;
            sessionInfo.videoSignalUrl = downloadInfo.preClass.videoSignalUrl;
            sessionInfo.fileFolder = progress.filePath;

            DownloadInfo.DLPlaybackVideos[] playbackVideos = downloadInfo.preClass.playbackVideos;
            // Session fields come from the widest first video; with no videos the session keeps
            // only ids and paths.
            if(playbackVideos != null && playbackVideos.length > 0) {
                sessionInfo.cdn = playbackVideos[0].cdn;
                sessionInfo.videoSize = playbackVideos[0].size;
                sessionInfo.suffix = getPathSuffix(playbackVideos[0].url);
                sessionInfo.videoTypeSign = getVideoType(downloadInfo.preClass.playbackVideos[0].url);
                sessionInfo.url = downloadInfo.preClass.playbackVideos[0].url;
            }

            progress.sessionInfos.add(sessionInfo);
            taskList.add(downloadInfo.preClass);
        }
        if (downloadInfo.inClass != null) {
            downloadInfo.inClass.playbackVideos =
                    sortVideoByWidth(downloadInfo.inClass.playbackVideos);
            SessionInfo sessionInfo = new SessionInfo();
            sessionInfo.sessionId = String.valueOf(downloadInfo.inClass.sessionId);
            sessionInfo.classId = downloadInfo.inClass.roomId;
            sessionInfo.videoId = downloadInfo.inClass.videoId;
            sessionInfo.partnerId = downloadInfo.inClass.partnerId;
            sessionInfo.tag = progress.tag;
            sessionInfo.userId = progress.userId;
            sessionInfo.fileFolder = progress.filePath;
            sessionInfo.videoSignalUrl = downloadInfo.inClass.videoSignalUrl;
            DownloadInfo.DLPlaybackVideos[] playbackVideos = downloadInfo.inClass.playbackVideos;
            if(playbackVideos != null && playbackVideos.length > 0) {
                sessionInfo.cdn = playbackVideos[0].cdn;
                sessionInfo.videoSize = playbackVideos[0].size;
                sessionInfo.suffix = getPathSuffix(playbackVideos[0].url);
                sessionInfo.videoTypeSign = getVideoType(downloadInfo.inClass.playbackVideos[0].url);
                sessionInfo.url = downloadInfo.inClass.playbackVideos[0].url;
            }
            progress.sessionInfos.add(sessionInfo);
            taskList.add(downloadInfo.inClass);
        }
        if (downloadInfo.postClass != null) {
            downloadInfo.postClass.playbackVideos =
                    sortVideoByWidth(downloadInfo.postClass.playbackVideos);
            SessionInfo sessionInfo = new SessionInfo();
            sessionInfo.sessionId = String.valueOf(downloadInfo.postClass.sessionId);
            sessionInfo.classId = downloadInfo.postClass.roomId;
            sessionInfo.videoId = downloadInfo.postClass.videoId;
            sessionInfo.partnerId = downloadInfo.postClass.partnerId;
            sessionInfo.tag = progress.tag;
            sessionInfo.userId = progress.userId;
            sessionInfo.fileFolder = progress.filePath;
            sessionInfo.videoSignalUrl = downloadInfo.postClass.videoSignalUrl;
            DownloadInfo.DLPlaybackVideos[] playbackVideos = downloadInfo.postClass.playbackVideos;
            if(playbackVideos != null && playbackVideos.length > 0) {
                sessionInfo.cdn = playbackVideos[0].cdn;
                sessionInfo.videoSize = playbackVideos[0].size;
                sessionInfo.suffix = getPathSuffix(playbackVideos[0].url);
                sessionInfo.videoTypeSign = getVideoType(downloadInfo.postClass.playbackVideos[0].url);
                sessionInfo.url = downloadInfo.postClass.playbackVideos[0].url;
            }
            progress.sessionInfos.add(sessionInfo);
            taskList.add(downloadInfo.postClass);
        }
        // No sections at all returns null without calling the listener.
        if (taskList.size() == 0) {
            return null;
        }

        // When defSession names a session at index i > 0, that task moves to index 0 (adding at 0
        // shifts it to i + 1, which is then removed); otherwise, including a match already at
        // index 0, defSession is set to the first task's id.
        if (!TextUtils.isEmpty(progress.defSession)) {
            boolean isGetDefaultSession = false;
            for (int i = 0; i < taskList.size(); i++) {
                if(taskList.get(i)!=null){
                    if (String.valueOf(taskList.get(i).sessionId)
                            .equals(progress.defSession) && i != 0) {
                        progress.defSession = String.valueOf(taskList.get(i).sessionId);
                        isGetDefaultSession = true;
                        taskList.add(0, taskList.get(i));
                        taskList.remove(i + 1);
                        break;
                    }
                }

            }
            if (!isGetDefaultSession) {
                progress.defSession = String.valueOf(taskList.get(0).sessionId);
            }
        } else {
            progress.defSession = String.valueOf(taskList.get(0).sessionId);
        }

        TaskItem dlTaskItem=null;
        try {
            for (DownloadInfo.VideoInfo videoInfo : taskList) {
                if(videoInfo==null){
                    continue;
                }
                // 视频
                if(videoInfo.playbackVideos!=null){
                    // One chunked video task per section, taken from the first widest video; an
                    // empty video array makes [0] throw, which the catch turns into
                    // fetchDataFailed and null.
                    dlTaskItem = new TaskItem();
                    dlTaskItem.url = videoInfo.playbackVideos[0].url;
                    dlTaskItem.totalSize = videoInfo.playbackVideos[0].size;
                    dlTaskItem.isChunk = true;
                    dlTaskItem.folder = progress.tag + videoInfo.sessionId;
                    dlTaskItem.fileName = "media";
                    // Tags end in "0" for video and "1" for the package, both under folder tag +
                    // sessionId; disposeTaskItem and findSelectCdn match items by this tag.
                    dlTaskItem.tag = progress.tag + videoInfo.sessionId
                            + "0";

                    // Page count is the size in 262144-byte pages rounded up: 600000 bytes gives 2
                    // full pages plus 75712 bytes, so 3; size 0 gives 0.
                    int pageCount = (int) (dlTaskItem.totalSize%262144L==0L?
                            dlTaskItem.totalSize/262144L:
                            (dlTaskItem.totalSize/262144L)+1L);
                    dlTaskItem.dlPage = new int[pageCount];
                    dlTaskItem.isCompress=false;
                    dlTaskItem.currentSize = 0;
                    dlTaskItem.currentPage = 0;
                    // The CDN chosen earlier for this tag stays selected when the list is rebuilt.
                    dlTaskItem.cdnLists =
                            convertToCDNInfos(dlTaskItem.tag, videoInfo.playbackVideos, progress);
                    itemList.add(dlTaskItem);
                }
                // 课件
                if (videoInfo.playbackPackage != null) {
                    // The package task is a single unchunked, compressed download with one page
                    // slot and one CDN entry.
                    dlTaskItem = new TaskItem();
                    dlTaskItem.cdnLists = convertToCDNInfos(videoInfo.playbackPackage);
                    dlTaskItem.url = videoInfo.playbackPackage.url;
                    dlTaskItem.totalSize = videoInfo.playbackPackage.size;
                    dlTaskItem.isChunk = false;
                    dlTaskItem.isCompress=true;
                    dlTaskItem.folder = progress.tag + videoInfo.sessionId;
                    dlTaskItem.fileName = "signal";
                    dlTaskItem.tag = progress.tag + videoInfo.sessionId
                            + "1";
                    dlTaskItem.dlPage = new int[1];
                    dlTaskItem.currentSize = 0;
                    dlTaskItem.currentPage = 0;
                    itemList.add(dlTaskItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (dataListener != null) {
                dataListener.fetchDataFailed(e.getMessage());
            }
            return null;
        }
        return disposeTaskItem(progress, itemList);
    }

    /**
     * Subclasses build the request parameters here and must reach setReqParams, since getDLData
     * waits only for the signal sent from requestData's callbacks.
     */
    protected abstract void getReqParams();


    /**
     * Exceptions while starting the request are printed and produce no signal; only the callbacks
     * in requestData wake getDLData.
     */
    protected void setReqParams(HashMap<String, String> params) {
        try {
            lock.lock();
            requestData(params);
        } catch (Exception e){
            e.printStackTrace();
        }finally {
            lock.unlock();
        }
    }

    private void requestData(HashMap<String, String> params) {

        // Posts the params to the download-info endpoint and converts the JSON reply into
        // DownloadInfo.
        PostRequest<DownloadInfo> postRequest =  OkCore.<DownloadInfo>post(
                DLConstants.getBaseUrl() + "/web/playback/getDownloadInfoV2")
                .param(params).converter(new JsonConvert<DownloadInfo>(DownloadInfo.class));
        postRequest.execute(new OkResSubscribe<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo data) {
                // Storing the reply and signalling under the lock wakes the single waiter in
                // getDLData, which reads downloadInfo after reacquiring the lock.
                lock.lock();
                try {
                    downloadInfo = data;
                    condition.signal();//调用该方法后，唤醒一个await()中的线程
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }

            }

            @Override
            public void onFailed(long code, String message) {
                //请求失败

                lock.lock();
                // A failure records its code and message only when no response is stored yet;
                // otherwise the stored downloadInfo is left as it is.
                if(downloadInfo==null){
                    downloadInfo = new DownloadInfo();
                    downloadInfo.code = code;
                    downloadInfo.msg = message;
                }
                condition.signal();//调用该方法后，唤醒一个await()中的线程
                lock.unlock();
            }

        });
    }


    /**
     * Returns the cdn of the first selected entry of the item whose tag matches; it stops with ""
     * at the first item lacking a CDN list, and gives "" when no item or no entry matches.
     */
    private String findSelectCdn(String tag, Progress parent) {
        //这里面处理task
        for (int i = 0; parent.items != null && i < parent.items.size(); i++) {
            TaskItem taskItem = parent.items.get(i);
            if (taskItem.cdnLists == null) {
                return "";
            }
            if (tag.equals(taskItem.tag)) {
                for (int j = 0; j < taskItem.cdnLists.length; j++) {
                    if (taskItem.cdnLists[j].isSelect) {
                        return taskItem.cdnLists[j].cdn;
                    }
                }
            }

        }
        return "";
    }

    /**
     * The first entry is selected when no earlier choice exists; with an earlier choice only the
     * entry with that cdn name is selected, and none if that name is gone.
     */
    private TaskItem.CDNInfo[] convertToCDNInfos(String tag,
            DownloadInfo.DLPlaybackVideos[] playbackVideos, Progress parent) {
        String cdnTag = findSelectCdn(tag, parent);
        TaskItem.CDNInfo[] cdnInfos = new TaskItem.CDNInfo[playbackVideos.length];
        for (int i = 0; i < cdnInfos.length; i++) {
            TaskItem.CDNInfo cdnInfo = new TaskItem.CDNInfo();
            cdnInfo.cdn = playbackVideos[i].cdn;
            cdnInfo.url = playbackVideos[i].url;
            cdnInfo.size = playbackVideos[i].size;
            if (i == 0 && TextUtils.isEmpty(cdnTag)) {
                cdnInfo.isSelect = true;
            } else if (cdnTag.equals(cdnInfo.cdn)) {
                cdnInfo.isSelect = true;
            }
            cdnInfos[i] = cdnInfo;
        }
        return cdnInfos;
    }

    /**
     * Packages get one selected entry with an empty cdn name.
     */
    private TaskItem.CDNInfo[] convertToCDNInfos(
            DownloadInfo.DLPlaybackPackage playbackPackage) {
        TaskItem.CDNInfo[] cdnInfos = new TaskItem.CDNInfo[1];
        TaskItem.CDNInfo cdnInfo = new TaskItem.CDNInfo();
        cdnInfo.cdn = "";
        cdnInfo.url = playbackPackage.url;
        cdnInfo.size = playbackPackage.size;
        cdnInfo.isSelect = true;
        cdnInfos[0] = cdnInfo;
        return cdnInfos;
    }

    /**
     * 解析出来的视频数据，可能有多个框，只保留宽度最大的
     *
     * @param playbackVideos 按宽排序
     */
    private DownloadInfo.DLPlaybackVideos[] sortVideoByWidth(
            DownloadInfo.DLPlaybackVideos[] playbackVideos) {
        if (playbackVideos == null) {
            return null;
        }
        // Keeps only the entries with the largest width, in their original order: widths 640,
        // 1280, 1280, 720 give both 1280 entries, since a wider entry clears the list and an equal
        // one is appended. An empty array yields an empty array.
        List<DownloadInfo.DLPlaybackVideos> list = new ArrayList<>();
        int maxIndex = 0, len = playbackVideos.length;

        for (int i = 0; i < len; i++) {
            if (playbackVideos[i].width > playbackVideos[maxIndex].width) {
                list.clear();
                list.add(playbackVideos[i]);
                maxIndex = i;
            } else if (playbackVideos[i].width == playbackVideos[maxIndex].width) {
                list.add(playbackVideos[i]);
            }
        }
        playbackVideos = new DownloadInfo.DLPlaybackVideos[list.size()];
        return list.toArray(playbackVideos);

    }

    /**
     * Returns the last path segment up to its first dot: "a/b/v1.mp4" gives "v1", and an empty
     * string gives "".
     */
    private String cutUrl(String str) {
        String[] strs = str.split("/");
        if (strs.length > 0 && !TextUtils.isEmpty(strs[strs.length - 1])) {
            String[] endStrs = strs[strs.length - 1].split("\\.");
            return endStrs[0];
        }
        return "";
    }

    /**
     * True only when the old stem is non-empty, the new URL is non-empty and the stems differ;
     * "x/v1.mp4" against "y/v1.flv" is false, against "x/v2.mp4" true.
     */
    private boolean isDiffUrlSuffix(String oUrl, String nUrl) {
        String oSuffix = cutUrl(oUrl);
        String nSuffix = cutUrl(nUrl);

        if (!TextUtils.isEmpty(oSuffix) && !TextUtils.isEmpty(nUrl) && !oSuffix.equals(nSuffix)) {
            return true;
        }
        return false;
    }

    /**
     * For each stored item, a new item with the same tag is replaced at its index by the stored
     * one, after the stored one takes the new url and CDN list; stored items with no match are not
     * in the result.
     */
    private List<TaskItem> disposeTaskItem(Progress parent, List<TaskItem> newTaskItems) {
        if (parent.items == null) {
            return newTaskItems;
        }
        for (TaskItem oldTaskItem : parent.items) {
            for (int i = 0; newTaskItems != null && i < newTaskItems.size(); i++) {
                if (newTaskItems.get(i).tag.equals(oldTaskItem.tag)) {
                    String oldUrl = oldTaskItem.url;
                    oldTaskItem.url = newTaskItems.get(i).url;
                    oldTaskItem.cdnLists = newTaskItems.get(i).cdnLists;
                    // A changed stem or total size deletes the local file, subtracts the value
                    // deleteLocalFile returns from totalCurrentSize, and resets paging and
                    // completion from the new item.
                    if (isDiffUrlSuffix(oldUrl, oldTaskItem.url) ||
                    	oldTaskItem.totalSize != newTaskItems.get(i).totalSize) {
                        //前后URL不一致 或者 相同URL文件大小不一至时，删除已下载的文件
                        parent.totalCurrentSize -= OkDLCore.getInstance()
                                .deleteLocalFile(oldTaskItem);
                        oldTaskItem.dlPage = newTaskItems.get(i).dlPage;
                        oldTaskItem.currentPage = newTaskItems.get(i).currentPage;
                        oldTaskItem.currentSize = newTaskItems.get(i).currentSize;
                        oldTaskItem.totalSize = newTaskItems.get(i).totalSize;
                        oldTaskItem.isComplete = false;
                    }
                    newTaskItems.remove(i);
                    newTaskItems.add(i, oldTaskItem);
                    continue;
                }
            }

        }
        return newTaskItems;
    }

    /**
     * Returns "1" when the part before the last dot ends in "_f", as in "v_f.mp4"; otherwise, or
     * with no dot, "0".
     */
    private String getVideoType(String url) {
        int index = url.lastIndexOf(".");
        if (index == -1) {
            return "0";
        }
        String urlOne = url.substring(0, index);
        if (!TextUtils.isEmpty(urlOne) && urlOne.endsWith("_f")) {
            return "1";
        }
        return "0";
    }

    /**
     * Gives the text between the last '.' before the last '?' and that '?', for example
     * "x.mp4?t=1" gives "mp4".
     * It returns null when there is no dot.
     */
    private static String getPathSuffix(String str) {

        int bb = str.lastIndexOf("?");
        int aa = bb == -1 ? str.lastIndexOf(".") : str.lastIndexOf(".", bb);
        if (aa == -1) {
            return null;
        } else {
            // Without a '?' the suffix runs to the end, so "a/x.mp4" gives "mp4".
            if (bb == -1) {
                return str.substring(aa + 1);
            } else {
                return str.substring(aa + 1, bb);
            }
        }

    }

    /**
     * 将默认会话的任务项移到列表前面
     *
     * @param progress
     */
    private void disposeItemsPriority(Progress progress){
        // Works from the end down to index 2, moving each item whose tag contains tag + defSession
        // to the front and rechecking the same index, which now holds the next item; indexes 0 and
        // 1 are never examined. For [A0, A1, B0, B1] with session B: B1 moves, then B0, giving
        // [B0, B1, A0, A1].
        if(!TextUtils.isEmpty(progress.defSession)){
            int i = progress.items.size() - 1;
            while (i > 1){
                if(progress.items.get(i)!=null&&
                        String.valueOf(progress.items.get(i).tag)
                                .contains(progress.tag+progress.defSession)){
                    progress.items.add(0,progress.items.get(i));
                    progress.items.remove(i+1);
                    continue;
                }
                i--;
            }
        }
    }
}
