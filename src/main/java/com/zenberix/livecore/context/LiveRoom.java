/*
 * Declares the app-facing surface of one live classroom session: room identity, type and timing,
 * player and recorder access, reporting hooks, room switching, workshop entry and view models.
 * Server-driven state reaches callers as RxJava Observables named getObservableOf.... For several
 * states a plain getter also gives the current value, such as getForbidStatus,
 * getSelfForbidStatus, getForbidRaiseHandStatus and getCloudRecordStatus. Requests come in two
 * shapes: void calls that hand nothing back, and calls returning an Observable, such as
 * requestGroupMap, requestIsCloudRecordAllowed, requestFreeCall, setLiveDotInfo and
 * submitFeedback.
 */
package com.zenberix.livecore.context;

import com.ixtavan.wenzaizhibo.liveplayer.LivePlayer;
import com.zenberix.livecore.launch.LPEnterRoomNative;
import com.zenberix.livecore.launch.LPLaunchListener;
import com.zenberix.livecore.listener.OnPhoneRollCallListener;
import com.zenberix.livecore.manager.LPHubbleManager;
import com.zenberix.livecore.manager.LPNotificationManager;
import com.zenberix.livecore.models.LPChatExtension;
import com.zenberix.livecore.models.LPCheckRecordStatusModel;
import com.zenberix.livecore.models.LPDotInfo;
import com.zenberix.livecore.models.LPFeedbackInfo;
import com.zenberix.livecore.models.LPGroupMapModel;
import com.zenberix.livecore.models.LPJsonModel;
import com.zenberix.livecore.models.LPKVModel;
import com.zenberix.livecore.models.LPLoginModel;
import com.zenberix.livecore.models.LPShortResult;
import com.zenberix.livecore.models.LPSignalUserLoginModel;
import com.zenberix.livecore.models.LPSpeakInviteModel;
import com.zenberix.livecore.models.LPVideoSizeModel;
import com.zenberix.livecore.models.chatresponse.LPRoomMicrollEndModel;
import com.zenberix.livecore.models.imodels.IAnnouncementModel;
import com.zenberix.livecore.models.imodels.IForbidChatModel;
import com.zenberix.livecore.models.imodels.IFreeCallResultModel;
import com.zenberix.livecore.models.imodels.IGiftModel;
import com.zenberix.livecore.models.imodels.ILoginConflictModel;
import com.zenberix.livecore.models.imodels.IMediaModel;
import com.zenberix.livecore.models.imodels.IUserInModel;
import com.zenberix.livecore.models.imodels.IUserModel;
import com.zenberix.livecore.models.responsedebug.LPResRoomDebugModel;
import com.zenberix.livecore.models.roomresponse.LPResClassDirectModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomBrushAuthInfo;
import com.zenberix.livecore.models.roomresponse.LPResRoomLoginModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollOrderUpdate;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollStartModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomTimerSync;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserCountModel;
import com.zenberix.livecore.models.roomresponse.LPSetNextStageModel;
import com.zenberix.livecore.models.roomresponse.LPStageWindowMoveModel;
import com.zenberix.livecore.network.RoomServer;
import com.zenberix.livecore.viewmodels.ChatVM;
import com.zenberix.livecore.viewmodels.DebugVM;
import com.zenberix.livecore.viewmodels.DocListVM;
import com.zenberix.livecore.viewmodels.OnlineUserVM;
import com.zenberix.livecore.viewmodels.PPTVM;
import com.zenberix.livecore.viewmodels.QuizVM;
import com.zenberix.livecore.viewmodels.ShapeVM;
import com.zenberix.livecore.viewmodels.SpeakQueueVM;
import com.zenberix.livecore.viewmodels.SurveyVM;
import com.zenberix.livecore.wrapper.LPPlayer;
import com.zenberix.livecore.wrapper.LPPlayerType;
import com.zenberix.livecore.wrapper.LPRecorder;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

import java.util.HashMap;

