/*
 * Static bridge between the host app and LiveRoomActivity. enterRoom validates its arguments,
 * stores them in static fields and starts the activity, which reads them back in onCreate. The
 * host registers its callbacks through the static setters, and the activity looks those fields up
 * each time it needs one, so a listener set or cleared later takes effect at its next use. The
 * display flags and listeners stay in place for the life of the process until they are set again.
 */
package com.baijiahulian.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baijiahulian.live.ui.activity.LiveRoomActivity;
import com.zenberix.livecore.context.LPConstants;
import com.baijiahulian.live.ui.utils.LPShareModel;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.zenberix.livecore.models.LPChatExtension;
import com.zenberix.livecore.models.LPCommendModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 带界面的直播SDK入口：设置教室的显示选项，校验进入参数后打开直播教室页面
 */
public class LiveSDKWithUI {

    private static boolean isRankShow;
    private static boolean isProjectionScreenShow;
    /**
     * Defaults to CLASS_BELL_NO until setIsClassBellShow is called.
     */
    private static LPConstants.LPClassBell classBell = LPConstants.LPClassBell.CLASS_BELL_NO;

    /**
     * 当前进入教室的参数，由教室页面读取
     */
    public static long roomId;
    /**
     * Overwritten only after every check in enterRoom passes, so a rejected call leaves the
     * previous room's values in place.
     */
    public static String sign;
    public static LiveRoomUserModel user;
    public static LPRoomParam roomParam;
    public static LiveSDKEnterRoomListener enterRoomListener;

    public static void setIsRankShow(boolean show) {
        isRankShow = show;
    }

    public static void setIsProjectionScreenShow(boolean show) {
        isProjectionScreenShow = show;
    }

    public static void setIsClassBellShow(LPConstants.LPClassBell bell) {
        classBell = bell;
    }

    /**
     * 打开或关闭教室内的hubble上报，教室SDK从"rock_Info"中读取
     */
    public static void changeHubbleReportStatus(Context context, boolean isOpen) {
        // apply() writes asynchronously. The application context keeps the preferences independent
        // of the caller's lifetime.
        context.getApplicationContext().getSharedPreferences("rock_Info", Context.MODE_PRIVATE)
                .edit().putBoolean("isHubbleReportOpen", isOpen).apply();
    }

    /**
     * 进入直播教室
     *
     * @param context  上下文
     * @param roomId   房间号
     * @param sign     进入教室签名
     * @param user     用户
     * @param param    教室参数
     * @param listener 进入教室回调
     */
    public static void enterRoom(Context context, long roomId, String sign, LiveRoomUserModel user,
                                 LPRoomParam param, LiveSDKEnterRoomListener listener) {
        // Checks run in order and the first failure wins. For example, roomId 0 gives "room id is
        // invalid" and no activity starts. The listener is called without a null check, so it must
        // not be null.
        if (roomId <= 0) {
            listener.onError("room id is invalid");
            return;
        }
        if (TextUtils.isEmpty(sign)) {
            listener.onError("sign is empty");
            return;
        }
        // userName, userAvatar and actualName are not checked; only userNumber and userType are
        // required.
        if (user == null || TextUtils.isEmpty(user.userNumber) || user.userType == null) {
            listener.onError("user is invalid");
            return;
        }
        LiveSDKWithUI.roomId = roomId;
        LiveSDKWithUI.sign = sign;
        LiveSDKWithUI.user = user;
        // A null param becomes an empty LPRoomParam whose fields keep Java defaults, so its maps
        // and strings are null and the activity reads them as such.
        LiveSDKWithUI.roomParam = param == null ? new LPRoomParam() : param;
        LiveSDKWithUI.enterRoomListener = listener;
        // onLoading is reported before the activity starts; onLoadingComplete or onLoadingError
        // come later from the activity's launch listener.
        listener.onLoading();
        // On Android, starting an activity from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK throws, so the caller passes an activity context.
        Intent intent = new Intent(context, LiveRoomActivity.class);
        context.startActivity(intent);
    }

    /**
     * userNumber and userType are the fields enterRoom requires; the activity also sends
     * userNumber into the room and into iframe query parameters.
     */
    public static class LiveRoomUserModel implements Serializable {
        public String userName;
        public String userAvatar;
        public String userNumber;
        public String actualName;
        public LPConstants.LPUserType userType;

        public LiveRoomUserModel(String userName, String userAvatar, String userNumber, String actualName, LPConstants.LPUserType userType) {
            this.userName = userName;
            this.userAvatar = userAvatar;
            this.userNumber = userNumber;
            this.actualName = actualName;
            this.userType = userType;
        }
    }

    /**
     * The activity returns this value from getClientType for its presenters.
     */
    public enum LPClientType {
        Gsx, Gaotu
    }

    /**
     * The activity replaces chatExtension when changeExtension is called, but only if this object
     * is present.
     */
    public static class LPExtraInfo implements Serializable {
        public String courseTitle;
        public String courseSummary;
        public LPChatExtension chatExtension;
        public List<LPSubClassInfo> subClassInfos;
    }

    /**
     * 子班信息：子班编号和带班老师
     */
    public static class LPSubClassInfo implements Serializable {
        public String subClassNumber;
        public String teacherName;
    }

    /**
     * The activity reads skinPackage, savedMap, deviceId, partnerId, isOpenWhisper, clientType,
     * lPExtraInfo and the "lesson_id" entry of lessonParams from here.
     */
    public static class LPRoomParam implements Serializable {
        public int purchaseId;
        public String deviceId;
        public LPClientType clientType;
        public HashMap<String, Integer> skinPackage;
        public LPExtraInfo lPExtraInfo;
        public HashMap<String, String> lessonParams;
        public boolean isOpenWhisper;
        public String courseNumber;
        public String cellSubclazzNumber;
        public HashMap<String, Serializable> savedMap;
        public String partnerId;
    }

