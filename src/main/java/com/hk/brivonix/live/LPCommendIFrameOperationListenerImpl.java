/*
 * Implements the live SDK's iframe-operation callback by turning an operation type string and a
 * model into a dialog fragment. createFragment switches on the type. Some branches build and show
 * the dialog themselves and return null, while others return a fragment for the caller. Any type
 * the switch does not handle returns the passed-in fragment unchanged. Only consultation, lottery,
 * interactive quiz, credit rank, red envelope and projection screen have cases. Lottery and red
 * envelope dialogs report a show event through HubbleUtil.
 */
package com.hk.brivonix.live;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.hk.brivonix.live.consult.ConsultDialogFragment;
import com.hk.brivonix.live.interact.InteractUtil;
import com.hk.brivonix.live.interact.model.InteractModel;
import com.hk.brivonix.live.lottery.model.LotteryDetailModel;
import com.hk.brivonix.live.lottery.model.LotteryResultModel;
import com.hk.brivonix.live.lottery.view.LiveRoomCreditLotteryDialogFragment;
import com.hk.brivonix.live.lottery.view.LiveRoomLotteryDialogFragment;
import com.hk.brivonix.live.lottery.view.LiveRoomLotteryResultDialogFragment;
import com.hk.brivonix.live.projectionscreen.ProjectionScreenDialogFragment;
import com.hk.brivonix.live.projectionscreen.model.ProjectionScreenModel;
import com.hk.brivonix.live.redbag.model.RedBagCreditModel;
import com.hk.brivonix.live_common.base.BaseLiveDialogFragment;
import com.hk.brivonix.live_common.interfaces.IStatistics;
import com.hk.brivonix.live_common.interfaces.ShowExceptionCallback;
import com.hk.brivonix.live_common.model.ConsultModel;
import com.hk.brivonix.util.LiveRemLogUtil;
import com.hk.brivonix.util.LiveRoomStatUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.HashMap;

public class LPCommendIFrameOperationListenerImpl implements LiveSDKWithUI.LPCommendIFrameOperationListener {

    private static final String TAG = "LPCommendIFrame";

    /**
     * 用户签到
     */
    public static final String COMMEND_SIGN_IN = "iframe_operation_sign_in";

    /**
     * 奖励
     */
    public static final String COMMEND_SHOW_GIFT = "iframe_operation_showReward";

    /**
     * 赞赏
     */
    public static final String COMMEND_SHOW_PRAISE = "iframe_operation_praise";

    /**
     * 积分排行榜
     */
    public static final String COMMEND_CREDIT_RANK = "iframe_operation_rank";

    /**
     * 开课前测试
     */
    public static final String COMMEND_TEST_PAGER = "iframe_operation_preClassQuiz";

    /**
     * 课堂测试
     */
    public static final String COMMEND_IN_CLASS_TEST = "iframe_operation_inClazzTest";

    /**
     * 推荐课程
     */
    public static final String COMMEND_RECOMMEND_COURSE = "iframe_operation_recommendCourse";

    /**
     * 咨询
     */
    public static final String COMMEND_CONSULATION_COURSE = "iframe_operation_consultation";

    /**
     * 投影
     */
    public static final String COMMEND_SHOW_PROJECTION_SCREEN = "iframe_operation_projection_screen";

    /**
     * 红包
     */
    public static final String COMMEND_RED_ENVELOPE = "iframe_operation_newRedEnvelope";

    /**
     * 抽奖
     */
    public static final String COMMEND_LOTTERY = "iframe_operation_newLottery";

    /**
     * 老问答式问卷
     */
    public static final String COMMEND_OLD_SURVEY = "iframe_operation_classQuiz";

    /**
     * 新问卷
     */
    public static final String COMMEND_SURVEY = "iframe_operation_newClazzQuiz";

    /**
     * 语音答题
     */
    public static final String COMMEND_LANGUAGE_EVALUATE = "iframe_operation_voiceQuiz";

    /**
     * 发起互动问答
     */
    public static final String COMMEND_INTERACT = "iframe_operation_interactiveQuiz";

    /**
     * 发起互动问答 - 卡片投票
     */
    public static final String COMMEND_OPTIONS_CARD = "iframe_operation_selectionCard";

    /**
     * 发起互动问答 - 卡片互动
     */
    public static final String COMMEND_INTERACTION_CARD = "iframe_operation_interactionCard";

