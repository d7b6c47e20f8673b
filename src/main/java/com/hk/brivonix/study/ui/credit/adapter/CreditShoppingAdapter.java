/*
 * Binds credit shop items into cards showing a cover with rounded top corners, the name and the
 * credit price. A status code picks the rest of the card. Status 2 shows a start time, status 1 or
 * 3 dims and disables the card with a label, and other codes make the card clickable to open the
 * gift detail page through a click listener that also records an event.
 */
package com.hk.brivonix.study.ui.credit.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.CreditShoppingModel;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.DateFormatUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CreditShoppingAdapter extends StudentBaseQuickAdapter<CreditShoppingModel.CreditShoppingItem, BaseViewHolder> {

    public CreditShoppingAdapter() {
        super(R.layout.study_recycler_item_credit_shopping_list, "33006634");
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CreditShoppingModel.CreditShoppingItem item) {
        ViewGroup container = helper.getView(R.id.student_recycler_item_credit_shopping_container);
        ImageView coverImage = helper.getView(R.id.student_recycler_item_credit_shopping_cover);
        TextView name = helper.getView(R.id.student_recycler_item_credit_shopping_name);
        TextView score = helper.getView(R.id.student_recycler_item_credit_shopping_score);
        TextView startConvertTime = helper.getView(R.id.student_recycler_item_credit_shopping_start_time);
        TextView overConvert = helper.getView(R.id.student_recycler_item_credit_shopping_has_over);
        // The cover is loaded with 8 dp rounded top corners and a placeholder only when a URL is
        // present.
        if (!TextUtils.isEmpty(item.coverUrl)) {
            ImageLoader.with(mContext).rounded(DpPx.dip2px(mContext, 8.0f), RoundedCornersTransformation.CornerType.TOP)
                    .placeholder(mContext.getResources().getDrawable(R.drawable.study_img_com_placehoder))
                    .load(item.coverUrl, coverImage);
        }

        if (!TextUtils.isEmpty(item.name)) {
            name.setText(item.name);
        }

        // The credit price is always written, so it never keeps a value from an earlier bind.
        score.setText(String.valueOf(item.credit));

        // The start-time line appears only when the status is 2 and beginTime is non-empty; the
        // time is formatted as month, day and hour-minute, then inserted into the
        // credit_start_convert string. In every other case the line is hidden.
        if (item.status == 2) {
            //显示开始兑换时间
            if (!TextUtils.isEmpty(item.beginTime)) {
                startConvertTime.setVisibility(View.VISIBLE);
                startConvertTime.setText(mContext.getResources().getString(R.string.credit_start_convert,
                        DateFormatUtil.getMonthDayHMDate(item.beginTime)));
            } else {
                startConvertTime.setVisibility(View.GONE);
            }
        } else {
            startConvertTime.setVisibility(View.GONE);
        }

        // status 1 已兑完  3 已结束
        if (item.status == 1 || item.status == 3) {
            container.setAlpha(0.5f);
            // Disabling the container keeps a click listener left over from an earlier bind of
            // this row from firing.
            container.setEnabled(false);
            overConvert.setVisibility(View.VISIBLE);
            if (item.status == 1) {
                overConvert.setText("已兑完");
            } else {
                overConvert.setText("已结束");
            }
        } else {
            container.setAlpha(1.0f);
            container.setEnabled(true);
            overConvert.setVisibility(View.GONE);
            // The listener is built from the logger id and the bind-time position, and it is
            // replaced on each bind so it points at the current item.
            container.setOnClickListener(new BaseClickListener("33006675", item.loggerId, String.valueOf(helper.getAdapterPosition()), new OnClickListener() {
                @Override
                public String onClick(View v) {
                    // With an empty number the click does nothing.
                    if (!TextUtils.isEmpty(item.number)) {
                        StudyJumper.giftDetail(item.number, false);
                    }
                    return null;
                }
            }));
        }
    }
}
