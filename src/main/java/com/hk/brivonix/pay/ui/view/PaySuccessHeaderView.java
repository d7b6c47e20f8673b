/*
 * A header for the payment-success screen. It inflates its layout into itself and keeps a
 * ViewQuery on it for the setters. setData shows the paid amount with the currency and number
 * highlighted. It also wires two buttons, each wrapped in a BaseClickListener with a fixed id
 * string and the caller's pageId, to open the order-detail and class-detail schemes from the
 * result.
 */
package com.hk.brivonix.pay.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.brivonix.pay.R;
import com.hk.brivonix.pay.model.PaySuccessRecommendCourseResult;
import com.hk.brivonix.pay.util.PayUtil;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.ViewQuery;

public class PaySuccessHeaderView extends FrameLayout {

    private ViewQuery query;

    public PaySuccessHeaderView(@NonNull Context context) {
        super(context);
        init();
    }

    public PaySuccessHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaySuccessHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Passing this as the root attaches the inflated layout as a child of this view. All three
     * constructors call init, so query is set before any setter runs.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pay_view_pay_success_header, this);
        query = ViewQuery.with(view);
    }

    public void setCourseType(int courseType) {
        query.id(R.id.student_view_pay_success_header_study_center_btn).text(getContext().getString(R.string.pay_success_go_course_center));
    }

    /**
     * result must be non-null because payPrice is read straight away. The click handlers keep
     * result and read its schemes only when the button is tapped.
     */
    public void setData(final PaySuccessRecommendCourseResult result, String pageId) {
        query.id(R.id.student_view_pay_success_header_price).text(getPriceSpannable(result.payPrice));

        query.id(R.id.student_view_pay_success_header_order_btn).clicked(new BaseClickListener("9043983", pageId, new com.hk.zenvenix.common.interfaces.OnClickListener() {
            @Override
            public String onClick(View v) {
                BJActionUtil.sendToTarget(getContext(), result.orderDetailScheme);
                return null;
            }
        }));

        query.id(R.id.student_view_pay_success_header_study_center_btn).clicked(new BaseClickListener("9044056", pageId, new com.hk.zenvenix.common.interfaces.OnClickListener() {
            @Override
            public String onClick(View v) {
                BJActionUtil.sendToTarget(getContext(), result.classDetailScheme);
                return null;
            }
        }));
    }

    /**
     * The colour span starts where the label ends and runs to the end of the text, so only the
     * currency sign and the amount are coloured. For a 5-character label, the span covers index 5
     * to the end. INCLUSIVE_EXCLUSIVE means any text inserted at the start index also takes the
     * colour.
     */
    private Spannable getPriceSpannable(String priceFen) {
        Resources resources = getContext().getResources();
        String str = resources.getString(R.string.pay_success_payments);
        int start = str.length();
        Spannable spanSign = new SpannableString(str + resources.getString(R.string.rmb) + PayUtil
                .changeFen2Yuan(priceFen));
        spanSign.setSpan(new ForegroundColorSpan(resources.getColor(R.color.resource_library_FF6C00)),
                start, spanSign.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanSign;
    }
}
