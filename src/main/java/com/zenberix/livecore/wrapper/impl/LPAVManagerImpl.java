/*
 * Sets up and owns the audio/video engine for a live class, choosing one of two back ends from the
 * room's engine type. On the XStream path, init builds a DeviceManager, RenderManager and Room,
 * joins the room as a viewer with a profile derived from the class template, and hands the room
 * and managers to the XStream recorder and player. On the other path, one LivePlayer is shared by
 * LPRecorderImpl and LPPlayerImpl, and its listener forwards events to the player or the outer
 * LPAVListener. RoomListener reposts most room events to the main looper before touching the
 * player or recorder. destroy tears down the room session, then player and recorder, then the
 * LivePlayer, then the device and render managers.
 */
package com.zenberix.livecore.wrapper.impl;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixtavan.wenzaizhibo.liveplayer.LivePlayer;
import com.norsaro.devicemanager.DeviceCallback;
import com.norsaro.devicemanager.DeviceManager;
import com.norsaro.rendermanager.RenderManager;
import com.norsaro.room.Room;
import com.norsaro.room.RoomCallback;
import com.norsaro.utils.SystemUtil;
import com.zenberix.livecore.LiveSDK;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.launch.LPEnterRoomNative;
import com.zenberix.livecore.listener.OnXStreamPlayerCallback;
import com.zenberix.livecore.utils.LPFileLog;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.wrapper.LPAVManager;
import com.zenberix.livecore.wrapper.LPPlayer;
import com.zenberix.livecore.wrapper.LPPlayerType;
import com.zenberix.livecore.wrapper.LPRecorder;
import com.zenberix.livecore.wrapper.listener.LPAVListener;
import com.zenberix.livecore.wrapper.model.LPMediaServerInfoModel;
import com.zenberix.log.ZenbeRixFileLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the OnXStreamPlayerCallback given to LPXStreamPlayerImpl, so pull reports from
 * that player reach the current LPAVListener through onXStreamPullReport.
 */
public class LPAVManagerImpl implements LPAVManager, OnXStreamPlayerCallback {

    /**
     * Together with runnable, forms a 20-second connection timeout: joinSJRoom posts the runnable,
     * which reports "3", and onLoginSuccessed removes it after reporting "2". Both are created
     * once and reused on later joins.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Passed to joinRoom only when the master info's xStreamToken is null or empty.
     */
    public static final String DEFAULT_APPKEY = "YOUR_XSTREAM_APP_KEY";
    private LPSDKContext sdkContext;
    private LPPlayer player;
    private LPRecorder recorder;
    /**
     * Created only on the non-XStream path of init, and reused by later init calls until destroy
     * releases it.
     */
    private LivePlayer livePlayer;
    /**
     * Holds the subscription that moves onAVPlaySwitch onto the main thread; destroy disposes it.
     */
    private Disposable disposableOfPlayAVSwitch;

    //sijie录音以及播放
    private final static String TAG = "shijieroom";
    /**
     * The room and both managers exist only on the XStream path; constructXStreamSession builds
     * them, and init then passes them to the XStream recorder and player through setSJEnv.
     */
    private Room sjRoom;
    private DeviceManager deviceManager;
    private RenderManager renderManager;
    /**
     * Only UDP makes joinSJRoom call joinRoom; with any other value the profile is built and the
     * connect reports still fire, but no room is joined.
     */
    private LPConstants.LPLinkType downLinkType = LPConstants.LPLinkType.UDP; // 下行赛道
    private LPAVListener playerListener;
    /**
     * Guards both destruct methods. It is set at the end of constructXStreamSession and cleared
     * only in destructXStreamManager, so a teardown without a completed construct does nothing.
     */
    private boolean hasInited = false;
    /**
     * Read only by joinSJRoom, for the default template's profile and for choosing the redirect
     * class id. It therefore has to be set before a join to take effect, and destroy resets it to
     * false.
     */
    private boolean workShop; //true 位于小班课ws当中
    //默认帧率(非研讨课)
    private static final int FRAME_RATE = 20;
    //拉流情况
    private int XStreamBlockCount = 0;

