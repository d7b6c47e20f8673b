/*
 * Shows a gift's spec options as single-select day chips. The adapter remembers the selected row's
 * holder in mCurrentSelectedHolder. On the first bind, row 0 becomes selected by default, and each
 * selection reports the parsed credit, the gift number and the chip label to the listener. A click
 * moves the selection by clearing the old holder's chip and marking the new one.
 */
package com.hk.brivonix.study.ui.credit.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.GiftDetailModel;

public class GiftSpecSelectAdapter extends BaseQuickAdapter<GiftDetailModel.Specs, BaseViewHolder> {
    /**
     * Receives each selection; it may be null, in which case selections are only shown.
     */
    private OnSpecSelectedListener mSelectListener;

    public GiftSpecSelectAdapter() {
        super(R.layout.study_item_gift_spec_select);
    }

    public void setSelectListener(OnSpecSelectedListener selectListener) {
        this.mSelectListener = selectListener;
    }

    /**
     * Holder of the currently selected chip; it is null until row 0 is first bound.
     */
    private BaseViewHolder mCurrentSelectedHolder;
    @Override
    protected void convert(final BaseViewHolder helper, final GiftDetailModel.Specs item) {
        final TextView tvSpec = (TextView) helper.getView(R.id.student_gift_spec_select_tv_spec);
        if (!TextUtils.isEmpty(item.effectiveDay)) {
            // Label is the day count followed by "天", so an effectiveDay of "30" shows "30天".
            tvSpec.setText(String.format("%s天",item.effectiveDay));
        }

        // && binds tighter than ||, so a row is selected when it is row 0 with nothing chosen yet,
        // or when it is the remembered holder. Rebinding the selected holder reports it to the
        // listener again.
        if (helper.getAdapterPosition() == 0 && mCurrentSelectedHolder == null
                || mCurrentSelectedHolder == helper) {
            mCurrentSelectedHolder = helper;
            if (mSelectListener != null) {
                mSelectListener.onSpecSelect(Integer.parseInt(item.credit), item.number, tvSpec.getText().toString());
            }
            tvSpec.setSelected(true);
        }else {
            tvSpec.setSelected(false);
        }

        // By the time a click can happen, a row 0 bind has set mCurrentSelectedHolder. The click
        // clears that holder's chip, records this one, notifies the listener and marks this chip.
        tvSpec.setOnClickListener(view -> {
            mCurrentSelectedHolder.getView(R.id.student_gift_spec_select_tv_spec).setSelected(false);
            mCurrentSelectedHolder = helper;
            if (mSelectListener != null) {
                mSelectListener.onSpecSelect(Integer.parseInt(item.credit), item.number, tvSpec.getText().toString());
            }
            view.setSelected(true);

        });
    }


    /**
     * credit is item.credit parsed as an int, and effectiveDay is the label text such as "30天".
     */
    public interface OnSpecSelectedListener {
        void onSpecSelect(int credit, String giftNumber, String effectiveDay);
    }
}
