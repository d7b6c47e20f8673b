/*
 * Lays out a week's credit steps as a single row of dots joined by lines, with one RecyclerView
 * item per CreditWeekTaskItem. Each bind takes a scale from the done label's layout width measured
 * against a 36-unit design size. It then sizes every step except the last so the row, overlaps
 * included, fills the screen width less 131 scaled units. The last step is only a dot wide and
 * hides its connecting line. Finished steps show the done label and an orange line; the others
 * show the undone label and a grey line.
 */
package com.hk.brivonix.study.ui.studyTask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskWeek;
import com.hk.zenvenix.common.util.ScreenUtil;

import java.util.List;

public class StudyWeekTaskStepAdapter extends RecyclerView.Adapter<StudyWeekTaskStepAdapter.ViewHolder> {

    private List<StudyTaskWeek.CreditWeekTaskItem> mCreditWeekTaskItems;

    private Context mContext;

    // 组件总宽
    private int mWidth;



    public StudyWeekTaskStepAdapter(Context context, List<StudyTaskWeek.CreditWeekTaskItem> creditWeekTaskItems) {
        mCreditWeekTaskItems = creditWeekTaskItems;
        mContext = context;
    }

    public StudyWeekTaskStepAdapter(Context context, List<StudyTaskWeek.CreditWeekTaskItem> creditWeekTaskItems,int width) {
        mCreditWeekTaskItems = creditWeekTaskItems;
        mContext = context;
        mWidth = width;
    }

    @Override
    public int getItemCount() {
        return mCreditWeekTaskItems.size();
    }

    @Override
    @NonNull
    public StudyWeekTaskStepAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.study_task_week_step_view, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull StudyWeekTaskStepAdapter.ViewHolder holder, int position) {
        StudyTaskWeek.CreditWeekTaskItem item = mCreditWeekTaskItems.get(position);
        // A null entry returns before any view is touched.
        if (item == null) {
            return;
        }

        // Both labels carry the same +credit text, so the finished flag only has to swap which one
        // is visible.
        holder.study_shape_task_week_step_undone_tv.setText("+" + item.credit);
        holder.study_shape_task_week_step_done_tv.setText("+" + item.credit);

        // 按屏幕宽度分配每一步的宽度，第一步之后的条目向左重叠半个圆点宽度
        float mRatio = holder.study_shape_task_week_step_done_tv.getLayoutParams().width / 36F;
        int mSum = mCreditWeekTaskItems.size();
        // Example with a 1080-pixel screen, ratio 2 and 7 steps: the leftover is 1080 − 262 − 504
        // = 314, and each of the first six steps is (314 + 216) / 6 + 72 ≈ 160. The last step is
        // 72, and after six 36-pixel overlaps the row spans 816 pixels. With one step, mSum − 1 is
        // zero, but that step is also the last, so mountPerStep goes unused.
        float mLeftWidth = ScreenUtil.getScreenWidth(mContext) - 131 * mRatio - 36 * mSum * mRatio;
        int mountPerStep = (int)((mLeftWidth + (mSum - 1) * 18 * mRatio) / (mSum - 1) + 36 * mRatio);
        int mountLastStep = (int)(36 * mRatio);

        if(position == mCreditWeekTaskItems.size() -1){
            holder.itemView.getLayoutParams().width = mountLastStep;
            holder.study_shape_task_week_step_line.setVisibility(View.GONE);
        }else{
            holder.itemView.getLayoutParams().width = mountPerStep;
            holder.study_shape_task_week_step_line.setVisibility(View.VISIBLE);
        }

        // Replacing the layout params keeps the width chosen above, so the last step keeps its
        // dot width; this must stay after the width assignment.
        if(position > 0){
            RelativeLayout.LayoutParams stepItemLp = new RelativeLayout.LayoutParams(holder.itemView.getLayoutParams().width, ViewGroup.LayoutParams.WRAP_CONTENT);
            stepItemLp.leftMargin = -(int)(18 * mRatio);
            holder.itemView.setLayoutParams(stepItemLp);
        }

        if(item.finished){
            holder.study_shape_task_week_step_undone_tv.setVisibility(View.GONE);
            holder.study_shape_task_week_step_done_tv.setVisibility(View.VISIBLE);
            holder.study_shape_task_week_step_line.setBackgroundColor(Color.parseColor("#FF4400"));
        }else{
            holder.study_shape_task_week_step_undone_tv.setVisibility(View.VISIBLE);
            holder.study_shape_task_week_step_done_tv.setVisibility(View.GONE);
            holder.study_shape_task_week_step_line.setBackgroundColor(Color.parseColor("#E6E6E6"));
        }
    }

    /**
     * Looks up the two labels and the connecting line once per inflated row, so each bind reuses
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView study_shape_task_week_step_undone_tv;
        public TextView study_shape_task_week_step_done_tv;
        public View study_shape_task_week_step_line;

        public ViewHolder(View itemView) {
            super(itemView);
            study_shape_task_week_step_undone_tv = (TextView) itemView.findViewById(R.id.study_shape_task_week_step_undone_tv);
            study_shape_task_week_step_done_tv = (TextView) itemView.findViewById(R.id.study_shape_task_week_step_done_tv);
            study_shape_task_week_step_line = itemView.findViewById(R.id.study_shape_task_week_step_line);
        }
    }


}
