/*
 * One day cell of a daily clock-in strip. The day number comes from the clockDay XML attribute,
 * and the cell shows either a day label or a clocked-in mark over a credit icon. The constructor
 * reads the attribute before inflating, so init can write the "+day" credit text and draw the
 * unclocked state. setState later switches the background and label between the two states.
 */
package com.hk.brivonix.study.ui.credit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.brivonix.study.R;

public class ClockInItemView extends FrameLayout {
    /**
     * Read from the clockDay attribute; 0 when the attribute is absent or the view is built from
     * code without attrs.
     */
    private int mDay;
    private View mContentView;
    private ImageView mClockState;
    private TextView mDayText;
    private ImageView mCommonImage;
    private TextView mCommonCredit;

    public ClockInItemView(@NonNull Context context) {
        this(context, null);
    }

    public ClockInItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockInItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute must be read before init, because init uses mDay for the credit text and
        // the first state.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClockInItemView);
            mDay = array.getInt(R.styleable.ClockInItemView_clockDay, 0);
            array.recycle();
        }
        init();
    }

    private void changeBg(boolean clockState){
        if (clockState){
            mContentView.setBackgroundResource(R.drawable.study_shape_clocked_in);
        }else {
            mContentView.setBackgroundResource(R.drawable.study_shape_unclock_in);
        }

    }

    private void init() {
        View.inflate(getContext(), R.layout.study_item_clock_in_common, this);
        mContentView = findViewById(R.id.item_clock_content_view);
        mClockState = findViewById(R.id.clock_state);
        mDayText = findViewById(R.id.day_of_clock);
        mCommonImage = findViewById(R.id.common_credit_image);
        mCommonCredit = findViewById(R.id.common_credit);
        // The credit text uses the same day number; for example, clockDay 3 shows "+3" and the
        // unclocked label "3天".
        mCommonCredit.setText("+" + mDay);

        setState(mDay,false,0);
    }

    @SuppressLint("DefaultLocale")
    public void setState(int day,boolean clocked,int clockDay){
        // Clocked hides the day label and shows the state mark. Both branches keep the credit icon
        // visible with the same image.
        if (clocked){
            changeBg(true);
            mDayText.setVisibility(GONE);
            mClockState.setVisibility(VISIBLE);
            mCommonImage.setVisibility(VISIBLE);
            mCommonImage.setImageResource(R.drawable.study_ic_daily_clock_credit);
        }else {
            changeBg(false);
            mDayText.setVisibility(VISIBLE);
            mDayText.setText(day + "天");
            mClockState.setVisibility(GONE);
            mCommonImage.setVisibility(VISIBLE);
            mCommonImage.setImageResource(R.drawable.study_ic_daily_clock_credit);
        }

    }
}
