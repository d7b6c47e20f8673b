package com.hk.brivonix.login.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

/**
 * A countdown that drives a verification-code button. While counting, it disables the button and
 * shows the seconds left. When done, it re-enables the button, restores the normal label and
 * notifies the listener. startTime greys the text and starts the timer, and finish ends the
 * display early.
 */
public class NewRegisterCounter extends CountDownTimer {
    private boolean isRunning = false;
    private String unUseableText;
    /**
     * While true, tick updates are skipped; finish sets it so the button stays reset.
     */
    private boolean state;

    private Button button;
    private OnButtonColorListener listener;
    private int surplusTime;
    public NewRegisterCounter(long millisInFuture, long countDownInterval, Button button, OnButtonColorListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
        this.button = button;
    }

    public void setNormalText(String normalText) {
        this.normalText = normalText;
    }

    private String normalText = "获取验证码";

    public void startTime() {
        state = false;
        if (button != null) {
            button.setTextColor(Color.parseColor("#9d9e9e"));
        }
        super.start();
    }

    /**
     * 重置时间
     */
    public void finish(){
        state = true;
        onFinish();
    }

    /**
     * 重新设置不可用点击的文案
     * 不设置为默认文案
     */
    public void setUnUseableText(String text) {
        unUseableText = text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isRunning = true;
        if (!state) {
            button.setEnabled(false);
            // The cast applies before the division, so 59800 ms becomes 59 whole seconds, the same
            // truncated value the label shows.
            surplusTime = (int) millisUntilFinished / 1000;
            // Without a custom suffix, the built-in resend label is used with the seconds in
            // brackets.
            if (TextUtils.isEmpty(unUseableText)) {
                button.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            } else {
                button.setText(millisUntilFinished / 1000 + unUseableText);
            }
        }
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void onFinish() {
        isRunning = false;
        button.setEnabled(true);
        button.setText(normalText);
        // The listener is called without a null check, so the constructor must be given one.
        listener.onfinish();

    }

    public void setTextColor(String color) {
        button.setTextColor(Color.parseColor(color));
    }

    public interface OnButtonColorListener {
        void onfinish();
    }
}
