/*
 * Backs the answer-sheet grid inside QuestionExerciseActivity, with one numbered cell per
 * question. A cell whose stored answer is empty is white. Otherwise, mode -1 shows it grey and
 * other modes colour it blue or red from stateArray. Tapping a cell sets the activity's
 * sheet-current flag and moves its ViewPager to the cell's page; for type-4 entries it also moves
 * the nested case pager of the CaseQuestionFragment to the sub-topic. The grid position indexes
 * list, stateArray and model.getInfos() alike, so all three must line up entry for entry.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.question.QuestionExerciseActivity;
import com.valravia.student.ui.activities.question.fragment.CaseQuestionFragment;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemInfoModel;

import java.util.List;

public class SheetGridAdapter extends BaseAdapter {
    private Context context;
    private List<PracticeLocalItemModel> list;
    /**
     * A value of -1 makes the list drive both the count and the colouring; any other value takes
     * the count from stateArray and enables the blue and red states.
     */
    private int isAnalysisMode;
    private int stateArray[];
    private String[] wrongIndex;
    private QuestionItemInfoModel model;

    public SheetGridAdapter(Context context, List<PracticeLocalItemModel> list, int isAnalysisMode, int stateArray[], String[] wrongIndex, QuestionItemInfoModel model) {
        this.context = context;
        this.list = list;
        this.isAnalysisMode = isAnalysisMode;
        this.stateArray = stateArray;
        this.wrongIndex = wrongIndex;
        this.model = model;
    }

    @Override
    public int getCount() {
        // Outside mode -1 the count comes from stateArray, yet getView still reads
        // list.get(position), so the list must be at least as long as stateArray.
        return isAnalysisMode == -1 ? list.size() : stateArray.length;
    }

    @Override
    public Object getItem(int position) {
        return isAnalysisMode == -1 ? list.get(position) : stateArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_sheet, parent, false);
            holder = new ViewHolder();
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll_sheet_grid);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_sheet_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(position + 1 + "");
        // An empty answer takes precedence over every mode and state, so an unanswered question
        // stays white even in analysis mode.
        if (list.get(position).getAnswer().length == 0) {
            holder.tv.setBackgroundResource(R.drawable.bg_white_radius3dp);
        } else if (isAnalysisMode == -1) {
            holder.tv.setBackgroundResource(R.drawable.bg_grey_radius3dp);
        } else if (stateArray[position] == 1) {
            holder.tv.setBackgroundResource(R.drawable.bg_blue_radius3dp);
        } else if (stateArray[position] == 2) {
            holder.tv.setBackgroundResource(R.drawable.bg_red_radius3dp);
        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionExerciseActivity.setSheetCurrent(true);
                // Type 1 needs a single jump to pagerNumber. Any other type is treated as a case
                // entry: for info (type 4, page 1, case 1), the outer pager goes to page 1 and
                // then the case pager goes to sub-page 1.
                if (model.getInfos()[position].getPaperType() == 1) {
                    ((QuestionExerciseActivity) context).getPager().setCurrentItem(model.getInfos()[position].getPagerNumber());
                } else {
                    // The page fragment is checked before the cast; if it is not a
                    // CaseQuestionFragment, the tap does not navigate.
                    if (((QuestionExerciseActivity) context).getPagerList().get(model.getInfos()[position].getPagerNumber()) instanceof CaseQuestionFragment) {
                        ((QuestionExerciseActivity) context).getPager().setCurrentItem(model.getInfos()[position].getPagerNumber());
                        ((CaseQuestionFragment) ((QuestionExerciseActivity) context).getPagerList().get(model.getInfos()[position].getPagerNumber())).getCasePager().setCurrentItem(model.getInfos()[position].getCasePaperIndex());
                    }
                }
            }
        });
        notifyDataSetChanged();
        return convertView;
    }

    static class ViewHolder {
        LinearLayout ll;
        TextView tv;
    }
}
