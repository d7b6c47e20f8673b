/*
 * Binds study reminder notifications into rows of title, date, message and rounded image. Each
 * text field falls back to an empty string when missing, so a recycled row never shows an old
 * value. The date is normalized with TimeUtils.dateStart and then formatted back through
 * stampToDateWithTab.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.StudyRemindNotifyModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.TimeUtils;

public class StudyRemindAdapter extends StudentBaseQuickAdapter<StudyRemindNotifyModel.Notify, BaseViewHolder> {

    public StudyRemindAdapter() {
        super(R.layout.study_recycler_item_study_remind,"40426852");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StudyRemindNotifyModel.Notify notify) {
        TextView title = baseViewHolder.getView(R.id.student_recycler_item_course_remind_title);
        TextView time = baseViewHolder.getView(R.id.student_recycler_item_course_remind_time);
        TextView content = baseViewHolder.getView(R.id.student_recycler_item_course_remind_content);
        ImageView imageView = baseViewHolder.getView(R.id.student_recycler_item_course_remind_image);
        if (!TextUtils.isEmpty(notify.extTitle)) {
            title.setText(notify.extTitle);
        } else {
            title.setText("");
        }
        if (!TextUtils.isEmpty(notify.extDate)) {
            // The dateStart result is turned into a string because stampToDateWithTab takes the
            // timestamp as text.
            time.setText(TimeUtils.stampToDateWithTab(String.valueOf(TimeUtils.dateStart(notify.extDate))));
        } else {
            time.setText("");
        }
        if (!TextUtils.isEmpty(notify.msg)) {
            content.setText(notify.msg);
        } else {
            content.setText("");
        }
        // Corner radius of 10dp is converted to pixels for the current screen; the placeholder
        // drawable shows while the image loads.
        ImageLoader.with(mContext)
                .centerCrop()
                .roundedCrop(DpPx.dip2px(mContext, 10.0f))
                .placeholder(R.drawable.common_ic_placeholder_medium)
                .load(notify.extImage, imageView);
    }

}
