/*
 * Shows a reward rule as one scrolling list: a centred title row, then one picture row per award,
 * then a left-aligned rule-description row. The constructor copies the rule's awards into
 * rewardList. Item count, view type and binding all use that list's size to place the header at 0,
 * the awards at 1 to n and the footer at n+1, so the three must be changed together.
 */
package com.hk.brivonix.poetry.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.model.PoetryAwardRule;
import com.hk.zenvenix.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName:com.hk.brivonix.poetry.adapter.RewardRolesAdapter
 */
public class RewardRolesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * View type for the two text rows, the title and the description, which share one text layout.
     */
    public static final int ITEM_TYPE_ROLES = 1;

    /**
     * View type for award rows, which are bound from rewardList.
     */
    public static final int ITEM_TYPE_REWARD = 2;
    /**
     * Own list holding the rule's awards, filled only in the constructor, so awards added to
     * rule.award later do not appear.
     */
    private List<PoetryAwardRule.Award> rewardList;
    private PoetryAwardRule awardRule;

    public RewardRolesAdapter(Context context, PoetryAwardRule rule) {
        super();
        this.context = context;
        this.awardRule = rule;
        // rewardList has no initializer, so at this point it is always null and a new list is
        // created.
        if (rewardList == null || rewardList.size() == 0) {
            rewardList = new ArrayList<>();
        }
        rewardList.addAll(rule.award);
    }

    @Override
    public int getItemCount() {
        // Two extra rows wrap the awards: for example, 3 awards give 5 items.
        return rewardList != null ? rewardList.size() + 2 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at rewardList.size() + 1. With 3 awards, positions 0 and 4 return
        // ITEM_TYPE_ROLES and positions 1 to 3 return ITEM_TYPE_REWARD.
        if (position == 0 || position == rewardList.size() + 1) {
            return ITEM_TYPE_ROLES;
        } else {
            return ITEM_TYPE_REWARD;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RewardTextViewHolder) {
            //首
            if (position == 0) {
                ((RewardTextViewHolder) holder).text.setText(awardRule.title);
                ((RewardTextViewHolder) holder).text.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if (position == rewardList.size() + 1) {
                ((RewardTextViewHolder) holder).text.setText(awardRule.ruleDescription);
                ((RewardTextViewHolder) holder).text.setGravity(Gravity.LEFT);
            }
        } else {
            // Award rows are shifted by the header row, so position 1 reads award index 0. The
            // picture is loaded with a placeholder drawable.
            ImageLoader.with(context).placeholder(R.drawable.poetry_fuchengjiangli).load(rewardList.get(position - 1).pic, ((RewardPhotoViewHolder) holder).photoImage);
            ((RewardPhotoViewHolder) holder).level.setText(rewardList.get(position - 1).ranking);
            ((RewardPhotoViewHolder) holder).detail.setText(rewardList.get(position - 1).name);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than ITEM_TYPE_ROLES gets the photo layout.
        switch (viewType) {
            case ITEM_TYPE_ROLES:
                return new RewardTextViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.poetry_item_reward_roles_text, null));
            default:
                return new RewardPhotoViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.poetry_item_reward_roles_photo, null));
        }
    }

    /**
     * Holder for the title and description rows; the text view is looked up once here and reused
     * on every rebind.
     */
    class RewardTextViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public RewardTextViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.poetry_item_reward_roles_txt);
        }
    }

    /**
     * Holder for award rows, with the picture, ranking and name views looked up once.
     */
    class RewardPhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage;
        TextView level;
        TextView detail;

        public RewardPhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.poetry_item_reward_photo_img);
            level = itemView.findViewById(R.id.poetry_item_reward_photo_level);
            detail = itemView.findViewById(R.id.poetry_item_reward_photo_detail);
        }
    }

}
