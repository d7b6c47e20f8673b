/*
 * Binds coupon rows: course names, product name, validity range, amount and a minimum-spend tip,
 * styled by the tab status pushed in through setTabStatus. Course names start at one line. On
 * first bind, a pre-draw listener measures whether they were ellipsized and caches the answer in
 * the item, which decides whether the fold toggle appears. The fold listener flips the item's
 * isCollapse flag and the line limit, so the expanded state survives rebinding. The use button
 * sends the item's scheme to BJActionUtil.
 */
package com.hk.brivonix.bizbase.ui.coupon;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DateFormatUtil;

import java.util.List;

/**
 * 优惠券列表适配器
 */
public class CouponListAdapter extends StudentBaseQuickAdapter<CouponListResult.CouponItem, BaseViewHolder> {
    private static final int USE_COURSE_COUNT = 5;
    private int mTabStatus;
    private OnClickListener mFoldedClickListener = new OnClickListener() {
        @Override
        public String onClick(View v) {
            // The holder comes from the tag set in convertItem and the item from the holder's
            // current position, so the toggled item is the one on screen even after recycling.
            BaseViewHolder holder = (BaseViewHolder) v.getTag(R.id.adapter_item_holder);
            TextView tv = holder.getView(R.id.bizbase_recycler_item_coupon_list_course_name);
            CouponListResult.CouponItem item = getItem(holder.getAdapterPosition());
            // The state lives on the item rather than the view, so convertItem can restore the
            // same line limit when the row is rebound.
            if (item.isCollapse) {
                item.isCollapse = false;
                tv.setMaxLines(Integer.MAX_VALUE);
                holder.setImageResource(R.id.bizbase_recycler_item_coupon_list_folded,
                        R.drawable.bizbase_ic_chapter_expansion);
            } else {
                item.isCollapse = true;
                tv.setMaxLines(1);
                holder.setImageResource(R.id.bizbase_recycler_item_coupon_list_folded,
                        R.drawable.bizbase_ic_chapter_collapse);
            }
            return null;
        }
    };
    private OnClickListener mImmediateUseClickListener = new OnClickListener() {
        @Override
        public String onClick(View v) {
            CouponListResult.CouponItem item = (CouponListResult.CouponItem) v.getTag(R.id.adapter_item_data);
            BJActionUtil.sendToTarget(v.getContext(), item.scheme);
            return null;
        }
    };

    public CouponListAdapter() {
        super(R.layout.bizbase_coupon_list_item, "11134309");
    }

