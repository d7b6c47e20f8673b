/*
 * Binds each gift to a list row showing its name, its credit cost and its icon.
 */
package com.hk.brivonix.live.reward.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.reward.model.RewardFlowerModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.ImageLoader;

public class LiveRewardAdapter extends StudentBaseQuickAdapter<RewardFlowerModel.Gift, BaseViewHolder> {


    public LiveRewardAdapter(int layoutResId, String pageName) {
        super(layoutResId, pageName);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, RewardFlowerModel.Gift item) {
        helper.setText(R.id.gift_name, item.name);
        // Credit shows as the number followed by 学分, e.g. 5 becomes "5学分".
        helper.setText(R.id.gift_credit, String.format("%d学分", item.credit));
        // The icon comes from resId, which the presenter sets from the gift identification; the
        // credit drawable shows until it loads.
        ImageLoader.with(mContext).placeholder(R.drawable.live_icon_credit).doTransform().load(item.resId, (ImageView) helper.getView(R.id.gift_image));
    }
}
