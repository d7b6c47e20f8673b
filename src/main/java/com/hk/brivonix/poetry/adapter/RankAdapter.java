/*
 * Shows a paged leaderboard with one data row per rank entry plus one trailing footer row. The
 * footer shows a spinner while more pages exist; otherwise it shows a no-more-data note that hides
 * itself after two seconds. Callers read isLoading and isHasMore and call setLoading and
 * updateList, and updateList appends a page and redraws every row. The first three rows show medal
 * images instead of a rank number.
 */
package com.hk.brivonix.poetry.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.model.RankModel;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Zero-based positions of the medal rows.
     */
    private static final int TOP_CHAMPION = 0;
    private static final int TOP_SILVER = 1;
    private static final int TOP_THIRD = 2;
    private static final int TOP_THREE = 3;
    /**
     * View types: data rows for list entries, and the single footer after them.
     */
    private static final int TYPE_VIEW_DATA = 0;
    private static final int TYPE_VIEW_LOAD = 1;
    private Context context;
    private List<RankModel.RankItem> list;
    /**
     * Runs the delayed footer hide on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * loading is only stored for callers; nothing in this class reads it.
     */
    private boolean loading;
    private boolean hasMore;
    /**
     * Becomes true once the no-more-data footer has been hidden, so later binds do not schedule
     * the hide again; a bind while hasMore is true clears it.
     */
    private boolean fadeTips;

    public RankAdapter(Context context, List<RankModel.RankItem> rankItems, boolean more) {
        hasMore = more;
        this.context = context;
        if (list == null) {
            list = new ArrayList<>();
        }
        if (rankItems != null) {
            list.addAll(rankItems);
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, so an empty list still shows one footer row.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() is the footer; with 20 entries, positions 0 to 19 are data and 20
        // is the footer.
        if (position == list.size()) {
            return TYPE_VIEW_LOAD;
        } else {
            return TYPE_VIEW_DATA;
        }
    }

    public boolean isFadeTips() {
        return fadeTips;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataViewHolder) {
            ImageLoader.with(context).
                    circleCrop(DpPx.dip2px(context, 2), context.getResources().getColor(R.color.resource_library_white))
                    .load(list.get(position).avatarUrl, ((DataViewHolder) holder).ivAvatar);
            if (!TextUtils.isEmpty(list.get(position).displayName)) {
                // Names over five characters are cut to five plus "...", so a seven-character name
                // shows its first five. Empty or null names leave the recycled view's old text.
                if (list.get(position).displayName.length() <= 5) {
                    ((DataViewHolder) holder).tvName.setText(list.get(position).displayName);
                } else {
                    ((DataViewHolder) holder).tvName.setText(list.get(position).displayName.substring(0, 5) + "...");
                }
            }
            if (!TextUtils.isEmpty(list.get(position).gradeTitle)) {
                ((DataViewHolder) holder).tvLevel.setText(list.get(position).gradeTitle);
            }
            ((DataViewHolder) holder).tvStar.setText(String.valueOf(list.get(position).start));
            ((DataViewHolder) holder).tvGold.setText(PoetryConstants.formatWithNoUnit(list.get(position).gold));
            // Positions 0 to 2 show a medal image and hide the text. Other rows show the entry's
            // number field, not position plus one.
            if (position < 3) {
                ((DataViewHolder) holder).tvRanking.setVisibility(View.GONE);
                ((DataViewHolder) holder).ivRanking.setVisibility(View.VISIBLE);
                if (position == TOP_CHAMPION) {
                    ImageLoader.with(context).load(R.drawable.poetry_rank_champion, ((DataViewHolder) holder).ivRanking);
                } else if (position == TOP_SILVER) {
                    ImageLoader.with(context).load(R.drawable.poetry_rank_silver, ((DataViewHolder) holder).ivRanking);
                } else if (position == TOP_THIRD) {
                    ImageLoader.with(context).load(R.drawable.poetry_rank_third, ((DataViewHolder) holder).ivRanking);
                }
            } else {
                ((DataViewHolder) holder).tvRanking.setVisibility(View.VISIBLE);
                ((DataViewHolder) holder).ivRanking.setVisibility(View.GONE);
                ((DataViewHolder) holder).tvRanking.setText(String.valueOf(list.get(position).number));
            }
        } else {
            // While more pages exist, the footer shows the spinner and resets fadeTips.
            if (hasMore) {
                fadeTips = false;
                ((LoadMoreViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                ((LoadMoreViewHolder) holder).loadContent.setText("努力加载中...");
            } else {
                if (!fadeTips) {
                    ((LoadMoreViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((LoadMoreViewHolder) holder).loadContent.setText("暂无更多数据");
                    // After 2000 ms the captured footer holder's layout is hidden and fadeTips is
                    // set, so later binds skip this branch.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((LoadMoreViewHolder) holder).layout.setVisibility(View.GONE);
                            fadeTips = true;
                            hasMore = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_VIEW_DATA) {
            // Inflated with no parent, so the layout params of the item layout's root are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.poetry_item_rank, null);
            holder = new DataViewHolder(view);
        } else if (viewType == TYPE_VIEW_LOAD) {
            view = LayoutInflater.from(context).inflate(R.layout.poetry_item_rank_load, null);
            holder = new LoadMoreViewHolder(view);
        }
        // Returns null for any view type other than the two above; getItemViewType produces only
        // those two.
        return holder;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void updateList(List<RankModel.RankItem> rankItems, boolean more) {
        // list is set in the constructor, so this check always passes; rankItems must be non-null
        // for addAll.
        if (list != null) {
            list.addAll(rankItems);
        }
        hasMore = more;
        // The full redraw also rebinds the footer with the new hasMore.
        notifyDataSetChanged();
    }

    private class DataViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvLevel;
        private TextView tvStar;
        private TextView tvGold;
        private ImageView ivRanking;
        private TextView tvRanking;

        /**
         * Looks up the seven row views once per holder.
         */
        public DataViewHolder(View inflate) {
            super(inflate);
            ivAvatar = (ImageView) inflate.findViewById(R.id.poetry_activity_rank_item_avatar);
            tvName = (TextView) inflate.findViewById(R.id.poetry_activity_rank_item_name);
            tvLevel = (TextView) inflate.findViewById(R.id.poetry_activity_rank_item_ancient_name);
            tvStar = (TextView) inflate.findViewById(R.id.poetry_activity_rank_item_star_score);
            tvGold = (TextView) inflate.findViewById(R.id.poetry_activity_rank_item_money_score);
            ivRanking = (ImageView) inflate.findViewById(R.id.poetry_activity_rank_item_world_ancient_avatar);
            tvRanking = (TextView) inflate.findViewById(R.id.poetry_activity_rank_item_world_score);
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        private ProgressBar progressBar;
        private TextView loadContent;

        public LoadMoreViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.poetry_item_rank_load_layout);
            progressBar = (ProgressBar) view.findViewById(R.id.poetry_item_rank_load_progress);
            loadContent = (TextView) view.findViewById(R.id.poetry_item_rank_load_content);
        }
    }
}
