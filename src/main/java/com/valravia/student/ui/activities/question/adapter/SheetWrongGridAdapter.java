/*
 * Shows a grid of red cells, one per stateArray entry, each labelled with the string at the same
 * index of wrongIndex. Tapping a cell navigates the QuestionExerciseActivity pagers through
 * model.getInfos()[position] in the same way as SheetGridAdapter, but it does not set the
 * sheet-current flag. wrongIndex and the infos array must each have at least as many entries as
 * stateArray, and the context must be a QuestionExerciseActivity.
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
import com.hk.brivonix.question.model.QuestionItemInfoModel;

public class SheetWrongGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only the length is used, as the cell count; the values themselves are never read.
     */
    private int stateArray[];
    private String[] wrongIndex;
    private QuestionItemInfoModel model;

    public SheetWrongGridAdapter(Context context, int stateArray[], String[] wrongIndex, QuestionItemInfoModel model) {
        this.context = context;
        this.stateArray = stateArray;
        this.wrongIndex = wrongIndex;
        this.model = model;
    }

    @Override
    public int getCount() {
        return stateArray.length;
    }

    @Override
    public Object getItem(int position) {
        return stateArray[position];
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
        // The label is taken as given from wrongIndex instead of position + 1, so cells can show
        // non-consecutive numbers.
        holder.tv.setText(wrongIndex[position]);
        // Every cell is red whatever its state value.
        holder.tv.setBackgroundResource(R.drawable.bg_red_radius3dp);
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid position must index the info entry of the question whose label the cell
                // shows, or the tap opens a different page. Type 1 jumps the outer pager;
                // otherwise the outer pager and then the case pager are moved, provided the page
                // is a CaseQuestionFragment.
                if (model.getInfos()[position].getPaperType() == 1) {
                    ((QuestionExerciseActivity) context).getPager().setCurrentItem(model.getInfos()[position].getPagerNumber());
                } else {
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

    /**
     * Holds the clickable row and its label so that findViewById runs only when a new cell view is
     * inflated.
     */
    static class ViewHolder {
        LinearLayout ll;
        TextView tv;
    }
}
