/*
 * Shows a praise row: a thumb icon, an overlapping row of praising users' avatars and a count
 * text, all inflated from one layout into this horizontal LinearLayout. Clicks on the icon go to
 * the listener set with setOnPraiseClickListener. setData switches the icon, avatars and count
 * according to the given thumb info.
 */
package com.hk.brivonix.practice.ui.otherhomework;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.QuestionDetailSubmitSuccessModelV1_1;
import com.hk.brivonix.practice.model.ShowOtherWorkModelV1_1;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ViewQuery;

public class PraiseView extends LinearLayout {
    private ViewQuery viewQuery;
    private OnPraiseClickListener onPraiseClickListener;

    public interface OnPraiseClickListener {
        void onClick();
    }

    public PraiseView(Context context) {
        this(context, null);
    }

    public PraiseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PraiseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated views directly to this view.
        viewQuery = ViewQuery.with(LayoutInflater.from(getContext()).inflate(R.layout.practice_view_show_onther_work_praise, this));

        setOrientation(HORIZONTAL);
        // The handler reads the listener at click time, so a listener set after construction still
        // receives clicks.
        viewQuery.id(R.id.practice_view_show_other_work_praise).clicked(v -> {
            if (onPraiseClickListener != null) {
                onPraiseClickListener.onClick();
            }
        });
    }


    public void setData(ShowOtherWorkModelV1_1.ThumbInfo thumbInfo) {
        // Null info or a count of zero or less hides the avatars and shows the plain icon and the
        // no-praise text.
        if (thumbInfo == null || thumbInfo.thumbCount <= 0) {
            viewQuery.id(R.id.practice_view_show_other_work_praise_recycler).view(PraiseCoverView.class).setVisibility(GONE);
            viewQuery.id(R.id.practice_view_show_other_work_praise).view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.practice_ic_praise));
            viewQuery.id(R.id.practice_view_show_other_work_praise_count).text(getContext().getResources().getString(R.string.question_praise_count_none));
        } else {
            // When the count is positive but there are no users, the avatar row keeps whatever
            // visibility and children the previous call left.
            if (thumbInfo.thumbUsers != null && thumbInfo.thumbUsers.size() > 0) {
                viewQuery.id(R.id.practice_view_show_other_work_praise_recycler).view(PraiseCoverView.class).setVisibility(VISIBLE);
                // Old children are removed first so the cover view's cached ImageViews have no
                // parent when setData adds them again.
                viewQuery.id(R.id.practice_view_show_other_work_praise_recycler).view(PraiseCoverView.class).removeAllViews();
                viewQuery.id(R.id.practice_view_show_other_work_praise_recycler).view(PraiseCoverView.class).setAdapter(new PraiseAdapter());
                viewQuery.id(R.id.practice_view_show_other_work_praise_recycler).view(PraiseCoverView.class).setData(thumbInfo.thumbUsers);
            }
            viewQuery.id(R.id.practice_view_show_other_work_praise_count).text(String.format(getContext().getResources().getString(R.string.question_praise_count), thumbInfo.thumbCount));
            if (thumbInfo.ifThumbed) {
                viewQuery.id(R.id.practice_view_show_other_work_praise).view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.practice_ic_praise_orange));
            } else {
                viewQuery.id(R.id.practice_view_show_other_work_praise).view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.practice_ic_praise));
            }
        }
    }


    public void setOnPraiseClickListener(OnPraiseClickListener onPraiseClickListener) {
        this.onPraiseClickListener = onPraiseClickListener;
    }

    /**
     * Binds each student's head image URL into an avatar view, circle-cropped and resized to 20dp
     * square; a null student or an empty URL leaves the view as it was.
     */
    private static class PraiseAdapter extends PraiseCoverAdapter<QuestionDetailSubmitSuccessModelV1_1.Student> {

        @Override
        public void onDisplayImage(Context context, ImageView imageView, QuestionDetailSubmitSuccessModelV1_1.Student data) {
            if (data != null) {
                if (!TextUtils.isEmpty(data.headImage.url)) {
                    ImageLoader.with(context).circleCrop().resize(DpPx.dip2px(context, 20), DpPx.dip2px(context, 20)).load(data.headImage.url, imageView);
                }
            }
        }
    }
}