/**
 * The room id is a long here but a String in LPSDKContext.getRoomId, and getTeacherUser returns
 * IUserModel here but LPUserModel there, so code bridging the two contracts must convert.
 * getObservableOfJSNotifier is typed as a ReplaySubject, so a holder can push into it as well as
 * subscribe, and each new subscriber receives the items the subject has buffered. The get* view
 * models take no arguments, while newPPTVM and newShapeVM each take a listener. Chat moderation
 * spans four Boolean streams, an IForbidChatModel stream, and forbidChat, which takes the target
 * user and a long forbidTime.
 */
public interface LiveRoom {

    /**
     * 获取房间ID
     */
    long getRoomId();

    /**
     * 获取分组Id
     *
     * @return 分组ID
     */
    int getGroupId();

    /**
     * 获取播放器类型
     */
    LPPlayerType getRoomEngineType();

    /**
     * 获取房间媒体类型
     */
    LPConstants.LPMediaType getRoomMediaType();

    /**
     * 获取session
     */
    String getSession();

    /**
     * 获取流信息
     *
     * @return
     */
    String getStreamInfo();

    /**
     * 设置 XStream 音频模式
     *
     * @param type
     */
    void setxstreamAudioModel(int type);

    /**
     * 切换房间
     *
     * @param launchListener
     */
    void switchRoom(LPLaunchListener launchListener);

    /**
     * 退出房间
     */
    void quitRoom();


    /**
     * 刷新房间
     */
    void refreshRoom();

    /**
     * 推流
     *
     * @return
     */
    LPRecorder getRecorder();

    /**
     * 播放
     *
     * @return
     */
    LPPlayer getPlayer();

    /**
     * iframe链接日志上报
     *
     * @param info
     */
    void iFrameLinkReport(HashMap<String, String> info);


    /**
     * 获取当前用户信息
     *
     * @return
     */
    LPSignalUserLoginModel getCurrentUser();


    /***
     * 快捷回复短语
     * @return
     */
    String[] getShortcutReply();


    /**
     * 获取默认异常信息
     *
     * @return
     */
    String getCustomerSupportDefaultExceptionMessage();

    /**
     * 打点
     */
    void markDotEvent();

    /**
     * 添加类型点
     *
     * @param type
     */
    void markDotTypeEvent(@LPConstants.DotType int type);


    /**
     * 添加相同类型点
     */
    void markDotTypeRepeatEvent();

    /**
     * 申请公告
     */
    void requestAnnouncement();

    /**
     * 提交教室变更自定义公告
     */
    void changeRoomAnnouncement(String content, String extends_json);


    /**
     * 加入研讨课调用的API
     */
    void joinWorkShop(LPLaunchListener launchListener);


    /**
     * 加入研讨课前的释放API
     */
    void releaseBeforeJoinWorkShop();

    /**
     * 是否处于研讨课模式
     */
    boolean workShopMode();

    /**
     * 尝试读取本地 PPT 文件
     */
    HashMap<String, String> tryLocalPPTFile();

    /***** DebugVM *****/

    DebugVM getDebugVM();


    /**
     * 请求群聊分组
     *
     * @param mapId
     * @return
     */
    Observable<LPGroupMapModel> requestGroupMap(String mapId);

    /**
     * 更新房间前后台状态
     */
    void updateRoomBGState(boolean isAvailable);

    /**
     * 请求全体禁言
     */
    void requestForbidAllChat(boolean forbid);

    /**
     * 是否全局禁言
     */
    Observable<Boolean> getObservableOfForbidAllChatStatus();

    /**
     * 全体禁言
     */
    Observable<Boolean> getObservableOfForbiddenChatAll();

    /**
     * 是否被老师禁言
     */
    Observable<Boolean> getObservableOfForbidByTeacher();

    /**
     * 是否自身被禁言
     */
    Observable<Boolean> getObservableOfIsSelfChatForbid();

    /**
     * 请求禁止举手
     */
    void requestForbidRaiseHand(boolean forbid);

    /**
     * 禁止举手状态
     */
    Observable<Boolean> getObservableOfForbidRaiseHand();

