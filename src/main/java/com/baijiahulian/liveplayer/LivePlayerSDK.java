package com.baijiahulian.liveplayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.models.LPShareModel;
import com.baijiahulian.liveplayer.models.LPWareHouseFileTransferModel;
import com.baijiahulian.liveplayer.utils.LPError;

import java.util.ArrayList;
import java.util.List;

/**
 * Static entry points for entering a room, plus the callback interfaces the host app implements.
 * Nothing here keeps state of its own.
 */
public class LivePlayerSDK {
    /***
     * 进入房间
     * <p>
     *
     * @param context
     * @param roomId       注意, roomId < 0 则会报error [必传]
     * @param userNumber   [必传]
     * @param userName     [必传]
     * @param userType     [必传]
     * @param userAvatar   [选传]
     * @param deployType   环境设置, 为null时使用Product
     * @param requestToken 签名 sign [必传]
     * @param appId        partnerId [必传]
     * @param listener     LPErrorListener
     */
    public static void enterRoom(Context context,
                                 long roomId,
                                 String userNumber,
                                 String userName,
                                 LPConstants.LPUserType userType,
                                 String userAvatar,
                                 LPConstants.LPDeployType deployType,
                                 String requestToken,
                                 String appId,
                                 LPErrorListener listener) {
        // Each check below reports a failure through the listener with code -6 and returns before
        // launching. A null listener makes the failure silent. The checks run in order, so only
        // the first failing one is reported.
        if (context == null) {
            if (listener != null)
                listener.LPRoomCompletion(false, new LPError(LPError.CODE_ERROR_INVALID_PARAMS, "context == null"));
            return;
        }
        // roomId 0 passes this check; only negative ids are rejected.
        if (roomId < 0) {
            if (listener != null)
                listener.LPRoomCompletion(false, new LPError(LPError.CODE_ERROR_INVALID_PARAMS, "roomId < 0"));
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so an empty userNumber or userName is
        // rejected the same as null.
        if (TextUtils.isEmpty(userNumber) || TextUtils.isEmpty(userName) || userType == null) {
            if (listener != null)
                listener.LPRoomCompletion(false, new LPError(LPError.CODE_ERROR_INVALID_PARAMS, "userNumber == null || userName == null || userType == null"));
            return;
        }
        // appId is reported as "partnerId" and requestToken as "sign" in the error text, matching
        // the names in the method's docs.
        if (TextUtils.isEmpty(appId)) {
            if (listener != null)
                listener.LPRoomCompletion(false, new LPError(LPError.CODE_ERROR_INVALID_PARAMS, "partnerId == null"));
            return;
        }
        if (TextUtils.isEmpty(requestToken)) {
            if (listener != null)
                listener.LPRoomCompletion(false, new LPError(LPError.CODE_ERROR_INVALID_PARAMS, "sign == null"));
            return;
        }
        // A null deployType falls back to Product here, so the launched activity always receives a
        // non-null deploy type. userAvatar is passed through unchecked and may be null or empty.
        LPLivePlayerActivity.launch(context, roomId, userNumber, userName, userType, userAvatar, (deployType == null ? LPConstants.LPDeployType.Product : deployType), requestToken, appId, listener);
    }

    /***
     * 快速进入房间
     *<p>
     * @param context
     * @param joinCode  进房joinCode
     * @param userName  用户名称 [必传]
     * @param userType  用户类型
     * @param userAvatar 用户头像url[选传]
     * @param deployType 环境设置, 为null时使用Product
     * @param listener 进房request回调
     * */
    public static void enterRoomQuick(Context context,
                                      String joinCode,
                                      String userName,
                                      LPConstants.LPUserType userType,
                                      String userAvatar,
                                      LPConstants.LPDeployType deployType,
                                      LPErrorListener listener) {
        if (context == null) {
            if (listener != null)
                listener.LPRoomCompletion(false, new LPError(LPError.CODE_ERROR_INVALID_PARAMS, "context == null"));
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            if (listener != null)
                listener.LPRoomCompletion(false, new LPError(LPError.CODE_ERROR_INVALID_PARAMS, "userName == null"));
            return;
        }
        // joinCode is not checked here and may be null or empty. userType and userAvatar may also
        // be null.
        // Success is reported by the launched room once it is joined.
        LPLivePlayerActivity.launch(context, joinCode, userName,userType, userAvatar, (deployType == null ? LPConstants.LPDeployType.Product : deployType), listener);
    }

    /***
     * 快速进入房间
     *<p>
     * @param context
     * @param joinCode  进房joinCode
     * @param userName  用户名称 [必传]
     * @param deployType 环境设置, 为null时使用Product
     * @param listener 进房request回调
     * */
    public static void enterRoomQuick(Context context,
                                      String joinCode,
                                      String userName,
                                      LPConstants.LPDeployType deployType,
                                      LPErrorListener listener) {
        if (context == null) {
            if (listener != null)
                listener.LPRoomCompletion(false, new LPError(LPError.CODE_ERROR_INVALID_PARAMS, "context == null"));
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            if (listener != null)
                listener.LPRoomCompletion(false, new LPError(LPError.CODE_ERROR_INVALID_PARAMS, "userName == null"));
            return;
        }
        // Passes null for userType and userAvatar. Otherwise this behaves the same as the overload
        // above.
        LPLivePlayerActivity.launch(context, joinCode, userName, null, null, (deployType == null ? LPConstants.LPDeployType.Product : deployType), listener);
    }

    //设置分享内容
    public static void setShareListener(LPShareListener listener){
        // Each setter below only forwards to a static setter on LPLivePlayerActivity, so the
        // listener is held by that class rather than by this SDK object.
        LPLivePlayerActivity.setShareListener(listener);
    }
    //语音通话监听
    public static void setFreeCallListener(LPFreeCallListener listener){
        LPLivePlayerActivity.setFreeCallListener(listener);
    }
    //课件库监听
    public static void setWarehouseListener(LPWarehouseListener listener){
        LPLivePlayerActivity.setWarehouseListener(listener);
    }
    //录播监听
    public static void setRecordStatusListener(LPRecordStatusListener listener){
        LPLivePlayerActivity.setRecordStatusListener(listener);
    }
    //礼物发送请求
    public static void setGiftSendListener(LPGiftSendListener listener){
        LPLivePlayerActivity.setGiftSendListener(listener);
    }
    //评论发送
    public static void setCommentSendListener(LPCommentSendListener listener){
        LPLivePlayerActivity.setCommentSendListener(listener);
    }
    //预约监听
    public static void setClassNoSignUpListener(LPClassNoSignUpListener listener){
        LPLivePlayerActivity.setClassNoSignUpListener(listener);
    }
    /*房间已退出*/
    public static void setRoomExitedListener(LPRoomExitedListener listener){
        LPLivePlayerActivity.setRoomExitedListener(listener);
    }
    /*房间退出拦截*/
    public static void setRoomExitListener(LPRoomExitListener listener){
        LPLivePlayerActivity.setRoomExitListener(listener);
    }
    /*房间体验课监听*/
    public static void setRoomTrialListener(LPRoomTrialListener listener){
        LPLivePlayerActivity.setRoomTrialListener(listener);
    }
    /*房间生命流程监听*/
    public static void setRoomLifeCycleListener(LPRoomResumeListener listener){
        LPLivePlayerActivity.setRoomLifeCycleListener(listener);
    }

    /**
     * 视图显示回调
     * */
    public interface LPRoomTrialViewListener{
        void showTrialView(View trailView);
    }

    /*课程体验回调监听*/
    public interface LPRoomTrialListener{
        /**
         * @param listener 获取视图回调
         * */
        void requestTrialView(LPLivePlayerActivity livePlayerActivity,LPRoomTrialViewListener listener);
    }

    /**
     * 房间拦截 Callback
     * */
    public interface LPRoomExitCallback{
        /**
         * 继续退出
         * */
        void exit();
        /**
         * 取消退出
         * */
        void cancel();
    }

    /**
     * 切换房间
     * */
    public interface LPRoomChangeRoomListener{
       /**
        * roomId 切换房间号
        * joinCode 切换房间验证
        * */
        void changeRoom(String roomId,String joinCode);
    }

    /*
    * 返回房间生命周期状态
    * */
    public interface LPRoomResumeListener{
        /*
        * @param activity
        * @param listener 切换房间的拓展
        * */
        void onResume(Context activity,LPRoomChangeRoomListener listener);
    }

    /**
     * 房间退出后的回调
     * */
    public interface LPRoomExitedListener{
        void onRoomExited(Context activity);
    }
    /**
     * 房间退出拦截
     * */
    public interface LPRoomExitListener{
        /**
         * @param activity     当前房间
         * @param exitCallback 选择继续或取消退出
         * */
        void onRoomExit(Context activity,LPRoomExitCallback exitCallback);
    }
    /*
    * 预约结果回调
    */
    public interface LPResClassNoSignUpListener{
        /*预约成功后进入房间*/
        void onClassSignUpSuccess(String roomId,String userNumber, LPConstants.LPUserType  userType,String userName,String userAvatar,String requestToken);
        /*预约失败提示*/
        void onClassSignUpFail(String message);
    }

    /**
     * 开课后,上层无法校验登录权限的特殊处理
     * */
    public interface LPClassNoSignUpListener {
        /**
         * @param roomId       房间号
         * @param featureClass 方便上层记录现在操作了什么
         * @param listener     回调结果,上层需要回调登录结果~
         */
        void requestSignup(Context context,long roomId,LPConstants.LPFeatureType featureClass, LPResClassNoSignUpListener listener);
    }

    /**
     * Answer for LPCommentSendListener.requestCommentStatus.
     */
    public interface LPCommentStatusListener {
        /**
         * @param value false没有提过分,true已经提过分了
         */
        void hasCommented(boolean value);
    }

    /**
     * Result of LPCommentSendListener.requestComment. Exactly one method is expected to be called
     * per request.
     */
    public interface LPCommentResponseListener {
        void onCommentSuccess();

        void onCommentFail(String msg);
    }

    /**
     * 评论发送
     */
    public interface LPCommentSendListener {
        /**
         * 判断当前用户是否已经评分过
         *
         * @param roomId   当前房间号
         * @param listener 回调 评分状态
         */
        void requestCommentStatus(Context context,String roomId,LPCommentStatusListener listener);

        /**
         * @param roomId   当前房间号
         * @param avatar   评论的用户头像
         * @param star     提交星星数
         * @param listener 回调 提交评分的结果
         */
        void requestComment(Context context,String roomId, String avatar, int star,boolean checked,LPCommentResponseListener listener);
    }

    /**
     * 礼物发送结果
     */
    public interface LPGiftSendResponseListener {
        //礼物发送成功回调
        void onGiftSendSuccess(String giftNo, String giftModel, String giftAccount);

        //存在error 的时候回调此方法
        void onGiftSendFail(String msg);
    }

    /**
     * 礼物发送
     */
    public interface LPGiftSendListener {
        /**
         * @param giftModel   礼物类型
         * @param giftAccount 礼物数量
         * @param listener    回调 成功失败
         */
        void sendGift(int giftModel, float giftAccount, LPGiftSendResponseListener listener);
    }

    /**
     * Reply to requestRecordStatus. The meaning of code is defined by the SDK side that receives
     * it.
     */
    public interface LPRecordStatusResponseListener {
        /**
         * @param code code 控制SDK方法的调用
         * @param path 返回录播地址
         */
        void onRecordResponse(int code, String path);
    }

    /**
     * roomId is a long here, while the comment callbacks take it as a String.
     */
    public interface LPRecordStatusListener {
        /**
         * @param roomId   房间号
         * @param listener 控制房间的状态
         */
        void requestRecordStatus(Context context, long roomId, LPRecordStatusResponseListener listener);
    }

    /**
     * 请求课件库数据
     */
    public interface LPWarehouseResListener {
        /**
         * @param lpWareHouseFileTransferModels 请求课件库文件列表
         */
        void onResponse(List<LPWareHouseFileTransferModel> lpWareHouseFileTransferModels);
    }

    /**
     * Asked for the file list when the warehouse is opened; the answer comes back asynchronously
     * through LPWarehouseResListener.
     */
    public interface LPWarehouseListener {
        /**
         * @param listener 课件库点击回调
         */
        void requestWarehouseFiles(Context context, LPWarehouseResListener listener);
    }

    /**
     * Both methods are queried by the SDK and return values, despite their set prefixes.
     */
    public interface LPFreeCallListener {

        /**
         * 需求方提供教师的号码
         *
         * @return 教师的号码
         */
        String setTeacherPhoneNumber();

        /**
         * 需求方提供学生的来电号码
         *
         * @return 来电号码
         */
        String setInComingCallNumber();
    }

    /**
     * 第三方服务层控制
     */
    public interface LPShareListener {
        /**
         * @param shareID 处理分享平台
         */
        void onShareClicked(Context context, int shareID);

        /**
         * 上层请求分享数据
         *
         * @param roomId 当前的房间号 方便上层进行接口请求数据对应
         */
        void getShareData(Context context,long roomId);

        /**
         * @return 第三方拓展分享弹窗数据集合 ArrayList<? extends LPShareModel>
         */
        ArrayList<? extends LPShareModel> setShareList();
    }
}
