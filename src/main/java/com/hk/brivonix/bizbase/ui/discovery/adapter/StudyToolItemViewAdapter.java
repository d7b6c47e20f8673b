/*
 * Binds discovery items into study-tool grid cells with a round icon, a title, one line of text
 * and an image badge. Enabled cells open the item's scheme on click and dismiss the badge, saving
 * red.key under red.id in AppCacheHolder; each bind compares that cached key with red.key to
 * decide whether the badge shows. Disabled cells lose their click listener.
 */
package com.hk.brivonix.bizbase.ui.discovery.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.discovery.model.DiscoveryModel;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.ImageLoader;

public class StudyToolItemViewAdapter extends StudentBaseQuickAdapter<DiscoveryModel.Item, BaseViewHolder> {


    public StudyToolItemViewAdapter() {
        super(R.layout.bizbase_study_tool_item, "40855867");
    }

    /**
     * 根据标题信息获取对应的点击 id
     */
    private String getItemEventId(String title){
        // Only these two exact titles map to an event id; any other title, and a null or empty
        // one, gives an empty string.
        String EventId = "";
        if (!TextUtils.isEmpty(title)){
            if (title.equals("长难句打卡")){
                EventId = "45276930";
            }else if(title.equals("全民单词王")){
                EventId = "45276956";
            }
        }
        return EventId;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, DiscoveryModel.Item item) {
        ImageView imgIcon = helper.getView(R.id.bizbase_recycler_item_study_tool_icon);
        TextView tvTitle = helper.getView(R.id.bizbase_recycler_item_study_tool_title);
        TextView tvText1 = helper.getView(R.id.bizbase_recycler_item_study_tool_text1);
        ImageView tvNewTag = helper.getView(R.id.bizbase_recycler_item_study_tool_new);

        // With an empty iconUrl no load is started and imgIcon keeps whatever drawable it already
        // holds.
        if (!TextUtils.isEmpty(item.iconUrl)){
            ImageLoader.with(context)
                    .placeholder(context.getResources().getDrawable(R.drawable.common_ic_mine_avatar_default))
                    .circleCrop()
                    .load(item.iconUrl, imgIcon);
        }

        if (!TextUtils.isEmpty(item.title)){
            tvTitle.setText(item.title);
        } else {
            tvTitle.setText("");
        }

        if (!TextUtils.isEmpty(item.text1)){
            tvText1.setText(item.text1);
        } else {
            tvText1.setText("");
        }


        // Disabled items get a disabled view with no click listener, so a recycled row does not
        // keep a previous item's listener.
        if (item.disable){
            helper.itemView.setEnabled(false);
            helper.itemView.setOnClickListener(null);
        }else{
            helper.itemView.setEnabled(true);

            // The event id comes from the title and the red id, or null, is passed as in the other
            // adapter; unlike the poetry rows, navigation here has no API-level check and does not
            // set needFresh.
            helper.itemView.setOnClickListener(new BaseClickListener(getItemEventId(item.title), new OnClickListener() {
                @Override
                public String onClick(View v) {
                    if (!TextUtils.isEmpty(item.scheme)){
                        BJActionUtil.sendToTarget(context, item.scheme);
                    }
                    // The badge is dismissed and its key cached only when it is visible and red
                    // has both id and key.
                    if (tvNewTag.getVisibility() == View.VISIBLE){
                        tvNewTag.setVisibility(View.GONE);
                        if (item.red != null && !TextUtils.isEmpty(item.red.id) && !TextUtils.isEmpty(item.red.key)){
                            AppCacheHolder.getAppCacheHolder().saveDiscoveryRedPoint(item.red.id, item.red.key);

                        }

                    }
                    return item.getLoggerId();
                }
            }, item.red == null || TextUtils.isEmpty(item.red.id) ? null: item.red.id));
        }

        //红点更新
        if (item.red != null){
            if (TextUtils.isEmpty(item.red.id) || TextUtils.isEmpty(item.red.key)){
                tvNewTag.setVisibility(View.GONE);
            }else{
                if (TextUtils.isEmpty(AppCacheHolder.getAppCacheHolder().getDiscoveryRedPointById(item.red.id))){
                    tvNewTag.setVisibility(View.VISIBLE);
                }else if(AppCacheHolder.getAppCacheHolder().getDiscoveryRedPointById(item.red.id)
                        .equals(item.red.key)) {
                    tvNewTag.setVisibility(View.GONE);
                }else{
                    tvNewTag.setVisibility(View.VISIBLE);
                }
            }
        }

    }

}
