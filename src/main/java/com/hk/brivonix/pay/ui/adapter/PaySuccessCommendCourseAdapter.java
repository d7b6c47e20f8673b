/*
 * Shows recommended courses as two-per-row cards, each with a title and a rounded cover image. The
 * constructor works out one cover size from the screen width, and onCreateViewHolder applies it
 * once to each new holder. convert then fills in the text and image on each bind and sets the
 * cover margins by whether the position is odd or even. View type 0 is the only type registered
 * and the only one handled.
 */
package com.hk.brivonix.pay.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.pay.R;
import com.hk.brivonix.pay.model.PaySuccessRecommendCourseResult;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ScreenUtil;

import java.util.List;

public class PaySuccessCommendCourseAdapter extends BaseMultiItemQuickAdapter<PaySuccessRecommendCourseResult.Recommend,
        BaseViewHolder> {

    private int mImgWidth;
    private int mImgHeight;
    private int mLeftMargin;
    private int mRightMargin;
    private int mRadiu;

    public PaySuccessCommendCourseAdapter(Context context, List<PaySuccessRecommendCourseResult.Recommend> data) {
        super(data);
        addItemType(0, R.layout.pay_recycler_item_pay_success_recomment_course);
        mLeftMargin = DpPx.dip2px(context, 15);
        mRightMargin = mLeftMargin;
        // Two cover widths fit on one row: from the screen width, subtract the 15dp left and right
        // margins and a 10dp gap between columns, then halve the rest. On a 1080px screen at
        // density 3 this gives (1080 - 45 - 45 - 30) / 2 = 495.
        mImgWidth = (ScreenUtil.getScreenWidth(context) - mLeftMargin - mRightMargin - DpPx.dip2px(context, 10)) / 2;
        // The division happens before the multiply, so it truncates first. 480 gives 480 / 16 * 9
        // = 270, but 495 gives 30 * 9 = 270 instead of 278.
        mImgHeight = mImgWidth / 16 * 9;
        mRadiu = DpPx.dip2px(context, 6);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaySuccessRecommendCourseResult.Recommend item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.student_recycler_item_pay_success_recommend_course_title, item.name);
                ImageLoader.with(helper.itemView.getContext()).rounded(mRadiu, 0).load(item.coverUrl, (ImageView) helper
                        .getView(R.id.student_recycler_item_pay_success_recommend_course_cover));
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.getView(R.id
                        .student_recycler_item_pay_success_recommend_course_cover).getLayoutParams();
                // Even positions (0, 2, …) get only a right margin and odd positions get only a
                // left margin, so the gap falls between the paired covers.
                if (helper.getAdapterPosition() % 2 == 0) {
                    lp.leftMargin = 0;
                    lp.rightMargin = mRightMargin;
                } else {
                    lp.leftMargin = mLeftMargin;
                    lp.rightMargin = 0;
                }
                break;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The size is set here rather than in convert, so it is written once per holder and is
        // still in place when the holder is reused.
        BaseViewHolder vh = super.onCreateViewHolder(parent, viewType);
        switch (viewType) {
            case 0:
                ViewGroup.LayoutParams lp = vh.getView(R.id
                        .student_recycler_item_pay_success_recommend_course_cover).getLayoutParams();
                lp.width = mImgWidth;
                lp.height = mImgHeight;
                break;
        }
        return vh;
    }
}
