/*
 * Renders one group's answer-sheet cells and handles a tap on a cell by jumping to that question.
 * A cell shows showNum plus its position plus one, so numbering carries on across groups. The
 * colour comes from the local item's answer in mode -1, from stateArray in mode 0, and from
 * wrongIndex in mode 1. A tap either sets static position flags on QuestionExerciseActivity and
 * asks PaperReportActivity to open the analysis, or turns the exercise pagers to the page recorded
 * in questionItemInfoModel for that question.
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
import com.valravia.student.ui.activities.question.PaperReportActivity;
import com.valravia.student.ui.activities.question.QuestionExerciseActivity;
import com.valravia.student.ui.activities.question.fragment.CaseQuestionFragment;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemInfoModel;

import java.util.List;

public class PaperSheetGridAdapter extends BaseAdapter {
    private Context context;
    private List<PracticeLocalItemModel> list;
    private int isAnalysisMode;
    private int[] stateArray;//0位置未答 1位置正确 2位置错误
    private String[] wrongIndex;//错题解析模式错题索引
    private QuestionItemInfoModel questionItemInfoModel;
    private int dx;
    /**
     * Number of questions in earlier groups. It is the base index of this grid's cells in
     * stateArray and wrongIndex.
     */
    private int showNum;
    private int realNum;

    public PaperSheetGridAdapter(Context context, List<PracticeLocalItemModel> list, int isAnalysisMode, int[] stateArray, int showNum, int realNum, String[] wrongIndex, int dx, QuestionItemInfoModel questionItemInfoModel) {
        this.context = context;
        this.list = list;
        this.isAnalysisMode = isAnalysisMode;
        this.stateArray = stateArray;
        this.showNum = showNum;
        this.realNum = realNum;
        this.wrongIndex = wrongIndex;
        this.dx = dx;
        this.questionItemInfoModel = questionItemInfoModel;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_sheet, viewGroup, false);
            holder = new ViewHolder();
            holder.ll = (LinearLayout) view.findViewById(R.id.ll_sheet_grid);
            holder.tv = (TextView) view.findViewById(R.id.tv_sheet_grid);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // With showNum 10, the cell at position 2 shows 13 and reads stateArray[12].
        final int show = showNum + i + 1;
        final int real = realNum + i;
        holder.tv.setText(show + "");
        // In this mode an item with an empty answer array is white and any other is grey.
        if (isAnalysisMode == -1) {
            if (list.get(i).getAnswer().length == 0) {
                holder.tv.setBackgroundResource(R.drawable.bg_white_radius3dp);
            } else {
                holder.tv.setBackgroundResource(R.drawable.bg_grey_radius3dp);
            }
        }
        // 0 gives white, 1 blue and 2 red. Any other value leaves the background the recycled view
        // already had.
        if (isAnalysisMode == 0) {
            if (stateArray[showNum + i] == 0) {
                holder.tv.setBackgroundResource(R.drawable.bg_white_radius3dp);
            }
            if (stateArray[showNum + i] == 1) {
                holder.tv.setBackgroundResource(R.drawable.bg_blue_radius3dp);
            }
            if (stateArray[showNum + i] == 2) {
                holder.tv.setBackgroundResource(R.drawable.bg_red_radius3dp);
            }
        }
        // Every cell turns red and shows the parsed wrongIndex entry plus one, so an entry "4"
        // shows 5. The entries must be numeric, or Integer.valueOf throws. A null or empty
        // wrongIndex keeps the plain number.
        if (isAnalysisMode == 1) {
            if (wrongIndex != null && wrongIndex.length > 0) {
                holder.tv.setBackgroundResource(R.drawable.bg_red_radius3dp);
                int index = Integer.valueOf(wrongIndex[showNum + i]);
                index = index + 1;
                holder.tv.setText(index + "");
            }

        }

        // Set again on every bind so a recycled cell captures the current show value.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before either branch, so both the report and the exercise screen see that
                // the jump came from the sheet.
                QuestionExerciseActivity.setSheetCurrent(true);
                if (context instanceof PaperReportActivity) {
                    // show - 1 is the question's zero-based index across the whole paper.
                    QuestionExerciseActivity.mPosition = show - 1;
                    QuestionExerciseActivity.caseCurrent = true;
                    ((PaperReportActivity) context).analysisAll();
                } else {
                    // The same zero-based index selects the question's page info. Paper type 1
                    // needs only the outer pager. Any other type also turns the case fragment's
                    // inner pager, but only when the outer page is a CaseQuestionFragment, and
                    // does nothing otherwise. Outside PaperReportActivity, the context must be a
                    // QuestionExerciseActivity for the cast to succeed.
                    if (questionItemInfoModel.getInfos()[show - 1].getPaperType() == 1) {
                        ((QuestionExerciseActivity) context).getPager().setCurrentItem(questionItemInfoModel.getInfos()[show - 1].getPagerNumber());
                    } else {
                        if (((QuestionExerciseActivity) context).getPagerList().get(questionItemInfoModel.getInfos()[show - 1].getPagerNumber()) instanceof CaseQuestionFragment) {
                            ((QuestionExerciseActivity) context).getPager().setCurrentItem(questionItemInfoModel.getInfos()[show - 1].getPagerNumber());
                            ((CaseQuestionFragment) ((QuestionExerciseActivity) context).getPagerList().get(questionItemInfoModel.getInfos()[show - 1].getPagerNumber())).getCasePager().setCurrentItem(questionItemInfoModel.getInfos()[show - 1].getCasePaperIndex());
                        }
                    }

                }

            }
        });
        notifyDataSetChanged();
        return view;
    }


    /**
     * Holds the cell container, which takes the click, and the number label, which takes the
     * colour.
     */
    static class ViewHolder {
        LinearLayout ll;
        TextView tv;
    }
}
