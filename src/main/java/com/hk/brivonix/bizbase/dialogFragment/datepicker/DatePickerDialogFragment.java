/*
 * Bottom dialog with three number wheels for picking a year, month and day. initData fills the
 * wheels from today's date and caps year, month and day at today's values. Change listeners keep
 * currentYear, currentMonth and currentDay in step with the wheels and recompute the day range
 * whenever the month changes. Confirming passes those three fields to the listener and closes the
 * dialog; cancelling only closes it. setNumberPickerTextColor restyles each wheel by reflection on
 * NumberPicker's private fields.
 */
package com.hk.brivonix.bizbase.dialogFragment.datepicker;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DatePickerDialogFragment extends StudentBaseDialogFragment implements View.OnClickListener {

    private NumberPicker day;
    private NumberPicker month;
    private NumberPicker year;
    private TextView cancel;
    private TextView sure;

    private OnDateSelectListener onDateSelectListener;

    /**
     * Cached wheel values that are passed on when the date is confirmed; the month is 1-based.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    public static DatePickerDialogFragment newInstance() {
        return new DatePickerDialogFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_dialog_fragment_date_picker;
    }

    @Override
    protected void bindViews(ViewQuery query) {
        cancel = query.id(R.id.cancel).view(TextView.class);
        sure = query.id(R.id.sure).view(TextView.class);
        year = query.id(R.id.year).view(NumberPicker.class);
        month = query.id(R.id.month).view(NumberPicker.class);
        day = query.id(R.id.date).view(NumberPicker.class);

        //去除默认分割线与字体颜色
        setNumberPickerTextColor(year);
        setNumberPickerTextColor(month);
        setNumberPickerTextColor(day);

        // 设置不弹出软键盘
        year.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        month.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        day.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    protected void initData() {
        final Calendar instance = Calendar.getInstance();
        currentYear = instance.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 makes January 1, matching the month wheel.
        currentMonth = instance.get(Calendar.MONTH) + 1;
        currentDay = instance.get(Calendar.DAY_OF_MONTH);

        year.setMinValue(1);
        // Years run from 1 up to the current year.
        year.setMaxValue(currentYear);
        // With wrapping off, a wheel stops at its ends instead of cycling from max back to min.
        year.setWrapSelectorWheel(false);
        year.setValue(currentYear);

        month.setMinValue(1);
        // At first the month wheel only goes up to the current month.
        month.setMaxValue(currentMonth);
        month.setWrapSelectorWheel(false);
        month.setValue(currentMonth);

        day.setMinValue(1);
        // The day wheel starts with the length of the current month.
        day.setMaxValue(getDaysByYearMonth(currentYear, currentMonth));
        day.setWrapSelectorWheel(false);
        day.setValue(currentDay);

        registerListener();
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    /**
     * 根据年 月 获取对应的月份 天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        // Sets the first day of the given month, then rolls the day back by one. Roll wraps within
        // the month instead of moving into the previous one, so it lands on the last day. Example:
        // month 2 in a leap year sets MONTH to 1, DATE to 1, then rolls to 29.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    private void registerListener() {
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                currentYear = newVal;
                // Once a year has been picked, all 12 months can be chosen.
                month.setMaxValue(12);
            }
        });
        month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                currentMonth = newVal;
                // Recomputes the month length from the cached year. Example: moving from month 1
                // to month 2 in a non-leap year shrinks the maximum from 31 to 28.
                day.setMaxValue(getDaysByYearMonth(currentYear, currentMonth));
                // the picker clamps its value silently when the maximum shrinks
                currentDay = day.getValue();
            }
        });
        day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                currentDay = newVal;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.sure) {
            if (onDateSelectListener != null) {
                // Sends the cached fields that the change listeners keep up to date.
                onDateSelectListener.onDateSelect(currentYear, currentMonth, currentDay);
            }

            dismiss();
        }
    }

    public void setNumberPickerTextColor(NumberPicker numberPicker) {
        final int count = numberPicker.getChildCount();
        // Styling is applied only when a child is the EditText that shows the centred value.
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    /**
                     * 设置numberpicker 选中线的颜色
                     */
                    Field selectionDividerField = numberPicker.getClass().getDeclaredField("mSelectionDivider");
                    // setAccessible is needed because the field is private; if the field is
                    // missing, the exception is logged and only the divider step is skipped.
                    selectionDividerField.setAccessible(true);
                    ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                    selectionDividerField.set(numberPicker, colorDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    /**
                     * 设置文字大小
                     */

                    float textSize = (float) DpPx.sp2px(getContext(), 24);
                    // The bold typeface is shared by the wheel paint and the EditText so both look
                    // the same.
                    Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);

                    // The wheel rows are drawn with this private paint, separate from the
                    // EditText, so it gets the same colour, size and typeface.
                    Field f2 = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    f2.setAccessible(true);
                    try {
                        Paint mSelectorWheelPaint = (Paint) f2.get(numberPicker);

                        mSelectorWheelPaint.setColor(getContext().getResources().getColor(R.color.resource_library_333333));
                        mSelectorWheelPaint.setTextSize(textSize);
                        mSelectorWheelPaint.setTypeface(typeface);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    final EditText inputText = (EditText) child;
                    inputText.setTextColor(getContext().getResources().getColor(R.color.resource_library_333333));
                    // TextView.setTextSize takes sp, so 24 here matches the 24sp converted to
                    // pixels for the paint.
                    inputText.setTextSize(24);
                    inputText.setTypeface(typeface);
                    // Redraws the wheel so the new paint settings take effect.
                    numberPicker.invalidate();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }
}
