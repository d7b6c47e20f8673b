/*
 * Connects the live SDK's business callbacks to the app's in-room features. initInstance reads the
 * live info and extra data from the model map and registers SDK-wide listeners on LiveSDKWithUI.
 * The lifecycle callbacks forward to the registered page listeners, start the basic-info and
 * credit-label requests, and cancel pending requests. doCommondIFrameOperation receives every
 * command, records stats, and then opens, updates or closes a card view in the business container
 * or a dialog fragment, or forwards an LPEvent through LPAppNotifyHelper. Shared state is
 * mHttpRequestCache (in-flight requests keyed by loggerId), mRewardManager (non-null while a
 * reward session is open) and mLiveInfo, which most branches need, so initInstance has to run
 * before the other callbacks.
 */
package com.hk.brivonix.live;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.valravia.android.zenberix_basesdk.base.BaseBusinessView;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.util.LVTCUtil;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hk.brivonix.live.Interactioncard.model.LiveCardViewSubmitModel;
import com.hk.brivonix.live.Interactioncard.model.LiveInteractionCardCommendModel;
import com.hk.brivonix.live.Interactioncard.view.LiveInteractionCardView;
import com.hk.brivonix.live.api.LiveCardApi;
import com.hk.brivonix.live.api.RoomApi;
import com.hk.brivonix.live.classswitch.ClassSwitchHelper;
import com.hk.brivonix.live.creditlabel.CreditLabelManager;
import com.hk.brivonix.live.creditlabel.model.CreditLabelModel;
import com.hk.brivonix.live.creditrank.view.LiveCreditRankDialogFragment;
import com.hk.brivonix.live.help.view.HelpDialogFragment;
import com.hk.brivonix.live.interact.model.InteractModel;
import com.hk.brivonix.live.interact.presenter.LiveRoomEvent;
import com.hk.brivonix.live.interestlabel.InterestLabelApi;
import com.hk.brivonix.live.language.view.LanguageDialogFragment;
import com.hk.brivonix.live.lottery.presenter.LotteryCommendHandler;
import com.hk.brivonix.live.optionscard.model.LiveCardViewReportModel;
import com.hk.brivonix.live.optionscard.model.LiveOptionsCardCommendModel;
import com.hk.brivonix.live.optionscard.view.LiveOptionsCardView;
import com.hk.brivonix.live.praise.LivePraiseManager;
import com.hk.brivonix.live.praise.PraiseModel;
import com.hk.brivonix.live.praise.view.LivePraiseView;
import com.hk.brivonix.live.projectionscreen.ProjectionScreenGuideManager;
import com.hk.brivonix.study.model.RecommendCourseModel;
import com.hk.brivonix.live.recommendcourse.view.LiveRoomCourseRecommendView;
import com.hk.brivonix.live.redbag.model.RedBagCreditModel;
import com.hk.brivonix.live.result.WZCountDownResultCardView;
import com.hk.brivonix.live.reward.LiveRewardManager;
import com.hk.brivonix.live.reward.OnOperationListener;
import com.hk.brivonix.live.reward.model.RewardFlowerModel;
import com.hk.brivonix.live.reward.model.RewardSendOperationModel;
import com.hk.brivonix.live.reward.presenter.LiveRewardPresenter;
import com.hk.brivonix.live.reward.view.LiveRewardButton;
import com.hk.brivonix.live.reward.view.LiveRewardShowView;
import com.hk.brivonix.live.reward.view.LiveRewardView;
import com.hk.brivonix.live.reward.view.LiveToastView;
import com.hk.brivonix.live.share.LiveRoomShareListenerV1Impl;
import com.hk.brivonix.live.signin.api.SignInApi;
import com.hk.brivonix.live.stage.model.InterestLabelModel;
import com.hk.brivonix.live.stage.view.LiveRoomStageDialogFragment;
import com.hk.brivonix.live.testclass.AnswerStringUtil;
import com.hk.brivonix.live.testclass.adapter.TestInClassOptionsAdapter;
import com.hk.brivonix.live.testclass.model.LiveTestCommendModel;
import com.hk.brivonix.live.testclass.survey.SurveyDialogFragment;
import com.hk.brivonix.live.testclass.view.LiveTestDialogFragment;
import com.hk.brivonix.live_common.interfaces.ShowExceptionCallback;
import com.hk.brivonix.live_common.listener.OnDialogFragmentDismissListener;
import com.hk.brivonix.live_common.listener.OnVideoPageListener;
import com.hk.brivonix.live_common.model.ButtonUrlModel;
import com.hk.brivonix.live_common.url.Url;
import com.hk.brivonix.playback.manager.YunConfigManager;
import com.hk.brivonix.util.ContactSharePref;
import com.hk.brivonix.util.LPAppNotifyHelper;
import com.hk.brivonix.util.LiveRemLogUtil;
import com.hk.brivonix.util.LiveRoomStatUtil;
import com.hk.brivonix.util.LiveToastUtils;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.ClientHolder;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.NewAsyncHttpResponseHandler;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.HttpUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.web.WebPageParams;
import com.zenberix.livecore.models.LPCommendModel;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des: 直播间业务监听的默认实现
 **/
public class LiveRoomBusinessListenerV1Impl implements LiveSDKWithUI.LPBusinessListener {

    /**
     * Map keys that initInstance looks up; the values stored under them must be a
     * ButtonUrlModel.ExtraData and a ButtonUrlModel.LiveInfo respectively, or the casts throw
     * ClassCastException.
     */
    public static final String KEY_EXTRA_DATA = "gsx_extraData";
    public static final String KEY_LIVE_INFO = "gsx_liveInfo";

    /**
     * Set once in initInstance and null when the map lacks it; without it the help dialog, exit
     * listener, basic-info check, credit rank, lottery and sign-in handling are all skipped. It is
     * package-private, unlike the other fields.
     */
    ButtonUrlModel.LiveInfo mLiveInfo;
    /**
     * Its shareInfo and advisoryInfo decide whether initInstance registers the share and
     * consultation listeners, and advisoryInfo also gates the consultation command.
     */
    private ButtonUrlModel.ExtraData mExtraData;

    /**
     * Created lazily by the first praise command and released in onDestroy.
     */
    private LivePraiseManager mPraiseManager;

    /**
     * Requests still in flight, keyed by loggerId; onSuperFinish and onDestroy cancel every
     * requestCall in it and clear it. The basic-info, interest-label and course-recommend requests
     * remove their own entries when they complete; the other entries stay until that cleanup.
     */
    private HashMap<String, ApiModel> mHttpRequestCache = new HashMap<>();
    /**
     * Lifecycle listeners of open language-evaluation dialogs, added when a dialog opens and
     * removed when it is dismissed; onDestroy sets the list to null, so every later add or forward
     * is skipped.
     */
    private List<OnVideoPageListener> mPageListeners = new ArrayList<>();
    /**
     * True between onResume and onPause; it gates the mic-state toast and is what
     * isCanShowRewardToast returns.
     */
    private boolean mIsResume;
    /**
     * Taken from the first command that carries a non-empty classId and not overwritten after
     * that.
     */
    private String mClassID;

    /**
     * Non-null exactly while a reward session is open: the reward "open" command returns early
     * when it is set, and closeReward and closeRewardNow stop it and set it back to null.
     */
    private LiveRewardManager mRewardManager;
    /**
     * Kept across commands so a later recommend command can refresh the data of the view already
     * on screen instead of adding a second one.
     */
    private LiveRoomCourseRecommendView liveRoomCourseRecommendView;
    /**
     * Activity from the most recent onStarted; reportClassSwitch and onDestroy use it to remove
     * reward views, and onDestroy attaches it to the posted room event. It is null before the
     * first onStarted.
     */
    private Activity mRoomActivity;
    /**
     * Created once in getCreditLabelInfo and destroyed in onSuperFinish; it is not set back to
     * null, so a later onStarted does not request the labels again.
     */
    private CreditLabelManager mCreditLabelManager;
    /**
     * Created on the first projection-screen command and reused for later ones.
     */
    private ProjectionScreenGuideManager mProjectionScreenGuideManager;

    /**
     * Holds no state until the SDK calls initInstance.
     */
    public LiveRoomBusinessListenerV1Impl() {
    }

