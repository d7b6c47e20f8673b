/*
 * A tappable Lottie gift button that plays its intro animation as soon as its views are built,
 * then after a 30-second countdown starts a pulsing scale animation. A click reports an analytics
 * event, forwards to the listener set through setOnClickListener, and cancels both the pulse and
 * the countdown, so the pulse never starts after an early click. close() cancels any running
 * pulse, disables the content view and slides the Lottie view 500 pixels to the right over 200 ms
 * before notifying the caller.
 */
package com.hk.brivonix.live.reward.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieAnimationView;
import com.valravia.android.zenberix_basesdk.base.BaseBusinessView;
import com.hk.brivonix.live.R;
import com.hk.zenvenix.common.util.HubbleUtil;

public class LiveRewardButton extends BaseBusinessView {
    private LottieAnimationView mLottieAnimationView;
    private AnimatorSet mAnimatorSet;
    private View.OnClickListener mOnClickListener;
    private CountDownTimer mCountDownTimer;

    public LiveRewardButton(Context c) {
        super(c);
    }

    @Override
    protected void release2() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_view_gift_button;
    }

    public void close(Animator.AnimatorListener animatorListener) {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
        getContentView().setEnabled(false);
        // The animation starts from 0, so a view that is already shifted jumps back to its resting
        // place before sliding out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLottieAnimationView, "translationX", 0, 500);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animatorListener != null) {
                    // Only the end is forwarded, and the caller receives null instead of the
                    // animator; a cancelled slide still reaches onAnimationEnd, so the caller is
                    // still notified.
                    animatorListener.onAnimationEnd(null);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    protected void initData2() {

    }

    @Override
    protected void initViews() {
        mLottieAnimationView = findView(R.id.view_live_send_gift_button);
        mLottieAnimationView.setOnClickListener(v -> {
            HubbleUtil.onClickEventV2(getActivity(), "4250573703833600", "");
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
            // Stops a pulse already under way once the user has responded.
            if (mAnimatorSet != null) {
                mAnimatorSet.cancel();
            }
            // Cancelling the timer keeps onFinish from starting the pulse after the click.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
        });
        playStart();
        // Runs 30,000 ms with a 10,000 ms tick; onTick does nothing, so the only effect is
        // playWait once the 30 seconds pass without a click.
        mCountDownTimer = new CountDownTimer(3 * 10 * 1000, 10 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                playWait();
            }
        };
        mCountDownTimer.start();
    }

    private void playStart() {
        mLottieAnimationView.setAnimation("live_gift_button.json");
        mLottieAnimationView.setImageAssetsFolder("live_gift_button/");
        mLottieAnimationView.playAnimation();
    }

    private void playWait() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mLottieAnimationView, "scaleX", 1, 1.2f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mLottieAnimationView, "scaleY", 1, 1.2f, 1);
        // A repeat count of 5 gives six passes of 1 → 1.2 → 1; the set's 1000 ms duration applies
        // to each child, so the pulse lasts about six seconds.
        scaleX.setRepeatCount(5);
        scaleY.setRepeatCount(5);
        // Each call replaces the field, so close() and the click handler can cancel only the most
        // recent set.
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(scaleX, scaleY);
        mAnimatorSet.setDuration(1000);
        mAnimatorSet.setInterpolator(new LinearInterpolator());
        mAnimatorSet.start();
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.mOnClickListener = clickListener;
    }
}
