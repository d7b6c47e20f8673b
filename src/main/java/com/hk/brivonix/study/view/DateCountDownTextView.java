/*
 * A text view that counts down to a target time as mm:ss inside the order_surplus_pay_time string.
 * setTargetDate computes the remaining whole seconds and posts a runnable that decrements and
 * redraws once a second until zero. setDateText cancels the countdown and shows fixed text
 * instead.
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.hk.brivonix.study.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期倒计时textview
 */
public class DateCountDownTextView extends AppCompatTextView {
    private String format = "yyyy-MM-dd HH:mm:ss";
    // 剩余几秒
    private long surplus;
    private Handler handler = new Handler();
    private boolean stop;
    /**
     * Each tick redraws before checking, so reaching 0 shows 00:00; the runnable reposts only
     * while time remains.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            surplus--;
            viewDate();
            if (surplus > 0)
                handler.postDelayed(this, 1000);
        }
    };

    private void viewDate() {
        StringBuilder builder = new StringBuilder();
        if (surplus > 0) {
            // Minutes are not folded into hours, so 3700 seconds shows as 61:40.
            int mm = (int) (surplus / 60);
            int ss = (int) (surplus % 60);
            if (mm < 10) {
                builder.append("0").append(mm).append(":");
            } else {
                builder.append(mm).append(":");
            }
            if (ss < 10) {
                builder.append("0").append(ss);
            } else {
                builder.append(ss);
            }
        } else {
            builder.append("00:00");//倒计时结束显示00:00
        }
        setText(getContext().getResources().getString(R.string.order_surplus_pay_time, builder.toString()));
    }

    /**
     * Empty formats are ignored; the format applies to later setTargetDate(String) calls.
     */
    public void setFormat(String format) {
        if (!TextUtils.isEmpty(format))
            this.format = format;
    }

    public void setDateText(@StringRes int strID) {
        handler.removeCallbacks(countDownRunnable);
        setText(strID);
    }

    public void setDateText(CharSequence text) {
        handler.removeCallbacks(countDownRunnable);
        setText(text);
    }

    public void setTargetDate(long ms) {
        handler.removeCallbacks(countDownRunnable);
        // Integer division truncates, so 2.9 seconds left gives 2. A past target shows 00:00 and
        // schedules nothing.
        surplus = (ms - System.currentTimeMillis()) / 1000;
        viewDate();
        if (surplus > 0)
            handler.postDelayed(countDownRunnable, 1000);
    }

    /**
     * A null date is treated as already passed. If parsing fails, an earlier countdown keeps
     * running, because callbacks are only removed in the long overload.
     */
    public void setTargetDate(String date) {
        if (date == null) {
            this.setTargetDate(0);
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            this.setTargetDate(sdf.parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public DateCountDownTextView(Context context) {
        super(context);
    }

    public DateCountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DateCountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
