/*
 * Vertical widget for one credit ball: a small type label on top, a round ball showing the credit
 * amount, and an expiry badge pulled up over the ball's bottom edge. bindData copies a ball
 * model's fields into the three text views, and setBallText resizes the ball to fit longer
 * amounts. startAnimator posts a delayed pulse animation on the ball, and startHide drops a
 * pending start and cancels the running pulse.
 */
package com.hk.brivonix.study.ui.credit.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.CreditBallResult;
import com.hk.zenvenix.common.util.DpPx;

public class BallView extends LinearLayout {

    /**
     * Last bound model, also stored as this view's tag under adapter_item_data.
     */
    private CreditBallResult.Ball mBall;
    private TextView mBallTV;
    private TextView mExpireTxtTV;
    private TextView mCreditTypeTxtTV;
    /**
     * Pulse animation created by mStartRunnable; null until the first posted start runs.
     */
    private AnimatorSet mAnimatorSet;

    public BallView(Context context) {
        this(context, null);
    }

    public BallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        // 类型
        Context context = getContext();
        int hdipPadding = DpPx.dip2px(context, 5);
        int vdipPadding = DpPx.dip2px(context, 1);
        int dip44 = DpPx.dip2px(context, 44);
        int width = DpPx.dip2px(context, 39);

        LinearLayout.LayoutParams lp = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mCreditTypeTxtTV = new TextView(context);
        mCreditTypeTxtTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mCreditTypeTxtTV.setTextColor(context.getResources().getColor(R.color.FFEE95));
        this.addView(mCreditTypeTxtTV, lp);

        // 积分球
        lp = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = DpPx.dip2px(context, 2);
        lp.leftMargin = DpPx.dip2px(context, 4);
        lp.rightMargin = DpPx.dip2px(context, 4);
        lp.bottomMargin = DpPx.dip2px(context, 4);
        mBallTV = new TextView(context);
        mBallTV.setId(R.id.credit_main_ball);
        mBallTV.setGravity(Gravity.CENTER);
        mBallTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mBallTV.setTextColor(context.getResources().getColor(R.color.resource_library_FF6C00));
        mBallTV.setBackgroundResource(R.drawable.study_ic_credit_no_shadow_normal);
        this.addView(mBallTV, lp);

        // 过期标记文案
        lp = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // A negative top margin of 12 dp pulls the expiry badge up over the lower part of the
        // ball.
        lp.topMargin = DpPx.dip2px(context, -12);
        mExpireTxtTV = new TextView(context);
        mExpireTxtTV.setGravity(Gravity.CENTER);
        mExpireTxtTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mExpireTxtTV.setPadding(hdipPadding, vdipPadding, hdipPadding, vdipPadding);
        mExpireTxtTV.setBackgroundResource(R.drawable.study_shape_c100_strokew1cffffc124_solidffff2525);
        mExpireTxtTV.setTextColor(context.getResources().getColor(R.color.white));
        this.addView(mExpireTxtTV, lp);
    }

    public void bindData(CreditBallResult.Ball ball) {
        mBall = ball;
        setTag(R.id.adapter_item_data, mBall);
        // A null ball still clears the tag, but it leaves the texts and badge visibility from the
        // previous bind.
        if (mBall != null) {
            // The badge shows showMsg only when show is true; otherwise it is hidden.
            if (mBall.show) {
                setExpireText(mBall.showMsg);
                setDisplayExpireTxt(true);
            } else {
                setDisplayExpireTxt(false);
            }
            setCreditTypeText(mBall.name);
            setBallText(mBall.credit);
        }
    }

    public TextView getBallTV() {
        return mBallTV;
    }

    public void setBallText(String ballText) {
        if (mBallTV != null) {
            mBallTV.setText(ballText);

            int dip44 = DpPx.dip2px(getContext(), 44);
            int dip39 = DpPx.dip2px(getContext(), 39);
            float textSize = 14;
            int resId = R.drawable.study_ic_credit_no_shadow_normal;
            // Amounts longer than four characters get the bigger background at 51 by 58 dp with 12
            // sp text. For example, "12345" gets the bigger ball, while "1234" keeps 39 by 44 dp
            // and 14 sp. ballText must be non-null because its length is read.
            if (ballText.length() > 4) {
                dip44 = DpPx.dip2px(getContext(), 58);
                dip39 = DpPx.dip2px(getContext(), 51);
                resId = R.drawable.study_ic_credit_no_shadow_bigger;
                textSize = 12;
            }
            mBallTV.setWidth(dip39);
            mBallTV.setHeight(dip44);
            mBallTV.setBackgroundResource(resId);
            mBallTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        }
    }

    public void setCreditTypeText(String creditTypeText) {
        if (mCreditTypeTxtTV != null) {
            mCreditTypeTxtTV.setText(creditTypeText);
        }
    }

    public void setDisplayExpireTxt(boolean isDisplayExpireTxt) {
        // GONE rather than INVISIBLE, so a hidden badge takes no layout space.
        if (isDisplayExpireTxt) {
            mExpireTxtTV.setVisibility(VISIBLE);
        } else {
            mExpireTxtTV.setVisibility(GONE);
        }
    }

    public void setExpireText(String expireText) {
        if (mExpireTxtTV != null) {
            mExpireTxtTV.setText(expireText);
        }
    }

    public void startAnimator() {
        startAnimator(true);
    }

    /**
     * Builds a new set that scales the ball on both axes from 1.0 to 1.1 and back over 2000 ms,
     * repeating without end until cancelled.
     */
    private Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(mBallTV, "scaleX", 1.0f, 1.1f, 1.0f);
            anim1.setRepeatCount(ObjectAnimator.INFINITE);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(mBallTV, "scaleY", 1.0f, 1.1f, 1.0f);
            anim2.setRepeatCount(ObjectAnimator.INFINITE);

            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(anim1, anim2);
            mAnimatorSet.setDuration(2000);
            mAnimatorSet.start();
        }
    };

    public void startAnimator(boolean randomDelay) {
        int delay = 0;
        if (randomDelay) {
            // Math.random() is in [0, 1), so the delay falls in [300, 1300) ms; for example, 0.5
            // gives (5 + 3) * 100 = 800 ms. This staggers balls that are started together.
            delay = (int) ((Math.random() * 10 + 3) * 100);
        }
        // Posted on the ball view, so the runnable runs on the UI thread after the delay.
        mBallTV.postDelayed(mStartRunnable, delay);
    }

    public void startHide() {
        // The pending runnable is removed first so that a delayed start cannot begin the pulse
        // after hiding.
        removeCallbacks(mStartRunnable);
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

}
