/*
 * Binds items that can be bought with credits. Each row shows a cover, a name and a credit price,
 * and the item's status decides the rest. Status 2 shows a start-time line when beginTime is
 * given. Statuses 1 and 3 dim the row, disable it and show a label. Any other status leaves the
 * row enabled, and tapping it opens the gift detail page for the item's number.
 */
package com.hk.brivonix.study.ui.credit.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.CreditShoppingModel;
import com.hk.zenvenix.common.util.DateFormatUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;

public class CreditVirtualAdapter extends BaseQuickAdapter<CreditShoppingModel.CreditShoppingItem, BaseViewHolder> {

    public CreditVirtualAdapter() {
        super(R.layout.study_credit_item_personality_tag);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final CreditShoppingModel.CreditShoppingItem data) {
        // Views are looked up on every bind; the same holder may show a different item each time.
        ViewGroup tag_container = (ViewGroup) holder.getView(R.id.student_credit_tag_container);
        ImageView tag_cover = (ImageView) holder.getView(R.id.student_credit_tag_cover);
        TextView title = (TextView) holder.getView(R.id.student_credit_tag_title);
        TextView tv_score = (TextView) holder.getView(R.id.student_credit_tag_tv_score);
        TextView hasOver = (TextView) holder.getView(R.id.student_recycler_item_credit_shopping_has_over);
        TextView start_time_tv = (TextView) holder.getView(R.id.student_credit_tag_start_time);
        // 商品封面
        if (!TextUtils.isEmpty(data.coverUrl)) {
            // Loads the cover center-cropped with 8dp rounded corners, converted to pixels for the
            // current screen, and uses one placeholder both while loading and on error.
            ImageLoader
                    .with(mContext)
                    .centerCrop()
                    .roundedCrop(DpPx.dip2px(holder.itemView.getContext(), 8))
                    .placeholder(R.drawable.common_ic_placeholder_medium)
                    .error(R.drawable.common_ic_placeholder_medium)
                    .load(data.coverUrl, tag_cover);
        }
        // 奖品名称
        if (!TextUtils.isEmpty(data.name)) {
            title.setText(data.name);
        }
        // Credit is shown as a plain number, for example 120 becomes "120".
        tv_score.setText(String.valueOf(data.credit));

        // Only status 2 can show a start time; it is formatted as month, day, hour and minute into
        // the credit_start_convert string, and it is hidden when beginTime is empty.
        if (data.status == 2) {
            if (!TextUtils.isEmpty(data.beginTime)) {
                start_time_tv.setVisibility(View.VISIBLE);
                start_time_tv.setText(mContext.getResources().getString(R.string.credit_start_convert, DateFormatUtil.getMonthDayHMDate(data.beginTime)));
            } else {
                start_time_tv.setVisibility(View.GONE);
            }
        } else {
            start_time_tv.setVisibility(View.GONE);
        }

        // Status 1 shows "已兑完" (fully redeemed) and status 3 shows "已结束" (ended); both fade the
        // container to 50% and disable it.
        if (data.status == 1 || data.status == 3) {
            //已兑完(已经结束)
            tag_container.setAlpha(0.5f);
            tag_container.setEnabled(false);
            hasOver.setVisibility(View.VISIBLE);
            if (data.status == 1) {
                hasOver.setText("已兑完");
            } else {
                hasOver.setText("已结束");
            }
        } else {
            // Alpha, enabled state and label visibility are restored here because a recycled
            // holder may still carry the dimmed look of a status 1 or 3 item.
            tag_container.setAlpha(1f);
            tag_container.setEnabled(true);
            hasOver.setVisibility(View.GONE);
            // The click opens the gift detail for data.number; an empty number makes the tap do
            // nothing.
            tag_container.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(data.number)) {
                    StudyJumper.giftDetail(data.number, true);
                }
            });
        }

    }
}