    /**
     * Only one event type exists.
     */
    public enum LPEventType {
        EventCommendOperation
    }

    /**
     * 业务层交给教室界面处理的事件
     */
    public static class LPEvent {
        public LPEventType eventType;
        public String commendKey;
        public Object data;
    }

    /**
     * 教室界面注册给业务层的通知接口
     */
    public interface LPAppNotify {
        void onEvent(LPEvent event);

        void sendOperation(String event, String data);

        void clearAllDialogFragment();

        void changeExtension(LPChatExtension chatExtension);
    }

    /**
     * 业务层的教室回调，由业务层实现，教室页面在对应时机调用
     */
    public interface LPBusinessListener {
        void initInstance(Context context, HashMap<String, Serializable> models);

        void onStarted(Activity activity);

        void onResume();

        void onPause();

        void onDestroy();

        void onSuperFinish(Activity activity);

        void doAddView(LPCommendModel commendModel);

        void reportClassSwitch(LPCommendModel commendModel);

        /**
         * The activity calls this only when the mic view actually changes.
         */
        void microllStateChange(Context context, int microllState, String userNumber, String lessonNumber,
                                int lessonParticipateType, int lessonParticipateState);

        void microllStatus(boolean isResume, Context context);

        void reportRoomState(boolean isPlaying, boolean isPermitted);

        void doLogin(Context context);

        void doSignUp(Context context);

        /**
         * Calling callback.exit() finishes the activity.
         */
        void doSwitchClassRoom(Context context, String classId, LPRoomExitCallback callback);

        void doCommondIFrameOperation(Context context, LPCommendModel appEvent);
    }

    /**
     * The activity's implementation simply finishes the room page.
     */
    public interface LPRoomExitCallback {
        void exit();
    }

    /**
     * When this is set, back presses and the exit menu call it instead of closing, and the room
     * stays open until the callback's exit() runs.
     */
    public interface LPRoomExitListener {
        void onRoomExit(Context context, LPRoomExitCallback callback);
    }

    /**
     * The activity calls getShareData before it reads setShareList, and it shows the share entry
     * only when a share listener is set.
     */
    public interface LPShareListener {
        void getShareData(Context context, long userId);

        void onShareClicked(Context context, int type);

        ArrayList<? extends LPShareModel> setShareList();
    }

    public interface LPShowCommentListener {
        void showComment(Context context);
    }

    public interface LPLinkClickListener {
        void onLinkClick(String link);
    }

    /**
     * The activity passes null and shows nothing when the result is null.
     */
    public interface LPHelpListener {
        BaseDialogFragment createFragment(LPCommendModel commendModel);
    }

    /**
     * The activity only checks whether this is set; it does not call it.
     */
    public interface LPGoodCourseConsultationListener {
        BaseDialogFragment createFragment(BaseDialogFragment model, Object data, Long costTime);
    }

    /**
     * The activity passes the dialog currently shown under the event's key. Returning that same
     * instance means nothing new is shown.
     */
    public interface LPCommendIFrameOperationListener {
        BaseDialogFragment createFragment(Context context, BaseDialogFragment baseDialogFragment, Object objectModel, Long id, String type);
    }

    /**
     * Called with a new LPAppNotify each time the room's command listeners are set up, which
     * happens again after a main/sub room switch.
     */
    public interface LPNotifyRegisterListener {
        void onRegisterEvent(LPAppNotify appNotify);
    }

    /**
     * These static fields are read at each use, so setting one to null switches the matching
     * feature off.
     */
    public static LPShareListener shareListener;
    public static LPRoomExitListener roomExitListener;
    public static LPShowCommentListener showCommentListener;
    public static LPLinkClickListener linkClickListener;
    public static LPHelpListener helpListener;
    public static LPGoodCourseConsultationListener goodCourseConsultationListener;
    public static LPCommendIFrameOperationListener commendIFrameOperationListener;
    public static LPNotifyRegisterListener notifyRegisterListener;
    public static LPBusinessListener businessListener;

    public static void setShareListener(LPShareListener listener) {
        shareListener = listener;
    }

    public static void setRoomExitListener(LPRoomExitListener listener) {
        roomExitListener = listener;
    }

    public static void setShowCommentListener(LPShowCommentListener listener) {
        showCommentListener = listener;
    }

    public static void setOnLinkClickListener(LPLinkClickListener listener) {
        linkClickListener = listener;
    }

    public static void setLPHelpListener(LPHelpListener listener) {
        helpListener = listener;
    }

    public static void setLPGoodCourseConsultationListener(LPGoodCourseConsultationListener listener) {
        goodCourseConsultationListener = listener;
    }

    public static void setLPCommendIFrameOperationListener(LPCommendIFrameOperationListener listener) {
        commendIFrameOperationListener = listener;
    }

    public static void setLPBusinessListener(LPBusinessListener listener) {
        businessListener = listener;
    }

    public static void setRegisterLPAppNotify(LPNotifyRegisterListener listener) {
        notifyRegisterListener = listener;
    }

    public static boolean isRankShow() {
        return isRankShow;
    }

    public static boolean isProjectionScreenShow() {
        return isProjectionScreenShow;
    }

    /**
     * onError covers synchronous argument failures in enterRoom. onLoadingError carries the launch
     * error code and message, and the activity then finishes.
     */
    public interface LiveSDKEnterRoomListener {
        void onLoading();

        void onLoadingComplete();

        void onLoadingError(int errorCode, String error);

        void onError(String error);
    }
}
