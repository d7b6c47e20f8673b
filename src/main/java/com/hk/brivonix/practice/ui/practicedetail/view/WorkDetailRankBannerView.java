/*
 * Shows the current student's own ranking row (avatar, nickname, time, score and place), with a
 * tap on the row forwarded to one OnMyRankClickListener. setMyRankData hides the row for null
 * data; otherwise it shows the row and fills each field from the WorkRank. Fields whose source
 * value is empty are mostly left untouched, so they keep text or images from an earlier call.
 * Places of 3 or lower show a medal image and hide the number; higher places show the number as
 * text.
 */
package com.hk.brivonix.practice.ui.practicedetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.WorkRankModel;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

/** 练习排行 */
public class WorkDetailRankBannerView extends RelativeLayout {
    private Context context;
    private ViewQuery query;
    /**
     * Read at tap time, so it may be set before or after data arrives; while it is null, taps do
     * nothing.
     */
    private OnMyRankClickListener myRankClickListener;

    public WorkDetailRankBannerView(Context context) {
        this(context, null);
    }

    public WorkDetailRankBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkDetailRankBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        query = ViewQuery.with(View.inflate(context, R.layout.practice_view_work_detail_rank_banner, this));

        // The click is bound to the inner container, so only taps inside that container's bounds
        // reach the listener.
        query.id(R.id.practice_view_rank_banner_container).view().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myRankClickListener != null) {
                    myRankClickListener.onMyRankClick();
                }
            }
        });
    }

    /**
     * 设置个人排行位置
     *
     * @param workRank 排行数据
     */
    public void setMyRankData(WorkRankModel.WorkRank workRank) {
        // A null rank hides the whole container instead of showing an empty row.
        if (workRank == null) {
            query.id(R.id.practice_view_rank_banner_container).gone();
            return;
        } else {
            query.id(R.id.practice_view_rank_banner_container).visible();
        }

        setRankItem(workRank);
    }

    public void setMyRankClickListener(OnMyRankClickListener listener) {
        this.myRankClickListener = listener;
    }

    private void setRankItem(WorkRankModel.WorkRank item) {
        // 头像
        if (item.student != null && item.student.headImage != null && !TextUtils.isEmpty(item.student.headImage.url)) {
            // student, headImage and the URL are each checked because any of them may be missing;
            // without a URL, the avatar keeps whatever image it already had.
            ImageLoader.with(context)
                    .circleCrop()
                    .placeholder(
                            context.getResources().getDrawable(R.drawable.practice_ic_person_circle_default))
                    .load(item.student.headImage.url, query.id(R.id.practice_view_rank_banner_avatar).view(ImageView.class));
        }

        // 昵称
        if (item.student != null && !TextUtils.isEmpty(item.student.nickName)) {
            query.id(R.id.practice_view_rank_banner_name).text(item.student.nickName);
        }

        // 日期
        if (!TextUtils.isEmpty(item.createTime)) {
            query.id(R.id.practice_view_rank_banner_time).text(item.createTime);
        }

        // 分数
        if (!TextUtils.isEmpty(item.score)) {
            try {
                // The score must parse as a float after trimming. A negative value such as "-1"
                // clears the label, while "85.5" shows as "85.5分" built from the untrimmed text.
                if (Float.parseFloat(item.score.trim()) >= 0) {
                    query.id(R.id.practice_view_rank_banner_score).text(item.score + "分");
                } else {
                    query.id(R.id.practice_view_rank_banner_score).text("");
                }
            } catch (Exception e) {
                // A non-numeric score such as "A+" ends up here: a toast is shown and the score
                // label keeps its earlier text.
                ToastUtils.showLongToast("排行榜我的分数类型转换失败");
            }

        } else {
            query.id(R.id.practice_view_rank_banner_score).text("");
        }

        // 名次(三甲显示勋章 排名大于3名的排名显示数字)
        if (item.index <= 3) {
            // Within this branch, 1 gets gold, 2 gets silver, and every other value up to 3,
            // including 0 or negatives, gets bronze. Example: index 7 skips this branch and shows
            // "7" as text.
            query.id(R.id.practice_view_rank_banner_iv_index).visible();
            query.id(R.id.practice_view_rank_banner_tv_index).gone();
            switch (item.index) {
                case 1: {
                    ImageLoader.with(context)
                            .load(R.drawable.practice_ic_gold_medal, query.id(R.id.practice_view_rank_banner_iv_index).view(ImageView.class));
                    break;
                }
                case 2: {
                    ImageLoader.with(context)
                            .load(R.drawable.practice_ic_silver_medal, query.id(R.id.practice_view_rank_banner_iv_index).view(ImageView.class));
                    break;
                }
                default: {
                    ImageLoader.with(context)
                            .load(R.drawable.practice_ic_bronze_medal, query.id(R.id.practice_view_rank_banner_iv_index).view(ImageView.class));
                    break;
                }
            }
        } else {
            // Both place views are toggled on every call, so a reused row that showed a medal
            // switches back to showing a number.
            query.id(R.id.practice_view_rank_banner_iv_index).gone();
            query.id(R.id.practice_view_rank_banner_tv_index).visible();
            query.id(R.id.practice_view_rank_banner_tv_index).text(String.valueOf(item.index));
        }
    }


    public interface OnMyRankClickListener {
        void onMyRankClick();
    }
}
