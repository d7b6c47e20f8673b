/*
 * Lists daily login rewards in an AdapterView, one row per award showing its picture, gold amount
 * and day label. A day already signed gets a dimmed top area and a visible sign icon. The
 * constructor copies the given list into its own ArrayList, so later changes to the caller's list
 * are not seen.
 */
package com.hk.brivonix.poetry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.model.LoginRewardModel;
import com.hk.zenvenix.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LoginRewardAdapter extends BaseAdapter {

    private Context context;
    private List<LoginRewardModel.AwardItem> rewardList;


    public LoginRewardAdapter(Context context, List<LoginRewardModel.AwardItem> rewardList) {
        this.context = context;

        // rewardList is still null at this point in the constructor, so a fresh list is always
        // created. The argument must be non-null because addAll copies from it.
        if (this.rewardList == null) {
            this.rewardList = new ArrayList<>();
        }
        this.rewardList.addAll(rewardList);
    }

    @Override
    public int getCount() {
        if (rewardList == null) {
            return 0;
        }
        return rewardList.size();
    }

    @Override
    public Object getItem(int i) {
        if (rewardList == null) {
            return null;
        }
        return rewardList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Child views are looked up once, when a row is first inflated, and cached in the tag;
            // recycled rows reuse that holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.poetry_item_login_reward, null);
            viewHolder.topLayout = (RelativeLayout) convertView.findViewById(R.id.poetry_item_login_reward_top);
            viewHolder.giftPic = (ImageView) convertView.findViewById(R.id.poetry_item_login_reward_gift_pic);
            viewHolder.giftCount = (TextView) convertView.findViewById(R.id.poetry_item_login_reward_gift_count);
            viewHolder.dayText = (TextView) convertView.findViewById(R.id.poetry_item_login_reward_day);
            viewHolder.signIcon = (ImageView) convertView.findViewById(R.id.poetry_item_login_reward_sign);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The gold-money drawable is shown while the picture loads.
        ImageLoader.with(context).placeholder(R.drawable.poetry_gdmoney).load(rewardList.get(position).pic, viewHolder.giftPic);
        viewHolder.giftCount.setText(String.valueOf(rewardList.get(position).gold));
        viewHolder.dayText.setText(rewardList.get(position).day);
        // Both branches set the alpha and the icon visibility because convertView may be recycled
        // from a row in the other state.
        if (rewardList.get(position).sign) {
            viewHolder.topLayout.setAlpha(0.6f);
            viewHolder.signIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topLayout.setAlpha(1.0f);
            viewHolder.signIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the five child views of a row so findViewById runs only on inflation.
     */
    private class ViewHolder {

        RelativeLayout topLayout;

        ImageView giftPic;

        TextView giftCount;

        TextView dayText;

        ImageView signIcon;
    }

}