    public void setTabStatus(int mTabStatus) {
        this.mTabStatus = mTabStatus;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CouponListResult.CouponItem item) {
        TextView tv = helper.getView(R.id.bizbase_recycler_item_coupon_list_course_name);
        tv.setText(getCourseNames(tv.getContext(), item.tips));

        // hasEllipsis is null until the text has been laid out once for this item; only then is a
        // pre-draw listener needed.
        if (item.hasEllipsis == null) {
            tv.setMaxLines(1);
            tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the check runs once per bind and does not repeat on later
                    // frames.
                    tv.getViewTreeObserver().removeOnPreDrawListener(this);
                    int lineCount = tv.getLineCount();
                    // With one line allowed, a nonzero ellipsis count on the last line means the
                    // names did not fit. The row is then foldable and starts collapsed.
                    int ellipsisCount = tv.getLayout().getEllipsisCount(lineCount - 1);
                    if (item.hasEllipsis == null) {
                        item.hasEllipsis = (ellipsisCount > 0);
                    }
                    if (item.hasEllipsis) {
                        item.isCollapse = true;
                        helper.setVisible(R.id.bizbase_recycler_item_coupon_list_folded, true);
                    } else {
                        item.isCollapse = false;
                        helper.setVisible(R.id.bizbase_recycler_item_coupon_list_folded, false);
                    }
                    // Returning false cancels this drawing pass, which was laid out before the
                    // toggle's visibility changed.
                    return false;
                }
            });
        } else {
            if (item.hasEllipsis) {
                helper.setVisible(R.id.bizbase_recycler_item_coupon_list_folded, true);
            } else {
                helper.setVisible(R.id.bizbase_recycler_item_coupon_list_folded, false);
            }
        }
        if (item.hasEllipsis != null) {
            // Once measured, the line limit follows isCollapse. For example, an expanded row
            // rebound after scrolling keeps showing every line.
            tv.setMaxLines(item.isCollapse ? 1 : Integer.MAX_VALUE);
        }

        helper.setText(R.id.bizbase_recycler_item_coupon_list_product_name, item.name);
        helper.setText(R.id.bizbase_recycler_item_coupon_list_expiry_date,
                DateFormatUtil.getYearDateSpot(item.beginTime) + "-" + DateFormatUtil.getYearDateSpot(item.endTime));
        helper.setText(R.id.bizbase_recycler_item_coupon_list_price, getPriceSpannable(tv.getContext(), item.couponMoney));
        // suitPrice is divided by 100 with integer division, so 1999 shows as 19. The tip is shown
        // only when suitPrice is positive and is gone otherwise.
        helper.setText(R.id.bizbase_recycler_item_coupon_list_use_tip,
                tv.getContext().getString(R.string.bizbase_coupon_list_suit_price, item.suitPrice / 100));
        helper.setGone(R.id.bizbase_recycler_item_coupon_list_use_tip, item.suitPrice > 0);

        // The shared click listeners read these tags back. They must be refreshed on every bind
        // because holders are recycled.
        helper.setTag(R.id.bizbase_recycler_item_coupon_list_folded, R.id.adapter_item_holder, helper);
        helper.setTag(R.id.bizbase_recycler_item_coupon_list_immediate_use, R.id.adapter_item_data, item);
        // The position string is captured at bind time and passed, with the item's logger id and
        // the shared listener, to BaseClickListener.
        helper.setOnClickListener(R.id.bizbase_recycler_item_coupon_list_folded,
                new BaseClickListener("11134477", item.getLoggerId(),
                        String.valueOf(helper.getAdapterPosition()), mFoldedClickListener));
        helper.setOnClickListener(R.id.bizbase_recycler_item_coupon_list_immediate_use,
                new BaseClickListener("11134932", item.getLoggerId(),
                        String.valueOf(helper.getAdapterPosition()), mImmediateUseClickListener));

        // Unused rows show the use button at full opacity. Used and expired rows hide it, show a
        // status badge and fade to 60% opacity. Any other status leaves these views as the
        // previous bind set them.
        switch (mTabStatus) {
            case 0:
                helper.setVisible(R.id.bizbase_recycler_item_coupon_list_immediate_use, true);
                helper.setVisible(R.id.bizbase_recycler_item_coupon_list_status_ic, false);
                helper.itemView.setAlpha(1.0f);
                break;
            case 1:
                helper.setVisible(R.id.bizbase_recycler_item_coupon_list_immediate_use, false);
                helper.setVisible(R.id.bizbase_recycler_item_coupon_list_status_ic, true);
                helper.setImageResource(R.id.bizbase_recycler_item_coupon_list_status_ic,
                        R.drawable.bizbase_ic_coupon_used);
                helper.itemView.setAlpha(0.6f);
                break;
            case 2:
                helper.setVisible(R.id.bizbase_recycler_item_coupon_list_immediate_use, false);
                helper.setVisible(R.id.bizbase_recycler_item_coupon_list_status_ic, true);
                helper.setImageResource(R.id.bizbase_recycler_item_coupon_list_status_ic,
                        R.drawable.bizbase_ic_coupon_invalid);
                helper.itemView.setAlpha(0.6f);
                break;
        }
    }

    /**
     * Builds a prefix, up to five names joined by 、, and a suffix. Tips [A, B] give prefix, A、B,
     * suffix; seven tips list the first five and add the etc string before the suffix. Empty or
     * null tips give an empty string.
     */
    private String getCourseNames(Context mContext, List<String> tips) {
        StringBuilder sb = new StringBuilder();
        if (tips != null && tips.size() > 0) {
            sb.append(mContext.getString(R.string.bizbase_coupon_list_only));
            int maxSize = 5;
            int size = Math.min(tips.size(), maxSize);
            for (int i = 0; i < size; i++) {
                sb.append(tips.get(i));
                sb.append("、");
            }
            // Drops the trailing separator left by the loop.
            sb.delete(sb.length() - 1, sb.length());
            if (tips.size() > maxSize) {
                sb.append(mContext.getString(R.string.bizbase_coupon_list_etc));
            }
            sb.append(mContext.getString(R.string.bizbase_coupon_list_use));
        }
        return sb.toString();
    }

    /**
     * couponMoney is divided by 100 with integer division, so 5000 becomes 50 after the currency
     * string. The first character is sized 14dp and the rest is bold.
     */
    private Spannable getPriceSpannable(Context context, int couponMoney) {
        Spannable span = new SpannableString(context.getString(R.string.bizbase_rmb)
                + String.valueOf(couponMoney / 100));
        span.setSpan(new StyleSpan(Typeface.BOLD), 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
