/*
 * Binds one row of a homework ranking list: avatar, nickname, submit time, score and a rank badge,
 * plus spacers at the ends of the list. The row position comes from the view holder and is shifted
 * by one when a header exists, so spacers follow data indices. Ranks up to 3 show a medal image
 * and other ranks show the number. Tapping a row sends a click event. If the constructor flag
 * allows it, the tap opens that student's work; otherwise a toast says the practice must be passed
 * first.
 */
package com.hk.brivonix.practice.ui.practicedetail.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valravia.android.bjlog.BJLogUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.model.WorkRankModel;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ToastUtils;

/**
 * 作业排行榜
 */
public class WorkRankAdapter extends StudentBaseQuickAdapter<WorkRankModel.WorkRank, BaseViewHolder> {
    /**
     * Exposure event id, handed to the base adapter together with the row layout.
     */
    private final static String EVENT_ID_ITEM_SHOW = "11375067";

    //冠军
    public static final int TOP_CHAMPION = 1;
    //第二名
    public static final int TOP_SECOND = 2;
    //前三
    public static final int TOP_THREE_LIMIT = 3;

    /**
     * Set once in the constructor; decides whether a row tap opens another student's work or only
     * shows a toast.
     */
    boolean canViewOthersWork;

    public WorkRankAdapter(boolean canViewOthersWork) {
        super(R.layout.practice_recycler_item_work_rank, EVENT_ID_ITEM_SHOW);
        this.canViewOthersWork = canViewOthersWork;
    }

    /**
     * Turns the holder's adapter position into a data index. With a header, adapter position 1
     * becomes index 0, which gets the top spacer. With 5 items, the row at index 4 gets the bottom
     * spacer.
     */
    private int getCurrentPosition(BaseViewHolder helper) {
        // 如果有头部布局，则下标需要减一
        return getHeaderLayout() != null ? helper.getAdapterPosition() - 1 : helper.getAdapterPosition();
    }

    @Override
    protected void convertItem(BaseViewHolder helper, final WorkRankModel.WorkRank item) {
        //index:本人排名，前三名展示奖牌图片，其他展示名次数字

        final int adapterPosition = helper.getAdapterPosition();
        ViewGroup cover = helper.getView(R.id.practice_recycler_item_work_rank_container);
        // Logs the data size on every bind.
        BJLogUtil.printLine("data_size = " + getData().size(), true);
        // Shows the top spacer on the first data row and the bottom spacer on the last. Both are
        // reset on other rows, so a recycled holder does not keep a spacer it set earlier.
        if (getCurrentPosition(helper) == 0) {
            helper.getView(R.id.practice_recycler_item_top_view).setVisibility(View.VISIBLE);
            helper.getView(R.id.practice_recycler_item_divide).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.practice_recycler_item_top_view).setVisibility(View.GONE);
            helper.getView(R.id.practice_recycler_item_divide).setVisibility(View.VISIBLE);
        }
        if (getCurrentPosition(helper) == getData().size() - 1) {
            helper.getView(R.id.practice_recycler_item_bottom_view).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.practice_recycler_item_bottom_view).setVisibility(View.GONE);
        }

        if (item != null) {
            // Loads the avatar cropped to a circle, with the default portrait as placeholder. A
            // missing student, image or URL shows the default portrait directly.
            if (item.student != null && item.student.headImage != null && !TextUtils.isEmpty(item.student.headImage.url)) {
                ImageLoader.with(helper.itemView.getContext()).circleCrop()
                        .placeholder(this.context.getResources().getDrawable(R.drawable.practice_ic_person_circle_default))
                        .load(item.student.headImage.url, (ImageView) helper.getView(R.id.practice_recycler_item_work_rank_avatar));
            } else {
                helper.setImageResource(R.id.practice_recycler_item_work_rank_avatar, R.drawable.practice_ic_person_circle_default);
            }

            // The name is set whenever the student is present, with or without an avatar.
            if (item.student != null) {
                helper.setText(R.id.practice_recycler_item_work_rank_name, item.student.nickName);
            } else {
                helper.setText(R.id.practice_recycler_item_work_rank_name, "");
            }

            if (!TextUtils.isEmpty(item.createTime)) {
                helper.setText(R.id.practice_recycler_item_work_rank_time, item.createTime);
            }

            // The score must parse as a float after trimming. "85.5" shows as "85.5分", "-1" clears
            // the field, and text that does not parse shows a long toast and leaves the field as
            // it was.
            if (!TextUtils.isEmpty(item.score)) {
                try {
                    if (Float.parseFloat(item.score.trim()) >= 0) {
                        helper.setText(R.id.practice_recycler_item_work_rank_score, item.score + "分");
                    } else {
                        helper.setText(R.id.practice_recycler_item_work_rank_score, "");
                    }
                } catch (Exception e) {
                    ToastUtils.showLongToast("排行榜分数类型转换失败");
                }
            } else {
                helper.setText(R.id.practice_recycler_item_work_rank_score, "");
            }

            // The medal is chosen from adapterPosition, not from item.index: position 1 gets gold,
            // 2 gets silver and any other position gets bronze. With a header at position 0, data
            // rows at positions 1 to 3 whose index is 1 to 3 therefore get gold, silver and
            // bronze.
            if (item.index <= TOP_THREE_LIMIT) {
                helper.getView(R.id.practice_recycler_item_work_rank_iv_index).setVisibility(View.VISIBLE);
                helper.getView(R.id.practice_recycler_item_work_rank_tv_index).setVisibility(View.GONE);
                if (adapterPosition == TOP_CHAMPION) {
                    ImageLoader.with(helper.itemView.getContext()).load(R.drawable.practice_ic_gold_medal,
                            (ImageView) helper.getView(R.id.practice_recycler_item_work_rank_iv_index));
                } else if (adapterPosition == TOP_SECOND) {
                    ImageLoader.with(helper.itemView.getContext()).load(R.drawable.practice_ic_silver_medal,
                            (ImageView) helper.getView(R.id.practice_recycler_item_work_rank_iv_index));
                } else {
                    ImageLoader.with(helper.itemView.getContext()).load(R.drawable.practice_ic_bronze_medal,
                            (ImageView) helper.getView(R.id.practice_recycler_item_work_rank_iv_index));
                }
            } else {
                helper.getView(R.id.practice_recycler_item_work_rank_iv_index).setVisibility(View.GONE);
                helper.getView(R.id.practice_recycler_item_work_rank_tv_index).setVisibility(View.VISIBLE);
                helper.setText(R.id.practice_recycler_item_work_rank_tv_index, String.valueOf(item.index));
            }
            // The click event is sent before the permission check, so it is reported whether or
            // not the work opens, and the item's logger id is returned in both cases. The jump
            // also needs a student, since it passes the paper number and the student's user
            // number.
            cover.setOnClickListener(new BaseClickListener("11375117", new OnClickListener() {
                @Override
                public String onClick(View v) {
                    HubbleUtil.onClickEvent(context, "4959830635800576",
                            HubbleStatisticsUtils.rankItemClick("2"));
                    //查看别人作业
                    if (!canViewOthersWork) {
                        ToastUtils.showShortToast(WorkRankAdapter.this.context, "练习通过后可查看他人练习");
                    } else if (item.student != null) {
                        PracticeJumper.homeworkShowOtherWork(true, item.paperNumber, item.student.userNumber);
                    }
                    return item.getLoggerId();
                }
            }, String.valueOf(adapterPosition)));
        }
    }

    /**
     * Callback carrying the logger id of a ranking row.
     */
    public interface OnWorkRankItemClickListener {
        void onRankItemClick(String loggerId);
    }
}
