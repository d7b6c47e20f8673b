/*
 * Drives a playback room: it holds the request params, a signal engine and a shared SDK context,
 * and gives the bound video player its source. The caller creates the room with createPBRoom, must
 * call bindVideoPlayer before enterRoom, and ends with quitRoom. bindVideoPlayer wires player
 * callbacks so the engine follows play position, seeks and the loaded signal file. enterRoom then
 * picks a setup path from the params subtype: a local path, signed ids, a network lookup or a
 * cached download task. Chat, document, PPT and shape view models are all built on the same SDK
 * context.
 */
package com.zenberix.pbvm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valravia.android.zenberix_download.OkDLCore;
import com.valravia.android.zenberix_download.download.Progress;
import com.valravia.android.zenberix_download.model.SessionInfo;
import com.valravia.android.zenberix_network.OkCore;
import com.valravia.android.zenberix_network.callback.OkResSubscribe;
import com.valravia.android.zenberix_network.convert.JsonConvert;
import com.zenberix.log.ZenbeRixFileLogger;
import com.zenberix.pbvm.chat.ChatVM;
import com.zenberix.pbvm.chat.LPChatViewModel;
import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.models.enterroomparams.biz.BIZParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.CacheParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.GTPlaybackParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.HKDirectInfoParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.PathParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;
import com.zenberix.pbvm.ppt.LPPPTView;
import com.zenberix.pbvm.ppt.vm.DocListVM;
import com.zenberix.pbvm.ppt.vm.PPTVM;
import com.zenberix.pbvm.ppt.vm.ShapeVM;
import com.zenberix.pbvm.ppt.vm.impl.LPDocListViewModel;
import com.zenberix.pbvm.ppt.vm.impl.LPPPTViewModel;
import com.zenberix.pbvm.ppt.vm.impl.LPShapeViewModel;
import com.zenberix.pbvm.room.IRoomServer;
import com.zenberix.pbvm.utils.LPJsonUtils;
import com.zenberix.sae.SAEngine;
import com.zenberix.wzzbvideoplayer.ZenbeRixVideoPlayer;
import com.zenberix.wzzbvideoplayer.bean.OldVideoInfo;
import com.zenberix.wzzbvideoplayer.constant.HostConfig;
import com.zenberix.wzzbvideoplayer.constant.PlayerConstants;
import com.zenberix.wzzbvideoplayer.listeners.OnVideoSignalInitListener;
import com.zenberix.wzzbvideoplayer.log.BJFileLog;
import com.zenberix.wzzbvideoplayer.util.DataUtil;
import com.zenberix.livecore.utils.LPRxUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PBRoomImpl implements PBRoom {

    private final String TAG = PBRoomImpl.class.getSimpleName();

    /**
     * Built once in the constructor around the same SAEngine, and passed to every view model this
     * room hands out.
     */
    private volatile PBSDKContext mPBSDKContext;
    private ChatVM mChatVM;
    private DocListVM mDocListVM;
    /**
     * Set to null by quitRoom, so every listener and setTaOnly checks it before use.
     */
    private SAEngine mSAEngine;
    private ZenbeRixVideoPlayer videoPlayer;
    /**
     * Replaced by reset. enterRoom and both info requests read it on each use instead of keeping a
     * copy.
     */
    private IVideoInfoParams currentParams;
    private Context context;
    /**
     * Null until an offline signal init has run loadPPTMap.
     */
    private Map<String, String> pptMap; // ppt图片名和绝对路径的Map
    private List<String> allFiles; // 文件夹中所有文件的文件名

    /**
     * Holds whichever info request was sent last, so quitRoom can dispose either the primary or
     * the fallback request.
     */
    private Disposable disposableOfLoadVideoInfo;

    private PBRoomImpl() {}

    /**
     * Flattens the business and video-info params into the CustomParams the player receives in
     * enterRoom, filling defaults so no null summary, title or version reaches it. A null summary
     * or title becomes an empty string, and a null playBackVersion becomes v2. A startTime of 0
     * becomes -1, while any other startTime, such as 120, passes through unchanged.
     */
    private CustomParams createCustomParams(IVideoInfoParams requestParams) {
        CustomParams params = new CustomParams();
        BIZParams bizParams = requestParams.getBIZParams();
        VideoInfoParams videoInfoParams = requestParams.getVideoInfoParams();
        params.entityType = videoInfoParams.getEntityType();
        params.courseType = bizParams.courseType;
        params.courseNumber = bizParams.courseNumber;
        params.duration = bizParams.duration;
        params.entityNumber = videoInfoParams.getEntityNumber();
        params.bigRoomNumber = videoInfoParams.getBigRoomNumber();
        params.subRoomNumber = videoInfoParams.getSubRoomNumber();
        params.curRoomNumber = videoInfoParams.getCurRoomNumber();
        params.isFreeCourse = bizParams.isFreeCourse;
        params.isOffline = videoInfoParams.isOffline();
        params.lessonId = bizParams.lessonId;
        params.partnerId = videoInfoParams.getPartnerId();
        params.canMarkPoint = bizParams.canMarkPoint;
        // String.valueOf turns the session id into text, the same conversion enterRoom uses when
        // passing it to the player and when matching cached sessions.
        params.sessionId = String.valueOf(videoInfoParams.getSessionId());
        params.summary = bizParams.summary == null ? "" : bizParams.summary;
        params.title = bizParams.title == null ? "" : bizParams.title;
        params.userNumber = videoInfoParams.getUserNumber();
        params.playBackVersion = bizParams.playBackVersion == null ? "v2" : bizParams.playBackVersion;
        params.startTime = videoInfoParams.startTime == 0 ? -1 : videoInfoParams.startTime;
        params.syncTimestamp = videoInfoParams.syncTimestamp;
        params.videoId = videoInfoParams.getVideoId();
        params.sessionTitle = bizParams.sessionTitle;
        params.isShowShare = bizParams.isShowShare;
        params.isShowTopCatalog = bizParams.isShowTopCatalog;
        return params;
    }

    @Override
    public void memoryHelperUpdateImmediately() {
        if (videoPlayer != null) {
            videoPlayer.memoryHelperUpdateImmediately();
        }
    }

    /**
     * Only createPBRoom calls this. The engine is created first because PBSDKContextImpl receives
     * it and later hands it to the room server.
     */
    private PBRoomImpl(Context context, IVideoInfoParams currentParams) {
        this.currentParams = currentParams;
        this.context = context;
        mSAEngine = new SAEngine();
        mPBSDKContext = new PBSDKContextImpl(context, mSAEngine);
    }

    public static PBRoom createPBRoom(@NonNull Context context, @NonNull IVideoInfoParams currentParams) {
        return new PBRoomImpl(context, currentParams);
    }


    /**
     * Rebuilds the file list and the image map from one directory, replacing any earlier maps,
     * while a null directory returns early and leaves the previous maps in place. Only names
     * ending in lowercase .png or .jpg are kept, keyed by bare name. A directory holding 1.png,
     * 2.JPG and data.json yields one entry: 1.png mapped to its absolute path.
     */
    private void loadPPTMap(File pptFile) {
        if (pptFile == null) {
            return;
        }
        allFiles = new ArrayList<>();
        pptMap = new HashMap<>();
        // listFiles returns null when the path is not a readable directory. The loop guard then
        // leaves allFiles empty, so the map stays empty instead of the call throwing.
        File[] files = pptFile.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            allFiles.add(files[i].getName());
        }

        // 将png/jpg图片的文件名和绝对路径添加到Map中
        for (int i = 0; i < allFiles.size(); i++) {
            String fileName = allFiles.get(i);
            if (!TextUtils.isEmpty(fileName) && (fileName.endsWith(".png") || fileName.endsWith(".jpg"))) {
                File file = new File(pptFile, fileName);
                pptMap.put(file.getName(), file.getAbsolutePath());
            }
        }
    }

    @Override
    public Map<String, String> tryLocalPPTFile() {
        // Null until an offline signal init has loaded a directory, and an empty map when that
        // directory held no matching images.
        return pptMap;
    }

    @Override
    public void setTaOnly(boolean isTaOnly) {
        // Forwarded to the engine; once quitRoom has nulled it, the call does nothing.
        if (mSAEngine != null) {
            mSAEngine.setTaOnly(isTaOnly);
        }
    }

    /**
     * Must run before enterRoom, which throws without a player. The player observes the activity
     * lifecycle only when the context is an AppCompatActivity. The three listeners keep the engine
     * aligned with playback: position ticks, the signal file once it is loaded, and the position
     * after a seek.
     */
    @Override
    public void bindVideoPlayer(@NonNull ZenbeRixVideoPlayer player) {
        this.videoPlayer = player;
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(player);
        }
        videoPlayer.addOnPlayingTimeChangeListener((currentPosition, duration) -> {
            if (mSAEngine != null) {
                mSAEngine.updatePosition(currentPosition);
            }
        });
        videoPlayer.addOnVideoSignalInitListener(new OnVideoSignalInitListener() {
            @Override
            public void onVideoSignalInitSuccess(File videoSignalFile, File videoSignalPptFile) {
                // The PPT map is loaded before the engine prepares, so it is already in place when
                // prepare starts. Online playback leaves pptMap null.
                if (currentParams.getVideoInfoParams().isOffline()) {
                    loadPPTMap(videoSignalPptFile);
                }
                // Like the other listeners, this skips the engine once quitRoom has cleared it.
                if (mSAEngine != null) {
                    mSAEngine.prepare(videoSignalFile);
                }
            }

            @Override
            public void onVideoSignalInitFailed(long errNo, String errMsg) {

            }
        });
        videoPlayer.addOnSeekCompleteListener(() -> {
            if(mSAEngine != null) {
                // After a seek, the engine moves to the player's current position without waiting
                // for the next time tick.
                mSAEngine.seekTo(player.getCurrentPosition());
            }
        });
    }

    /**
     * Throws IllegalArgumentException when no player is bound or no params exist. Otherwise it
     * gives the player its CustomParams and selects a setup call by the concrete params type. A
     * params type matching none of the four branches gets CustomParams but no source.
     */
    @Override
    public void enterRoom() {
        if (videoPlayer == null) {
            throw new IllegalArgumentException("must bind player before enterRoom");
        }
        if (currentParams == null) {
            throw new IllegalArgumentException("request params == null");
        }
        VideoInfoParams videoInfoParams = currentParams.getVideoInfoParams();
        // CustomParams are set before any setup call, so the player already holds them when a
        // source starts loading.
        videoPlayer.setCustomParams(createCustomParams(currentParams));

        if (videoInfoParams instanceof GTPlaybackParams) {
            if (videoInfoParams.isOffline()) {
                videoPlayer.setupWithPath(videoInfoParams.getVideoPath());
            } else {
                // An entity type of "2" sets up by video id, and every other value sets up by
                // entity number as a room id. Both calls pass the same signing and session fields.
                if(videoInfoParams.getEntityType().equals("2")){
                    videoPlayer.setupWithVideoId(
                            videoInfoParams.getSign(),
                            videoInfoParams.getPartnerId(),
                            videoInfoParams.getVideoId(),
                            videoInfoParams.getUserNumber(),
                            videoInfoParams.getTimeStamp(),
                            videoInfoParams.getExpiresIn(),
                            videoInfoParams.isEncrypted(),
                            String.valueOf(videoInfoParams.getSessionId()),
                            videoInfoParams.getSubRoomNumber()
                    );
                } else {
                    videoPlayer.setupWithRoomId(
                            videoInfoParams.getSign(),
                            videoInfoParams.getPartnerId(),
                            videoInfoParams.getEntityNumber(),
                            videoInfoParams.getUserNumber(),
                            videoInfoParams.getTimeStamp(),
                            videoInfoParams.getExpiresIn(),
                            videoInfoParams.isEncrypted(),
                            String.valueOf(videoInfoParams.getSessionId()),
                            videoInfoParams.getSubRoomNumber()
                    );
                }
            }
        } else if (videoInfoParams instanceof HKDirectInfoParams) {
            HKDirectInfoParams params = (HKDirectInfoParams) videoInfoParams;
            // When needReq is true, the items are fetched first and the player is set up later in
            // the request callback; otherwise the current item is already present.
            if (params.needReq()) {
                getDownloadInfo();
            } else {
                videoPlayer.setupWithDirectVideoItem(params.getCurrentItem());
            }
        } else if (videoInfoParams instanceof PathParams) {
            videoPlayer.setupWithPath(videoInfoParams.getVideoPath());
        } else if (videoInfoParams instanceof CacheParams) {
            // Tasks are restored into the download core before any lookup below.
            OkDLCore.getInstance().restoreAll();
            SessionInfo info = null;
            // Logs every task for debugging. Any exception thrown here is caught and logged, so it
            // cannot stop the room from being entered.
            try {
                ZenbeRixFileLogger.d(TAG, "entityNumber = "+videoInfoParams.getEntityNumber() + "userNumber = "+videoInfoParams.getUserNumber());
                for (int i = 0; i<OkDLCore.getInstance().getTaskMap().size(); i++) {
                    ZenbeRixFileLogger.d(TAG, "extra = "+ OkDLCore.getInstance().getTaskMap().get(i).getExtra().toString() + "tag = "+ OkDLCore.getInstance().getTaskMap().get(i).getTag());
                }
            } catch (Exception e) {
                ZenbeRixFileLogger.d(TAG, e.toString());
                e.printStackTrace();
            }
            // The task key is formed from the entity number followed by the user number. A missing
            // task, or a task without session infos, reports error 1090 to the player and stops
            // here.
            if(OkDLCore.getInstance().getTask(videoInfoParams.getEntityNumber() + videoInfoParams.getUserNumber())==null) {
                ZenbeRixFileLogger.d(TAG, "getTask = null");
                videoPlayer.errorCallback(1090, "视频下载错误");
                return;
            }
            Progress progress = OkDLCore.getInstance().getTask(videoInfoParams.getEntityNumber() + videoInfoParams.getUserNumber()).getProgress();
            List<SessionInfo> sessionInfoList = progress.sessionInfos;
            if(sessionInfoList==null){
                ZenbeRixFileLogger.d(TAG, "sessionInfos = null");
                videoPlayer.errorCallback(1090, "视频下载错误");
                return;
            }
            String filePath = progress.filePath;
            // The scan does not break on a match, so when several sessions share the id the last
            // one wins. If none matches, info stays null and the player is set up with null plus
            // the download's file path.
            for (int i = 0; i < sessionInfoList.size(); i++) {
                if (String.valueOf(videoInfoParams.getSessionId()).equals(sessionInfoList.get(i).sessionId)) {
                    info = sessionInfoList.get(i);
                }
            }
            ((CacheParams) currentParams.getVideoInfoParams()).sessionInfos = sessionInfoList;
            videoPlayer.setupWithSessionInfo(info, filePath);
        }
    }

    /**
     * Posts the entity, type, partner, sign and encryption fields to the web host for the current
     * player environment. The HK partner type uses getDownloadInfoV2 and every other type uses
     * getPlaybackInfoV2. On success the in-class, post-class and pre-class items are converted and
     * the player is set up with the current item. On failure, reGetDownloadInfo repeats the
     * request. With no params set, it returns without sending a request.
     */
    public void getDownloadInfo() {
        if (currentParams == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entity_number", currentParams.getVideoInfoParams().getEntityNumber());
        params.put("entity_type", currentParams.getVideoInfoParams().getEntityType());
        params.put("is_encrypted", currentParams.getVideoInfoParams().isEncrypted());
        params.put("partner_id", currentParams.getVideoInfoParams().getPartnerId());
        params.put("sign", currentParams.getVideoInfoParams().getSign());

        // ev is added only when is_encrypted is exactly "1". A null, empty or other value sends
        // is_encrypted alone.
        if (!TextUtils.isEmpty(currentParams.getVideoInfoParams().isEncrypted()) &&
                currentParams.getVideoInfoParams().isEncrypted().equals("1")) {
            // 此值的存在表示密文模式
            params.put("ev", "1");
        }

        String baseUrl;

        if (currentParams.getVideoInfoParams().partnerType == LPConstants.PartnerType.HK) {
            // HOSTS_WEB is indexed by environment type, so the same path resolves to a different
            // host in each environment.
            baseUrl = HostConfig.HOSTS_WEB[PlayerConstants.PLAYER_ENV.getType()] + "/web/playback/getDownloadInfoV2";
        } else {
            baseUrl = HostConfig.HOSTS_WEB[PlayerConstants.PLAYER_ENV.getType()] + "/web/playback/getPlaybackInfoV2";
        }
        // The handle is kept for quitRoom, and a failure overwrites it with the fallback request's
        // handle.
        disposableOfLoadVideoInfo = OkCore.<OldVideoInfo>post(baseUrl)
                .param(params)
                .converter(new JsonConvert<>(OldVideoInfo.class))
                .execute(new OkResSubscribe<OldVideoInfo>() {

                    @Override
                    public void onFailed(@NonNull long errNo, String errMsg) {
                        reGetDownloadInfo();
                    }

                    @Override
                    public void onSuccess(OldVideoInfo oldVideoInfo) {
                        BJFileLog.d(PBRoomImpl.class, "currentParams not instanceof HKDirectInfoParams" + LPJsonUtils.toJsonObject(currentParams.getVideoInfoParams()));
                        // Only HK direct params receive the converted items. Any other params type
                        // is logged, and the player gets no source from this response.
                        if (currentParams.getVideoInfoParams() instanceof HKDirectInfoParams) {
                            ((HKDirectInfoParams) currentParams.getVideoInfoParams()).inClass = DataUtil.convertToNewVideoItem(oldVideoInfo.inClass, currentParams.getVideoInfoParams());
                            ((HKDirectInfoParams) currentParams.getVideoInfoParams()).postClass = DataUtil.convertToNewVideoItem(oldVideoInfo.postClass, currentParams.getVideoInfoParams());
                            ((HKDirectInfoParams) currentParams.getVideoInfoParams()).preClass = DataUtil.convertToNewVideoItem(oldVideoInfo.preClass, currentParams.getVideoInfoParams());
                            videoPlayer.setupWithDirectVideoItem(((HKDirectInfoParams) currentParams.getVideoInfoParams()).getCurrentItem());
                        } else {
                            BJFileLog.d(PBRoomImpl.class, "currentParams not instanceof HKDirectInfoParams" + LPJsonUtils.toJsonObject(currentParams.getVideoInfoParams()));
                        }
                    }
                });
    }

    /**
     * Same request as getDownloadInfo but sent to the DCDN host. A failure here is reported to the
     * player, and there is no further retry.
     */
    public void reGetDownloadInfo() {
        if (currentParams == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entity_number", currentParams.getVideoInfoParams().getEntityNumber());
        params.put("entity_type", currentParams.getVideoInfoParams().getEntityType());
        params.put("is_encrypted", currentParams.getVideoInfoParams().isEncrypted());
        params.put("partner_id", currentParams.getVideoInfoParams().getPartnerId());
        params.put("sign", currentParams.getVideoInfoParams().getSign());

        if (!TextUtils.isEmpty(currentParams.getVideoInfoParams().isEncrypted()) &&
                currentParams.getVideoInfoParams().isEncrypted().equals("1")) {
            // 此值的存在表示密文模式
            params.put("ev", "1");
        }

        String baseUrl = "";
        if (currentParams.getVideoInfoParams().partnerType == LPConstants.PartnerType.HK) {
            baseUrl = HostConfig.HOSTS_WEB_DCDN[PlayerConstants.PLAYER_ENV.getType()] + "/web/playback/getDownloadInfoV2";
        } else {
            baseUrl = HostConfig.HOSTS_WEB_DCDN[PlayerConstants.PLAYER_ENV.getType()] + "/web/playback/getPlaybackInfoV2";
        }
        // Replaces the primary request's handle, so quitRoom disposes this fallback request.
        disposableOfLoadVideoInfo = OkCore.<OldVideoInfo>post(baseUrl)
                .param(params)
                .converter(new JsonConvert<>(OldVideoInfo.class))
                .execute(new OkResSubscribe<OldVideoInfo>() {
                    @Override
                    public void onSuccess(OldVideoInfo oldVideoInfo) {
                        BJFileLog.d(PBRoomImpl.class, "currentParams not instanceof HKDirectInfoParams" + LPJsonUtils.toJsonObject(currentParams.getVideoInfoParams()));
                        if (currentParams.getVideoInfoParams() instanceof HKDirectInfoParams) {
                            ((HKDirectInfoParams) currentParams.getVideoInfoParams()).inClass = DataUtil.convertToNewVideoItem(oldVideoInfo.inClass, currentParams.getVideoInfoParams());
                            ((HKDirectInfoParams) currentParams.getVideoInfoParams()).postClass = DataUtil.convertToNewVideoItem(oldVideoInfo.postClass, currentParams.getVideoInfoParams());
                            ((HKDirectInfoParams) currentParams.getVideoInfoParams()).preClass = DataUtil.convertToNewVideoItem(oldVideoInfo.preClass, currentParams.getVideoInfoParams());
                            videoPlayer.setupWithDirectVideoItem(((HKDirectInfoParams) currentParams.getVideoInfoParams()).getCurrentItem());
                        } else {
                            BJFileLog.d(PBRoomImpl.class, "currentParams not instanceof HKDirectInfoParams" + LPJsonUtils.toJsonObject(currentParams.getVideoInfoParams()));
                        }
                    }

                    @Override
                    public void onFailed(@NonNull long errNo, String errMsg) {
                        // errNo is narrowed to int for the player's callback, so only its low 32
                        // bits are passed on.
                        videoPlayer.errorCallback((int) errNo, errMsg);
                    }
                });
    }

    @Override
    public IRoomServer getPBRoomServer() {
        // The context creates the room server on first use, around this room's engine.
        return mPBSDKContext.getRoomServer();
    }

    @Override
    public ZenbeRixVideoPlayer getZenbeRixVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public boolean isOffline() {
        // Reads the bound player, so it needs bindVideoPlayer to have run first.
        return videoPlayer.isOffline();
    }

    @Override
    public ChatVM getChatVM() {
        // Created lazily and cached. quitRoom destroys and nulls it, so a later call builds a new
        // one.
        if (mChatVM == null) {
            mChatVM = new LPChatViewModel(mPBSDKContext);
        }
        return mChatVM;
    }

    @Override
    public DocListVM getDocListVM() {
        // Cached for the room's lifetime and shared by every PPT and shape view model created
        // below.
        if (mDocListVM == null) {
            mDocListVM = new LPDocListViewModel(mPBSDKContext);
        }
        return mDocListVM;
    }

    @Override
    public PPTVM newPPTVM(LPPPTView pptView) {
        // Each call returns a new PPT view model bound to the given view; all of them share one
        // DocListVM.
        return new LPPPTViewModel(pptView, mPBSDKContext, getDocListVM());
    }

    @Override
    public ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener lpShapeReceiverListener) {
        return new LPShapeViewModel(mPBSDKContext, getDocListVM(), lpShapeReceiverListener);
    }

    @Override
    public void reset(IVideoInfoParams currentParams) {
        // Swaps the params and clears engine state without loading anything. The new params take
        // effect on the next enterRoom or info request.
        this.currentParams = currentParams;
        mSAEngine.clear();
    }

    @Override
    public void quitRoom() {
        // Tears down in order: the engine is destroyed and nulled, which the player listeners
        // check, then the chat view model, and then any pending info request is disposed. The doc
        // list view model and the SDK context are left as they are.
        if (mSAEngine != null) {
            mSAEngine.destroy();
            mSAEngine = null;
        }

        if (mChatVM != null) {
            mChatVM.destroy();
            mChatVM = null;
        }

        LPRxUtils.dispose(disposableOfLoadVideoInfo);
    }
}