    /**
     * Listener for the LivePlayer path. Playback events reach the player only when it is an
     * LPPlayerImpl, so they are dropped on the XStream path. The speech-level, audio-record and
     * camera events go straight to the outer listener.
     */
    private LivePlayer.LivePlayerListener videoListener = new LivePlayer.LivePlayerListener() {
        @Override
        public void onAVConnectFailed(int code) {
            if (player instanceof LPPlayerImpl) {
                ((LPPlayerImpl) player).onAVConnectFailed(code, playerListener);
            }
        }

        @Override
        public void onAVPlaySuccess(int code) {
            if (player instanceof LPPlayerImpl) {
                ((LPPlayerImpl) player).onAVPlaySuccess(code);
            }
        }

        @Override
        public void onAVConnectSuccess(int code) {
        }

        @Override
        public void onRenderVideoFrame(int code) {
            if (player instanceof LPPlayerImpl) {
                ((LPPlayerImpl) player).onRenderVideoFrame(code, playerListener);
            }
        }

        @Override
        public void onAVPlayLag(int code, int Second, int firstTime) {
            if (player instanceof LPPlayerImpl) {
                ((LPPlayerImpl) player).onLag(code, Second, firstTime, playerListener);
            }
        }

        @Override
        public void onAVPlayFailed(int code) {
            if (player instanceof LPPlayerImpl) {
                ((LPPlayerImpl) player).onAVPlayFailed(code, playerListener);
            }
        }

        @Override
        public void onAVPlayReStart(int code) {
            if (player instanceof LPPlayerImpl) {
                ((LPPlayerImpl) player).onAVPlayReStart(code);
            }
        }

        @Override
        public void onAVPlaySwitch(final int code) {
            // Hops to the main thread before touching the player. Player and listener are read
            // when the posted item runs, not when the switch event arrives.
            disposableOfPlayAVSwitch = Observable.just(code)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Integer integer) throws Exception {
                            if (player instanceof LPPlayerImpl) {
                                ((LPPlayerImpl) player).onAVPlaySwitch(integer, playerListener);
                            }
                        }
                    });
        }

        @Override
        public void onAVSpeechOutLevelReport(int uid, int level) {
            // Reaches the player through LPPlayerBase rather than LPPlayerImpl. It also turns the
            // numeric uid into a string, which is the same form onUsersVolumeChanged passes.
            if (player != null) {
                ((LPPlayerBase) player).notifyVolumeChange(String.valueOf(uid), level);
            }
        }

        @Override
        public void onAVSpeechLevelReport(int level) {
            if (playerListener != null) {
                playerListener.onAVSpeechLevelReport(level);
            }
        }

        @Override
        public void onStreamVideoSizeChanged(int width, int height, int rotate) {
            if (player instanceof LPPlayerImpl) {
                ((LPPlayerImpl) player).onStreamVideoSizeChanged(width, height, rotate);
            }
        }

        @Override
        public void onOpenAudioRecordFailed(boolean isPermitted) {
            if (playerListener != null) {
                playerListener.onOpenAudioRecordFailed(isPermitted);
            }
        }

        @Override
        public void onOpenAudioRecordSuccess() {
        }

        @Override
        public void onAudioRecordByteBuffer(ByteBuffer byteBuffer) {
            if (playerListener != null) {
                playerListener.onAudioRecordByteBuffer(byteBuffer);
            }
        }

        @Override
        public void onOpenCameraFailed(boolean isPermitted) {
            if (playerListener != null) {
                playerListener.onOpenCameraFailed(isPermitted);
            }
        }

        @Override
        public void onOpenCameraSuccess() {
        }
    };

    /**
     * Only stores the context; no engine objects exist until init runs.
     */
    public LPAVManagerImpl(LPSDKContext lpsdkContext) {
        this.sdkContext = lpsdkContext;
    }

    /**
     * Builds the XStream engine from scratch. It prepares the log and config paths, tears down any
     * earlier room and managers, initialises the native system, and configures the device manager
     * for capture and playout. It then creates the render manager and a room bound to the device
     * manager's native instance. hasInited is set last, so the destruct methods only ever act on a
     * complete setup.
     */
    private void constructXStreamSession() {
        Context context = sdkContext.getContext().getApplicationContext();
        String sdk_log_path = ZenbeRixFileLogger.getInstance().getLogBaseDir() + File.separator + "xstream";
        String config_path = context.getFilesDir().getAbsolutePath() + File.separator + "xstream_config";
        File xstreamLogDir = new File(sdk_log_path);
        // A failed mkdirs is only logged; setup carries on with the same log path.
        if (!xstreamLogDir.exists()
                && !xstreamLogDir.mkdirs()) {
            Log.e("XStreamLog", "mkdir failed");
        }
        // The session has to go before the managers, because the room was built on the device
        // manager's native instance. Both calls do nothing on the first run, since hasInited is
        // still false.
        destructXStreamSession();
        destructXStreamManager();
        int appId = 4003;
        SystemUtil.Init(context, null, appId, sdk_log_path, config_path);
        deviceManager = new DeviceManager(context, DeviceManager.PlayoutStreamType.MEDIA);
        AudioManager audioManager = (AudioManager) sdkContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        // init assigns recorder before calling this method, and the cast requires that recorder to
        // implement DeviceCallback.
        deviceManager.attachCallback((DeviceCallback) recorder);
        deviceManager.enableRotation(true);
        deviceManager.setOrientation(270, 0);
        // Capture target: mentoring and study use 640x480 with the partner definition's max_fps,
        // or 20 fps when that definition is null. Every other template uses 320x240 at 20 fps.
        if (LiveSDK.templateType == LPConstants.ClassTemplateType.MENTORING) {
            deviceManager.setTargetVideo(
                    640,
                    480,
                    sdkContext.getPartnerConfig().lpLiveDefinition != null
                            ? sdkContext.getPartnerConfig().lpLiveDefinition.max_fps
                            : FRAME_RATE
            );
        } else if (LiveSDK.templateType == LPConstants.ClassTemplateType.STUDY) {
            deviceManager.setTargetVideo(
                    640,
                    480,
                    sdkContext.getPartnerConfig().lpStudyLiveDefinition != null
                            ? sdkContext.getPartnerConfig().lpStudyLiveDefinition.max_fps
                            : FRAME_RATE
            );
        } else {
            deviceManager.setTargetVideo(
                    320,
                    240,
                    FRAME_RATE
            );
        }
        deviceManager.startAudioPlayoutDevice();
        deviceManager.enableHeadsetPlugAutoHandler(true);
        deviceManager.setSpeaker(true);
        deviceManager.unMuteSpeaker();
        this.renderManager = new RenderManager(context);
        // The room shares the device manager's native instance, so the device manager must be
        // created first and destroyed after the room.
        sjRoom = new Room(context, deviceManager.getNativeInstance());
        sjRoom.attachCallback(new RoomListener());
        hasInited = true;
    }

    private void destructXStreamManager() {
        if (hasInited) {
            if (deviceManager == null || renderManager == null) {
                return;
            }
            deviceManager.stopAudioDevice();
            deviceManager.detachCallback();
            deviceManager.destroy();
            renderManager.destroy();
            hasInited = false;
            SystemUtil.UnInit();
        }
    }

    private void destructXStreamSession() {
        if (hasInited) {
            if (sjRoom != null) {
                sjRoom.stopVolumeMonitor();
                sjRoom.leaveRoom();
                sjRoom.detachCallback();
                sjRoom.destroy();

            }
        }
    }

    /**
     * Fills a viewer-role profile from the class template and partner config, joins over UDP, and
     * starts the connection-report timer. Example: mentoring with a null lpLiveDefinition gives
     * 320x240, sendMaxBitrate 300*1024 = 307200, spatialLayers 1 and an empty external config.
     */
    private void joinSJRoom(int localUserId) {
        Room.Profile profile = new Room.Profile();
        profile.enableAdaptiveResolution = false;
        profile.clientRole = Room.ClientRole.CLIENT_ROLE_VIEWER;
        if (LiveSDK.templateType == LPConstants.ClassTemplateType.MENTORING) {
            profile.videoWidth = sdkContext.getPartnerConfig().lpLiveDefinition != null
                    ? sdkContext.getPartnerConfig().lpLiveDefinition.width
                    : 320;
            profile.videoHeight = sdkContext.getPartnerConfig().lpLiveDefinition != null
                    ? sdkContext.getPartnerConfig().lpLiveDefinition.height
                    : 240;
            profile.sendMaxBitrate = sdkContext.getPartnerConfig().lpLiveDefinition != null
                    ? sdkContext.getPartnerConfig().lpLiveDefinition.bitrate
                    : 300 * 1024;

            profile.keyFrameInterval = 0;
            profile.participantsNumber = 6;
            profile.autoRequestStream = false;
            profile.externalJsonConfig = sdkContext.getPartnerConfig().lpLiveDefinition != null
                    && sdkContext.getPartnerConfig().lpLiveDefinition.xstreamConfigs != null
                    ? sdkContext.getPartnerConfig().lpLiveDefinition.xstreamConfigs
                    : "";
            // Nested ternary. With a definition present, spatialLayers 0 becomes 2 and any other
            // value is kept, so 3 stays 3. With no definition the result is 1.
            profile.spatialLayers = sdkContext.getPartnerConfig().lpLiveDefinition != null
                    ? sdkContext.getPartnerConfig().lpLiveDefinition.spatialLayers == 0
                    ? 2 : sdkContext.getPartnerConfig().lpLiveDefinition.spatialLayers : 1;
        } else if (LiveSDK.templateType == LPConstants.ClassTemplateType.STUDY) {
            profile.videoWidth = sdkContext.getPartnerConfig().lpStudyLiveDefinition != null
                    ? sdkContext.getPartnerConfig().lpStudyLiveDefinition.width
                    : 320;
            profile.videoHeight = sdkContext.getPartnerConfig().lpStudyLiveDefinition != null
                    ? sdkContext.getPartnerConfig().lpStudyLiveDefinition.height
                    : 240;
            profile.sendMaxBitrate = sdkContext.getPartnerConfig().lpStudyLiveDefinition != null
                    ? sdkContext.getPartnerConfig().lpStudyLiveDefinition.bitrate
                    : 300 * 1024;

            profile.keyFrameInterval = 0;
            profile.participantsNumber = 6;
            profile.autoRequestStream = false;
            // Unlike the mentoring branch, this one passes the study config through toString.
            profile.externalJsonConfig = sdkContext.getPartnerConfig().lpStudyLiveDefinition != null
                    && sdkContext.getPartnerConfig().lpStudyLiveDefinition.xstreamConfigs != null
                    ? sdkContext.getPartnerConfig().lpStudyLiveDefinition.xstreamConfigs.toString()
                    : "";
            profile.spatialLayers = sdkContext.getPartnerConfig().lpStudyLiveDefinition != null
                    ? sdkContext.getPartnerConfig().lpStudyLiveDefinition.spatialLayers == 0
                    ? 2 : sdkContext.getPartnerConfig().lpStudyLiveDefinition.spatialLayers : 1;
        } else {
            // Default templates. A workshop gets a 300*1024 bitrate, 6 participants and the live
            // definition's external config. Otherwise the profile uses 200*1024 = 204800, a
            // keyFrameInterval of 3000, 10000 participants and no external config. Both variants
            // request streams automatically.
            if (workShop) {
                profile.videoWidth = 320;
                profile.videoHeight = 240;
                profile.sendMaxBitrate = 300 * 1024;
                profile.keyFrameInterval = 0;
                profile.participantsNumber = 6;
                profile.autoRequestStream = true;
                profile.externalJsonConfig = sdkContext.getPartnerConfig().lpLiveDefinition != null
                        && sdkContext.getPartnerConfig().lpLiveDefinition.xstreamConfigs != null
                        ? sdkContext.getPartnerConfig().lpLiveDefinition.xstreamConfigs
                        : "";
                profile.spatialLayers = 1;
            } else {
                profile.videoWidth = 320;
                profile.videoHeight = 240;
                profile.sendMaxBitrate = 200 * 1024;
                profile.keyFrameInterval = 3000;
                profile.participantsNumber = 10000;
                profile.autoRequestStream = true;
                profile.spatialLayers = 1;
                profile.externalJsonConfig = "";
            }
        }
        // These fields apply to every template; serverAddress also goes into the step52 pull
        // report below.
        profile.temporalLayers = 2;
        profile.serverAddress = sdkContext.getRoomInfo().xmpp;
        profile.userNumber = sdkContext.getCurrentUser().number;
        profile.dataChannelTemplatePath = "/sdcard/data";
        profile.settingJson = "";
        String token = sdkContext.getMasterInfo().xStreamToken;
        if (downLinkType == LPConstants.LPLinkType.UDP) {
            // In a workshop with a redirect model, the room joined is the redirect's target class
            // rather than the current room id.
            if (workShop && sdkContext.getReDirectModel() != null) {
                sjRoom.joinRoom(
                        sdkContext.getReDirectModel().targetClassId, String.valueOf(localUserId),
                        profile,
                        TextUtils.isEmpty(token) ? DEFAULT_APPKEY : token
                );
            } else {
                sjRoom.joinRoom(
                        sdkContext.getRoomId(), String.valueOf(localUserId),
                        profile,
                        TextUtils.isEmpty(token) ? DEFAULT_APPKEY : token
                );
            }
            // Volume monitoring drives onUsersVolumeChanged; destructXStreamSession stops it
            // before leaving the room.
            sjRoom.startVolumeMonitor(200);
            sjRoom.setAudioSendMaxBitrate(20 * 1024);
            LPFileLog.d(LPAVManagerImpl.class, "join room" + localUserId);
        }
        // Connection reports: "1" on the join attempt, "3" if 20*1000 = 20000 ms pass first, and
        // "2" from onLoginSuccessed, which also cancels the pending "3". The step52 timestamp with
        // the server address marks the start of the pull.
        if (playerListener != null) {
            playerListener.onConnectedReport("1");
            if (runnable == null) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        playerListener.onConnectedReport("3");
                    }
                };
            }
            if (handler == null) {
                // A Handler built without a looper binds to the calling thread's looper, so the
                // first join must run on a thread that has one.
                handler = new Handler();
            }
            handler.postDelayed(runnable, 20 * 1000);
            HashMap<String, String> map = new HashMap<>();
            map.put("step52", String.valueOf(System.currentTimeMillis()));
            map.put("xmpp", profile.serverAddress);
            playerListener.onXStreamPullReport(map);

        }
    }

    @Override
    public void onXStreamPullReport(HashMap<String, String> map) {
        if (playerListener != null) {
            playerListener.onXStreamPullReport(map);
        }
    }

    @Override
    public void setDownLinkType(LPConstants.LPLinkType downLinkType) {
        this.downLinkType = downLinkType;
    }

    @Override
    public void init(int localUserId, LPMediaServerInfoModel openChannelInfo) {
        if (sdkContext.getRoomInfo().roomEngineType == LPPlayerType.XStream_SDK) {
            this.recorder = new LPXStreamRecorderImpl(sdkContext);
            // Writes into the caller's openChannelInfo object, so the chosen down-link type
            // travels with it into the XStream player.
            openChannelInfo.downLinkType = downLinkType;
            this.player = new LPXStreamPlayerImpl(sdkContext, openChannelInfo);

            // Step1: 构造room的session
            constructXStreamSession();
            // step2: 音视频回调并进房
            joinSJRoom(localUserId);
            ((LPXStreamRecorderImpl) recorder).setSJEnv(sjRoom, deviceManager, renderManager);
            ((LPXStreamPlayerImpl) player).setSJEnv(sjRoom, deviceManager, renderManager);
            ((LPXStreamPlayerImpl) player).setXStreamPlayerCallback(this);
        } else {
            // Takes the value of the first app config keyed android_av_lag, defaulting to false,
            // and passes it to the LivePlayer constructor.
            boolean playerValue = false;
            List<LPEnterRoomNative.LPAPPConfigs> appConfigs = sdkContext.getNativeInfo().appConfigs;
            if (appConfigs != null) {
                for (LPEnterRoomNative.LPAPPConfigs config : appConfigs) {
                    if (config.key.equals("android_av_lag")) {
                        playerValue = config.value;
                        break;
                    }
                }
            }
            // A repeated init reuses the existing LivePlayer but builds new recorder and player
            // wrappers around it.
            if (livePlayer == null) {
                livePlayer = new LivePlayer(sdkContext.getContext(), playerValue);
            }
            this.recorder = new LPRecorderImpl(livePlayer, openChannelInfo, sdkContext);
            this.player = new LPPlayerImpl(livePlayer, openChannelInfo, sdkContext);
            livePlayer.setLivePlayerListener(videoListener);
            livePlayer.setLocalUserId(localUserId);
        }
    }

    @Override
    public void setLPPlayerListener(LPAVListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void setVolumeMode(boolean isMusicMode) {
        if (deviceManager != null) {
            deviceManager.stopAudioDevice();
            if (isMusicMode) {
                deviceManager.setStreamType(DeviceManager.PlayoutStreamType.MEDIA.getType());
            } else {
                deviceManager.setStreamType(DeviceManager.PlayoutStreamType.VOICE.getType());
                deviceManager.setSpeaker(true);
            }
            deviceManager.startAudioDevice();
        }
    }

    @Override
    public void joinRoom(int localUserId) {
        joinSJRoom(localUserId);
    }

    @Override
    public Boolean isWorkShop() {
        return workShop;
    }

    @Override
    public void switchToWorkShop(boolean workShop) {
        this.workShop = workShop;
    }

    @Override
    public LPPlayer getPlayer() {
        return player;
    }

    @Override
    public LPRecorder getRecorder() {
        return recorder;
    }

    @Override
    public LivePlayer getLivePlayer() {
        return livePlayer;
    }

    @Override
    public void destroy() {
        LPRxUtils.unSubscribe(disposableOfPlayAVSwitch);
        //关闭sjroom
        destructXStreamSession();
        if (player != null) {
            player.release();
            player = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (livePlayer != null) {
            livePlayer.setLivePlayerListener(null);
            livePlayer.release();
            livePlayer = null;
        }
        //释放deviceManager;
        destructXStreamManager();
        sdkContext = null;
        workShop = false;
    }

    /**
     * Receives room events. Those that touch the player, recorder or context are posted to the
     * main looper, so they run after the callback returns and read whatever player is current at
     * that moment.
     */
    private class RoomListener implements RoomCallback {

        /**
         * Reports "2" and cancels the pending 20-second "3" report, but only when an outer
         * listener is set.
         */
        @Override
        public void onLoginSuccessed() {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                if (playerListener != null) {
                    playerListener.onConnectedReport("2");
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                }
            });
        }

        @Override
        public void onLocalUserJoined() {
            Log.e(TAG, "local joined");
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        ((LPXStreamRecorderImpl) recorder).onLocalUserJoined();
                    }
                }
            });
        }

        @Override
        public void onLocalUserLeaved(Room.EngineErrorTypeT engineErrorTypeT) {
        }

        @Override
        public void onRemoteUserJoined(String userId) {
        }

        @Override
        public void onRemoteUserLeaved(String userId) {
        }

        @Override
        public void onRemoteVideoSourceAdded(String userId, String mediaType, String streamId) {
            // 用于给对应的subpayload添加视频通道
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                if (player != null) {
                    ((LPXStreamPlayerImpl) player).onRemoteVideoSourceAdded(userId, mediaType);
                }
            });
        }

        @Override
        public void onRemoteVideoSourceRemoved(String userId, String streamId) {
        }

        /**
         * Passes the aggregated info of the new remote video stream, along with its user and
         * stream ids, to the XStream player on the main thread.
         */
        @Override
        public void onRemoteVideoStreamCreated(String aggreVideoJsonInfo, String userId, String streamId) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                if (player != null) {
                    ((LPXStreamPlayerImpl) player).onRemoteVideoStreamCreated(aggreVideoJsonInfo, userId, streamId);
                }
            });
        }

        @Override
        public void onRemoteVideoStreamUpdated(String aggreVideoJsonInfo, String userId, String streamId) {
            // 用于更新对应的subpayload的streamInfo信息
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                if (player != null) {
                    ((LPXStreamPlayerImpl) player).onRemoteVideoStreamUpdated(aggreVideoJsonInfo, userId, streamId);
                }
            });
        }

        @Override
        public void onRemoteVideoResize(String userId, String streamId, int width, int height) {
        }

        @Override
        public void onRemoteVideoStreamRemoved(String userId, String streamId) {
            // 用于给对应的subpayload移除流id
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                if (player != null) {
                    ((LPXStreamPlayerImpl) player).onRemoteVideoStreamRemoved(userId, streamId);
                }
            });
        }

        @Override
        public void onCallNeedRejoin() {
        }

        @Override
        public void onRemoteAudioSourceAdded(String userId, String streamId, String audioFormatJson) {
            // 用于给对应的subpayload添加音频播放配置
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                if (player != null) {
                    ((LPXStreamPlayerImpl) player).onRemoteAudioSourceAdded(userId, streamId, audioFormatJson);
                }
            });
        }

        @Override
        public void onRemoteAudioSourceRemoved(String userId, String streamId) {
        }

        @Override
        public void onRemoteDataStreamCreated(String aggreDataJsonInfo, String userId, String streamId) {
        }

        @Override
        public void onRemoteDataStreamRemoved(String userId, String streamId) {
        }

        @Override
        public void onRemoteDataSourceAdded(String userId, String streamId, String audioFormatJson) {
        }

        @Override
        public void onRemoteDataSourceRemoved(String userId, String streamId) {
        }

        @Override
        public void onDataMessage(String fromSip, String message, String toSip) {
        }

        @Override
        public void onUsersVolumeChanged(RoomCallback.UserVolume[] userVolumes) {
            // 更新用户room volume
            if (recorder != null && player != null) {
                // The entry whose uid equals the current user's id updates the recorder's level;
                // every other uid goes to the player. If either the recorder or the player is
                // missing, the whole batch is dropped.
                for (UserVolume userVolume : userVolumes) {
                    if (userVolume.uid.equals(sdkContext.getCurrentUser().userId)) {
                        ((LPXStreamRecorderImpl) recorder).updateVolume(userVolume.volume);
                    } else {
                        ((LPPlayerBase) player).notifyVolumeChange(userVolume.uid, userVolume.volume);
                    }
                }
            }
        }

        @Override
        public void onAudioFrameStereo(java.nio.ByteBuffer frame, int bytesPerSample, int samplesPerSec, int channels) {
            //返回双通道录制音频buffer
            if (playerListener != null) {
                // Only the frame and bytes per sample go on; the sample rate and channel count are
                // not forwarded.
                playerListener.onAudioRecordByteBuffer(frame, bytesPerSample);
            }
        }

        @Override
        public void onFirstVideoFrameReceived(String subMediaID, String streamId, String mediaEntityID) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                if (player != null) {
                    ((LPXStreamPlayerImpl) player).onFirstVideoFrameReceived(subMediaID, streamId);
                }
                if (playerListener != null) {
                    // parseInt requires subMediaID to be a decimal integer string and throws
                    // otherwise.
                    playerListener.onRenderVideoFrame(Integer.parseInt(subMediaID));
                }
            });
        }

        @Override
        public void onError(String error, Room.EngineErrorTypeT engineErrorTypeT) {
            // Errors are only logged; no state changes, and the error type is ignored.
            Log.e(TAG, error);
        }

        @Override
        public void onSpeakingStatusChanged(String userId, boolean speaking) {
            //本端以及远端说话状态变化回调
        }

        @Override
        public void onEvent(final int op, final String desc) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                // Every op updates the context's toast before the listener check, so this happens
                // even without an outer listener. Op 0 reports step53 with desc as the server
                // address, and op 1 reports step57 with desc as the sfu. A null desc becomes
                // empty, and other ops send no report.
                if (sdkContext != null) {
                    sdkContext.setXStreamToast(op);
                }
                if (playerListener == null) {
                    return;
                }
                if (op == 0) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("step53", String.valueOf(System.currentTimeMillis()));
                    map.put("xmpp", desc == null ? "" : desc);
                    playerListener.onXStreamPullReport(map);
                } else if (op == 1) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("step57", String.valueOf(System.currentTimeMillis()));
                    map.put("sfu", desc == null ? "" : desc);
                    playerListener.onXStreamPullReport(map);
                }
            });
        }

        @Override
        public void onStreamVideoFreezed(String streamId, String user, final int timeMS) {
            // 仅统计老师视频流的卡顿
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                // Only freezes on the teacher's stream count. Example: a third teacher freeze of
                // 500 ms reports count "3" and time "500" with the current player's ls, then
                // passes the lag to the XStream player.
                if (sdkContext == null || sdkContext.getTeacherUser() == null) {
                    return;
                }
                if (user.equals(sdkContext.getTeacherUser().getUserId())) {
                    XStreamBlockCount++;
                    sdkContext.getHubbleManager().onBlockEvent(
                            String.valueOf(XStreamBlockCount),
                            String.valueOf(timeMS),
                            sdkContext.getAVManager().getPlayer() != null
                                    ? sdkContext.getAVManager().getPlayer().getReportInfo().ls
                                    : "",
                            sdkContext.getMediaVM().getBlockIndex(),
                            LPConstants.LPLinkType.UDP,
                            0,
                            "1"
                    );
                    if (player instanceof LPXStreamPlayerImpl) {
                        ((LPXStreamPlayerImpl) player).onXStreamLag(timeMS, playerListener);
                    }
                }
            });
        }
    }
}
