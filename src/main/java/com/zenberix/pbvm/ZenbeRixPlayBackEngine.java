/*
 * Sets up a single shared video player for recorded sessions, holds the play list, and on load
 * picks the item to play and sends it to the player by the runtime type of its video info. Play
 * list state lives in three fields: items is read by load and the network callbacks, cacheParams
 * is the source resetHKParams copies class data from, and chaptersParams is the grouped view the
 * index lookups search. setApplication must run before load, because load and the callbacks call
 * player directly, and a list must be set first or load returns at once. Items that need a lookup
 * are fetched from the primary host, with one retry on the alternate host list, and cached items
 * are resolved from the download manager's stored task.
 */
package com.zenberix.pbvm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.valravia.android.zenberix_download.OkDLCore;
import com.valravia.android.zenberix_download.download.Progress;
import com.valravia.android.zenberix_download.model.SessionInfo;
import com.valravia.android.zenberix_network.OkCore;
import com.valravia.android.zenberix_network.callback.OkResSubscribe;
import com.valravia.android.zenberix_network.convert.JsonConvert;
import com.zenberix.live.infs.log.rock.Rock;
import com.zenberix.log.ZenbeRixFileLogger;
import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.pbvm.models.IChapterModel;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.models.enterroomparams.biz.BIZParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.CacheParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.GTPlaybackParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.HKDirectInfoParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.PathParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;
import com.zenberix.pbvm.utils.RockUtils;
import com.zenberix.wzzbvideoplayer.VideoPlayerFactory;
import com.zenberix.wzzbvideoplayer.ZenbeRixVideoPlayer;
import com.zenberix.wzzbvideoplayer.bean.OldVideoInfo;
import com.zenberix.wzzbvideoplayer.constant.HostConfig;
import com.zenberix.wzzbvideoplayer.constant.PlayerConstants;
import com.zenberix.wzzbvideoplayer.player.PlayerType;
import com.zenberix.wzzbvideoplayer.statistics.PlayerStatisticsHelper;
import com.zenberix.wzzbvideoplayer.util.DataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZenbeRixPlayBackEngine {

    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static ZenbeRixPlayBackEngine INSTANCE;

    /**
     * Null until setApplication runs; each setApplication call replaces it with a newly built
     * player.
     */
    private ZenbeRixVideoPlayer player;

    // 设备后台是否播放音频，默认为false
    private boolean isSupportBackgroundAudio = false;
    /**
     * Records STEP_13 with the current time, so the timestamp marks the first getInstance call.
     */
    private ZenbeRixPlayBackEngine() {
        PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_13, System.currentTimeMillis());
    }
    public static ZenbeRixPlayBackEngine getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ZenbeRixPlayBackEngine();
        }
        return INSTANCE;
    }

    public ZenbeRixVideoPlayer getPlayer() {
        return player;
    }

    /**
     * The background audio flag is read at build time, so a value stored by
     * setSupportBackgroundAudio before this call is applied here. The player type is DovPlayer
     * only when the stored switch from getIsDovPlayerOpen is true; otherwise null is passed to the
     * builder.
     */
    public void setApplication(Application application) {
        RockUtils.initWzPlayerDovSwitch(application);
        Log.d("rock","setApplication: "+RockUtils.isDovPlayerOpen);
        player = new VideoPlayerFactory.Builder()
                .setContext(application)
                .setSupportBreakPointPlay(true)
                .setSupportBackgroundAudio(isSupportBackgroundAudio)
                .setPlayerType(getIsDovPlayerOpen(application)? PlayerType.DovPlayer :null)
                .build();
    }



    /**
     * The list load searches and the download-info callbacks update; it may be the same list
     * object as cacheParams.
     */
    private List<IVideoInfoParams> items;

    /**
     * Set only by setDataSet and setParams, both times to the same list as items.
     */
    private List<IVideoInfoParams> cacheParams;

    private List<IChapterModel> chaptersParams;

    /**
     * 设置播放列表数据，同时作为缓存数据集
     *
     * @param items
     */
    public void setDataSet(List<IVideoInfoParams> items) {
        // Both fields point to one list, so later in-place edits made through items (isDefPlay,
        // sessionInfos, class data) are also visible through cacheParams.
        this.items = items;
        cacheParams = this.items;
    }

    public List<IChapterModel> getChaptersParams() {
        return chaptersParams;
    }

    /**
     * Flattens the chapters in order into a new items list, skipping chapters whose list is null
     * or empty; cacheParams is left pointing at the earlier list. For example, chapters [A:[x,y],
     * B:null, C:[z]] give [x,y,z].
     */
    public void setChaptersParams(List<IChapterModel> chaptersParams) {
        this.chaptersParams = chaptersParams;
        items = new ArrayList<>();
        for (IChapterModel paramChapters : this.chaptersParams) {
            if (paramChapters.getParamsLists() != null && paramChapters.getParamsLists().size() > 0) {
                items.addAll(paramChapters.getParamsLists());
            }
        }
    }

    /**
     * Flattens the chapters the same way into a local list, then lets resetHKParams fill in class
     * data from cacheParams before that list becomes items.
     */
    public void resetChapterParams(List<IChapterModel> chaptersParams) {
        this.chaptersParams = chaptersParams;
        List<IVideoInfoParams> items = new ArrayList<>();
        for (IChapterModel paramChapters : this.chaptersParams) {
            if (paramChapters.getParamsLists() != null && paramChapters.getParamsLists().size() > 0) {
                items.addAll(paramChapters.getParamsLists());
            }
        }
        resetHKParams(items);
    }

    /**
     * Chapter数据处理：从缓存数据中回填HKDirectInfoParams的课前、课中、课后信息
     */
    public void resetHKParams(List<IVideoInfoParams> items) {
        // Compares every new item with every cached item by entity number and skips cached entries
        // with an empty entity number. cacheParams must already be set by setDataSet or setParams.
        // When several cached items match, the last one's values remain.
        for (IVideoInfoParams item : items) {
            for (IVideoInfoParams cacheItem : cacheParams) {
                if (!TextUtils.isEmpty(cacheItem.getVideoInfoParams().getEntityNumber())) {
                    if (cacheItem.getVideoInfoParams().getEntityNumber().equals(item.getVideoInfoParams().getEntityNumber())) {
                        // Class data is copied only when both sides are HKDirectInfoParams; the
                        // preClass, inClass and postClass references are shared, not rebuilt.
                        if (item.getVideoInfoParams() instanceof HKDirectInfoParams && cacheItem.getVideoInfoParams() instanceof HKDirectInfoParams) {
                            ((HKDirectInfoParams) item.getVideoInfoParams()).preClass = ((HKDirectInfoParams) cacheItem.getVideoInfoParams()).preClass;
                            ((HKDirectInfoParams) item.getVideoInfoParams()).inClass = ((HKDirectInfoParams) cacheItem.getVideoInfoParams()).inClass;
                            ((HKDirectInfoParams) item.getVideoInfoParams()).postClass = ((HKDirectInfoParams) cacheItem.getVideoInfoParams()).postClass;
                        }
                    }
                }
            }
        }
        // items is replaced only after all matches have been filled in.
        this.items = items;
    }


    /**
     * Has the same effect as setDataSet: both fields refer to the same list.
     */
    public void setParams(List<IVideoInfoParams> items) {
        cacheParams = items;
        this.items = cacheParams;
    }

    /**
     * 根据当前默认播放项的配置初始化播放器
     */
    public void load() {
        // With no list set, load returns before any statistics are recorded.
        if (items == null)
            return;
        // Resets the statistics before choosing an item, so STEP_0 marks the start of this load.
        enterRoomReportStart();
        IVideoInfoParams paramsLoad = null;
        // The whole list is scanned, so if several items are flagged isDefPlay, the last one is
        // played.
        for (IVideoInfoParams p : items) {
            if (p.getVideoInfoParams().isDefPlay) {
                paramsLoad = p;
            }
        }
        // With no flagged item, the first item is played and flagged, so later loads and getParams
        // callers see that choice. An empty list returns here, after the statistics have already
        // been reset.
        if (paramsLoad == null) {
            paramsLoad = items.size() > 0 ? items.get(0) : null;
            if (paramsLoad == null)
                return;
            items.get(0).getVideoInfoParams().isDefPlay = true;
        }
        VideoInfoParams videoInfoParams = paramsLoad.getVideoInfoParams();
        BIZParams bizParams = paramsLoad.getBIZParams();
        // Copies business and video fields into the player's custom params. A null summary or
        // title becomes "", a null playBackVersion becomes "v2", and a startTime of 0 becomes -1
        // (for example 0 gives -1, 120 stays 120).
        CustomParams customParams = new CustomParams();
        customParams.entityType = videoInfoParams.getEntityType();
        customParams.courseType = bizParams.courseType;
        customParams.courseNumber = bizParams.courseNumber;
        customParams.duration = bizParams.duration;
        customParams.entityNumber = videoInfoParams.getEntityNumber();
        customParams.curRoomNumber = videoInfoParams.getCurRoomNumber();
        customParams.bigRoomNumber = videoInfoParams.getBigRoomNumber();
        customParams.subRoomNumber = videoInfoParams.getSubRoomNumber();
        customParams.isFreeCourse = bizParams.isFreeCourse;
        customParams.isOffline = videoInfoParams.isOffline();
        customParams.lessonId = bizParams.lessonId;
        customParams.partnerId = videoInfoParams.getPartnerId();
        customParams.canMarkPoint = bizParams.canMarkPoint;
        customParams.sessionId = String.valueOf(videoInfoParams.getSessionId());
        customParams.summary = bizParams.summary == null ? "" : bizParams.summary;
        customParams.title = bizParams.title == null ? "" : bizParams.title;
        customParams.userNumber = videoInfoParams.getUserNumber();
        customParams.playBackVersion = bizParams.playBackVersion == null ? "v2" : bizParams.playBackVersion;
        customParams.sessionTitle = bizParams.sessionTitle;
        customParams.startTime = videoInfoParams.startTime == 0 ? -1 : videoInfoParams.startTime;
        customParams.syncTimestamp = videoInfoParams.syncTimestamp;
        customParams.videoId = videoInfoParams.getVideoId();
        customParams.isShowShare = bizParams.isShowShare;
        customParams.isShowTopCatalog = bizParams.isShowTopCatalog;
        customParams.isShowEmoji = bizParams.isShowEmoji;
        customParams.isShowLabel = bizParams.isShowLabel;
        customParams.isShowMark = bizParams.isShowMark;
        customParams.isInformationVideo = bizParams.isInformationVideo;
        // Custom params and the Rock user id are set before any setup call below.
        player.setCustomParams(customParams);
        Rock.INSTANCE.setUserId(videoInfoParams.getUserNumber());
        if (videoInfoParams instanceof GTPlaybackParams) {
            // A GT item that is offline plays from its local path. Online, entity type "2" is set
            // up by video id and any other type by room id, using the entity number.
            if (videoInfoParams.isOffline()) {
                player.setupWithPath(videoInfoParams.getVideoPath());
            } else {
                if (videoInfoParams.getEntityType().equals("2")) {
                    player.setupWithVideoId(
                            videoInfoParams.getSign(), videoInfoParams.getPartnerId(),
                            videoInfoParams.getVideoId(), videoInfoParams.getUserNumber(),
                            videoInfoParams.getTimeStamp(), videoInfoParams.getExpiresIn(),
                            videoInfoParams.isEncrypted(), String.valueOf(videoInfoParams.getSessionId()),
                            videoInfoParams.getSubRoomNumber()
                    );
                } else {
                    player.setupWithRoomId(
                            videoInfoParams.getSign(), videoInfoParams.getPartnerId(),
                            videoInfoParams.getEntityNumber(), videoInfoParams.getUserNumber(),
                            videoInfoParams.getTimeStamp(), videoInfoParams.getExpiresIn(),
                            videoInfoParams.isEncrypted(), String.valueOf(videoInfoParams.getSessionId()),
                            videoInfoParams.getSubRoomNumber()
                    );
                }
            }

        } else if (videoInfoParams instanceof HKDirectInfoParams) {
            HKDirectInfoParams model = ((HKDirectInfoParams) videoInfoParams);
            // When needReq is true, setup is deferred to the network callback, so load returns
            // before the player has a source.
            if (model.needReq()) {
                getDownloadInfo(
                        videoInfoParams.getEntityNumber(),
                        videoInfoParams.getEntityType(),
                        videoInfoParams.isEncrypted(),
                        videoInfoParams.getPartnerId(),
                        videoInfoParams.getSign()
                );
            } else {
                player.setupWithDirectVideoItem(model.getCurrentItem());
            }
        } else if (videoInfoParams instanceof PathParams) {
            player.setupWithPath(
                    videoInfoParams.getVideoPath(),
                    videoInfoParams.getEntityNumber(),
                    videoInfoParams.getEntityType(), videoInfoParams.isEncrypted(),
                    videoInfoParams.getPartnerId(),
                    videoInfoParams.getSign()
            );
        } else if (videoInfoParams instanceof CacheParams) {
            // All stored download tasks are restored before the task list is logged and searched.
            OkDLCore.getInstance().restoreAll();
            // Any exception while logging the task list is printed and ignored, so load goes on to
            // the lookup.
            try {
                ZenbeRixFileLogger.d("wenzaiplaybackengine", "entityNumber = " + videoInfoParams.getEntityNumber() + "userNumber = " + videoInfoParams.getUserNumber());
                for (int i = 0; i < OkDLCore.getInstance().getTaskMap().size(); i++) {
                    ZenbeRixFileLogger.d("wenzaiplaybackengine", "extra = " + (OkDLCore.getInstance().getTaskMap().get(i)).getExtra().toString() + "tag = " + OkDLCore.getInstance().getTaskMap().get(i).getTag());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The task key is entity number followed by user number, e.g. "E1" and "U9" give
            // "E1U9". A missing task, progress or sessionInfos each report the cache error, send
            // error 1090 to the player and return without setup.
            if (OkDLCore.getInstance().getTask(videoInfoParams.getEntityNumber() + videoInfoParams.getUserNumber()) == null) {
                ZenbeRixFileLogger.d("wenzaiplaybackengine", "getTask = null");
                reportCacheError(videoInfoParams.getEntityNumber(), videoInfoParams.getUserNumber());
                player.errorCallback(1090, "视频下载错误, 请删除后重新下载");
                return;
            }
            Progress progress = OkDLCore.getInstance().getTask(videoInfoParams.getEntityNumber() + videoInfoParams.getUserNumber()).getProgress();
            if (progress == null) {
                ZenbeRixFileLogger.d("wenzaiplaybackengine", "progress = null");
                reportCacheError(videoInfoParams.getEntityNumber(), videoInfoParams.getUserNumber());
                player.errorCallback(1090, "视频下载错误, 请删除后重新下载");
                return;
            }
            List<SessionInfo> sessionInfos = progress.sessionInfos;
            if (sessionInfos == null) {
                ZenbeRixFileLogger.d("wenzaiplaybackengine", "sessionInfos = null");
                reportCacheError(videoInfoParams.getEntityNumber(), videoInfoParams.getUserNumber());
                player.errorCallback(1090, "视频下载错误, 请删除后重新下载");
                return;
            }
            // The download's file path, passed to the player together with the chosen session.
            String apkPath = progress.filePath;
            SessionInfo info = null;
            int index = -1;
            long storageSessionSyncTime = -1;
            long maxStorageSessionSyncTime = -1;

            // Keeps the session with the largest stored sync time, ignoring -1. Stored times [-1,
            // 50, 30] give index 1 and max 50; if all are -1, index stays -1 and max stays -1.
            for (int i = 0; i < sessionInfos.size(); i++) {
                //通过syncTime判断预加载的视频
                storageSessionSyncTime = player.getStorageSessionSyncTime(sessionInfos.get(i));
                if (storageSessionSyncTime != -1 && storageSessionSyncTime > maxStorageSessionSyncTime) {
                    maxStorageSessionSyncTime = storageSessionSyncTime;
                    index = i;
                }
            }
            //本地记录的同步时间比传入的同步时间新，播放同步时间最新的视频
            if (maxStorageSessionSyncTime > videoInfoParams.syncTimestamp) {
                info = sessionInfos.get(index);
            } else {
                // 否则按sessionId查找当前要播放的视频
                String sessionId = String.valueOf(videoInfoParams.getSessionId());
                // The last session whose id equals the requested session id is chosen; if none
                // match, info stays null.
                for (int i = 0; i < sessionInfos.size(); i++) {
                    if (sessionId.equals(sessionInfos.get(i).sessionId)) {
                        info = sessionInfos.get(i);
                    }
                }
            }

            // Stores the session list on every item with this entity number; the cast expects
            // those items to be CacheParams.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getVideoInfoParams().getEntityNumber().equals(videoInfoParams.getEntityNumber())) {
                    ((CacheParams) items.get(i).getVideoInfoParams()).sessionInfos = sessionInfos;
                }
            }
            // A session with an empty tag takes its folder, user id and tag from the progress
            // record.
            if (info != null) {
                if (TextUtils.isEmpty(info.tag)) {
                    info.fileFolder = progress.filePath;
                    info.userId = progress.userId;
                    info.tag = progress.tag;
                }
            }
            // info can be null here when no session matched.
            player.setupWithSessionInfo(info, apkPath);
        }
    }

    /**
     * Returns the chapter index of the first item whose entity number matches. It returns 0 both
     * when nothing matches and when no chapters are set, the same value as a match in the first
     * chapter.
     */
    public int getGroupIndex(String entityNumber) {
        if (chaptersParams == null)
            return 0;
        for (int i = 0; i < chaptersParams.size(); i++) {
            for (int j = 0; j < chaptersParams.get(i).getParamsLists().size(); j++) {
                if (chaptersParams.get(i).getParamsLists().get(j).getVideoInfoParams().getEntityNumber().equals(entityNumber)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the position within its chapter of the first matching item, with the same fallback
     * of 0; use it with getGroupIndex to locate an item.
     */
    public int getChildIndex(String entityNumber) {
        if (chaptersParams == null)
            return 0;
        for (int i = 0; i < chaptersParams.size(); i++) {
            for (int j = 0; j < chaptersParams.get(i).getParamsLists().size(); j++) {
                if (chaptersParams.get(i).getParamsLists().get(j).getVideoInfoParams().getEntityNumber().equals(entityNumber)) {
                    return j;
                }
            }
        }
        return 0;
    }

    public List<IVideoInfoParams> getParams() {
        return items;
    }

    /**
     * With a player, the setting is applied to it directly; otherwise it is stored for the next
     * setApplication build.
     */
    public void setSupportBackgroundAudio(Boolean backgroundAudio) {
        if (player != null) {
            player.supportBackgroundAudio(backgroundAudio);
        } else {
            isSupportBackgroundAudio = backgroundAudio;
        }
    }

    /**
     * Clears only items; cacheParams and chaptersParams are kept, and load returns at once until a
     * new list is set.
     */
    public void resetParams() {
        items = null;
    }

    /**
     * 在线回看获取下载信息接口，失败时改用备用域名重试
     */
    private void getDownloadInfo(String entityNumber, String entityType, String isEncrypted, String partnerID, String sign) {
        // The "ev" flag is added only when isEncrypted is exactly "1".
        Map<String, Object> param = new HashMap<>();
        param.put("entity_number", entityNumber);
        param.put("entity_type", entityType);
        param.put("is_encrypted", isEncrypted);
        param.put("partner_id", partnerID);
        param.put("sign", sign);
        if (!TextUtils.isEmpty(isEncrypted) && isEncrypted.equals("1")) {
            param.put("ev", "1");
        }
        // The host is chosen by indexing HOSTS_WEB with the current player environment type.
        OkCore.<OldVideoInfo>post(HostConfig.HOSTS_WEB[PlayerConstants.PLAYER_ENV.getType()] + "/web/playback/getDownloadInfoV2")
                .param(param)
                .converter(new JsonConvert<OldVideoInfo>(OldVideoInfo.class))
                .execute(new OkResSubscribe<OldVideoInfo>() {
                    // This failure path retries once through reGetDownloadInfo; the two-argument
                    // onFailed below does nothing.
                    @Override
                    protected void onFailed(boolean isServerError, long errorCode, String userMsg) {
                        reGetDownloadInfo(entityNumber, entityType, isEncrypted, partnerID, sign);
                    }

                    @Override
                    public void onSuccess(OldVideoInfo data) {
                        // Reads items when the response arrives, not when the request was made.
                        // For each HK item with this entity number, it rebuilds the pre, in and
                        // post class data from the response and sets up the player with its
                        // current item, then signals success.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getVideoInfoParams().getEntityNumber().equals(entityNumber) && items.get(i).getVideoInfoParams() instanceof HKDirectInfoParams) {
                                ((HKDirectInfoParams) (items.get(i).getVideoInfoParams())).inClass = DataUtil.convertToNewVideoItem(data.inClass, items.get(i).getVideoInfoParams());
                                ((HKDirectInfoParams) (items.get(i).getVideoInfoParams())).postClass = DataUtil.convertToNewVideoItem(data.postClass, items.get(i).getVideoInfoParams());
                                ((HKDirectInfoParams) (items.get(i).getVideoInfoParams())).preClass = DataUtil.convertToNewVideoItem(data.preClass, items.get(i).getVideoInfoParams());
                                player.setupWithDirectVideoItem(((HKDirectInfoParams) (items.get(i).getVideoInfoParams())).getCurrentItem());
                            }
                        }
                        player.getDownloadInfoSuccess();
                    }

                    @Override
                    public void onFailed(long code, String msg) {

                    }
                });
    }

    /**
     * The same request as getDownloadInfo, sent to the HOSTS_WEB_DCDN host list for the current
     * environment.
     */
    private void reGetDownloadInfo(String entityNumber, String entityType, String isEncrypted, String partnerID, String sign) {
        Map<String, Object> param = new HashMap<>();
        param.put("entity_number", entityNumber);
        param.put("entity_type", entityType);
        param.put("is_encrypted", isEncrypted);
        param.put("partner_id", partnerID);
        param.put("sign", sign);
        if (!TextUtils.isEmpty(isEncrypted) && isEncrypted.equals("1")) {
            param.put("ev", "1");
        }
        OkCore.<OldVideoInfo>post(HostConfig.HOSTS_WEB_DCDN[PlayerConstants.PLAYER_ENV.getType()] + "/web/playback/getDownloadInfoV2")
                .param(param)
                .converter(new JsonConvert<OldVideoInfo>(OldVideoInfo.class))
                .execute(new OkResSubscribe<OldVideoInfo>() {
                    // A failure here goes to the player as getDownloadInfoFailed, with no further
                    // retry.
                    @Override
                    protected void onFailed(boolean isServerError, long errorCode, String userMsg) {
                        super.onFailed(isServerError, errorCode, userMsg);
                        player.getDownloadInfoFailed(isServerError, errorCode, userMsg);
                    }

                    @Override
                    public void onSuccess(OldVideoInfo data) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getVideoInfoParams().getEntityNumber().equals(entityNumber) && items.get(i).getVideoInfoParams() instanceof HKDirectInfoParams) {
                                ((HKDirectInfoParams) (items.get(i).getVideoInfoParams())).inClass = DataUtil.convertToNewVideoItem(data.inClass, items.get(i).getVideoInfoParams());
                                ((HKDirectInfoParams) (items.get(i).getVideoInfoParams())).postClass = DataUtil.convertToNewVideoItem(data.postClass, items.get(i).getVideoInfoParams());
                                ((HKDirectInfoParams) (items.get(i).getVideoInfoParams())).preClass = DataUtil.convertToNewVideoItem(data.preClass, items.get(i).getVideoInfoParams());
                                player.setupWithDirectVideoItem(((HKDirectInfoParams) (items.get(i).getVideoInfoParams())).getCurrentItem());
                            }
                        }
                        player.getDownloadInfoSuccess();
                    }

                    @Override
                    public void onFailed(long code, String msg) {

                    }
                });
    }

    /**
     * 上报缓存错误
     *
     * @param entityNumber 实体码
     * @param user_number  用户码
     */
    private void reportCacheError(String entityNumber, String user_number) {
        // Tags hold the entity and user numbers plus one entry per download task keyed "0", "1"
        // and so on. Any exception skips the report, and the player receives a copy of the map.
        try {
            Map<String, String> tags = new HashMap<>();
            tags.put("entityNumber", entityNumber);
            tags.put("user_number", user_number);
            for (int i = 0; i < OkDLCore.getInstance().getTaskMap().size(); i++) {
                tags.put(String.valueOf(i), "extra = " + OkDLCore.getInstance().getTaskMap().get(i).getExtra().toString() + "tag = " + OkDLCore.getInstance().getTaskMap().get(i).getTag());
            }
            player.reportCacheError(new HashMap<>(tags));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //进房统计开始计时
    private void enterRoomReportStart() {
        // Sets isFirstReport, clears earlier steps and records STEP_0 with the current time.
        PlayerStatisticsHelper.isFirstReport = true;
        PlayerStatisticsHelper.clearStep();
        PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_0, System.currentTimeMillis());
    }

    /**
     * 回看主动获取DovPlayer开关
     * @param context
     * @return
     */
    private boolean getIsDovPlayerOpen(Context context){
        // Reads "isDovPlayerOpen" from the private "rock_Info" preferences; false when the key is
        // absent.
        SharedPreferences mWzShareInfo = context.getSharedPreferences("rock_Info", Context.MODE_PRIVATE);
        if (mWzShareInfo != null) {
            return mWzShareInfo.getBoolean("isDovPlayerOpen",false);
        }
        return false;
    }

}