    /**
     * 是否可以举手
     */
    boolean getForbidRaiseHandStatus();

    /**
     * 是否自身被禁言
     */
    boolean getSelfForbidStatus();

    /**
     * 是否全局禁言
     */
    boolean getForbidStatus();


    /**
     * 更改扩展信息
     */
    void changeExtension(LPChatExtension lpChatExtension);

    /**
     * 更换分组
     */
    void changeGroupMap(LPGroupMapModel groupMapModel);

    /**
     * 自定义保存事件
     */
    void customSaveEvent();

    /**
     * 变更的拉流状态
     */
    Observable<Boolean> getObservableOfStreamStatus();

    /**
     * 云端录制状态广播
     */
    Observable<Boolean> getObservableOfCloudRecordStatusBroadcast();

    /**
     * 开始学生上行上报
     */
    void startStudentUpLinkReport();

    /**
     * Counterpart of startStudentUpLinkReport. Neither method takes arguments or returns a value,
     * and no member here reports whether up-link reporting is running.
     */
    void closeStudentUpLinkReport();

    /**
     * 公告内容
     *
     * @return
     */
    Observable<IAnnouncementModel> getObservableOfAnnouncementChange();

    /**
     * 广播消息
     *
     * @return
     */
    Observable<LPKVModel> getObservableOfBroadcast();

    /**
     * 发言邀请
     */
    Observable<LPSpeakInviteModel> getObservableOfSpeakInvite();

    /**
     * 发送发言邀请
     */
    void sendSpeakInvite(int expire);

    /**
     * 登录冲突
     */
    Observable<ILoginConflictModel> getObservableOfLoginConflict();

    /**
     * 是否禁言
     */
    Observable<IForbidChatModel> getObservableOfForbidChat();

    /**
     * 禁言接口
     */
    void forbidChat(IUserModel baseUserModel, long forbidTime);

    /**
     * 用户进入
     */
    Observable<IUserInModel> getObservableOfUserIn();

    /**
     * 快速视频用户
     */
    Observable<IMediaModel> getObservableOfFastVideoUser();


    /**
     * 在线用户变化接口
     */
    Observable<LPResRoomUserCountModel> getObservableOfUserNumberChange();

    /**
     * 用户退出
     */
    Observable<String> getObservableOfUserOut();

    /**
     * 音频类型
     */
    int getAudioType();

    /***** DocListVM *****/

    /**
     * 文档列表 ViewModel
     */
    DocListVM getDocListVM();

    /**
     * 监听 iframe 缓存操作
     */
    Observable<LPJsonModel> getObservableOfIFrameCacheOperation();

    /**
     * 监听 iframe 操作
     */
    Observable<LPJsonModel> getObservableOfIFrameOperation();

    /**
     * 自习室类型变更
     */
    Observable<LPJsonModel> getObservableOfStudyRoomTypeChange();

    /***** OnlineUserVM *****/

    /**
     * 在线用户 ViewModel
     */
    OnlineUserVM getOnlineUserVM();

    /***** PPTVM *****/

