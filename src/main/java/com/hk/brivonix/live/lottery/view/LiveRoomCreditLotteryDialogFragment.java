/*
 * Shows a full-screen, non-cancelable credit red envelope and drives its lifecycle. init starts a
 * six-second countdown that dismisses the dialog unless the user taps the open button first. The
 * tap stops the countdown, starts an endlessly looping three-stage flip animation on the button,
 * and asks the presenter either to rob a speed envelope or to start a lottery. The presenter
 * answers through updateCredit, which shows the result and dismisses after three seconds, or
 * through noNetWork, which toasts and dismisses. onDismiss destroys the presenter and stops every
 * timer and animation. isSpeedType selects the images and the card offset for the speed variant.
 */
package com.hk.brivonix.live.lottery.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.hk.brivonix.live.R;
import com.hk.brivonix.live.lottery.anim.Rotate3dAnimation;
import com.hk.brivonix.live.lottery.presenter.LiveRoomCreditLotteryContract;
import com.hk.brivonix.live.lottery.presenter.LiveRoomCreditLotteryPresenter;
import com.hk.brivonix.live.redbag.model.RedBagCreditModel;
import com.hk.brivonix.live_common.base.BaseLiveDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;

public class LiveRoomCreditLotteryDialogFragment extends BaseLiveDialogFragment implements LiveRoomCreditLotteryContract.View {
    private LiveRoomCreditLotteryContract.Presenter mPresenter;

    /**
     * Set on the first tap on the open button and never cleared, so later taps neither restart the
     * animation nor send another request.
     */
    private boolean isOpen = false;

    private Group mStartLottery;
    private Group mLotteryResult;
    private TextView mCountDown;
    private ImageView mClose;
    private TextView mCredit;
    private ObjectAnimator mAnimator;
    private CountDownTimer mFirstCountDown;
    private CountDownTimer mSecondCountDown;
    private ConstraintLayout mCard;
    private ImageView mClick;
    private ImageView mRedBg;
    private ImageView mRedOpenBg;
    private ImageView mRedOpenBottomBg;
    private ImageView im_crieditIcon;
    private ImageView im_crieditNoRob;
    private TextView tv_lotteryTip;

    private RedBagCreditModel redEnvelopeModel;

    private Rotate3dAnimation mAnimation1;
    private Rotate3dAnimation mAnimation2;
    private Rotate3dAnimation mAnimation3;
    /**
     * Pivot of the flip animation. It is captured at tap time, when the button has been laid out
     * and has a real size.
     */
    private int mCenterX;
    private int mCenterY;

    private DialogInterface.OnShowListener mOnShowListener;

