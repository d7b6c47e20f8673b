/*
 * Declares the shared context of one live session: room, chat and web server connections, login
 * and redirect results, room, user and media info, managers, view models and device facts. Besides
 * getters, the interface has setters for the teacher user, chat extension, redirect config and the
 * launch and room listeners, so an implementation keeps state that callers can change. Startup
 * work is exposed as task-queue factories, and each one takes its own LPTaskQueueListener. Events
 * go out through a read-only launch-step Observable and a re-login PublishSubject, which a holder
 * can both emit to and subscribe to.
 */
package com.zenberix.livecore.context;

import android.content.Context;

import com.zenberix.livecore.launch.LPEnterRoomNative;
import com.zenberix.livecore.launch.LPFeatureConfig;
import com.zenberix.livecore.launch.LPLaunchListener;
import com.zenberix.livecore.launch.LPRoomInfo;
import com.zenberix.livecore.manager.LPHubbleManager;
import com.zenberix.livecore.manager.LPNotificationManager;
import com.zenberix.livecore.models.LPChatExtension;
import com.zenberix.livecore.models.LPExpressionModel;
import com.zenberix.livecore.models.LPGroupMapModel;
import com.zenberix.livecore.models.LPLoginModel;
import com.zenberix.livecore.models.LPMediaModel;
import com.zenberix.livecore.models.LPSignalUserLoginModel;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.chatresponse.LPResChatLoginModel;
import com.zenberix.livecore.models.roomresponse.LPResClassDirectModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomLoginModel;
import com.zenberix.livecore.network.ChatServer;
import com.zenberix.livecore.network.LPWebServer;
import com.zenberix.livecore.network.RoomServer;
import com.zenberix.livecore.utils.LPSDKTaskQueue;
import com.zenberix.livecore.viewmodels.impl.LPDebugViewModel;
import com.zenberix.livecore.viewmodels.impl.LPGlobalViewModel;
import com.zenberix.livecore.viewmodels.impl.LPMediaViewModel;
import com.zenberix.livecore.wrapper.LPAVManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;

/**
 * The room id is a String here, and the teacher user is an LPUserModel. Most members are getters.
 * State changes go through setTeacherUser, changeChatExtension, setClassRedirectConfig,
 * setLaunchListener and setLiveRoomListener.
 */
public interface LPSDKContext {

    /**
     * 是否可评论
     *
     * @return true:可以  false:不可以
     */
    boolean isCommentAvailable();

    /**
     * 获取Android 上下文
     *
     * @return
     */
    Context getContext();

    /**
     * 房间服务
     *
     * @return
     */
    RoomServer getRoomServer();

    /**
     * 房间内登录信息
     *
     * @return
     */
    LPResRoomLoginModel getRoomLoginModel();

    /**
     * Chat 服务
     *
     * @return
     */
    ChatServer getChatServer();

    /**
     * 调度信息
     *
     * @return
     */
    LPResClassDirectModel getReDirectModel();

    /**
     * Chat 登录信息
     *
     * @return
     */
    LPResChatLoginModel getChatLoginModel();

    /**
     * RoomId
     *
     * @return
     */
    String getRoomId();

    /**
     * RoomToken,房间内密钥
     *
     * @return
     */
    String getRoomToken();


    /**
     * 快捷回复短语
     *
     * @return
     */
    String[] getShortcutReply();

    /**
     * 表情库
     */
    List<LPExpressionModel> getExpressions();

    /**
     * Observable: 启动步骤
     *
     * @return Observable
     */
    Observable<String> getLpLaunchStepObservable();

    /**
     * PublishSubject: 重新登录事件
     *
     * @return
     */
    PublishSubject<Integer> getReLoginPublishSubject();

    /**
     * 房间信息
     *
     * @return
     */
    LPRoomInfo getRoomInfo();

    /**
     * 当前用户信息
     *
     * @return
     */
    LPSignalUserLoginModel getCurrentUser();

    /**
     * 直播间初始化 信息
     *
     * @return
     */
    LPLoginModel getMasterInfo();

    /**
     * 媒体信息
     *
     * @return
     */
    LPMediaModel getMediaInfo();


    /**
     * 断线重连入口
     */
    void resetSession(String playIndex);

    /**
     * 是否复用session
     *
     * @return
     */
    boolean hasRestSession();

    /**
     * 版本信息
     *
     * @return
     */
    String getVersion();

    /**
     * appVersion 信息
     *
     * @return
     */
    String getAppVersion();

    /**
     * LPWebServer 服务
     *
     * @return
     */
    LPWebServer getWebServer();

    /**
     * 部署环境类型
     *
     * @return
     */
    LPConstants.LPDeployType getDeployType();


