/*
 * Shows a short row of credit shop items, at most four, each as a cover image or as a "more" tile.
 * Each bind stores the item's number and position as view tags. A single click listener, attached
 * when each holder is created, reads those tags. It then opens the shop list or the gift detail
 * page and logs a statistics event using the logger id set through setLoggerId.
 */
package com.hk.brivonix.study.ui.credit.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.CreditShoppingModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ViewUtil;

public class CreditHotExchangeAdapter extends StudentBaseQuickAdapter<CreditShoppingModel.CreditShoppingItem, BaseViewHolder> {

    /**
     * An item whose number equals this value is drawn and handled as the "more" entry, not as a
     * real gift.
     */
    public final static String MORE_NUMBER = "more";//点击更多的标志
    /**
     * One listener instance is shared by all rows, so it takes the item only from the tags that
     * convertItem last wrote on the clicked view. An empty or missing data tag makes the click do
     * nothing.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String data = ViewUtil.getViewTagString(v, R.id.adapter_item_data);
            if (!TextUtils.isEmpty(data)) {
                int position = ViewUtil.getViewTagInt(v, R.id.adapter_item_position);
                // "more" opens the whole shop, while any other number opens that gift's detail
                // page; each branch logs its own event with the row position.
                if (MORE_NUMBER.equals(data)) {
                    StudyJumper.creditShopping();
                    HubbleStatisticsSDK.onEventV2(v.getContext(), "2", "37835266", mLoggerId, String.valueOf(position));
                } else {
                    StudyJumper.giftDetail(data, false);
                    HubbleStatisticsSDK.onEventV2(v.getContext(), "2", "37140560", mLoggerId, String.valueOf(position));
                }
            }
        }
    };
    /**
     * Stays null until setLoggerId is called, and the click events pass that null along.
     */
    private String mLoggerId;

    public CreditHotExchangeAdapter() {
        super(R.layout.study_recycler_item_credit_hot_exchange, "");
    }

    @Override
    public int getItemCount() {
        // The count is capped at four, e.g. 7 items give 4 rows; with fewer than four items the
        // base adapter's count is used.
        if (mData.size() >= 4) {
            return 4;
        }
        return super.getItemCount();
    }

    public void setLoggerId(String loggerId) {
        mLoggerId = loggerId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // The listener is set once per holder, not per bind, which is why the per-item data
        // travels in tags.
        baseViewHolder.itemView.setOnClickListener(mItemClickListener);
        return baseViewHolder;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CreditShoppingModel.CreditShoppingItem item) {
        // Both tags are rewritten on every bind, so a recycled row always reports its current item
        // and position when clicked.
        helper.itemView.setTag(R.id.adapter_item_data, item.number);
        helper.itemView.setTag(R.id.adapter_item_position, helper.getAdapterPosition());
        // The "more" entry hides the cover and shows the more view, and real items do the
        // opposite, so a recycled row never shows both.
        if (MORE_NUMBER.equals(item.number)) {
            helper.setGone(R.id.student_recycler_item_credit_hot_exchange_img, false);
            helper.setGone(R.id.student_recycler_item_credit_hot_exchange_more, true);
        } else {
            helper.setGone(R.id.student_recycler_item_credit_hot_exchange_img, true);
            helper.setGone(R.id.student_recycler_item_credit_hot_exchange_more, false);
            ImageLoader.with(helper.itemView.getContext())
                    .doTransform()
                    .placeholder(R.drawable.common_ic_placeholder_medium)
                    .load(item.coverUrl, (ImageView) helper.getView(R.id.student_recycler_item_credit_hot_exchange_img));
        }
    }
}
