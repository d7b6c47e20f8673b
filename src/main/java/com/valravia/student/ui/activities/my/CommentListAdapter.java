/*
 * Binds course comments into list rows, treating the first item of the data as a rating summary
 * rather than a comment. Each row inflates one layout that holds both a summary block and a
 * comment block, and initView shows one and hides the other by position. Both branches use
 * setImageStarLevel to turn a numeric score into a half-star image. Tapping the thumb icon on a
 * comment row passes that comment's id to the hosting CourseDetailActivity.
 */
package com.valravia.student.ui.activities.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.model.CommentModel;
import com.valravia.student.ui.activities.detail.CourseDetailActivity;
import com.valravia.student.ui.viewsupport.NetworkImageView;
import com.common.lib.appcompat.AbstractAdapter;

/**
 * The data list must put the summary model at position 0, because that row reads only score and
 * total and ignores every comment field.
 */
public class CommentListAdapter extends AbstractAdapter<CommentModel> {

    public CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_comment_list;
    }

    /**
     * Both blocks are toggled on every call because a recycled convertView may last have been
     * bound in the other branch, and without the explicit GONE it would show summary and comment
     * together.
     */
    @Override
    public void initView(int position, View convertView, final CommentModel item) {
        RelativeLayout summary = (RelativeLayout) convertView.findViewById(R.id.item_comment_list_summary);
        LinearLayout comment = (LinearLayout) convertView.findViewById(R.id.item_comment_list_comment);
        if (position == 0) {
            summary.setVisibility(View.VISIBLE);
            comment.setVisibility(View.GONE);
            ImageView imgStar = (ImageView) convertView.findViewById(R.id.item_comment_list_img_star_summary);
            TextView txtCommentCount = (TextView) convertView.findViewById(R.id.item_comment_list_txt_comment_count);
            setImageStarLevel(imgStar, Double.valueOf(item.score));
            // The count text is total followed by a fixed suffix, so a total of 12 shows 12 and
            // then the label.
            txtCommentCount.setText(item.total + "人评价");
        } else {
            summary.setVisibility(View.GONE);
            comment.setVisibility(View.VISIBLE);
            ImageView imgGood = (ImageView) convertView.findViewById(R.id.item_comment_list_img_good);
            NetworkImageView avatar = (NetworkImageView) convertView.findViewById(R.id.item_comment_list_img_avatar);
            TextView name = (TextView) convertView.findViewById(R.id.item_comment_list_name);
            ImageView imgStar = (ImageView) convertView.findViewById(R.id.item_comment_list_img_star);
            TextView txtGood = (TextView) convertView.findViewById(R.id.item_comment_list_txt_good);
            TextView txtComment = (TextView) convertView.findViewById(R.id.item_comment_list_txt_comment);
            TextView txtTime = (TextView) convertView.findViewById(R.id.item_comment_list_txt_time);
            TextView txtReplyComment = (TextView) convertView.findViewById(R.id.item_comment_list_txt_replycomment);
            // The name is shown when display_name is set and hidden when it is null.
            if (item.user.display_name != null) {
                name.setVisibility(View.VISIBLE);
                name.setText(item.user.display_name);
            } else {
                name.setVisibility(View.GONE);
            }
            avatar.setImageUrl(item.user.avatar_url);
            txtGood.setText(item.thumb_count); // 点赞数
            txtComment.setText(item.content);
            txtTime.setText(item.create_time);
            // Only the first reply is shown. The reply view is hidden when there are no replies.
            if (item.reply_comments.isEmpty()) {
                txtReplyComment.setVisibility(View.GONE);
            } else {
                CommentModel replayComment = item.reply_comments.get(0);

                txtReplyComment.setVisibility(View.VISIBLE);
                txtReplyComment.setText(replayComment.content);
            }
            // The comment row uses its own star view, separate from the summary one, but the same
            // score-to-image mapping.
            setImageStarLevel(imgStar, Double.valueOf(item.score));
            // The icon follows the thumb_up flag of the bound item. The click below does not
            // change the icon itself, so the icon changes only when the data is rebound.
            if (item.thumb_up) {
                imgGood.setImageResource(R.drawable.ic_praise_sel_n);
            } else {
                imgGood.setImageResource(R.drawable.ic_praise_nor_n);
            }
            // A new listener is set on every bind so a recycled view always sends the current
            // item's id. The cast requires the adapter's context to be a CourseDetailActivity; any
            // other host throws ClassCastException on click.
            imgGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CourseDetailActivity)mContext).commentThumbUp(item.id);
                }
            });
        }
    }

    /**
     * Maps a score to one star background in half-point bands, each closed below and open above.
     * For example, 3.7 lies in [3.5, 4.0) and gets ic_star_four_half_n, while 4.0 gets
     * ic_star_four_n. Only exactly 5 gets the full five-star image. Scores below 0 or above 5, and
     * NaN, match no branch and leave the view's previous background in place.
     */
    private void setImageStarLevel(ImageView imgStar, Double score) {
        if (score >= 0 && score < 0.5) {
            imgStar.setBackgroundResource(R.drawable.ic_star_zero_n);
        } else if (score >= 0.5 && score < 1.0) {
            imgStar.setBackgroundResource(R.drawable.ic_star_one_half_n);
        } else if (score >= 1.0 && score < 1.5) {
            imgStar.setBackgroundResource(R.drawable.ic_star_one_n);
        } else if (score >= 1.5 && score < 2.0) {
            imgStar.setBackgroundResource(R.drawable.ic_star_two_half_n);
        } else if (score >= 2.0 && score < 2.5) {
            imgStar.setBackgroundResource(R.drawable.ic_star_two_n);
        } else if (score >= 2.5 && score < 3.0) {
            imgStar.setBackgroundResource(R.drawable.ic_star_three_half_n);
        } else if (score >= 3.0 && score < 3.5) {
            imgStar.setBackgroundResource(R.drawable.ic_star_three_n);
        } else if (score >= 3.5 && score < 4.0) {
            imgStar.setBackgroundResource(R.drawable.ic_star_four_half_n);
        } else if (score >= 4.0 && score < 4.5) {
            imgStar.setBackgroundResource(R.drawable.ic_star_four_n);
        } else if (score >= 4.5 && score < 5.0) {
            imgStar.setBackgroundResource(R.drawable.ic_star_five_half_n);
        } else if (score == 5){
            imgStar.setBackgroundResource(R.drawable.ic_star_five_n);
        }
    }
}