    /**
     * 进房配置
     *
     * @return
     */
    LPEnterRoomNative getEnterRoomConfig();

    /**
     * 进房原始信息
     *
     * @return
     */
    LPEnterRoomNative getNativeInfo();

    /**
     * 分组信息
     *
     * @return
     */
    LPGroupMapModel getGroupMap();

    /**
     * 设置老师用户
     *
     * @param newTeacherId
     */
    void setTeacherUser(LPUserModel newTeacherId);

    /**
     * 老师用户
     *
     * @return
     */
    LPUserModel getTeacherUser();

    /**
     * 用户Role
     *
     * @return
     */
    LPConstants.LPUserType getRole();

    /**
     * 流服务
     *
     * @return
     */
    LPAVManager getAVManager();

    /**
     * 功能配置
     */
    LPFeatureConfig getFeatureConfig();


    /**
     * 日志服务
     *
     * @return
     */
    LPHubbleManager getHubbleManager();

    /**
     * 通知管理
     *
     * @return
     */
    LPNotificationManager getNotificationManager();

    /**
     * 是否为父房间
     *
     * @return
     */
    boolean isParentRoom();

    /**
     * 是否被调度
     *
     * @return
     */
    boolean isReDirect();

    /**
     * 聊天扩展信息
     *
     * @return
     */
    LPChatExtension getChatExtension();

    /**
     * Write side of getChatExtension. It returns nothing, so the new value is read back through
     * that getter.
     */
    void changeChatExtension(LPChatExtension lpChatExtension);

    /**
     * 是否开播状态
     *
     * @return
     */
    boolean getStreamingFromQuickInfo();


    /**
     * Stores the launch listener through a setter, unlike the create*TaskQueue methods, which each
     * receive their own listener as an argument.
     */
    void setLaunchListener(LPLaunchListener launchListener);

    /**
     * Returns a type nested in LPEnterRoomNative, the same type that getEnterRoomConfig and
     * getNativeInfo return.
     */
    LPEnterRoomNative.LPPartnerConfig getPartnerConfig();

    String getPartnerId();

    /**
     * Returns a String, the same type that resetSession takes as its playIndex argument.
     */
    String getPlayIndex();


    /**
     * 设置是否开启投屏模式
     *
     * @param isOpenCastScreenMode
     */
    void setIsOpenCastScreenMode(boolean isOpenCastScreenMode);

    /**
     * 设置XStream回调的toast
     *
     * @param type
     */
    void setXStreamToast(int type);

    /**
     * 创建初始化任务队列
     *
     * @param taskQueueListener
     * @return
     */
    LPSDKTaskQueue createInitialTaskQueue(LPSDKTaskQueue.LPTaskQueueListener taskQueueListener);

    /**
     * Same shape as createInitialTaskQueue: pass in a listener and get an LPSDKTaskQueue back.
     */
    LPSDKTaskQueue createRoomTaskQueue(LPSDKTaskQueue.LPTaskQueueListener taskQueueListener);

    /**
     * Workshop variant with the same signature as the other queue factories.
     */
    LPSDKTaskQueue createWorkShopTaskQueue(LPSDKTaskQueue.LPTaskQueueListener taskQueueListener);

    /**
     * Chat variant with the same signature as the other queue factories.
     */
    LPSDKTaskQueue createChatTaskQueue(LPSDKTaskQueue.LPTaskQueueListener taskQueueListener);


    /**
     * Paired with getRoomListener below, which returns the same OnLiveRoomListener type.
     */
    void setLiveRoomListener(OnLiveRoomListener liveRoomListener);

    OnLiveRoomListener getRoomListener();

    void onDestroy();

    /**
     * Setter counterpart of getReDirectModel, taking the same LPResClassDirectModel type;
     * isReDirect is a separate boolean query.
     */
    void setClassRedirectConfig(LPResClassDirectModel reDirectModel);


    /**
     * Device facts are returned as plain Strings.
     */
    String getSystemVersion();

    String getSystemModel();

    String getDeviceBrand();

    /**
     * These three return concrete classes from viewmodels.impl, not interfaces.
     */
    LPDebugViewModel getDebugVM();

    LPMediaViewModel getMediaVM();

    LPGlobalViewModel getGlobalVM();

    /**
     * Takes a String-to-String HashMap, so every report field must already be text.
     */
    void onXStreamPullReport(HashMap<String, String> info);


    void onStepEvent();

    /**
     * Takes a String tag, while notifyFirstFrame below takes no argument.
     */
    void onFirstFrameEvent(String tag);

    void notifyFirstFrame();

    /**
     * Both the address and the message arrive as Strings.
     */
    void onRSConnectStatusReport(String ip, String msg);


}