    public static LiveRoomCreditLotteryDialogFragment newInstance(RedBagCreditModel red) {
        LiveRoomCreditLotteryDialogFragment fragment = new LiveRoomCreditLotteryDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", red);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_credit_lottery;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        hideTitleBar();
        contentBackgroundColor(Color.TRANSPARENT);
        setCancelable(false);

        // The envelope comes from the arguments written by newInstance; the layout choices below
        // all depend on its redType.
        redEnvelopeModel = (RedBagCreditModel) getArguments().getSerializable("object");
        mPresenter = new LiveRoomCreditLotteryPresenter(this);
        mStartLottery = contentView.findViewById(R.id.student_dialog_fragment_credit_lottery_start);
        mLotteryResult = contentView.findViewById(R.id.student_dialog_fragment_credit_lottery_result);
        mCountDown = contentView.findViewById(R.id.student_dialog_fragment_credit_lottery_text_countdown);
        mClose = contentView.findViewById(R.id.student_dialog_fragment_credit_lottery_close);
        mCredit = contentView.findViewById(R.id.student_dialog_fragment_credit_lottery_credit_text);
        mCard = contentView.findViewById(R.id.student_dialog_fragment_credit_lottery_card);
        mClick = contentView.findViewById(R.id.student_dialog_fragment_credit_lottery_qiang_z);
        tv_lotteryTip = contentView.findViewById(R.id.student_dialog_fragment_credit_lottery_tips);
        im_crieditNoRob = contentView.findViewById(R.id.student_dialog_fragment_credit_lottery_img_norob);
        im_crieditIcon = contentView.findViewById(R.id.student_dialog_fragment_credit_lottery_icon);
        im_crieditNoRob.setVisibility(View.GONE);

        mRedBg = contentView.findViewById(R.id.student_dialog_fragment_credit_lottery_bg);
        mRedBg.setImageResource(getRedBgResId());
        mRedOpenBg = contentView.findViewById(R.id.student_dialog_fragment_credit_lottery_hou);
        mRedOpenBg.setImageResource(getRedOpenBgResId());
        mRedOpenBottomBg = contentView.findViewById(R.id.student_dialog_fragment_credit_lottery_qian);
        mRedOpenBottomBg.setImageResource(getRedOpenBottomBgResId());

        // The card slides up by this many pixels when the result shows: 40dp for speed envelopes
        // and 62dp otherwise, negative because upward is negative translationY.
        int offset = -DpPx.dip2px(getContext(), isSpeedType() ? 40 : 62);
        mAnimator = ObjectAnimator.ofFloat(mCard, "translationY", 0, offset);
        mAnimator.setDuration(500);

        mClick.setImageResource(getOpenBtnResId());

        mFirstCountDown = new CountDownTimer(6 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so for example 5999 ms remaining shows "5s". That is
                // why onFinish writes the 0s text itself instead of relying on a last tick.
                mCountDown.setText(String.format("倒计时：%ds", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mCountDown.setText("倒计时：0s");
                dismissAllowingStateLoss();
            }
        };

        mClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpen) {
                    mCenterX = mClick.getWidth() / 2;
                    mCenterY = mClick.getHeight() / 2;
                    // The animations are rebuilt with the centre just measured before the first
                    // one starts.
                    initAnimation();
                    mFirstCountDown.cancel();
                    mCountDown.setVisibility(View.INVISIBLE);
                    mClick.startAnimation(mAnimation1);

                    // A speed envelope can only be robbed with a packet number. Without one the
                    // dialog closes at once, yet the click event below is still logged.
                    if (redEnvelopeModel != null && "speedRedEnvelope".equals(redEnvelopeModel.redType)) {
                        if (!TextUtils.isEmpty(redEnvelopeModel.packetNumber)) {
                            mPresenter.requestRobLottery(redEnvelopeModel.packetNumber, 1500);
                        } else {
                            dismissAllowingStateLoss();
                        }
                        HubbleUtil.onClickEvent(getContext(), "50728617308928", redEnvelopeModel.getStatistics());
                    } else {
                        mPresenter.startLottery(redEnvelopeModel, 1500);
                        HubbleUtil.onClickEvent(getContext(), "5072860860016640", redEnvelopeModel.getStatistics());
                    }
                }
                isOpen = true;
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirstCountDown.cancel();
                dismissAllowingStateLoss();
            }
        });

        mFirstCountDown.start();
    }

    /**
     * Full-screen layout, the fullscreen flag and the scale animation are applied only when the
     * dialog already has a window.
     */
    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            params.windowAnimations = R.style.DialogFragmentAnimScale;
        }
    }

    @Override
    public void updateCredit(int credit, String lotteryTip) {
        mClose.setVisibility(View.INVISIBLE);
        mLotteryResult.setVisibility(View.VISIBLE);
        mStartLottery.setVisibility(View.INVISIBLE);
        mCredit.setVisibility(credit > 0 ? View.VISIBLE : View.GONE);
        im_crieditIcon.setVisibility(credit > 0 ? View.VISIBLE : View.GONE);
        im_crieditNoRob.setVisibility(credit > 0 ? View.GONE : View.VISIBLE);
        mCredit.setText(String.valueOf(credit));
        tv_lotteryTip.setText(lotteryTip);
        mAnimator.start();

        // Only onFinish matters: the result stays on screen for three seconds, then the dialog
        // dismisses itself.
        mSecondCountDown = new CountDownTimer(3 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismissAllowingStateLoss();
            }
        };
        mSecondCountDown.start();
    }

    @Override
    public Context getC() {
        return getContext();
    }

    @Override
    public void noNetWork(String msg) {
        ToastUtils.showShortToast(getContext(), msg);
        dismissAllowingStateLoss();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //将dialog的显示事件转给外部设置的监听
        dialog.setOnShowListener((dialog1) -> {
            // The listener field is read when the dialog shows, not when it is created, so
            // setOnShowListener can be called before or after the dialog exists.
            if (mOnShowListener != null) {
                mOnShowListener.onShow(dialog1);
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both timers are cancelled here so that neither onFinish fires dismissAllowingStateLoss
        // after the dialog has already gone.
        mPresenter.destroy();
        cancelAnimation();
        if (mFirstCountDown != null) {
            mFirstCountDown.cancel();
        }
        if (mSecondCountDown != null) {
            mSecondCountDown.cancel();
        }
    }


    /**
     * Store the listener that onCreateDialog forwards the dialog's show event to.
     */
    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.mOnShowListener = onShowListener;
    }

    /**
     * The animations are null until the first tap, and only ones still running are cancelled.
     * Cancelling one also breaks the loop, because the loop advances only when an animation ends.
     */
    private void cancelAnimation() {
        if (mAnimation1 != null && !mAnimation1.hasEnded()) {
            mAnimation1.cancel();
        }
        if (mAnimation2 != null && !mAnimation2.hasEnded()) {
            mAnimation2.cancel();
        }
        if (mAnimation3 != null && !mAnimation3.hasEnded()) {
            mAnimation3.cancel();
        }
    }

    private void initAnimation() {
        // Stage one turns the button edge-on, rotating from 0 to -90 degrees in 100 ms.
        mAnimation1 = new Rotate3dAnimation(0, -90, mCenterX, mCenterY, 0, true);
        mAnimation1.setDuration(100);
        mAnimation1.setFillAfter(true);
        mAnimation1.setInterpolator(new LinearInterpolator());
        mAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the edge-on point the image is swapped to the background drawable, so the
                // swap is never seen face-on.
                mClick.setImageResource(getOpenBtnAnimBgResId());
                mClick.startAnimation(mAnimation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Stage two sweeps from 90 to -90 degrees in 250 ms, showing the background face through a
        // half turn.
        mAnimation2 = new Rotate3dAnimation(90, -90, mCenterX, mCenterY, 0, true);
        mAnimation2.setDuration(250);
        mAnimation2.setFillAfter(true);
        mAnimation2.setInterpolator(new LinearInterpolator());
        mAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mClick.setImageResource(getOpenBtnResId());
                // The button image is restored before stage three brings the face back to 0
                // degrees.
                mClick.startAnimation(mAnimation3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mAnimation3 = new Rotate3dAnimation(90, 0, mCenterX, mCenterY, 0, true);
        mAnimation3.setDuration(100);
        mAnimation3.setFillAfter(true);
        mAnimation3.setInterpolator(new LinearInterpolator());
        mAnimation3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting stage one closes the cycle, which lasts 100 + 250 + 100 = 450 ms. It
                // repeats until cancelAnimation runs in onDismiss.
                mClick.startAnimation(mAnimation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private boolean isSpeedType() {
        // True only for a non-null envelope whose redType is exactly "speedRedEnvelope"; a null
        // model uses the default look.
        return redEnvelopeModel != null && "speedRedEnvelope".equals(redEnvelopeModel.redType);
    }

    private int getOpenBtnResId() {
        return isSpeedType() ? R.drawable.live_icon_credit_lottery_click_rob : R.drawable.live_icon_credit_lottery_click_open;
    }

    private int getOpenBtnAnimBgResId() {
        return isSpeedType() ? R.drawable.live_icon_credit_lottery_click_rob_background : R.drawable.live_icon_credit_lottery_click_backgroup;
    }

    /**
     * 抢拼手速红包
     */
    private int getRedBgResId() {
        // Background image for the whole envelope: the hand-speed variant for speed envelopes and
        // the default one otherwise.
        return isSpeedType() ? R.drawable.live_bg_credit_lottery_hand_speed_bg : R.drawable.live_bg_credit_lottery_bg;
    }

    private int getRedOpenBgResId() {
        // Images for the opened state, chosen the same way.
        return isSpeedType() ? R.drawable.live_icon_credit_lottery_img_hands_speed_hou : R.drawable.live_icon_credit_lottery_img_hou;
    }

    private int getRedOpenBottomBgResId() {
        return isSpeedType() ? R.drawable.live_icon_credit_lottery_img_hands_speed_qian : R.drawable.live_icon_credit_lottery_img_qian;
    }

}