    /**
     * Returns null for an empty type and whenever a dialog was shown here. Otherwise it returns a
     * fragment that starts as baseDialogFragment and may be replaced by a branch. objectModel is
     * cast according to the branch, so it must match the type. For example,
     * COMMEND_CONSULATION_COURSE expects a ConsultModel and COMMEND_SHOW_PROJECTION_SCREEN a
     * ProjectionScreenModel; anything else throws ClassCastException.
     */
    @Override
    public BaseDialogFragment createFragment(Context context, BaseDialogFragment baseDialogFragment, Object objectModel, Long id, String mType) {
        if (TextUtils.isEmpty(mType)) {
            return null;
        }
        BaseDialogFragment dialogFragment = baseDialogFragment;
        switch (mType) {
            case COMMEND_CONSULATION_COURSE:
                // Any passed-in fragment is replaced, and the consult dialog is returned for the
                // caller to show.
                dialogFragment = ConsultDialogFragment.getInstance((ConsultModel) objectModel);
                break;
            case COMMEND_LOTTERY:
                // The passed-in dialog is dismissed before its replacement is built.
                if (baseDialogFragment != null) {
                    baseDialogFragment.dismissAllowingStateLoss();
                }
                // A detail model produces the draw dialog, and its show event fires when the
                // dialog actually appears.
                if (objectModel instanceof LotteryDetailModel) {
                    dialogFragment = LiveRoomLotteryDialogFragment.newInstance((LotteryDetailModel) objectModel);
                    dialogFragment.setDialogTag(mType);
                    ((LiveRoomLotteryDialogFragment) dialogFragment).setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // objectModel must also implement IStatistics, and its statistics map
                            // is cast to HashMap for the report.
                            HubbleUtil.onShowEvent(BaseApplication.getInstance(), "4675600573163520", (HashMap) ((IStatistics) objectModel).getStatistics());
                        }
                    });
                } else if (objectModel instanceof LotteryResultModel) {
                    // A result model produces the result dialog, and its show event is reported
                    // right away at creation rather than on show.
                    dialogFragment = LiveRoomLotteryResultDialogFragment.newInstance((LotteryResultModel) objectModel);
                    dialogFragment.setDialogTag(mType);
                    HubbleUtil.onShowEvent(BaseApplication.getInstance(), "4675600573163520", (HashMap) ((IStatistics) objectModel).getStatistics());

                }
                // When context is a FragmentActivity, the dialog is shown with the type as its
                // tag. Null is returned even when context is not a FragmentActivity, in which case
                // nothing is shown.
                if (dialogFragment != null) {
                    if (context instanceof FragmentActivity)
                        dialogFragment.showAllowingStateLoss(((FragmentActivity) context).getSupportFragmentManager(), mType, true);
                    return null;
                }
                break;
            case COMMEND_INTERACT:
                if (objectModel instanceof InteractModel) {
                    // The interaction's extraMap is copied into the log before the fragment is
                    // built.
                    LiveRemLogUtil.writeLog("4", "3", new HashMap<>(((InteractModel) objectModel).extraMap));
                    dialogFragment = InteractUtil.createInteractFragment(context, ((InteractModel) objectModel), dialogFragment, mType);
                    // Only a BaseLiveDialogFragment offers the show call with an exception
                    // callback. A failed show is reported as error 501 and logged. If it is not
                    // shown here, the case falls through and returns what InteractUtil produced.
                    if (dialogFragment instanceof BaseLiveDialogFragment && context instanceof FragmentActivity) {
                        ((BaseLiveDialogFragment) dialogFragment).showAllowingStateLoss(((FragmentActivity) context).getSupportFragmentManager(), mType, true, new ShowExceptionCallback() {
                            @Override
                            public void onException(Exception e) {
                                LiveRoomStatUtil.statErr(LiveRoomStatUtil.ErrorType.ERROR_TYPE_501, ((InteractModel) objectModel).extraMap);
                                LiveRemLogUtil.writeLog("4", "4", new HashMap<>(((InteractModel) objectModel).extraMap));
                            }
                        });
                        return null;
                    }
                }
                break;
            // Credit rank returns the passed-in fragment unchanged.
            case COMMEND_CREDIT_RANK:
                break;
            case COMMEND_RED_ENVELOPE:
                // A new red-envelope dialog is built only when none is passed in; otherwise the
                // existing one is returned as is.
                if (baseDialogFragment == null) {
                    dialogFragment = LiveRoomCreditLotteryDialogFragment.newInstance((RedBagCreditModel) objectModel);
                    ((LiveRoomCreditLotteryDialogFragment) dialogFragment).setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // The show event is sent only when the model carries statistics.
                            if (objectModel instanceof RedBagCreditModel) {
                                if (((RedBagCreditModel) objectModel).getStatistics() != null)
                                    HubbleUtil.onShowEvent(BaseApplication.getInstance(), "4675600573163520", ((RedBagCreditModel) objectModel).getStatistics());
                            }
                        }
                    });
                    // If context is not a FragmentActivity, the new dialog is returned to the
                    // caller instead of being shown.
                    if (dialogFragment instanceof BaseLiveDialogFragment && context instanceof FragmentActivity) {
                        ((LiveRoomCreditLotteryDialogFragment) dialogFragment).showAllowingStateLoss(((FragmentActivity) context).getSupportFragmentManager(), mType, true, null);
                        return null;
                    }
                }
                break;
            case COMMEND_SHOW_PROJECTION_SCREEN:
                Bundle bundle = new Bundle();
                // The model is passed in the bundle under guide_model. extraData's value must be
                // an Integer, since it is cast and unboxed for newInstance.
                ProjectionScreenModel mProjectionScreenModel = (ProjectionScreenModel) objectModel;
                bundle.putSerializable("guide_model", mProjectionScreenModel);
                dialogFragment = ProjectionScreenDialogFragment.newInstance((Integer) mProjectionScreenModel.extraData.get(), bundle);
                break;

            // Sign-in, reward, survey and the other listed types end here, returning
            // baseDialogFragment unchanged.
            default:
                break;
        }
        return dialogFragment;
    }

}
