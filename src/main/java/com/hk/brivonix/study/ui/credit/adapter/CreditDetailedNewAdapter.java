/*
 * Binds credit history entries in a multi-type RecyclerView list, with one row layout registered
 * for type 0. Each row shows the entry's type name, formatted date, signed credit amount and
 * optional description. The amount is colored by its sign, and a divider line appears on every row
 * except the first.
 */
package com.hk.brivonix.study.ui.credit.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.CreditDetailResult;
import com.hk.zenvenix.common.util.DateFormatUtil;

import java.util.List;

public class CreditDetailedNewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public final static int ITEM_TYPE_CREDIT_ITEM = 0;

    public CreditDetailedNewAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_TYPE_CREDIT_ITEM, R.layout.study_recycler_item_credit_detailed);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == ITEM_TYPE_CREDIT_ITEM) {
            CreditDetailResult.CreditDetailedItem creditItem = (CreditDetailResult.CreditDetailedItem) item;
            int colorResId;
            // Zero and negative amounts share one color and positive amounts get the other, so 0
            // is colored like a deduction.
            if (creditItem.credit <= 0) {
                colorResId = R.color.resource_library_1EB955;
            } else {
                colorResId = R.color.resource_library_FF5850;
            }
            helper.setText(R.id.student_recycler_item_credit_detailed_title, creditItem.typeName);
            helper.setText(R.id.student_recycler_item_credit_detailed_date, DateFormatUtil.getYearDateSpot(creditItem.createTime));
            // Only positive values get a leading plus, e.g. 5 shows "+5", while -3 shows "-3" and
            // 0 shows "0".
            helper.setText(R.id.student_recycler_item_credit_detailed_count, String.valueOf(creditItem.credit > 0 ? "+" + creditItem.credit : creditItem.credit));
            helper.setText(R.id.student_recycler_item_credit_detailed_desc, creditItem.entityName);
            helper.setTextColor(R.id.student_recycler_item_credit_detailed_count, helper.itemView.getContext().getResources().getColor(colorResId));
            // setGone shows the view when its flag is true, so the description is visible only
            // when entityName is non-empty.
            helper.setGone(R.id.student_recycler_item_credit_detailed_desc, !TextUtils.isEmpty(creditItem.entityName));
            // The line is hidden only at adapter position 0, so the first row has no divider and
            // every later row has one.
            helper.setGone(R.id.student_recycler_item_credit_detailed_line, helper.getAdapterPosition() != 0);
        }
    }

}