    /**
     * 生成PPTViewModel
     */
    PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface pptFramentInterface);


    /***** QuizVM *****/

    /**
     * 答题器
     */
    QuizVM getQuizVM();

    /**
     * 问卷
     */
    SurveyVM getSurveyVM();

    /***** ShapeVM *****/

    /**
     * 新建 ShapeVM
     */
    ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener shapeReceiverListener);

    /***** SpeakQueueVM *****/
    SpeakQueueVM getSpeakQueueVM();

    /**
     * 监听timer变化
     */
    Observable<LPResRoomTimerSync> getObservableOfTimerSync();

    /**
     * 开始发言操作
     */
    Observable<LPJsonModel> getObservableOfStartTalkOperation();

    /**
     * 房间title
     */
    String getRoomTitle();

    /**
     * 老师信息
     */
    IUserModel getTeacherUser();

    /**
     * 获取presenter信息
     */
    IUserModel getPresenterUser();

    /***********
     * 请求上课
     */
    void requestClassStart();

    /***********
     * 请求下课
     */
    void requestClassEnd();

    /**
     * 视频尺寸变化
     */
    Observable<LPVideoSizeModel> getObservableOfVideoSizeChange();

    /**
     * 切换下一节课
     */
    Observable<String> getObservableOfSwitchNextLesson();

    /**
     * 班课和直播课是否开始
     *
     * @return
     */
    boolean isClassStarted();

    /**
     * 上下课切换
     */
    Observable<String> getObservableOfClassSwitch();

    /**
     * 直播课开始,更新课程信息
     */
    Observable<String> getObservableOfClassStart();

    /**
     * 直播课下课 更新课程信息,改状态
     */
    Observable<String> getObservableOfClassEnd();

    /**
     * 是否重连
     */
    Observable<String> getObservableOfReconnected();

    /**
     * 启动步骤
     */
    Observable<String> getObservableOfLaunchSteps();

    /**
     * 录制状态变更
     */
    Observable<Boolean> getObservableOfCloudRecordStatus();

    /**
     * 是否可以录制
     */
    Observable<LPCheckRecordStatusModel> requestIsCloudRecordAllowed();

    /**
     * 获取存储的录制状态
     */
    boolean getCloudRecordStatus();

    /**
     * 获取接口的初始化录制状态
     */
    int getAutoStartCloudRecordStatus();

    /**
     * 是否自动打开摄像头
     */
    boolean getAutoOpenCameraStatus();


    /**
     * 请求录制
     */
    void requestCloudRecord(boolean isCloudRecord);

    /**
     * jsBridge通信入口,由中间件 发送给JS
     */
    void sendJSCommonRoomRequest(String des);

    /**
     * jsbridge通讯出口通知JS
     */
    ReplaySubject<String> getObservableOfJSNotifier();

    /**
     * 直播回放离线模式
     * @return
     */
    boolean isPlayBackOffline();


    /******************* 铃声 ****************/

    /**
     * 获取下课铃声信息
     */
    Observable<LPJsonModel> getObservableOfClassBell();

    /**
     * 获取房间类型
     *
     * @return
     */
    LPConstants.LPRoomType getRoomType();

    /**
     * 监听画笔信息
     */
    Observable<LPResRoomBrushAuthInfo> getObservableOfBrushAuthInfo();

    /**
     * 监听画板信息
     */
    Observable<LPResRoomBrushAuthInfo> getObservableOfDrawBoard();

    /**
     * 停止 RS 检测
     */
    void stopRSCheck();

    /**
     * 获取FreeCall初始化
     */
    Observable<IFreeCallResultModel> requestFreeCall();

    /**
     * 教室内状态debug(NV信息)
     */
    Observable<LPResRoomDebugModel> getObservableOfDebug();

    /**
     * debug手动设置点位信息
     */
    Observable<LPShortResult> setLiveDotInfo(LPDotInfo debugLiveDotInfo);

    /**
     * 提交反馈
     */
    Observable<LPShortResult> submitFeedback(LPFeedbackInfo feedbackInfo);

    /**
     * 开始全员举手
     */
    Observable<LPResRoomMicrollStartModel> getObservableOfMicrollStart();

    /**
     * 结束全员举手
     */
    Observable<LPRoomMicrollEndModel> getObservableOfMicrollEnd();

    /**
     * 举手顺序更新
     */
    Observable<LPResRoomMicrollOrderUpdate> getObservableOfMicrollOrderUpdate();


    /**
     * 设置课程点
     */
    Observable<LPSetNextStageModel> getObservableOfSetNextStage();

    /**
     * 分享桌面
     */
    Observable<Boolean> getObservableOfShareDesktop();

    /**
     * 播放媒体
     */
    Observable<Boolean> getObservableOfPlayMedia();

    /**
     * 设置窗口位置信息
     */
    Observable<LPStageWindowMoveModel> getStageWindowMoveOption();


    /**
     * 请求HubbleManager
     *
     * @return
     */
    LPHubbleManager getHubbleManager();

    /**
     * 通知管理
     */
    LPNotificationManager getNotificationManager();

    /**
     * 房间服务
     */
    RoomServer getRoomServer();

    /**
     * Snapshot only. Unlike the forbid and cloud-record states, no observable goes with it, so a
     * caller that must react to it has to poll.
     */
    boolean isQuit();

    /**
     * 礼物
     */
    Observable<IGiftModel> getObservableOfGift();


    /**
     * 发送礼物
     */
    void sendGift(float count, int type);


    /**
     * 通用点击上报
     */
    void commonClickReport(HashMap<String, String> params);

    /**
     * Takes one bare String, whereas commonClickReport and iFrameLinkReport each take a
     * HashMap<String, String> of named fields.
     */
    void commonReport(String s);


    /**
     * 是否是直播课/班课
     */
    boolean isLiveRoom();

    /**
     * 获取播放器
     *
     * @return
     */
    LivePlayer getLivePlayer();

    /**
     * 聊天 ViewModel
     *
     * @return
     */
    ChatVM getChatVM();

    /**
     * MS 登录信息
     *
     * @return
     */
    LPLoginModel getJSInfoMS();

    /**
     * RS 登录信息
     *
     * @return
     */
    LPResRoomLoginModel getJSInfoRS();

    /**
     * 设置点名监听
     */
    void setOnRollCallListener(OnPhoneRollCallListener onRollCall);

    /**
     * 设置房间监听
     */
    void setOnLiveRoomListener(OnLiveRoomListener onLiveRoomListener);


    /**
     * 聊天扩展信息
     */
    LPChatExtension getChatExtension();

    /**
     * 分组信息
     */
    LPGroupMapModel getGroupMap();

    /**
     * Same signature as LPSDKContext.getEnterRoomConfig. The three declarations below also repeat
     * LPSDKContext members with identical signatures.
     */
    LPEnterRoomNative getEnterRoomConfig();

    /**
     * Returns the config type nested in LPEnterRoomNative, the same type getEnterRoomConfig
     * returns.
     */
    LPEnterRoomNative.LPPartnerConfig getPartnerConfig();

    /**
     * The partner id is a bare String, while getPartnerConfig above returns the structured config.
     */
    String getPartnerId();

    /**
     * Returns a String, matching the playIndex argument of LPSDKContext.resetSession.
     */
    String getPlayIndex();

    /**
     * Class times come back as Strings, so any parsing or comparison is up to the caller. The pair
     * is spelled differently, getClazzStartTime and getClassEndTime, so search for both names when
     * tracing or renaming them.
     */
    String getClazzStartTime();

    String getClassEndTime();

    /**
     * 父房间上下课时间
     */

    String getParentRoomClazzStartTime();

    /**
     * End-time partner of getParentRoomClazzStartTime. Both use the Clazz spelling and return
     * Strings, unlike getClassEndTime.
     */
    String getParentRoomClazzEndTime();

    /**
     * Says whether this room is a parent room. isParentRoomInfoNull below is a separate check, and
     * a caller about to read the parent-room time getters can test it first.
     */
    boolean isParentRoom();

    boolean isParentRoomInfoNull();

    /**
     * 是否复用session
     */
    boolean hasRestSession();

    /**
     * 设置调度配置
     */
    void setClassReDirectConfig(LPResClassDirectModel reDirectModel);

    /**
     * No-argument hook with the same signature as LPSDKContext.onStepEvent. It carries no step
     * data of its own, while step values arrive as Strings through getObservableOfLaunchSteps.
     */
    void onStepEvent();

    /**
     * 请求链接信息
     */
    void requestLinkInfo(String type, String info);

    /**
     * 请求运行时信息
     */
    void requestRuntimeInfo(String type, String info);

    /**
     * 设置是否开启投屏模式
     *
     * @param isOpenCastScreenMode
     */
    void setIsOpenCastScreenMode(boolean isOpenCastScreenMode);
}
