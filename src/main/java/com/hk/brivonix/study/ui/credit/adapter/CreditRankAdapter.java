/*
 * Binds one credit ranking row: the rank number, a circle-cropped avatar with a default
 * placeholder, the name and the credit score. Ranks above 999 are shortened to "999+".
 */
package com.hk.brivonix.study.ui.credit.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.CreditRankModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.ImageLoader;

public class CreditRankAdapter extends StudentBaseQuickAdapter<CreditRankModel.CreditRankItem, BaseViewHolder> {

    public CreditRankAdapter() {
        super(R.layout.study_recycler_item_credit_rank, "");
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CreditRankModel.CreditRankItem item) {
        TextView rank = (TextView) helper.getView(R.id.student_recycler_item_credit_rank_index);
        ImageView avatar = (ImageView) helper.getView(R.id.student_recycler_item_credit_rank_avatar);
        TextView name = (TextView) helper.getView(R.id.student_recycler_item_credit_rank_name);
        TextView score = (TextView) helper.getView(R.id.student_recycler_item_credit_rank_score);
        // E.g. rank 1200 shows "999+", while 999 shows "999".
        if (item.rank > 999) {
            rank.setText("999+");
        } else {
            rank.setText(item.rank + "");
        }
        ImageLoader.with(mContext).circleCrop().placeholder(R.drawable.study_mine_ic_avatar_default).load(item.avatarUrl, avatar);
        // A missing name is set to empty text, so a recycled row does not keep another person's
        // name.
        name.setText(!TextUtils.isEmpty(item.name) ? item.name : "");
        score.setText(item.credit + "");
    }
}