    /**
     * Reads both models (a null map leaves both fields null) and registers the SDK listeners. The
     * help, comment and notify listeners read mLiveInfo or the exit listener when they fire, not
     * when they are registered.
     */
    @Override
    public void initInstance(Context context, HashMap<String, Serializable> models) {
        if (models != null) {
            mExtraData = (ButtonUrlModel.ExtraData) models.get(KEY_EXTRA_DATA);
            mLiveInfo = (ButtonUrlModel.LiveInfo) models.get(KEY_LIVE_INFO);
        }
        // The share listener is installed only when shareInfo is present. The consultation
        // listener installed when advisoryInfo is present returns a null fragment for every call.
        if (mExtraData != null) {
            if (mExtraData.shareInfo != null) {
                LiveSDKWithUI.setShareListener(new LiveRoomShareListenerV1Impl(mExtraData));
            }
            if (mExtraData.advisoryInfo != null) {
                LiveSDKWithUI.setLPGoodCourseConsultationListener(new LiveSDKWithUI.LPGoodCourseConsultationListener() {
                    @Override
                    public BaseDialogFragment createFragment(BaseDialogFragment model, Object data, Long costTime) {
                        return null;
                    }
                });
            }
        }

        // A help dialog is built only when live info exists; otherwise the SDK receives null.
        LiveSDKWithUI.setLPHelpListener(new LiveSDKWithUI.LPHelpListener() {
            @Override
            public BaseDialogFragment createFragment(LPCommendModel commendModel) {
                if (mLiveInfo != null) {
                    Bundle bundle = new Bundle();
                    // The whole live info goes in under "object" next to its individual ids, with
                    // "1" as the play type.
                    bundle.putSerializable("object", mLiveInfo);
                    bundle.putString("play_type", "1");
                    bundle.putString("class_id", mLiveInfo.roomNumber);
                    bundle.putString("lesson_number", mLiveInfo.lessonId);
                    bundle.putString("user_id", mLiveInfo.userNumber);
                    bundle.putString("class_id", mLiveInfo.roomNumber);
                    // The dialog width comes from the command's profiledWidth, or is -1 when the
                    // SDK passes no command.
                    return HelpDialogFragment.newInstance(commendModel == null ? -1:commendModel.profiledWidth,bundle);
                }
                return null;
            }
        });
        LiveSDKWithUI.setOnLinkClickListener(new LiveSDKWithUI.LPLinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                // Only links whose text starts with "http" (which includes "https") open a web
                // page; empty and other links are ignored.
                if (!TextUtils.isEmpty(link) && link.startsWith("http")) {
                    CommonJumper.toWebPage(WebPageParams.newBuilder().url(link).build());
                }
            }
        });

        // The exit listener exists only when live info exists, so setRoomExitListener is passed
        // null otherwise.
        LiveRoomExitListenerImpl exitListener = null;
        if (mLiveInfo != null) {
            exitListener = new LiveRoomExitListenerImpl(context, mLiveInfo.courseNumber, mLiveInfo.lessonId,
                mLiveInfo.beginTime, mLiveInfo.endTime,
                mLiveInfo.isFreeCourse());
            // Its stats carry the live-info fields with type "14".
            HashMap<String, String> map = getStatMap(mLiveInfo, "14");
            exitListener.createStatistics(map);
        }

        LiveSDKWithUI.setRoomExitListener(exitListener);

        // The comment and notify listeners need a variable that is not reassigned in order to
        // capture it, and exitListener is assigned twice; this copy is that capture.
        LiveRoomExitListenerImpl exitListener2 = exitListener;
        LiveSDKWithUI.setShowCommentListener(new LiveSDKWithUI.LPShowCommentListener() {
            @Override
            public void showComment(Context context) {
                if (exitListener2 != null) {
                    exitListener2.showCommentDialogFragment(context, null);
                }
            }
        });

        // Every iframe command from the SDK then goes through
        // LPCommendIFrameOperationListenerImpl, whose key constants the dispatcher below switches
        // on.
        LiveSDKWithUI.setLPCommendIFrameOperationListener(new LPCommendIFrameOperationListenerImpl());
        // When the SDK hands over its notifier (null is ignored), it is stored for
        // LPAppNotifyHelper, then the default label info is sent (continueClazzTag, or 0 without
        // live info), and then the exit listener refreshes the comment status. The order matters
        // because the two later calls go through the notifier stored first.
        LiveSDKWithUI.setRegisterLPAppNotify(new LiveSDKWithUI.LPNotifyRegisterListener() {
            @Override
            public void onRegisterEvent(LiveSDKWithUI.LPAppNotify appNotify) {
                if (appNotify != null) {
                    LPAppNotifyHelper.setLPAppNotify(appNotify);
                    CreditLabelManager.sendLabelInfo(mLiveInfo != null ? mLiveInfo.continueClazzTag : 0);//发送标签的默认数据
                    if (exitListener2 != null) {
                        exitListener2.notifyCommentStatus();
                    }
                }
            }
        });
    }

    /**
     * Clears the resume flag and forwards the pause to each non-null page listener; after
     * onDestroy the list is null and nothing is forwarded.
     */
    @Override
    public void onPause() {
        mIsResume = false;
        if (mPageListeners != null) {
            for (OnVideoPageListener pageListener : mPageListeners) {
                if (pageListener != null) {
                    pageListener.onPause();
                }
            }
        }
    }

    @Override
    public void doAddView(LPCommendModel commendModel) {
    }

    /**
     * Leaving for a room that is not the parent room removes the reward views and stops the reward
     * session at once. Every switch clears the dialog fragments held by LPAppNotifyHelper.
     * commendModel must not be null because it is read directly.
     */
    @Override
    public void reportClassSwitch(LPCommendModel commendModel) {
        if (!commendModel.isParentRoom) {
            closeRewardNow(mRoomActivity);
        }
        LPAppNotifyHelper.clearAllDialogFragment();
    }

    /**
     * Nothing is reported without live info. The result is only logged, with the state value,
     * under the "MicroChange" tag.
     */
    @Override
    public void microllStateChange(Context context, int microllState, String userNumber, String lessonNumber,
                                   int lessonParticipateType, int lessonParticipateState) {
        if (mLiveInfo == null) {
            return;
        }
        RoomApi.reportMicrollState(context, mLiveInfo.lessonId, userNumber, lessonNumber,
                microllState, lessonParticipateType, lessonParticipateState, new ApiListener<JSONObject>() {

                    @Override
                    public void onFailed(int code, String info) {
                        Log.d("MicroChange", "failed : info = " + info + " / i = " + String.valueOf(microllState));
                    }

                    @Override
                    public void onSuccess(JSONObject entity, String des, String loggerId) {
                        Log.d("MicroChange", "success : i = " + String.valueOf(microllState));
                    }
                });
    }

    @Override
    public void reportRoomState(boolean isPlaying, boolean isPermitted) {
    }

    @Override
    public void doLogin(Context context) {
    }

    @Override
    public void doSignUp(Context context) {
    }

    /**
     * 连麦状态切换
     *
     * @param isResume true 可以弹出“点击举手参与连麦”  false 弹出 “本时段连麦已结束”
     * @param context  context
     */
    @Override
    public void microllStatus(boolean isResume, Context context) {
        // The toast appears only while the page is resumed; the isResume parameter only picks
        // between the two texts.
        if (mIsResume) {
            LiveToastView toastView = new LiveToastView(context);
            // The value is 17 sp.
            toastView.setTextSize(17f);//17sp
            toastView.setText(isResume ? "点击举手参与连麦吧" : "本时段连麦已结束");
            LiveToastUtils.showCustomCenterToastView(context, toastView, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Teardown order: forward destroy to the page listeners and drop the list, end any reward
     * session in the last started activity, release praise, cancel every cached request, post a
     * LiveRoomEvent of type 1 through EventBus, and finally fetch the cloud config again with no
     * callback.
     */
    @Override
    public void onDestroy() {
        if (mPageListeners != null) {
            for (OnVideoPageListener pageListener : mPageListeners) {
                if (pageListener != null) {
                    pageListener.onDestroy();
                }
            }
            mPageListeners.clear();
            mPageListeners = null;
        }
        closeRewardNow(mRoomActivity);
        if (mPraiseManager != null) {
            mPraiseManager.release();
        }
        // The same cancellation loop as onSuperFinish, so requests started between that callback
        // and this one are also cancelled.
        if (!mHttpRequestCache.isEmpty()) {
            for (Map.Entry<String, ApiModel> entry : mHttpRequestCache.entrySet()) {
                ApiModel model = entry.getValue();
                if (model != null && model.requestCall != null) {
                    model.requestCall.cancel();
                }
            }
            mHttpRequestCache.clear();
        }
        // The activity from onStarted is attached to the event; it is null if onStarted never ran.
        LiveRoomEvent roomEvent = new LiveRoomEvent(1);
        roomEvent.setContext(mRoomActivity);
        EventBus.getDefault().post(roomEvent);
        YunConfigManager.fetchConfig("CloudControl", null);
    }

    /**
     * Sets the resume flag that the mic toast reads and forwards resume to each non-null page
     * listener.
     */
    @Override
    public void onResume() {
        mIsResume = true;
        if (mPageListeners != null) {
            for (OnVideoPageListener pageListener : mPageListeners) {
                if (pageListener != null) {
                    pageListener.onResume();
                }
            }
        }
    }

    /**
     * Stores the activity for the later cleanup, forwards start, and with live info present starts
     * three requests: the basic info check, the credit labels (only the first time) and the cloud
     * config.
     */
    @Override
    public void onStarted(Activity activity) {
        mRoomActivity = activity;
        if (mPageListeners != null) {
            for (OnVideoPageListener pageListener : mPageListeners) {
                if (pageListener != null) {
                    pageListener.onStarted();
                }
            }
        }
        if (mLiveInfo != null) {
            checkLiveBasicInfo(activity);
            getCreditLabelInfo(activity);
            YunConfigManager.fetchConfig("CloudControl", new YunConfigManager.YunConfigCallback() {
                @Override
                public void onSuccess(YunConfigManager.YunConfModel yunConfModel) {
                    // On success a null config turns the report off; on failure the cached config
                    // decides, and with no cache the report is turned on. For example, a failed
                    // fetch with an empty cache calls changeHubbleReportStatus with true.
                    boolean isOpen = yunConfModel == null ? false : yunConfModel.isOpenNewHubbleReport;
                    LiveSDKWithUI.changeHubbleReportStatus(BaseApplication.getInstance(), isOpen);
                }

                @Override
                public void onFail(int code, String msg) {
                    boolean isOpen = YunConfigManager.yunConfCache == null ? true : YunConfigManager.yunConfCache.isOpenNewHubbleReport;
                    LiveSDKWithUI.changeHubbleReportStatus(BaseApplication.getInstance(), isOpen);
                }
            });
        }
    }

    /**
     * Uses the activity passed in rather than mRoomActivity to remove the reward views, then
     * cancels and clears the cached requests and destroys the credit label manager.
     */
    @Override
    public void onSuperFinish(Activity activity) {
        closeRewardNow(activity);
        if (!mHttpRequestCache.isEmpty()) {
            for (Map.Entry<String, ApiModel> entry : mHttpRequestCache.entrySet()) {
                ApiModel model = entry.getValue();
                if (model != null && model.requestCall != null) {
                    model.requestCall.cancel();
                }
            }
            mHttpRequestCache.clear();
        }
        if (mCreditLabelManager != null) {
            mCreditLabelManager.destroy();
        }
    }

    /**
     * Returns the flag that onResume sets and onPause clears; the reward manager receives this
     * instance when it is built.
     */
    public boolean isCanShowRewardToast() {
        return mIsResume;
    }

    /**
     * Every business view is removed from the container before the helper switches rooms, so no
     * card from the old room stays on screen.
     */
    @Override
    public void doSwitchClassRoom(Context activity, String classId, LiveSDKWithUI.LPRoomExitCallback callback) {
        //清除所有的弹窗
        deleteAllViewsToContent(activity);
        //切换教室
        ClassSwitchHelper.classSwitch(activity, classId, callback);
    }

    /**
     * Every command is first recorded as received, with its fields and the context's string, even
     * when it is later dropped. Only when both the command and the context are non-null does it go
     * on to the dispatch by key. Several branches cast the context to FragmentActivity, so for
     * those keys it has to be one.
     */
    @Override
    public void doCommondIFrameOperation(Context context, LPCommendModel appEvent) {

        // A raw map, because the values mix strings, numbers and booleans.
        HashMap map = new HashMap<>();
        if(appEvent!=null){
            map.put("data", appEvent.data);
            map.put("value", appEvent.value);
            map.put("classId", appEvent.classId);
            map.put("groupId", appEvent.groupId);
            map.put("iFrameData", appEvent.iFrameData);
            map.put("iframeUrl", appEvent.iframeUrl);
            map.put("isCache", appEvent.isCache);
            map.put("isParentRoom", appEvent.isParentRoom);
            map.put("key", appEvent.key);
            map.put("operation", appEvent.operation);
            map.put("publicParams", appEvent.publicParams);
            map.put("questionId", appEvent.questionId);
            map.put("roomNum", appEvent.roomNum);
            map.put("session", appEvent.session);
            map.put("subRoomNum", appEvent.subRoomNum);
        }


        if (context != null) {
            map.put("context", context.toString());
        }

        LiveRoomStatUtil.statCommandReceived(LiveRoomStatUtil.RECEIVED_COMMAND,map);
        if (appEvent != null && context != null) {
            // Cached commands, which are replayed rather than live, are dropped unless they are
            // lottery, gift or course recommendation. Every command that passes is logged with its
            // key.
            if (appEvent.isCache && !LPCommendIFrameOperationListenerImpl.COMMEND_LOTTERY.equals(appEvent.key)
                    && !LPCommendIFrameOperationListenerImpl.COMMEND_SHOW_GIFT.equals(appEvent.key)
                    && !LPCommendIFrameOperationListenerImpl.COMMEND_RECOMMEND_COURSE.equals(appEvent.key)) {//缓存的指令只处理抽奖、打赏和课程推荐
                return;
            } else {
                Log.e("jdoe", appEvent.key);
            }
            // Only the first non-empty classId is kept.
            if (TextUtils.isEmpty(mClassID)) {
                mClassID = appEvent.classId;
            }
            // Switching on a String throws NullPointerException for a null key, so every command
            // reaching here has to carry a key.
            switch (appEvent.key) {
                // The group number is read with Gson from data. A malformed body or a missing
                // field is swallowed and only leaves group_number out of the stats. For example,
                // data {"interactiveQuizGroupNumber":"G7"} adds group_number=G7.
                case LPCommendIFrameOperationListenerImpl.COMMEND_INTERACT: {//课中互动-课中测
                    String sendGroupNumber = null;

                    HashMap<String, String> statMap = LiveRoomStatUtil.getLiveReceivedCommandStatMap(appEvent, mLiveInfo);
                    statMap.put("courseware_url", appEvent.iframeUrl);
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = jsonParser.parse(appEvent.data).getAsJsonObject();
                        sendGroupNumber = jsonObject.get("interactiveQuizGroupNumber").getAsString();
                    } catch (Exception e) {

                    }
                    if (!TextUtils.isEmpty(sendGroupNumber)) {
                        statMap.put("group_number", sendGroupNumber);
                    }

                    LiveRoomStatUtil.statCommandReceived(LiveRoomStatUtil.RECEIVED_INTERACTION, statMap);
                    // Each log gets its own copy because the same statMap object is then handed on
                    // inside the event as extraMap.
                    LiveRemLogUtil.writeLog("4", "1", new HashMap<>(statMap));

                    // The quiz itself is not shown here; it is forwarded as a command event with
                    // the original command and the stat map, for the SDK side to handle.
                    LiveSDKWithUI.LPEvent event = new LiveSDKWithUI.LPEvent();
                    event.eventType = LiveSDKWithUI.LPEventType.EventCommendOperation;
                    event.commendKey = appEvent.key;
                    InteractModel data = new InteractModel();
                    data.lpCommendModel = appEvent;
                    data.extraMap = statMap;
                    event.data = data;
                    LiveRemLogUtil.writeLog("4", "2", new HashMap<>(statMap));
                    LPAppNotifyHelper.notifyEvent(event);
                }
                break;
                // Both ids are read before either stat is put, so if pushId is missing, neither
                // question_number nor push_id is recorded, even though oralId was read.
                case LPCommendIFrameOperationListenerImpl.COMMEND_LANGUAGE_EVALUATE: {
                    HashMap<String, String> statMap = LiveRoomStatUtil.getLiveReceivedCommandStatMap(appEvent, mLiveInfo);
                    String oralId = null;
                    String pushId = null;
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = jsonParser.parse(appEvent.data).getAsJsonObject();
                        oralId = jsonObject.get("oralId").getAsString();
                        pushId = jsonObject.get("pushId").getAsString();
                        statMap.put("question_number", oralId);
                        statMap.put("push_id", pushId);
                    } catch (Exception e) {

                    }

                    LiveRoomStatUtil.statCommandReceived(LiveRoomStatUtil.RECEIVED_LANGUAGE, statMap);
                    LiveRemLogUtil.writeLog("5", "1", new HashMap<>(statMap));

                    // Existing dialog and operation pick one of three paths: open with a dialog
                    // already shown only records a repeat click; open without one builds and shows
                    // it; update with one ends it. Any other combination does nothing.
                    FragmentActivity activity = (FragmentActivity) context;
                    BaseDialogFragment dialogFragment = (BaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LanguageDialogFragment");
                    if ("open".equals(appEvent.operation) && dialogFragment != null) {
                        LiveRoomStatUtil.statByEventIdClick("5321434476996608", LiveRoomStatUtil.getBasicLiveStatMap(appEvent, mLiveInfo, null));
                        return;
                    } else if ("open".equals(appEvent.operation) && dialogFragment == null) {
                        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5031896394328064", getStatMap(appEvent, "15"));
                        LiveRemLogUtil.writeLog("5", "2", new HashMap<>(statMap));
                        LanguageDialogFragment newDialogFragment = LanguageDialogFragment.newInstance(appEvent.data, true);
                        if (mLiveInfo != null) {
                            newDialogFragment.setLessonNumber(mLiveInfo.lessonId);
                            newDialogFragment.setCourseNumber(mLiveInfo.courseNumber);
                        }

                        newDialogFragment.setRoomNumber(appEvent.roomNum);
                        newDialogFragment.setSubRoomNumber(appEvent.subRoomNum);
                        // The dialog's page listener is registered so it follows the room's pause,
                        // resume and destroy, and it is removed again on dismiss so closed dialogs
                        // get no more callbacks.
                        OnVideoPageListener pageListener = newDialogFragment.getVideoPageListener();
                        if (mPageListeners != null) {
                            mPageListeners.add(pageListener);
                        }
                        newDialogFragment.setOnDialogFragmentDismissListener(new OnDialogFragmentDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (mPageListeners != null) {
                                    mPageListeners.remove(pageListener);
                                }
                            }
                        });
                        // Final copies, because oralId and pushId are assigned in the try block
                        // and the anonymous callback can only capture unchanging variables.
                        final String finalOralId = oralId;
                        final String finalPushId = pushId;
                        // If showing throws, the error is recorded as type 601 with the question
                        // and push ids, and logged.
                        newDialogFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), "LanguageDialogFragment", true, new ShowExceptionCallback() {
                            @Override
                            public void onException(Exception e) {
                                //弹窗报错
                                HashMap<String, String> map = new HashMap<>();
                                map.put("question_number", finalOralId);
                                map.put("push_id", finalPushId);
                                LiveRoomStatUtil.statErr(LiveRoomStatUtil.ErrorType.ERROR_TYPE_601, LiveRoomStatUtil.getBasicLiveStatMap(appEvent, mLiveInfo, map));
                                LiveRemLogUtil.writeLog("5", "3", new HashMap<>(map));
                            }
                        });
                        return;
                    } else if ("update".equals(appEvent.operation) && dialogFragment != null) {//口语测评
                        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5032939508885504", getStatMap(appEvent, "15"));
                        if (dialogFragment != null && dialogFragment instanceof LanguageDialogFragment) {
                            LanguageDialogFragment languageDialogFragment = (LanguageDialogFragment) dialogFragment;
                            if (languageDialogFragment.evaluateResultShowing()) {//如果显示结果了就直接跳过
                                return;
                            }
                            ToastUtils.showShortToast(context, context.getString(R.string.live_language_evaluate_closed));
                            if (languageDialogFragment.getPresenter() == null || !languageDialogFragment.getPresenter().hasResult()) {
                                languageDialogFragment.closeDialog();
                            } else {
                                languageDialogFragment.getPresenter().optionCommit();
                            }
                        }
                    }
                }
                break;
                // Pre-class and in-class tests share one handler that differs only by the
                // isPreClass flag.
                case LPCommendIFrameOperationListenerImpl.COMMEND_TEST_PAGER: {//课前测
                    createLiveTestDialog(context, appEvent, true);
                }
                break;
                case LPCommendIFrameOperationListenerImpl.COMMEND_SURVEY: {//课中测
                    createLiveTestDialog(context, appEvent, false);
                }
                break;
                // A parse failure leaves model null. The group number is then read inside its own
                // try, so a null model just gives a null groupNum rather than an exception.
                case LPCommendIFrameOperationListenerImpl.COMMEND_INTERACTION_CARD: {//互动卡牌
                    LiveInteractionCardCommendModel model = null;
                    try {
                        model = JSON.parseObject(appEvent.data, LiveInteractionCardCommendModel.class);
                    } catch (Exception e) {

                    }

                    String groupNum = null;
                    try {
                        groupNum = model.interactiveGroupNumber;
                    } catch (Exception e) {
                    }
                    HashMap<String, String> statMap = LiveRoomStatUtil.getLiveReceivedCommandStatMap(appEvent, mLiveInfo);
                    if (groupNum != null) {
                        statMap.put("question_number", groupNum);
                    }
                    LiveRoomStatUtil.statCommandReceived(LiveRoomStatUtil.RECEIVED_INTERACTION_CARD, statMap);
                    LiveRemLogUtil.writeLog("3", "1", new HashMap<>(statMap));


                    // Cards are found by their view tag, which equals the command key. When one is
                    // on screen, a non-open operation removes it and a repeated open only records
                    // a click stat; in both cases nothing new is built.
                    LiveInteractionCardView cardView = (LiveInteractionCardView) LVTCUtil.findViewByTag(appEvent.key);
                    if (cardView != null) {
                        if (!TextUtils.isEmpty(appEvent.operation) && !appEvent.operation.equals("open")) {//不是第一次发的指令
                            deleteViewToContent(context, cardView);
                        }
                        if (!TextUtils.isEmpty(appEvent.operation) && appEvent.operation.equals("open")) {
                            HashMap<String, String> clickStatMap = LiveRoomStatUtil.getBasicLiveStatMap(appEvent, mLiveInfo, null);
                            if (groupNum != null) {
                                clickStatMap.put("question_number", groupNum);
                            }
                            LiveRoomStatUtil.statByEventIdClick("5321424841435136", clickStatMap);
                        }
                        return;
                    }
                    // A new card is only built on "open" with parsed data. Other operations with no
                    // card on screen are ignored.
                    if ("open".equals(appEvent.operation) && model != null) {
                        // At click time the card is looked up again by tag. liveCardSubmitQuestion
                        // removes it once the request finishes, whether the request succeeds or
                        // fails.
                        cardView = new LiveInteractionCardView(context, model, appEvent.profiledWidth, new LiveInteractionCardView.OnInteractionCardClickListener() {
                            @Override
                            public void onInteractionCardClick(LiveCardViewSubmitModel submitModel) {
                                submitModel.roomNumber = appEvent.roomNum;
                                liveCardSubmitQuestion(context, Url.getSubmitInteractionCardQuestionUrl(), submitModel, LVTCUtil.findViewByTag(appEvent.key), null);
                            }
                        });
                        cardView.setViewTag(appEvent.key);
                        // The person count is reported (type 1) and the show stat recorded only
                        // when the card was really added; otherwise error 401 is recorded with the
                        // group number.
                        if (loadViewToContent(context, cardView)) {
                            LiveCardViewReportModel reportModel = new LiveCardViewReportModel();
                            reportModel.cellClazzNumber = model.cellClazzNumber;
                            reportModel.interactiveGroupNumber = model.interactiveGroupNumber;
                            reportModel.roomNumber = appEvent.roomNum;
                            reportModel.type = 1;
                            liveCardUpdatePersonCount(context, Url.getInteractionCardUpdatePersonCountUrl(), reportModel);
                            HashMap<String, String> statMap2 = new HashMap<>();
                            if (groupNum != null) {
                                statMap2.put("question_number", groupNum);
                            }
                            HashMap<String, String> showStatMap = LiveRoomStatUtil.getBasicLiveStatMap(appEvent, mLiveInfo, statMap2);
                            LiveRoomStatUtil.interactionCardShow(showStatMap);
                            LiveRemLogUtil.writeLog("3", "2", new HashMap<>(showStatMap));
                        } else {
                            HashMap<String, String> statMap2 = new HashMap<>();
                            if (groupNum != null) {
                                statMap2.put("question_number", groupNum);
                            }
                            LiveRoomStatUtil.statErr(LiveRoomStatUtil.ErrorType.ERROR_TYPE_401, LiveRoomStatUtil.getBasicLiveStatMap(appEvent, mLiveInfo, statMap2));
                        }
                    }
                }
                break;
                // Same flow as the interaction card, except that removing a card still on screen
                // also shows a no-answer result.
                case LPCommendIFrameOperationListenerImpl.COMMEND_OPTIONS_CARD: {//选择题卡牌
                    LiveOptionsCardCommendModel model = null;
                    try {
                        model = JSON.parseObject(appEvent.data, LiveOptionsCardCommendModel.class);
                    } catch (Exception e) {
                    }
                    String groupNum = null;
                    try {
                        groupNum = model.interactiveGroupNumber;
                    } catch (Exception e) {

                    }

                    HashMap<String, String> statMap = LiveRoomStatUtil.getLiveReceivedCommandStatMap(appEvent, mLiveInfo);
                    if (groupNum != null) {
                        statMap.put("question_number", groupNum);
                    }
                    LiveRoomStatUtil.statCommandReceived(LiveRoomStatUtil.RECEIVED_SELECTION_CARD, statMap);
                    LiveRemLogUtil.writeLog("2", "1", new HashMap<>(statMap));


                    LiveOptionsCardView cardView = (LiveOptionsCardView) LVTCUtil.findViewByTag(appEvent.key);
                    if (cardView != null) {
                        if (!TextUtils.isEmpty(appEvent.operation) && !appEvent.operation.equals("open")) {
                            // The result card appears only when removal reported success. It shows
                            // the right answer saved on the card's content view when it was built,
                            // converted by AnswerStringUtil.
                            if (deleteViewToContent(context, cardView)) {
                                String mRightAnswer = (String) cardView.getContentView().getTag(R.id.live_options_card_right_answer);
                                String mLocalRightAnswer = AnswerStringUtil.changeRightAnswerFormat(mRightAnswer);
                                popResultCardView(context, WZCountDownResultCardView.ResultType.NO_ANSWER, mLocalRightAnswer, appEvent.profiledWidth);
                            }
                        }
                        if (!TextUtils.isEmpty(appEvent.operation) && appEvent.operation.equals("open")) {
                            HashMap<String, String> clickMap = new HashMap<>();
                            if (groupNum != null) {
                                clickMap.put("question_number", groupNum);
                            }
                            LiveRoomStatUtil.statByEventIdClick("5321407329429504", LiveRoomStatUtil.getBasicLiveStatMap(appEvent, mLiveInfo, clickMap));
                        }
                        return;
                    }
                    if ("open".equals(appEvent.operation) && model != null) {
                        cardView = new LiveOptionsCardView(context, model, appEvent.profiledWidth, new LiveOptionsCardView.OnOptionsSubmitListener() {
                            @Override
                            public void onSubmitClick(LiveCardViewSubmitModel submitModel) {//选择题卡牌提交答案
                                // The result card appears before the submit request starts.
                                // correct == 1 shows RIGHT with no answer; any other value shows
                                // WRONG with qAnswer, for example correct 0 and qAnswer "B" shows
                                // WRONG with "B".
                                popResultCardView(context, submitModel.correct == 1 ? WZCountDownResultCardView.ResultType.RIGHT : WZCountDownResultCardView.ResultType.WRONG, submitModel.correct == 1 ? null : submitModel.qAnswer, appEvent.profiledWidth);
                                submitModel.roomNumber = appEvent.roomNum;
                                //提交答案接口
                                liveCardSubmitQuestion(context, Url.getSubmitOptionsCardQuestionUrl(), submitModel, LVTCUtil.findViewByTag(appEvent.key), null);
                            }
                        });
                        // Each option tap records a type "4" click stat and a log entry; no answer
                        // is sent from here.
                        cardView.setOptionItemClickListener(new TestInClassOptionsAdapter.OnOptionItemClickListener() {
                            @Override
                            public void onOptionClick() {
                                HashMap<String, String> sendAnswerMap = getStatMap(appEvent, "4");
                                HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4675602334115840", sendAnswerMap);
                                LiveRemLogUtil.writeLog("2", "3", new HashMap<>(sendAnswerMap));
                            }
                        });
                        cardView.setViewTag(appEvent.key);
                        // The right options are stored under a view tag id so the later timeout
                        // branch above can show them without the command model.
                        cardView.getContentView().setTag(R.id.live_options_card_right_answer, model.rightOptions);
                        // Same reporting as the interaction card, but through the options-card
                        // URLs and the selection-card show stat, with error 301 on a failed add.
                        if (loadViewToContent(context, cardView)) {
                            LiveCardViewReportModel reportModel = new LiveCardViewReportModel();
                            reportModel.cellClazzNumber = model.cellClazzNumber;
                            reportModel.interactiveGroupNumber = model.interactiveGroupNumber;
                            reportModel.roomNumber = appEvent.roomNum;
                            reportModel.type = 1;
                            //开始上报人数
                            liveCardUpdatePersonCount(context, Url.getOptionsCardUpdatePersonCountUrl(), reportModel);

                            HashMap<String, String> statMap2 = new HashMap<>();
                            if (groupNum != null) {
                                statMap2.put("question_number", groupNum);
                            }
                            HashMap<String, String> showStatMap = LiveRoomStatUtil.getBasicLiveStatMap(appEvent, mLiveInfo, statMap2);
                            LiveRoomStatUtil.selectionCardShow(showStatMap);
                            LiveRemLogUtil.writeLog("2", "2", new HashMap<>(showStatMap));
                        } else {
                            HashMap<String, String> statMap2 = new HashMap<>();
                            if (groupNum != null) {
                                statMap2.put("question_number", groupNum);
                            }
                            HashMap<String, String> errStatMap = LiveRoomStatUtil.getBasicLiveStatMap(appEvent, mLiveInfo, statMap2);
                            LiveRoomStatUtil.statErr(LiveRoomStatUtil.ErrorType.ERROR_TYPE_301, errStatMap);
                        }
                    }
                }
                break;
                case LPCommendIFrameOperationListenerImpl.COMMEND_RED_ENVELOPE: {
                    // A command without redBagType ends here. Otherwise the red bag ids and room
                    // numbers are packed into a RedBagCreditModel and forwarded as a command
                    // event; only the "systemRedEnvelope" type records the extra click stat.
                    JSONObject jsonObj = JSON.parseObject(appEvent.data);
                    String redBagType = jsonObj.getString("redBagType");
                    String packetNumber = jsonObj.getString("packetNumber");
                    if (TextUtils.isEmpty(redBagType)) {
                        return;
                    }
                    HashMap<String, String> statMap = getStatMap(appEvent, "7");
                    if ("systemRedEnvelope".equals(redBagType)) {
                        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4675595536263168", statMap);
                    }
                    LiveSDKWithUI.LPEvent lpEvent = new LiveSDKWithUI.LPEvent();
                    lpEvent.eventType = LiveSDKWithUI.LPEventType.EventCommendOperation;
                    lpEvent.commendKey = appEvent.key;
                    RedBagCreditModel redBagCreditModel = new RedBagCreditModel();
                    if (mLiveInfo != null) {
                        redBagCreditModel.cellClazzNumber = mLiveInfo.courseNumber;
                        redBagCreditModel.cellLessonNumber = mLiveInfo.lessonId;
                    }
                    redBagCreditModel.entityNumber = appEvent.classId;
                    redBagCreditModel.redType = redBagType;
                    redBagCreditModel.packetNumber = packetNumber;
                    redBagCreditModel.createStatistics(statMap);
                    lpEvent.data = redBagCreditModel;
                    LPAppNotifyHelper.notifyEvent(lpEvent);
                }
                break;
                // Shown only with live info. The dialog is tagged with the command key; the click
                // stat is recorded before showing and the show stat after.
                case LPCommendIFrameOperationListenerImpl.COMMEND_CREDIT_RANK: {
                    if (mLiveInfo != null) {
                        BaseDialogFragment creditRankDialogFragment = LiveCreditRankDialogFragment.newInstance(mLiveInfo.courseNumber,
                                mLiveInfo.lessonId, appEvent.profiledWidth);
                        creditRankDialogFragment.setDialogTag(appEvent.key);
                        FragmentActivity hostActivity = (FragmentActivity) context;
                        HashMap<String, String> map2 = new HashMap<>();
                        map2.put("class_id", mLiveInfo.roomNumber);
                        map2.put("play_type", "1");
                        map2.put("lesson_number", mLiveInfo.lessonId);
                        map2.put("user_id", mLiveInfo.userNumber);
                        HubbleUtil.onClickEvent(context, "4454215926310912", map2);
                        creditRankDialogFragment.showAllowingStateLoss(hostActivity.getSupportFragmentManager(), appEvent.key, true);
                        HubbleUtil.onShowEvent(context, "4454214384445440", map2);
                    }
                }
                break;
                case LPCommendIFrameOperationListenerImpl.COMMEND_LOTTERY: {//抽奖
                    if (mLiveInfo != null) {
                        // The request cache is passed along so the lottery's own requests are
                        // cancelled with the rest at finish and destroy.
                        LotteryCommendHandler.handleCommend(context, appEvent, mLiveInfo.lessonId, mHttpRequestCache);
                    }
                }
                break;
                // The click stat is recorded for every command. The window width is then written
                // into advisoryInfo's extraMap, replacing any earlier map, before advisoryInfo is
                // forwarded as the event data.
                case LPCommendIFrameOperationListenerImpl.COMMEND_CONSULATION_COURSE: {
                    HubbleUtil.onClickEventV2(context, "4043433141037056", null);
                    if (mExtraData != null && mExtraData.advisoryInfo != null) {
                        HashMap<String, String> extraMap = new HashMap<>();
                        extraMap.put("key_window_width", String.valueOf(appEvent.profiledWidth));
                        mExtraData.advisoryInfo.extraMap = extraMap;

                        LiveSDKWithUI.LPEvent lpEvent2 = new LiveSDKWithUI.LPEvent();
                        lpEvent2.eventType = LiveSDKWithUI.LPEventType.EventCommendOperation;
                        lpEvent2.commendKey = LPCommendIFrameOperationListenerImpl.COMMEND_CONSULATION_COURSE;
                        lpEvent2.data = mExtraData.advisoryInfo;
                        LPAppNotifyHelper.notifyEvent(lpEvent2);
                    }
                }
                break;
                case LPCommendIFrameOperationListenerImpl.COMMEND_SHOW_PRAISE: {//点赞
                    HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4675595536263168", getStatMap(appEvent, "10"));
                    // parseJavaObject's result is read without a null check, so data must parse
                    // into a PraiseModel.
                    PraiseModel model = JsonParse.parseJavaObject(appEvent.data, PraiseModel.class);
                    LivePraiseView praiseView = (LivePraiseView) LVTCUtil.findViewByTag(appEvent.key);
                    if (praiseView == null) {
                        // The praise view's x is the window width minus the right margin; for
                        // example, width 1080 and margin 40 place it at 1040, with the bottom
                        // margin as the second offset.
                        int absX = appEvent.profiledWidth - appEvent.profileRightMargin;
                        praiseView = new LivePraiseView(context, absX, appEvent.profileBottomMargin);
                        praiseView.setViewTag("iframe_operation_praise");
                        loadViewToContent(context, praiseView);
                    }
                    // One manager serves every praise command until onDestroy releases it.
                    if (mPraiseManager == null) {
                        mPraiseManager = new LivePraiseManager(context);
                    }
                    // The name of the first sub room whose number matches the command's subRoomNum
                    // is copied onto the model; with no match, subRoomName keeps its parsed value.
                    if (model.praiseList != null) {
                        for (PraiseModel.SubRoom subRoom : model.praiseList) {
                            if (appEvent.subRoomNum != null && appEvent.subRoomNum.equals(subRoom.subRoomNumber)) {
                                model.subRoomName = subRoom.subClassName;
                                break;
                            }
                        }
                    }
                    mPraiseManager.addPraise(model, praiseView);
                    HubbleUtil.onShowEvent(BaseApplication.getInstance(), "4675600573163520", getStatMap(appEvent, "10"));
                }
                break;
                // The click stat is recorded for every reward command, before the operation is
                // handled.
                case LPCommendIFrameOperationListenerImpl.COMMEND_SHOW_GIFT://打赏指令
                    HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4675595536263168", getStatMap(appEvent, "11"));
                    liveRewardView(context, appEvent);
                    break;
                case LPCommendIFrameOperationListenerImpl.COMMEND_OLD_SURVEY: {//调研问卷
                    FragmentActivity hostActivity = (FragmentActivity) context;
                    BaseDialogFragment dialogFragment = (BaseDialogFragment) hostActivity.getSupportFragmentManager().findFragmentByTag(appEvent.key);
                    // An update closes a survey already shown. An open reuses the existing
                    // fragment when there is one and shows it again; other operations do nothing.
                    if ("update".equals(appEvent.operation)) {
                        if (dialogFragment != null) {
                            ((SurveyDialogFragment) dialogFragment).close();
                        }
                        return;
                    }
                    if ("open".equals(appEvent.operation)) {
                        if (dialogFragment == null) {
                            dialogFragment = SurveyDialogFragment.newInstance(appEvent.data, appEvent.classId);
                            dialogFragment.setDialogTag(appEvent.key);
                        }
                        dialogFragment.showAllowingStateLoss(hostActivity.getSupportFragmentManager(), appEvent.key, true);
                    }
                }
                break;
                case LPCommendIFrameOperationListenerImpl.COMMEND_SIGN_IN: {//直播签到
                    BaseDialogFragment fragment = (BaseDialogFragment) ((FragmentActivity) context).getSupportFragmentManager()
                            .findFragmentByTag(appEvent.key);
                    // A close dismisses the dialog found by the command key. An open needs live
                    // info with a non-empty lessonId and first asks the server for the sign-in
                    // state.
                    if ("close".equals(appEvent.operation)) {
                        if (fragment != null) {
                            fragment.dismissAllowingStateLoss();
                        }
                        return;
                    }
                    if ("open".equals(appEvent.operation) && mLiveInfo != null && !TextUtils.isEmpty(mLiveInfo.lessonId)) {
                        getLiveSignInfo(context, fragment, mLiveInfo.courseNumber, mLiveInfo.lessonId, appEvent);
                    }
                }
                break;
                case LPCommendIFrameOperationListenerImpl.COMMEND_RECOMMEND_COURSE: {//课程推荐
                    HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4675595536263168", getStatMap(appEvent, "12"));
                    // The click stat is recorded before the course data is requested.
                    requestCourseInfo(context,appEvent);
                }
                break;
                case LPCommendIFrameOperationListenerImpl.COMMEND_SHOW_PROJECTION_SCREEN: {//直播投屏弹窗
                    // The click stat is recorded on every command. The request is cached under its
                    // loggerId unless that id is already present, so requestModel must return a
                    // non-null model.
                    ProjectionScreenGuideManager.statisticsClick(context);
                    if (mProjectionScreenGuideManager == null) {
                        mProjectionScreenGuideManager = new ProjectionScreenGuideManager();
                    }
                    ApiModel apiModel = mProjectionScreenGuideManager.requestModel(context, appEvent);
                    if (!mHttpRequestCache.containsKey(apiModel.loggerId)) {
                        mHttpRequestCache.put(apiModel.loggerId, apiModel);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Ends the reward session without animation, used on room switch, finish and destroy. It does
     * nothing when no session is open, and missing views are skipped by deleteViewToContent.
     */
    private void closeRewardNow(Context context) {
        LiveRewardView rewardView;
        LiveRewardShowView rewardShowView;
        LiveRewardButton rewardButton;
        if (mRewardManager != null) {
            //要主动关闭所有弹窗
            rewardView = (LiveRewardView) LVTCUtil.findViewByTag("live_reward_view");
            rewardShowView = (LiveRewardShowView) LVTCUtil.findViewByTag("live_reward_show");
            rewardButton = (LiveRewardButton) LVTCUtil.findViewByTag("iframe_operation_showReward");
            deleteViewToContent(context, rewardView);
            deleteViewToContent(context, rewardShowView);
            deleteViewToContent(context, rewardButton);
            mRewardManager.stop();
            mRewardManager = null;
        }
    }

    /**
     * Ends the session the way the "close" command and the reward view's close do. The manager is
     * told first; the button animates out and is removed only when the animation ends, while the
     * reward and show views go at once. The manager is then stopped and cleared.
     */
    private void closeReward(Context context) {
        if (mRewardManager == null) {
            return;
        }
        mRewardManager.onLiveRewardClose();
        final LiveRewardButton button = (LiveRewardButton) LVTCUtil.findViewByTag("iframe_operation_showReward");
        if (button != null) {
            button.close(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    deleteViewToContent(context, button);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        LiveRewardView rewardView = (LiveRewardView) LVTCUtil.findViewByTag("live_reward_view");
        LiveRewardShowView rewardShowView = (LiveRewardShowView) LVTCUtil.findViewByTag("live_reward_show");
        deleteViewToContent(context, rewardView);
        deleteViewToContent(context, rewardShowView);
        if (mRewardManager != null) {
            mRewardManager.stop();
            mRewardManager = null;
        }
    }

    /**
     * Status 0 means no sign-in and leaves everything as it is. Any other status dismisses the
     * open fragment. Status 4 shows a leave toast; every other status opens LiveRoomSignActivity,
     * with status 2 forcing the time to 0. Failures only show a network toast.
     */
    private void getLiveSignInfo(final Context context, final BaseDialogFragment fragment, final String courseNumber,
                                 final String lessonId, final LPCommendModel appEvent) {
        final Context mcontext = context;
        ApiModel model = SignInApi.getLiveSignInfo(context, lessonId, new ApiListener<JSONObject>() {
            @Override
            public void onFailed(int responseCode, String msg) {
                ToastUtils.showShortToast(mcontext, "网络异常");
            }

            @Override
            public void onSuccess(JSONObject data, String msg, String loggerId) {
                if (data == null) {
                    return;
                }
                String time = data.getString("time");
                int status = data.getIntValue("status");//0: --表示没有签到
                if (0 != status) {
                    if (fragment != null) {
                        fragment.dismissAllowingStateLoss();
                    }
                    long signInTime = 0;
                    try {
                        // The start time is the current time minus the returned duration; for
                        // example, a time of "60000" gives now minus one minute. A missing or
                        // non-numeric time leaves 0.
                        long duration = Long.parseLong(time);
                        signInTime = System.currentTimeMillis() - duration;
                    } catch (Exception localException) {
                    }
                    if (status == 4) {
                        ToastUtils.showShortToast(mcontext, "您请假了该课次");
                    } else {
                        if (status == 2) {
                            signInTime = 0L;
                        }
                        HashMap<String, String> extraMap = LiveRoomStatUtil.getBasicLiveStatMap(appEvent, mLiveInfo, null);
                        Intent signed = LiveRoomSignActivity.newInstance(mcontext, courseNumber, lessonId, signInTime, extraMap, appEvent.profiledWidth);
                        mcontext.startActivity(signed);
                    }
                }
            }
        });
        // Cached so the request is cancelled at finish or destroy; it is not removed when it
        // completes.
        mHttpRequestCache.put(model.loggerId, model);
    }

    /**
     * Handles the reward command's three operations; an empty operation is ignored.
     */
    private void liveRewardView(final Context context, LPCommendModel appEvent) {
        if (TextUtils.isEmpty(appEvent.operation)) {
            return;
        }

        final LPCommendModel finalModel = appEvent;

        switch (appEvent.operation) {
            case "open":
                // Only one reward session exists at a time, so a repeated open is dropped while
                // mRewardManager is set.
                if (mRewardManager != null) {
                    return;
                }
                mRewardManager = new LiveRewardManager(context, LiveRoomBusinessListenerV1Impl.this);
                // A button already on screen under the command key is reused; a new button is
                // tagged "iframe_operation_showReward", and the show stat is recorded only when
                // adding it succeeded.
                LiveRewardButton button = (LiveRewardButton) LVTCUtil.findViewByTag(appEvent.key);
                boolean isAddButton = false;
                mRewardManager.onLiveRewardOpen();
                if (button == null) {
                    button = new LiveRewardButton(context);
                    button.setViewTag("iframe_operation_showReward");
                    isAddButton = loadViewToContent(context, button);
                    if (isAddButton) {
                        HubbleUtil.onShowEvent(BaseApplication.getInstance(), "4675600573163520", getStatMap(appEvent, "11"));
                    }
                }

                // The click listener is set on both new and reused buttons.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button is disabled on its first click, and nothing in this class
                        // enables it again.
                        view.setEnabled(false);
                        if (mRewardManager == null) {
                            return;
                        }
                        LiveRewardView mLiveRewardView = (LiveRewardView) LVTCUtil.findViewByTag("live_reward_view");
                        // A reward view is built only when none is on screen. The session id comes
                        // from data, and is 1 when data has no sessionId or does not parse into an
                        // object.
                        if (mLiveRewardView == null) {
                            mLiveRewardView = new LiveRewardView(context, mRewardManager, finalModel.roomNum);
                            JSONObject jsonObject = JSON.parseObject(finalModel.data);
                            Integer sessionId = null;
                            if (jsonObject != null) {
                                sessionId = jsonObject.getInteger("sessionId");
                            }
                            if (sessionId != null) {
                                mLiveRewardView.setSessionId(sessionId);
                            } else {
                                mLiveRewardView.setSessionId(1);
                            }
                            mLiveRewardView.setViewTag("live_reward_view");
                            // The view adds itself through onOpen, and its close goes through
                            // closeReward, which ends the whole session.
                            mLiveRewardView.setOperationListener(new OnOperationListener() {

                                @Override
                                public void onOpen(BaseBusinessView view) {
                                    loadViewToContent(context, view);
                                }

                                @Override
                                public void onClose(BaseBusinessView view) {
                                    closeReward(context);
                                }
                            });

                            // A successful gift is broadcast as a showReward "update" operation
                            // with count 1, so other clients play it through the "update" branch
                            // below, and the send is recorded as a click stat.
                            mLiveRewardView.setRewardSuccessListener(new LiveRewardView.OnRewardSuccessListener() {
                                @Override
                                public void onRewardSuccess(RewardFlowerModel.Gift gift) {
                                    RewardSendOperationModel.Data data = new RewardSendOperationModel.Data();
                                    data.userName = gift.userName;
                                    data.userNumber = gift.userNumber;
                                    data.rewardUrl = gift.imageUrl;
                                    data.rewardName = gift.name;
                                    data.rewardCount = 1;//目前一次仅发送一个
                                    data.rewardType = gift.identification;
                                    if (mLiveInfo != null) {
                                        data.cellClazzLessonNumber = mLiveInfo.lessonId;
                                    }
                                    data.cellClazzNumber = finalModel.roomNum;
                                    data.subClazzNumber = finalModel.subRoomNum;
                                    RewardSendOperationModel sendOperationModel = new RewardSendOperationModel();
                                    sendOperationModel.from = "haoke";
                                    sendOperationModel.type = "showReward";
                                    sendOperationModel.operation = "update";
                                    sendOperationModel.data = data;
                                    LPAppNotifyHelper.sendOperation(JsonParse.parseString(sendOperationModel), LPCommendIFrameOperationListenerImpl.COMMEND_SHOW_GIFT);
                                    HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4636649803507712", getStatMap(appEvent, "11"));
                                }
                            });
                            mLiveRewardView.setOnSendBtnClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4675595536263168", getStatMap(appEvent, "11"));
                                }
                            });

                        }
                        // Data is requested on every click, for both a new and a reused view.
                        mLiveRewardView.requestData();

                    }
                });

                break;
            case "close":
                closeReward(context);
                break;
            case "update"://动画效果
                // Playing a gift needs an open session, and only gift types found in
                // GIFT_FLAG_CACHE are played.
                if (mRewardManager == null) {
                    return;
                }
                if (!TextUtils.isEmpty(appEvent.data)) {
                    JSONObject jsonObject = JSON.parseObject(appEvent.data);
                    String username = jsonObject.getString("userName");
                    String giftType = jsonObject.getString("rewardType");
                    String giftName = jsonObject.getString("rewardName");
                    String userNumber = jsonObject.getString("userNumber");
                    // getInteger is unboxed to int, so a command without rewardCount throws
                    // NullPointerException here.
                    int giftCount = jsonObject.getInteger("rewardCount");
                    if (!LiveRewardPresenter.GIFT_FLAG_CACHE.contains(giftType)) {
                        return;
                    }
                    //自己送的，自己就不要接收了
                    RewardFlowerModel.Gift gift = new RewardFlowerModel.Gift();
                    gift.userName = username;
                    gift.identification = giftType;
                    gift.name = giftName;
                    String localUserId = UserHolderUtil.getUserHolder().getUserId();
                    if (localUserId != null && localUserId.equals(userNumber)) {
                        return;
                    }
                    // The gift built from the command is handed to the manager with false as the
                    // first argument.
                    mRewardManager.start(false, gift);
                }
                break;
        }
    }

    /**
     * Builds the common stat fields from a command with the given type; the lesson number is added
     * only with live info. For example, type "11" tags reward stats.
     */
    private HashMap<String, String> getStatMap(LPCommendModel appEvent, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_number", appEvent.roomNum);
        map.put("sub_room_number", appEvent.subRoomNum);
        map.put("type", type);
        map.put("play_type", "1");
        map.put("clazz_number", appEvent.classId);
        if (mLiveInfo != null) {
            map.put("clazz_lesson_number", mLiveInfo.lessonId);
        }
        return map;
    }

    /**
     * Same fields as the command version, but taken from the live info, which must not be null.
     */
    private HashMap<String, String> getStatMap(ButtonUrlModel.LiveInfo liveInfo, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_number", liveInfo.roomNumber);
        map.put("sub_room_number", liveInfo.subRoomNumber);
        map.put("type", type);
        map.put("play_type", "1");
        map.put("clazz_number", liveInfo.courseNumber);
        map.put("clazz_lesson_number", liveInfo.lessonId);
        return map;
    }

    /**
     * A result card already on screen is added again as it is, so the type and answer passed in
     * apply only to a new card. A new card gets the countdown value 3 and removes itself by tag
     * when it reports time up.
     */
    final void popResultCardView(final Context context, WZCountDownResultCardView.ResultType mResultType, String mLocalRightAnswer, int profileWidth) {
        WZCountDownResultCardView resultCardView = (WZCountDownResultCardView) LVTCUtil.findViewByTag("resultCardView");
        if (resultCardView == null) {
            resultCardView = new WZCountDownResultCardView(context, mResultType, mLocalRightAnswer, 3, profileWidth, new WZCountDownResultCardView.onResultTimesUpListener() {
                @Override
                public void onTimesUp() {
                    WZCountDownResultCardView resultCardView = (WZCountDownResultCardView) LVTCUtil.findViewByTag("resultCardView");
                    deleteViewToContent(context, resultCardView);
                }
            });
            resultCardView.setViewTag("resultCardView");
        }
        loadViewToContent(context, resultCardView);
    }

    /**
     * commendKey is the submit URL. The card is removed when the request ends either way, then the
     * callback gets the response, or null data and loggerId on failure. The request is cached for
     * cancellation.
     */
    final void liveCardSubmitQuestion(final Context context, String commendKey, LiveCardViewSubmitModel submitModel, final BaseBusinessView cardView, final Callback listener) {
        ApiModel apiModel = LiveCardApi.liveCardSubmitQuestion(context, commendKey, submitModel, new ApiListener<Object>() {
            @Override
            public void onFailed(int i, String s) {
                deleteViewToContent(context, cardView);
                if (listener != null) {
                    listener.callback(null, s, null);
                }
            }

            @Override
            public void onSuccess(Object data, String msg, String loggerId) {
                deleteViewToContent(context, cardView);
                if (listener != null) {
                    listener.callback(data, msg, loggerId);
                }
            }
        });
        mHttpRequestCache.put(apiModel.loggerId, apiModel);
    }

    /**
     * The outcome is ignored; the request is cached only so it can be cancelled at finish or
     * destroy.
     */
    private void liveCardUpdatePersonCount(Context context, String commendKey, LiveCardViewReportModel reportModel) {
        ApiModel apiModel = LiveCardApi.liveCardUpdatePersonCount(context, commendKey, reportModel, new ApiListener<Object>() {
            @Override
            public void onFailed(int i, String s) {

            }

            @Override
            public void onSuccess(Object data, String msg, String loggerId) {

            }
        });
        mHttpRequestCache.put(apiModel.loggerId, apiModel);
    }

    /**
     * Lets callers of liveCardSubmitQuestion receive the response after the card has been removed.
     */
    public interface Callback {
        void callback(Object response, String msg, String loggerId);
    }

    /**
     * Called only from onStarted after the mLiveInfo check, since it reads mLiveInfo directly.
     * roomType 0 is sent as 2, and any other value as it is.
     */
    private void checkLiveBasicInfo(Activity activity) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("roomNumber", mLiveInfo.roomNumber);
        httpParams.add("cellClazzLessonNumber", mLiveInfo.lessonId);
        int roomType = mLiveInfo.roomType;
        httpParams.add("roomType", String.valueOf(roomType == 0 ? 2:roomType));
        httpParams.add("userNumber", mLiveInfo.userNumber);
        ApiModel model = new ApiModel();
        // The callbacks read model.loggerId when they run, after it has been set below, and remove
        // the cache entry under it whatever the outcome.
        model.requestCall = Request.get(activity, Url.getLiveBasicInfo(), httpParams, JSONObject.class, new ApiListener<JSONObject>() {
            @Override
            public void onFailed(int code, String info) {
                mHttpRequestCache.remove(model.loggerId);
            }

            @Override
            public void onSuccess(JSONObject targetJson, String des, String loggerId) {
                mHttpRequestCache.remove(model.loggerId);
                if (targetJson != null && !targetJson.isEmpty()) {
                    // Only when the response sets showPrimaryStage is a second request made, for
                    // the interest labels.
                    boolean isOpen = targetJson.getBooleanValue("showPrimaryStage");
                    if (isOpen) {//需要展示学段选择弹窗
                        ApiModel apiModel = new ApiModel();
                        apiModel.requestCall = InterestLabelApi.getInterestLabel(activity, "0", new ApiListener<InterestLabelModel>() {
                            @Override
                            public void onFailed(int code, String msg) {
                                mHttpRequestCache.remove(apiModel.loggerId);
                            }

                            @Override
                            public void onSuccess(InterestLabelModel entity, String msg, String loggerId) {
                                mHttpRequestCache.remove(apiModel.loggerId);
                                // The stage dialog needs at least one stage and a
                                // FragmentActivity. The first stage carries the request's
                                // loggerId, and the dialog is shown only when no fragment tagged
                                // "stage" exists, with type "13" stats.
                                if (entity != null && entity.stages != null && !entity.stages.isEmpty()) {
                                    if (activity instanceof FragmentActivity) {
                                        entity.stages.get(0).setLoggerId(loggerId);
                                        LiveRoomStageDialogFragment stageDialogFragment = LiveRoomStageDialogFragment.newInstance(entity);
                                        if (!stageDialogFragment.isAdded() && ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("stage") == null) {
                                            HashMap<String, String> stageParams = new HashMap<>();
                                            stageParams.put("type", "13");
                                            stageParams.put("play_type", "1");
                                            if (mLiveInfo != null) {
                                                stageParams.put("room_number", mLiveInfo.roomNumber);
                                                stageParams.put("sub_room_number", mLiveInfo.subRoomNumber);
                                                stageParams.put("clazz_number", mLiveInfo.courseNumber);
                                                stageParams.put("clazz_lesson_number", mLiveInfo.lessonId);
                                            }
                                            stageDialogFragment.createStatistics(stageParams);
                                            stageDialogFragment.showAllowingStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), "stage", true);
                                        }
                                    }
                                }
                            }
                        });
                        // The loggerId comes from a new HttpParams rather than from the request
                        // itself, and the callbacks above read it when they run.
                        apiModel.loggerId = new HttpParams().getLoggerId();
                        mHttpRequestCache.put(apiModel.loggerId, apiModel);
                    }
                }
            }
        });
        model.loggerId = httpParams.getLoggerId();
        mHttpRequestCache.put(model.loggerId, model);
    }


    /**
     * Works only on an Activity with a non-null view, and otherwise returns false without acting.
     * All business views live in the same container, activity_live_room_business_group_fl.
     */
    final boolean deleteViewToContent(@NonNull Context context, @Nullable BaseBusinessView baseBusinessView) {
        boolean ret = false;
        if (context instanceof Activity && baseBusinessView != null) {
            ret = LVTCUtil.deleteViewToContent((Activity) context, baseBusinessView, com.baijiahulian.live.ui.R.id.activity_live_room_business_group_fl);
        }
        return ret;
    }

    /**
     * Clears the whole container; a context that is not an Activity leaves it untouched.
     */
    private boolean deleteAllViewsToContent(@NonNull Context context) {
        boolean ret = false;
        if (context instanceof Activity) {
            ret = LVTCUtil.deleteAllViewToContent((Activity) context, com.baijiahulian.live.ui.R.id.activity_live_room_business_group_fl);
        }
        return ret;
    }

    /**
     * The result decides whether show stats and person counts are sent, so false, also returned
     * for a null view or a non-Activity context, means nothing was added.
     */
    final boolean loadViewToContent(@NonNull Context context, @Nullable BaseBusinessView baseBusinessView) {
        boolean ret = false;
        if (context instanceof Activity && baseBusinessView != null) {
            ret = LVTCUtil.loadViewToContent((Activity) context, baseBusinessView, com.baijiahulian.live.ui.R.id.activity_live_room_business_group_fl);
        }
        return ret;
    }

    /**
     * Records a click stat of type "2" for pre-class or "1" for in-class tests. A parse failure,
     * including a null model, is swallowed and only leaves group_number out.
     */
    private void createLiveTestDialog(final Context context, LPCommendModel appEvent, boolean isPreClass) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4675595536263168",
                getStatMap(appEvent, isPreClass ? "2" : "1"));
        HashMap<String, String> statMap = LiveRoomStatUtil.getLiveReceivedCommandStatMap(appEvent, mLiveInfo);
        String groupNumber = null;
        try {
            LiveTestCommendModel model = JSON.parseObject(appEvent.data, LiveTestCommendModel.class);
            groupNumber = String.valueOf(model.groupId);
            statMap.put("group_number", groupNumber);
        } catch (Exception e) {

        }
        LiveRoomStatUtil.statCommandReceived(isPreClass ? LiveRoomStatUtil.RECEIVED_TEST_PAGER : LiveRoomStatUtil.RECEIVED_TEST_CLASS, statMap);
        LiveRemLogUtil.writeLog("1", "1", new HashMap<>(statMap));

        FragmentActivity activity = (FragmentActivity) context;
        // close and update both close a dialog already shown. open with one shown records a repeat
        // click; open without one needs non-empty data and roomNum, and otherwise records error
        // "201" for pre-class or "101" for in-class.
        BaseDialogFragment dialogFragment = (BaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(appEvent.key);

        //关闭
        if ("close".equals(appEvent.operation) || "update".equals(appEvent.operation)) {
            if (dialogFragment != null) {
                ((LiveTestDialogFragment) dialogFragment).close();
            }
            return;
        }
        if ("open".equals(appEvent.operation)) {
            if (dialogFragment != null) {
                HashMap<String, String> map = new HashMap<>();
                if (groupNumber != null) {
                    map.put("group_number", groupNumber);
                }
                LiveRoomStatUtil.statByEventIdClick(isPreClass ? "5321371643308032" : "5321316460488704",
                        LiveRoomStatUtil.getBasicLiveStatMap(appEvent, mLiveInfo, map));
                return;
            }

            if (!TextUtils.isEmpty(appEvent.data) && !TextUtils.isEmpty(appEvent.roomNum)) {
                dialogFragment = LiveTestDialogFragment.newInstance(appEvent.roomNum, appEvent.subRoomNum, appEvent.data, isPreClass, 1, appEvent.profiledWidth);
                // The lambda and the callback need a variable that is not reassigned, and
                // groupNumber is assigned inside the try block; this copy is what they capture.
                String groupNumberCopy = groupNumber;
                dialogFragment.setDialogTag(appEvent.key);
                final LPCommendModel finalAppEvent = appEvent;
                ((LiveTestDialogFragment) dialogFragment).setOnShowListener(dialog -> {
                    HubbleUtil.onShowEvent(BaseApplication.getInstance(), "4675600573163520", getStatMap(finalAppEvent, isPreClass ? "2" : "1"));

                    HashMap<String, String> map = new HashMap<>();
                    if (groupNumberCopy != null) {
                        map.put("group_number", groupNumberCopy);
                    }
                    HashMap<String, String> basicLiveStatMap = LiveRoomStatUtil.getBasicLiveStatMap(finalAppEvent, mLiveInfo, map);

                    LiveRoomStatUtil.statByEventIdShow(isPreClass ? "5321377568155648" : "5321327257806848", basicLiveStatMap);
                    LiveRemLogUtil.writeLog("1", "2", new HashMap<>(basicLiveStatMap));
                });
                final LPCommendModel finalAppEvent1 = appEvent;
                // If showing throws, a separate show event and log entry record the failure with
                // the group number.
                dialogFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), appEvent.key, true, new ShowExceptionCallback() {
                    @Override
                    public void onException(Exception e) {
                        //弹窗报错
                        HashMap<String, String> map = new HashMap<>();
                        if (groupNumberCopy != null) {
                            map.put("group_number", groupNumberCopy);
                        }
                        HashMap<String, String> basicLiveStatMap = LiveRoomStatUtil.getBasicLiveStatMap(finalAppEvent1, mLiveInfo, map);
                        LiveRoomStatUtil.statByEventIdShow(isPreClass ? "5600201175164928" : "5600197585364992", basicLiveStatMap);
                        LiveRemLogUtil.writeLog("1", "3", new HashMap<>(basicLiveStatMap));
                    }
                });
            } else {
                HashMap<String, String> map = new HashMap<>();
                if (groupNumber != null) {
                    map.put("group_number", groupNumber);
                }
                LiveRoomStatUtil.statErr(isPreClass ? "201" : "101",
                        LiveRoomStatUtil.getBasicLiveStatMap(appEvent, mLiveInfo, map));
            }
        }
    }

    /**
     * The labels are requested only once per instance. A success sends the label info with
     * continueClazzTag (0 without live info), and a failure is ignored.
     */
    private void getCreditLabelInfo(Activity activity) {
        if (mCreditLabelManager == null) {
            mCreditLabelManager = new CreditLabelManager();
            mCreditLabelManager.requestLabelInfo(activity, new ApiListener<CreditLabelModel>() {
                @Override
                public void onSuccess(CreditLabelModel creditLabelModel, String msg, String loggerId) {
                    CreditLabelManager.sendLabelInfo(mLiveInfo != null ? mLiveInfo.continueClazzTag : 0);
                }

                @Override
                public void onFailed(int code, String failMsg) {

                }
            });
        }
    }

    /**
     * recommendList and avatarUrl are URL-decoded as UTF-8. A missing field makes
     * URLDecoder.decode throw NullPointerException, and the outer catch then shows the parse-error
     * toast, as it also does when mLiveInfo is null.
     */
    private void requestCourseInfo(Context context,LPCommendModel appEvent){
        String recommendLis = null;
        String avatar = null;
        try{
            recommendLis = URLDecoder.decode(JSON.parseObject(appEvent.data).getString("recommendList"),"utf-8");
            avatar = URLDecoder.decode(JSON.parseObject(appEvent.data).getString("avatarUrl"),"utf-8");
            // An empty list after decoding ends here with a toast and sends no request.
            if (TextUtils.isEmpty(recommendLis)) {
                ToastUtils.showShortToast(context, "推荐课程有误（课程推荐）");
                return;
            }else{

            HttpParams params = new HttpParams();
            final ApiModel apiModel = new ApiModel();
            params.addV1("params", recommendLis);

            String classNumber = "";
            if (!TextUtils.isEmpty(mLiveInfo.courseNumber)) {
                classNumber = mLiveInfo.courseNumber;
            }
            params.addV1("clazzNumber", classNumber);

            apiModel.loggerId = params.getLoggerId();
            final String finalAvatar = avatar;
            // This request uses the raw client, so the code and data are read from the body and
            // the code is compared with the success code configured for this URL.
            apiModel.requestCall = ClientHolder.client.get(context, Url.getRecommendCoursesInfoUrl(), params, new NewAsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, byte[] responseBody) {

                    JSONObject mJsonObject = JsonParse.parseObject(new String(responseBody));
                    int responseCode = mJsonObject.getInteger("code");
                    String data = mJsonObject.getString("data");
                    if (responseCode == HttpUtil.getSuccessCode(Url.getRecommendCoursesInfoUrl())) {

                        // The cache entry is removed with the logger id read from the response
                        // body under this URL's key, not with apiModel.loggerId.
                        String key = mJsonObject.getString(HttpUtil.getLoggerIdKey(Url.getRecommendCoursesInfoUrl()));
                        try {

                            List<RecommendCourseModel> recommendCourseInfo = JsonParse.parseJavaArray(data, RecommendCourseModel.class);
                            // The recommend view is created when none is on screen and reused
                            // otherwise; later commands only refresh its data through updateView.
                            // A null list on refresh is ignored, so the old courses stay on screen.
                            if (liveRoomCourseRecommendView == null || LVTCUtil.findViewByTag(appEvent.key) == null) {
                                liveRoomCourseRecommendView = new LiveRoomCourseRecommendView(context, recommendCourseInfo, finalAvatar, appEvent.profiledWidth);
                                //加入widget
                                liveRoomCourseRecommendView.setViewTag(appEvent.key);
                                if (loadViewToContent(context, liveRoomCourseRecommendView)) {
                                    liveRoomCourseRecommendView.showRecommendCourse(appEvent.isCache);
                                    HubbleStatisticsSDK.onEventV2(context, "2", "4217492285515776", "");
                                    HubbleUtil.onShowEvent(BaseApplication.getInstance(), "5045082531915776", getStatMap(appEvent, "12"));
                                }
                            } else {//刷新数据
                                if (recommendCourseInfo == null) {
                                    return;
                                }
                                liveRoomCourseRecommendView.updateView(recommendCourseInfo);
                            }
                            // Two stat maps go to the view: stat1 with the live-info ids and stat2
                            // with the command fields, type "12".
                            HashMap map = new HashMap();
                            map.put("play_type", "1");
                            if (mLiveInfo != null) {
                                map.put("class_id", mLiveInfo.roomNumber);
                                map.put("lesson_number", mLiveInfo.lessonId);
                                map.put("user_id", mLiveInfo.userNumber);
                            }
                            HashMap<String, String> statMap = getStatMap(appEvent, "12");
                            HashMap<String, HashMap<String, String>> extraMap = new HashMap<>();
                            extraMap.put("stat1", map);
                            extraMap.put("stat2", statMap);
                            liveRoomCourseRecommendView.createStatistics(extraMap);
                            mHttpRequestCache.remove(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else if (responseCode == 1004 || responseCode == 1003 || responseCode == 1005) {
                        UserHolderUtil.CANCEL_LOGIN = 1;
                        UserHolderUtil.getUserHolder().cancelUser();
                        ContactSharePref.getSingleton(context).cleanAllValue();
                    }
                }

                // Both failure callbacks are empty, so the entry stays in the cache until finish
                // or destroy.
                @Override
                public void onFailure(int statusCode, int errorCode, byte[] responseBody, Throwable error) {
                }

                @Override
                public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
                }
            });

            // Cached under the params' loggerId so onSuperFinish and onDestroy can cancel it.
            mHttpRequestCache.put(apiModel.loggerId, apiModel);
        }
        }catch(Exception e){
            e.printStackTrace();
            ToastUtils.showShortToast(context,"数据解析出错");
        }



    }

}
