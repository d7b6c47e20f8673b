/*
 * Shows a practice's overall appraisal and, when the practice is scored, its score.
 * setTotalCommentData hides the details block when the appraisal has no texts, images, voices or
 * videos. Otherwise it hands the appraisal to an AnswerView along with the submit id and a fixed
 * event id. setTotalCommentScore chooses the heading and score label from the score string alone,
 * independently of the appraisal data.
 */
package com.hk.brivonix.practice.ui.practicedetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.utils.TextUtils;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.TPADataStruct;
import com.hk.brivonix.practice.ui.view.AnswerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

public class WorkDetailTotalCommentView extends RelativeLayout {
    private ViewQuery query;

    public WorkDetailTotalCommentView(Context context) {
        this(context, null);
    }

    public WorkDetailTotalCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkDetailTotalCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        query = ViewQuery.with(View.inflate(context, R.layout.practice_view_work_detail_total_comment_view, this));
        // Top padding of 7dp is converted to pixels; the other sides are set to 0, replacing any
        // padding given in XML attributes.
        setPadding(0, DpPx.dip2px(getContext(), 7.0F), 0, 0);

    }

    /** 总评数据 */
    public void setTotalCommentData(TPADataStruct totalAppraise, String submitId) {
        // totalAppraise must not be null; the block is hidden only when all four lists are empty,
        // so a single image is enough to show it.
        if (ListUtils.isEmpty(totalAppraise.texts) && ListUtils.isEmpty(totalAppraise.images) && ListUtils.isEmpty(totalAppraise.voices) && ListUtils.isEmpty(totalAppraise.videos)) {
            query.id(R.id.work_detail_work_comment_details_container).gone();
        } else {
            query.id(R.id.work_detail_work_comment_details_container).visible();
            // Each setter looks up the same AnswerView again; the data is set first, then submitId
            // as the logger id, then the event id.
            query.id(R.id.work_detail_work_answer_view).view(AnswerView.class).setAnswerData(totalAppraise);
            query.id(R.id.work_detail_work_answer_view).view(AnswerView.class).setLoggerId(submitId);
            query.id(R.id.work_detail_work_answer_view).view(AnswerView.class).setEventId("4959822195943424");
        }
    }

    public void setTotalCommentScore(String score) {
        if (!TextUtils.isEmpty(score)) {
            try {
                // A negative score such as "-1" shows only the plain heading and leaves the score
                // label unwritten. A score of "90" gives the scored heading and "90分". An
                // unparsable score shows a toast and changes neither label.
                if (Float.parseFloat(score.trim()) < 0) {
                    query.id(R.id.work_detail_work_comment_text).text("练习总评");
                } else {
                    query.id(R.id.work_detail_work_comment_text).text("练习总评（得分）");
                    query.id(R.id.work_detail_work_comment_score).text(score + "分");
                }
            } catch (Exception e) {
                ToastUtils.showLongToast("练习分数类型转换失败");
            }
        } else {
            // An empty score gets the plain heading and leaves the score label untouched.
            query.id(R.id.work_detail_work_comment_text).text("练习总评");
        }
    }


}
