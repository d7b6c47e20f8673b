/*
 * Binds each teacher to a row showing avatar, nickname, remark and course count, and opens the
 * teacher's schema on tap. It also attaches the adapter-wide trace id to every show and click
 * analytics event.
 */
package com.hk.brivonix.bizbase.ui.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.search.model.TeacherListResult;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;

import java.util.HashMap;

public class TeacherListAdapter extends StudentBaseQuickAdapter<TeacherListResult.Teacher, BaseViewHolder> {
    private final String mTraceId;

    public TeacherListAdapter(String traceId) {
        super(R.layout.bizbase_teacher_activity_item, "56759949");
        mTraceId = traceId;
    }

    @Override
    protected void convertItem(BaseViewHolder holder, TeacherListResult.Teacher teacher) {
        holder.setText(R.id.bizbase_recycler_item_teacher_display, teacher.teacherNickname);
        // An empty remark or a zero course count hides the divider between the remark and the
        // course count.
        if (!TextUtils.isEmpty(teacher.remarkName)) {
            holder.setText(R.id.bizbase_recycler_item_teacher_description, teacher.remarkName);
        } else {
            holder.setText(R.id.bizbase_recycler_item_teacher_description, "");
            holder.getView(R.id.bizbase_recycler_item_teacher_description_divider).setVisibility(View.GONE);
        }
        int relatedCourseCount = teacher.relatedCourseCount;

        if (relatedCourseCount != 0) {
            // A count of 3 becomes "3门课程".
            String prefix = String.format("%d门课程", relatedCourseCount);
            holder.setText(R.id.bizbase_recycler_item_teacher_description_endfix, prefix);
        } else {
            holder.setText(R.id.bizbase_recycler_item_teacher_description_endfix, "");
            holder.getView(R.id.bizbase_recycler_item_teacher_description_divider).setVisibility(View.GONE);
        }
        ImageLoader.with(holder.itemView.getContext())
                .circleCrop()
                .load(teacher.url, (ImageView) holder.getView(R.id.bizbase_recycler_item_teacher_avatar));
        // The index and logger-id tags are stored on the row view, presumably for the base
        // adapter's show tracking.
        holder.itemView.setTag(R.id.adapter_item_index, holder.getAdapterPosition());
        holder.itemView.setTag(R.id.adapter_item_logger_id, teacher.getLoggerId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only with a non-empty schema, but the click event below is
                // sent either way.
                if (!TextUtils.isEmpty(teacher.schema)) {
                    BJActionUtil.sendToTarget(v.getContext(), teacher.schema);
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("trace_id", mTraceId);
                params.put("teacher_number", String.valueOf(teacher.teacherNumber));
                // The position reported excludes header rows: adapter position 4 with one header
                // gives "3".
                HubbleUtil.onClickEvent(v.getContext(), "4007658869778432", params, teacher.getLoggerId(),
                        String.valueOf(holder.getAdapterPosition() - getHeaderLayoutCount()));
            }
        });
    }

    @Override
    protected HashMap<String, String> getShowParams(TeacherListResult.Teacher data) {
        // teacher_number is added only for non-null data, but trace_id is always put on top of the
        // base parameters.
        HashMap<String, String> showParams = super.getShowParams(data);
        if (data != null) {
            showParams.put("teacher_number", String.valueOf(data.teacherNumber));
        }
        showParams.put("trace_id", mTraceId);
        return showParams;
    }
}
