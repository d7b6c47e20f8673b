/*
 * Plus and minus stepper that shows an integer between a minimum and a maximum, 1 and 99 by
 * default. Each click reads the current number back from the value text, steps it, updates which
 * buttons are enabled and their backgrounds, writes the new number and notifies the listener. The
 * displayed text is the source for each step. counterValue holds the last stepped result and is
 * what getValue returns.
 */
package com.hk.brivonix.study.ui.credit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.brivonix.study.R;

public class CounterView extends RelativeLayout {
    private RelativeLayout container;
    private TextView tvReduce;
    private TextView tvPlus;
    private TextView tvValue;
    private OnCounterClickListener listener;
    /**
     * Zero until the first click, and getValue reports that zero as 1.
     */
    private int counterValue;
    /**
     * Mutable despite the constant-style names; changed through setMinValue and setMaxValue.
     */
    private int COUNTER_MIN_VALUE = 1;
    private int COUNTER_MAX_VALUE = 99;

    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        registerListener(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.study_view_counter, this);
        container = findViewById(R.id.student_view_counter_container);
        tvReduce = findViewById(R.id.student_view_counter_reduce);
        tvValue = findViewById(R.id.student_view_counter_value);
        tvPlus = findViewById(R.id.student_view_counter_plus);
    }

    private void registerListener(final Context context) {
        tvReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvReduce.isEnabled()) {
                    // The value text must hold an integer, or Integer.valueOf throws
                    // NumberFormatException.
                    counterValue = Integer.valueOf(tvValue.getText().toString());
                    counterValue--;
                    // On reaching the minimum, for example 2 down to 1 with the defaults, minus is
                    // disabled, plus is re-enabled if below the maximum, and the value is shown.
                    if (counterValue == COUNTER_MIN_VALUE) {
                        if (counterValue < COUNTER_MAX_VALUE) {
                            tvPlus.setEnabled(true);
                            tvPlus.setBackground(getResources().getDrawable(R.drawable.study_counter_view_plus_enable));
                        }
                        tvReduce.setEnabled(false);
                        tvReduce.setBackground(getResources().getDrawable(R.drawable.study_counter_view_reduce_disable));
                        tvValue.setText(String.valueOf(counterValue));
                    } else if (counterValue < COUNTER_MIN_VALUE) {
                        tvReduce.setEnabled(false);
                        tvReduce.setBackground(getResources().getDrawable(R.drawable.study_counter_view_reduce_disable));
                        return;
                    } else {
                        if (counterValue < COUNTER_MAX_VALUE) {
                            tvPlus.setEnabled(true);
                            tvPlus.setBackground(getResources().getDrawable(R.drawable.study_counter_view_plus_enable));
                        }
                        tvValue.setText(String.valueOf(counterValue));
                    }
                    if (listener != null) {
                        listener.onCounterClick(counterValue);
                    }
                }
            }
        });

        tvPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvPlus.isEnabled()) {
                    counterValue = Integer.valueOf(tvValue.getText().toString());
                    counterValue++;
                    // On reaching the maximum, for example 98 up to 99 with the defaults, plus is
                    // disabled and minus is re-enabled.
                    if (counterValue == COUNTER_MAX_VALUE) {
                        if (counterValue > COUNTER_MIN_VALUE) {
                            tvReduce.setEnabled(true);
                            tvReduce.setBackground(getResources().getDrawable(R.drawable.study_counter_view_reduce_enable));
                        }
                        tvPlus.setEnabled(false);
                        tvPlus.setBackground(getResources().getDrawable(R.drawable.study_counter_view_plus_disable));
                        tvValue.setText(String.valueOf(counterValue));
                    } else if (counterValue > COUNTER_MAX_VALUE) {
                        tvPlus.setEnabled(false);
                        tvPlus.setBackground(getResources().getDrawable(R.drawable.study_counter_view_plus_disable));
                        return;
                    } else {
                        if (counterValue > COUNTER_MIN_VALUE) {
                            tvReduce.setEnabled(true);
                            tvReduce.setBackground(getResources().getDrawable(R.drawable.study_counter_view_reduce_enable));
                        }
                        tvValue.setText(String.valueOf(counterValue));
                    }

                    // The listener receives the new value only after the text has been updated.
                    if (listener != null) {
                        listener.onCounterClick(counterValue);
                    }
                }
            }
        });
    }

    /**
     * Receives the counter value after each completed step.
     */
    interface OnCounterClickListener {
        void onCounterClick(int value);
    }


    public int getValue() {
        return counterValue == 0 ? 1 : counterValue;
    }


    public void setCanChangeCount(boolean isCanPlus) {
        tvPlus.setEnabled(isCanPlus);
        tvPlus.setBackground(getResources().getDrawable(R.drawable.study_counter_view_plus_disable));
    }

    public void setCounterClickListener(OnCounterClickListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int value) {
        COUNTER_MAX_VALUE = value;
        // When the maximum equals the minimum, the plus button is disabled; for example,
        // setMaxValue(1) with the default minimum of 1.
        if (COUNTER_MAX_VALUE == COUNTER_MIN_VALUE) {
            setCanChangeCount(false);
        }
    }

    public void setMinValue(int value) {
        // Only changes the bound used by later clicks; button states are not updated here.
        COUNTER_MIN_VALUE = value;
    }
}
