/*
 * Defines the router that the live-room page hands to its presenters and menus: the room object,
 * room parameters, role and permission queries, and page-level actions such as navigation,
 * reporting and input handling. Presenters receive it through BaseRouter's setRouter and cast it
 * to this type. AnnouncementPresenter does this before it reads the role, reaches the room or
 * forwards events.
 */
package com.baijiahulian.live.ui.activity;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.google.gson.JsonObject;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LiveRoom;
import com.zenberix.livecore.models.LPChatExtension;
import com.zenberix.livecore.models.LPGroupMapModel;
import com.zenberix.livecore.models.imodels.IExpressionModel;

import java.util.HashMap;

/**
 * 直播教室页面交给各个presenter和菜单的路由：教室对象、教室参数和页面上的各种跳转
 */
public interface LiveRoomRouterListener extends BaseRouter {

    /**
     * AnnouncementPresenter uses the result directly when it subscribes, saves and reads the room
     * id, so it expects a non-null room.
     */
    LiveRoom getLiveRoom();

    LiveSDKWithUI.LPRoomParam getRoomParam();

    LiveSDKWithUI.LPClientType getClientType();

    /**
     * AnnouncementPresenter reads this once per subscribe to choose between the teacher and
     * student announcement views.
     */
    boolean isTeacherOrAssistant();

    boolean isParentRoom();

    boolean isRankShow();

    String getSession();

    String getPhoneNumber();

    String[] getShortcutReply();

    LPGroupMapModel getGroupMap();

    boolean checkCameraPermission();

    boolean checkMicPermission();

    boolean getIsRequestMicSuccess();

    void setIsRequestMicSuccess(boolean isSuccess);

    boolean getIsClickEyeMenu();

    boolean hasGoodCourseConsultationListener();

    String getIFramePublicParams(String width, String height);

    void clearScreen();

    void snapshot(String way);

    void refreshRoom();

    void navigateToMessageInput();

    void showKeyBoardInput(LPConstants.InputType type, String text);

    void saveKeyBoardInput(String content, LPConstants.InputType inputType);

    void sendEmoji(IExpressionModel emoji);

    void chatOption(boolean open);

    void controlChatTabLayout(boolean show);

    void showMarkOption();

    void navigateToCustomDot();

    void markDotSuccess();

    void navigateToCommendIFrameOperation(String id);

    void navigateToShare();

    void navigateToMenu();

    void navigateToAnnouncement();

    /**
     * AnnouncementPresenter forwards its own dismissAnnouncementNotice here, so the page decides
     * how the notice is hidden.
     */
    void dismissAnnouncementNotice();

    void navigateToSetting();

    void showEvalute();

    void showHelp();

    void showExit();

    void showConsoleView(boolean isShow);

    void hideDebugBtn();

    void doNotDisturbMode(boolean doNotDisturb);

    void onEyeCareStateChange(boolean isOpen, boolean isInit);

    void onProjectionScreenGuideClick();

    void onFeedbackClick();

    /**
     * Receives the event ids that presenters report, for example through
     * AnnouncementPresenter.onEventReport.
     */
    void onClickEvent(String eventId);

    void commonClickReport(HashMap<String, String> params);

    void iframeLinkReport(String action);

    void saveRoomNumber();

    void changeExtension(LPChatExtension chatExtension);

    void commonDataCallBack(JsonObject data);

    void goldCoinsIncrease(int count, int type);
}
