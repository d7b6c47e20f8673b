/*
 * Runs a collapsible voice-mic panel that answers presenter callbacks for apply, pick, queue
 * updates and mic-down. It keeps two flags, isApplyUp for a pending raise-hand request and isMicUp
 * for being on mic, and redraws the title, summary, avatar, halo and waiting view from them. The
 * switch button slides the panel in and out by animating translationX on one reused
 * ObjectAnimator. init wires views, online-user controller, layout arguments, listeners and skin
 * colors in that order, and the controller only gets group, room and client data if setPresenter
 * ran first. Online media join, change and close events are passed on to
 * MicVoicesOnlineViewController.
 */
package com.baijiahulian.live.ui.microphone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.base.BaseFragment;
import com.baijiahulian.live.ui.micpresenter.MicUpContract;
import com.baijiahulian.live.ui.utils.SkinAnalysisEngine;
import com.baijiahulian.live.ui.viewsupport.HaloView;
import com.baijiahulian.live.ui.viewsupport.MicrollWaitView;
import com.baijiahulian.live.ui.viewsupport.SoundWaveView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenberix.livecore.models.imodels.IMediaModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollPickModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class VoiceMicrophoneFragment extends BaseFragment implements MicUpContract.View {

    /**
     * Argument keys read by setMicLayoutWidth; a missing or zero value falls back to a 0 left
     * margin or a MATCH_PARENT width.
     */
    public static final String VIEW_WIDTH = "viewWidth";
    public static final String LEFT_MARGIN = "leftMargin";

    private View mMOnlineContentLayout;
    private ViewGroup mMarginLeft;
    private RelativeLayout mMicrophoneContent;
    private LinearLayout mOnlineUsersView;
    private ImageView mSelfIconView;
    private HaloView mSelfIconHalo;
    private TextView mMicrophoneTitle;
    private TextView mMicrophoneSummary;
    private TextView mMicrophoneHint;
    private TextView mExtraTitle;
    private SoundWaveView mSelfMicrophoneVoiceWare;
    private ImageView mSwitch;
    private View mMicrophoneLeftIcon;
    private MicUpContract.Presenter mPresenter;
    private ObjectAnimator mTranslationXAnim;
    private MicrollWaitView microllWaitView;
    private Map<String, AtomicBoolean> mClickableWithKey = new ConcurrentHashMap<>();
    /**
     * Runs the delayed hint exit; onDestroy clears its pending callbacks so the exit animation is
     * not run after destruction.
     */
    private final Handler mHandler = new Handler();

    private MicVoicesOnlineViewController mOnlineUsersViewController;
    /**
     * Set only by microllSuccess once a pick is accepted; cleared by microllDown and onStop, and
     * read by updateOrder and updateUserState to choose the on-mic layout.
     */
    private boolean isMicUp;
    /**
     * Marks a raise-hand request as sent; set in requestMicroll, cleared by cancel, microllDown
     * and onStop, and checked in microllSuccess to accept or reject a pick.
     */
    private boolean isApplyUp = false;

    private void expand() {
        if (mMOnlineContentLayout == null) return;
        ObjectAnimator translationX = getTranslationXAnim();
        translationX.setTarget(mMOnlineContentLayout);
        // Starts from the current translationX, so a panel caught mid-shrink reverses from where
        // it is instead of jumping.
        translationX.setFloatValues(mMOnlineContentLayout.getTranslationX(), 0);
        translationX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        translationX.start();
    }

    private int getResColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    private String getResString(Context context, int stringId) {
        return context.getResources().getString(stringId);
    }

    /**
     * Hands out the single shared animator; on reuse it is cancelled and stripped of listeners so
     * the listeners added on each expand or shrink do not pile up.
     */
    private ObjectAnimator getTranslationXAnim() {
        if (mTranslationXAnim != null) {
            resetAnim();
        } else {
            mTranslationXAnim = new ObjectAnimator();
            mTranslationXAnim.setPropertyName("translationX");
            mTranslationXAnim.setDuration(200);
        }
        return mTranslationXAnim;
    }

    private void initListeners() {
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected switch means the panel is collapsed: clicking then expands it and
                // stops the halo, otherwise it shrinks and starts the halo's automatic animation.
                boolean close = mSwitch.isSelected();
                if (close) {
                    expand();
                    mSelfIconHalo.cancelAnim();
                } else {
                    shrink();
                    mSelfIconHalo.autoAnim();
                }

                // Flips the selected state on both the switch and the content layout so both stay
                // in step with the collapsed state for the next click.
                mSwitch.setSelected(!close);
                mMOnlineContentLayout.setSelected(!close);
            }
        });

        microllWaitView.setOnSelectStateChangeListener(new MicrollWaitView.OnSelectStateChangeListener() {
            @Override
            public void selectStateChange(MicrollWaitView.SelectState state) {
                // Only the request and cancel states trigger work; any other state reported by the
                // waiting view is ignored.
                switch (state) {
                    case REQUEST_MICROLL:
                        requestMicroll();
                        break;
                    case CANCEL_MICROLL:
                        requestMicrophoneCancel();
                        break;
                    default:
                        break;

                }
            }
        });
    }

    private void initViews() {
        mMOnlineContentLayout = rootView.findViewById(R.id.microphone_online_content);
        mMarginLeft = rootView.findViewById(R.id.microphone_adapter_margin_left);
        mMicrophoneContent = rootView.findViewById(R.id.microphone_content_view);
        mOnlineUsersView = rootView.findViewById(R.id.microphone_online_info);
        mMicrophoneLeftIcon = rootView.findViewById(R.id.microphone_keep_icon_content);

        mSelfIconView = rootView.findViewById(R.id.microphone_self_icon);
        mSelfIconHalo = rootView.findViewById(R.id.microphone_self_icon_halo);
        mMicrophoneTitle = rootView.findViewById(R.id.microphone_title);
        mMicrophoneSummary = rootView.findViewById(R.id.microphone_summary);
        mExtraTitle = rootView.findViewById(R.id.microphone_extra_title);
        mMicrophoneHint = rootView.findViewById(R.id.microphone_hint);
        mSelfMicrophoneVoiceWare = rootView.findViewById(R.id.microphone_self_voice_wave);
        mSwitch = rootView.findViewById(R.id.microphone_content_switch_btn);
        microllWaitView = rootView.findViewById(R.id.microphone_waiting_mwv);
    }

    private void requestMicrophoneCancel() {
        // The flag is cleared before the presenter calls, so a pick arriving afterwards is
        // rejected by microllSuccess.
        isApplyUp = false;
        if (mPresenter != null) {
            mPresenter.detachAudio();
            mPresenter.requestMicrollApplyCancel();
        }
    }

    private void resetAnim() {
        if (mTranslationXAnim != null) {
            if (mTranslationXAnim.isRunning()) {
                mTranslationXAnim.cancel();
            }
            mTranslationXAnim.removeAllListeners();
            mTranslationXAnim.removeAllUpdateListeners();
        }
    }

    private void setMicLayoutWidth() {
        Bundle args = getArguments();
        // Without arguments the layout keeps its XML values.
        if (args == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMicrophoneContent.getLayoutParams();
        // Example: leftMargin 40 and viewWidth 0 give a 40 px margin and a MATCH_PARENT width;
        // bottom_margin defaults to 0 when absent.
        lp.leftMargin = args.getInt(LEFT_MARGIN) != 0 ? args.getInt(LEFT_MARGIN) : 0;
        lp.width = args.getInt(VIEW_WIDTH) != 0 ? args.getInt(VIEW_WIDTH) : ViewGroup.LayoutParams.MATCH_PARENT;
        int bottom = args.getInt("bottom_margin", 0);
        lp.bottomMargin = bottom;
        mMicrophoneContent.setLayoutParams(lp);
    }

    /**
     * 显示语音连麦信息
     */
    private void showMicrophoneHint(final String str) {
        mMicrophoneHint.setText(str);
        final Context context = getContext();
        // The hint slides in now and slides out 3000 ms later; a second call within that window
        // schedules another exit without removing the earlier one.
        MicHelper.leftEnterAnim(context, mMicrophoneHint);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The context was captured when the hint was posted, so a fragment with no context
                // at that time skips the exit animation.
                if (context == null) {
                    return;
                }
                MicHelper.leftExitAnim(context, mMicrophoneHint);
            }
        }, 3000);
    }

    private void shrink() {
        if (mMOnlineContentLayout == null) return;
        // x is the width left on screen after collapsing: the switch plus the left icon, each 0 if
        // not yet measured.
        int x = 0;

        if (mSwitch != null) {
            x += mSwitch.getMeasuredWidth();
        }

        if (mMicrophoneLeftIcon != null) {
            x += mMicrophoneLeftIcon.getMeasuredWidth();
        }

        ObjectAnimator translationX = getTranslationXAnim();
        translationX.setTarget(mMOnlineContentLayout);
        // Example: right 600, switch 48 and icon 72 give a target of -480, leaving the 120 px icon
        // and switch visible; the start value is always 0, not the current offset.
        translationX.setFloatValues(0, -mMOnlineContentLayout.getRight() + x);
        translationX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        translationX.start();
    }

    private void supportSkinChanged() {
        // Each color is looked up by a skin tag string through SkinAnalysisEngine, with the listed
        // color resource as the fallback id.
        SkinAnalysisEngine.instance()
                .setViewSkin(mMOnlineContentLayout)
                .setTextColor(getActivity(), mMicrophoneTitle)
                .setTextColor(getActivity(), mMicrophoneSummary)
                .setTextColor(getActivity(), mExtraTitle)
                .setImageViewSkin(mSwitch);

        //动态设置 声波颜色
        mSelfMicrophoneVoiceWare.setProgressBgColor(getResColor(getContext(), SkinAnalysisEngine.getResourceId(getResString(getContext(), R.string.tag_live_mic_voice_wave_bg_color), R.color.live_gray_250)));
        mSelfMicrophoneVoiceWare.setProgressColor(getResColor(getContext(), SkinAnalysisEngine.getResourceId(getResString(getContext(), R.string.tag_live_mic_voice_wave_progress_color), R.color.live_mic_wave_green)));
        //动态设置 光环
        mSelfIconHalo.setColorRanges(getResColor(getContext(), SkinAnalysisEngine.getResourceId(getResString(getContext(), R.string.tag_live_mic_voice_halo_start_color), R.color.live_mic_wave_green)),
                getResColor(getContext(), SkinAnalysisEngine.getResourceId(getResString(getContext(), R.string.tag_live_mic_voice_halo_end_color), R.color.live_green_alpha_20)));
    }

    private void updateOrder() {
        // Three display states: on mic shows the user's name with no summary; a pending apply
        // shows the queued text; otherwise the invitation text. The on-mic branch reads the
        // presenter without a null check.
        if (isMicUp) {
            mMicrophoneTitle.setText(mPresenter.getCurrentUser().getName());
            mMicrophoneSummary.setVisibility(View.GONE);
        } else {
            mMicrophoneSummary.setVisibility(View.VISIBLE);
            if (!isApplyUp) {
                mMicrophoneTitle.setText("语音连麦");
                mMicrophoneSummary.setText("举手与老师互动吧");
            } else {
                mMicrophoneTitle.setText("排队中");
                mMicrophoneSummary.setText("已举手,请耐心等待");
            }
        }
    }

    private void updateSelfIcon(String avatar) {
        mSelfIconView.setVisibility(View.VISIBLE);
        mSelfIconHalo.setVisibility(View.VISIBLE);
        // Loads the avatar URL circle-cropped into the self icon.
        Glide.with(context).asDrawable().load(avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mSelfIconView);
    }

    private void updateSelfTeacherName(String userGroupId) {
        if (mPresenter == null) return;
        // The extra title is hidden for the Gsx client type and shown for every other type.
        if (mPresenter.getClientType() == LiveSDKWithUI.LPClientType.Gsx) {
            mExtraTitle.setVisibility(View.GONE);
        } else {
            mExtraTitle.setVisibility(View.VISIBLE);
        }
        String subGroupName = mPresenter.getGroupName(userGroupId);
        // An empty group name is replaced by a fixed default before both branches format the same
        // string with MicHelper's shortened name.
        if (TextUtils.isEmpty(subGroupName)) {
            subGroupName = "星海老师";
            mExtraTitle.setText(String.format(context.getString(R.string.live_mic_teacher_format), MicHelper.dealWithLengthName(subGroupName)));
        } else {
            mExtraTitle.setText(String.format(context.getString(R.string.live_mic_teacher_format),MicHelper.dealWithLengthName(subGroupName)));
        }
    }

    private void updateUserState() {
        // Without a presenter the views are left as they are.
        if (mPresenter == null) {
            return;
        }
        // Off mic: avatar, halo, wave and extra title are hidden and the waiting view and summary
        // are shown. On mic: the reverse, and the waiting view is also reset for the next request.
        if (!isMicUp) {
            mSelfIconView.setVisibility(View.GONE);
            mSelfIconHalo.clearAnimation();
            mSelfIconHalo.setVisibility(View.GONE);
            mSelfMicrophoneVoiceWare.setVisibility(View.GONE);
            microllWaitView.setVisibility(View.VISIBLE);
            mExtraTitle.setVisibility(View.GONE);
            mMicrophoneSummary.setVisibility(View.VISIBLE);
        } else {
            mMicrophoneSummary.setVisibility(View.GONE);
            mSelfMicrophoneVoiceWare.setVisibility(View.VISIBLE);
            mSelfIconHalo.autoAnim();
            updateSelfIcon(mPresenter.getCurrentUser().getAvatar());
            updateSelfTeacherName(mPresenter.getCurrentUserGroupId());
            microllWaitView.setVisibility(View.GONE);
            microllWaitView.reset();
        }
    }

    @Override
    public void checkMicrollWaitViewStatus() {
        if (mPresenter != null) {
            // Passes whether the waiting view is in its selected, requesting state.
            mPresenter.showConsoleView(microllWaitView.isSelected());
        }
    }

    /**
     * 权限检查失败
     */
    @Override
    public void checkPermissionFailed() {
        // Resets the waiting view after a failed permission check so the user can request again.
        microllWaitView.reset();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_microphone_voice;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Views must be bound first because the controller, layout, listener and skin steps below
        // all use these fields.
        initViews();
        mOnlineUsersViewController = new MicVoicesOnlineViewController(getContext(), mOnlineUsersView);
        if (mPresenter != null) {
            mOnlineUsersViewController.setGroupModel(mPresenter.getGroupMap(), mPresenter.getRoomParam(), mPresenter.isParentRoom());
        }
        if (mPresenter != null) {
            mOnlineUsersViewController.setSubClassInfo(mPresenter.getSubClassInfos());
            mOnlineUsersViewController.setPlayer(mPresenter);
            mOnlineUsersViewController.setClientType(mPresenter.getClientType());
        }
        setMicLayoutWidth();
        initListeners();

        supportSkinChanged();
    }

    @Override
    public void initMediaList(List<IMediaModel> groupList) {
        mOnlineUsersViewController.addView(groupList);
    }

    @Override
    public void initRecordingView() {
        // Audio is published and attached only while the waiting view is still selected, meaning
        // the user has not withdrawn the request.
        if (microllWaitView.isSelected()) {
            if (mPresenter != null) {
                mPresenter.mediaPublish();
                mPresenter.attachAudio();

                //语音连麦成功标识
                showMicrophoneHint("连麦成功");
            }
        }

        // Answers the pick with 0 when the waiting view is selected and 2 otherwise.
        mPresenter.requestMicrollPick(microllWaitView.isSelected() ? 0 : 2);
    }

    @Override
    public void mediaChange(IMediaModel mediaModel) {
        mOnlineUsersViewController.updateViewView(mediaModel);
    }

    @Override
    public void mediaClose(IMediaModel mediaModel) {
        if (mediaModel != null) {
            mOnlineUsersViewController.removeView(mediaModel);
        }
    }

    @Override
    public void mediaNew(IMediaModel mediaModel) {
        mOnlineUsersViewController.addView(mediaModel);
    }

    @Override
    public void microllApply() {
        if (mPresenter != null) {
            // Awards coins with arguments (1, 1) for an apply, then redraws the queue text.
            mPresenter.goldCoinsIncrease(1, 1);
        }
        updateOrder();
    }

    @Override
    public void microllChange(boolean prevUsing, boolean currentUsing) {
    }

    @Override
    public void microllDown() {
        // Both flags are cleared before the presenter stops audio and publishing, so the redraw
        // below shows the off-mic layout.
        isApplyUp = false;
        isMicUp = false;
        if (mPresenter != null) {
            mPresenter.detachAudio();
            mPresenter.mediaStopPublish();
        }
        // The end hint is shown only while the fragment is attached, so getContext can supply the
        // animation context.
        if (isAdded()) {
            showMicrophoneHint("连麦结束");
        }
        updateUserState();
    }

    @Override
    public void microllOrderUpdate() {
        updateOrder();
    }

    @Override
    public void microllSuccess(LPResRoomMicrollPickModel micModel) {
        // A pick that arrives without a pending apply is answered with requestMicrollPick(2) and
        // returns early, so isMicUp is not set and recording, coins and the user-state refresh are
        // skipped. The early return happens only when a presenter exists; with none, execution
        // falls through to initRecordingView.
        if (!isApplyUp) {
            if (mPresenter != null) {
                mPresenter.requestMicrollPick(2);
                return;
            }
        }
        // The flag must be set before updateUserState so the on-mic layout is chosen.
        isMicUp = true;
        initRecordingView();
        if (mPresenter != null) {
            // Awards coins with arguments (1, 2) for a successful pick.
            mPresenter.goldCoinsIncrease(1, 2);
        }
        updateUserState();
    }

    @Override
    public void microllSuccessNotice(LPResRoomMicrollPickModel micModel) {
        // Shows the random-pick hint only when another student was picked and the pick mode is 1;
        // the current user's own pick is handled by microllSuccess.
        if (!micModel.studentNum.equals(mPresenter.getCurrentUser().getUser().getNumber())) {
            if (micModel.mode == 1) {
                showMicrophoneHint("随机连麦");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the animator and drops its reference, clears any pending hint exit, then
        // releases the online-users controller.
        resetAnim();
        mTranslationXAnim = null;
        mHandler.removeCallbacksAndMessages(null);
        if (mOnlineUsersViewController != null) {
            mOnlineUsersViewController.recycle();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stopping resets both flags so the panel returns in the off-mic state; the presenter is
        // told through mediaOnStop before the redraw.
        isMicUp = false;
        isApplyUp = false;
        if (mPresenter != null) {
            mPresenter.mediaOnStop();
        }
        updateUserState();
    }

    @Override
    public void requestMicroll() {
        // Requires mic permission and a full room parameter chain down to chatExtension; if either
        // is missing, no flag is set and no request is sent.
        if (mPresenter != null && mPresenter.checkMicPermission()) {
            if (mPresenter.getRoomParam() != null && mPresenter.getRoomParam().lPExtraInfo != null && mPresenter.getRoomParam().lPExtraInfo.chatExtension != null) {
                isApplyUp = true;
                if (mPresenter != null) {
                    // Sends the apply with the room's isContinueStudent value.
                    mPresenter.requestMicrollApply(mPresenter.getRoomParam().lPExtraInfo.chatExtension.isContinueStudent);
                }
            }
        }
    }

    @Override
    public void setPresenter(MicUpContract.Presenter presenter) {
        // The presenter is stored both in the base fragment and locally, and must be set before
        // init for the online-users controller to be configured.
        super.setBasePresenter(presenter);
        mPresenter = presenter;
    }

    @Override
    public void videoRenderComplete(String value) {
    }

}
