/*
 * Shows the ladder of qualifier levels, each row with a level badge, a five-column star grid, a
 * lock icon and a background that turns gray when locked. Tapping an unlocked row or its star grid
 * plays a click sound and shrinks the background. It then either shows a not-enough-money toast or
 * writes the entry fee and mapped level onto the item's user and opens a fight. The
 * adapter_item_data tag marks whether a holder has been bound yet, so the click sound at the end
 * of convert is skipped on the first bind and played on rebinds.
 */
package com.hk.brivonix.poetry.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.model.QualifierLevelModel;
import com.hk.brivonix.poetry.model.StarModel;
import com.hk.brivonix.poetry.util.AnimatorUtil;
import com.hk.brivonix.poetry.util.PoetryJumper;
import com.hk.brivonix.poetry.util.QualifierLevelUtil;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.HashMap;

public class QualifierLevelAdapter extends StudentBaseQuickAdapter<QualifierLevelModel, BaseViewHolder> {
    public QualifierLevelAdapter() {
        super(R.layout.poetry_recycler_qualifier, "");
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // Every new holder starts tagged true; convert reads and clears the tag, which is how a
        // holder's first bind is told apart from later ones.
        baseViewHolder.itemView.setTag(R.id.adapter_item_data, true);
        return baseViewHolder;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final QualifierLevelModel item) {
        // The star count is hidden by default and shown only for level 12, e.g. "x37" when
        // hasStars is 37.
        holder.setGone(R.id.poetry_view_recycler_stars_count, false);
        // Levels 1 to 12 each set a badge; any other level keeps whatever badge the reused view
        // last showed.
        switch (item.level) {
            case 1:
                holder.setImageResource(R.id.poetry_recycler_qualifier_level, R.drawable.poetry_xuetong);
                break;
            case 2:
                holder.setImageResource(R.id.poetry_recycler_qualifier_level, R.drawable.poetry_rusheng);
                break;
            case 3:
                holder.setImageResource(R.id.poetry_recycler_qualifier_level, R.drawable.poetry_xiucai);
                break;
            case 4:
                holder.setImageResource(R.id.poetry_recycler_qualifier_level, R.drawable.poetry_juren);
                break;
            case 5:
                holder.setImageResource(R.id.poetry_recycler_qualifier_level, R.drawable.poetry_gongsheng);
                break;
            case 6:
                holder.setImageResource(R.id.poetry_recycler_qualifier_level, R.drawable.poetry_jinshi);
                break;
            case 7:
                holder.setImageResource(R.id.poetry_recycler_qualifier_level, R.drawable.poetry_daxueshi);
                break;
            case 8:
                holder.setImageResource(R.id.poetry_recycler_qualifier_level, R.drawable.poetry_wsds);
                break;
            case 9:
                holder.setImageResource(R.id.poetry_recycler_qualifier_level, R.drawable.poetry_wjzs);
                break;
            case 10:
                holder.setImageResource(R.id.poetry_recycler_qualifier_level, R.drawable.poetry_bxss);
                break;
            case 11:
                holder.setImageResource(R.id.poetry_recycler_qualifier_level, R.drawable.poetry_bjcs);
                break;
            case 12:
                holder.setGone(R.id.poetry_view_recycler_stars_count, true);
                holder.setText(R.id.poetry_view_recycler_stars_count, "x" + item.hasStars);
                holder.setImageResource(R.id.poetry_recycler_qualifier_level, R.drawable.poetry_scwz);
                break;
        }
        // A new layout manager and StarAdapter are created on every bind, replacing those of a
        // reused row. Stars wrap in rows of five, so 7 stars fill one row of 5 and one of 2.
        RecyclerView starList = (RecyclerView) holder.getView(R.id.poetry_recycler_qualifier_level_star_recycler);
        starList.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 5));
        BaseQuickAdapter<StarModel, BaseViewHolder> adapter = new StarAdapter();
        starList.setAdapter(adapter);
        adapter.replaceData(item.starModels);
        holder.setGone(R.id.poetry_recycler_qualifier_level_lock, item.isLock);
        if (item.isLock) {
            holder.getView(R.id.poetry_recycler_qualifier_bg).
                    setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.poetry_list_bg_level_gray));
        } else {
            holder.getView(R.id.poetry_recycler_qualifier_bg).
                    setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.poetry_list_bg_level));
        }
        // A row tap also logs an analytics event with the 0-based row position and, when
        // available, the user number. A tap on the star grid does the same work without logging.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isLock) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    if (null != UserHolderUtil.getUserHolder().getUser() &&
                            !TextUtils.isEmpty(UserHolderUtil.getUserHolder().getUser().number)) {
                        hashMap.put("userNumber", UserHolderUtil.getUserHolder().getUser().number);
                    }
                    hashMap.put("index", String.valueOf(holder.getPosition()));
                    HubbleUtil.onClickEvent(holder.itemView.getContext(), "21419415", hashMap);
                    SoundPoolHelperImpl.getInstance(holder.itemView.getContext()).play("click_button", false);
                    AnimatorUtil.scaleXY(holder.getView(R.id.poetry_recycler_qualifier_bg), 0.9f, 500, 0, null);
                    // With hasMoney 80 and appearanceFee 100 the toast shows and nothing else
                    // happens; an amount equal to the fee is enough.
                    if (item.hasMoney < item.appearanceFee) {
                        ToastUtils.showShortToast(context, context.getResources().getString(R.string.poetry_money_not_enough));
                        return;
                    } else {
                        // The fee and the level mapped by QualifierLevelUtil are written onto the
                        // item's user object before the jump, and that object is what
                        // poetryFighting receives.
                        item.user.clickFee = item.appearanceFee;
                        item.user.clickLevel = QualifierLevelUtil.getLevel(item.level);
                        PoetryJumper.poetryFighting(item.user, 1);
                    }
                }
            }
        });
        // The star grid gets its own listener with the same fee check and jump as the row tap,
        // minus the analytics event.
        holder.setOnClickListener(R.id.poetry_recycler_qualifier_level_star_recycler, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isLock) {
                    SoundPoolHelperImpl.getInstance(holder.itemView.getContext()).play("click_button", false);
                    AnimatorUtil.scaleXY(holder.getView(R.id.poetry_recycler_qualifier_bg), 0.9f, 500, 0, null);
                    if (item.hasMoney < item.appearanceFee) {
                        ToastUtils.showShortToast(context, context.getResources().getString(R.string.poetry_money_not_enough));
                        return;
                    } else {
                        item.user.clickFee = item.appearanceFee;
                        item.user.clickLevel = QualifierLevelUtil.getLevel(item.level);
                        PoetryJumper.poetryFighting(item.user, 1);
                    }
                }
            }
        });
        // The cast unboxes the tag, so the holder must have been created by onCreateViewHolder
        // above, which sets it. The first bind only clears the tag; later binds of the same holder
        // play the click sound.
        if ((boolean) holder.itemView.getTag(R.id.adapter_item_data)) {
            holder.itemView.setTag(R.id.adapter_item_data, false);
        } else {
            SoundPoolHelperImpl.getInstance(holder.itemView.getContext()).play("click_button", false);
        }
    }

}
