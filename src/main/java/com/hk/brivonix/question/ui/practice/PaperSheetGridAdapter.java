/*
 * Renders one group's question numbers as cells and turns a tap into navigation to that question.
 * Each adapter gets a slice of the answer list plus showNum, the number of questions in earlier
 * groups, so a cell's global index is showNum plus its position. That index selects entries in the
 * state array, the wrong-index array and the question info array. Colouring depends on the
 * analysis mode. A tap either drives PaperReportActivity or moves the pagers of
 * QuestionExerciseActivity, so the context must be one of those two.
 */
package com.hk.brivonix.question.ui.practice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemInfoModel;
import com.hk.brivonix.question.ui.report.PaperReportActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class PaperSheetGridAdapter extends BaseAdapter {

    private Context context;
    private List<PracticeLocalItemModel> list;
    private int isAnalysisMode;
    private int[] stateArray;
    private String[] wrongIndex;
    private int typeIndex;
    private QuestionItemInfoModel questionItemInfoModel;
    /**
     * Count of questions in earlier groups; it offsets the labels and every lookup in the global
     * arrays.
     */
    private int showNum;
    private int realNum;

    public PaperSheetGridAdapter(Context context, List<PracticeLocalItemModel> list, int isAnalysisMode, int[] stateArray, int showNum, int realNum, String[] wrongIndex, int typeIndex, QuestionItemInfoModel questionItemInfoModel) {
        this.context = context;
        this.list = list;
        this.isAnalysisMode = isAnalysisMode;
        this.stateArray = stateArray;
        this.showNum = showNum;
        this.realNum = realNum;
        this.wrongIndex = wrongIndex;
        this.typeIndex = typeIndex;
        this.questionItemInfoModel = questionItemInfoModel;
    }

    @Override
    public int getCount() {
        // A null slice shows an empty grid.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list == null) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.question_list_item_sheet, parent, false);
            holder = new ViewHolder();
            holder.gridLayout = (LinearLayout) view.findViewById(R.id.question_list_item_sheet_grid);
            holder.contentText = (TextView) view.findViewById(R.id.question_list_item_sheet_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Labels are one-based and global: showNum 10 at position 2 gives 13, and a tap uses
            // number - 1 = 12 as the question index.
            final int number = showNum + position + 1;
            holder.contentText.setText(number + "");

            // Answering mode: cells whose answer array is empty get the grey style, answered ones
            // the highlighted style with white text.
            if (isAnalysisMode == -1) {
                if (list.get(position).getAnswer().length == 0) {
                    holder.contentText.setBackgroundResource(R.drawable.resource_library_shape_r_t_0_ebebeb_r4);
                    holder.contentText.setTextColor(context.getResources().getColor(R.color.resource_library_999999));
                } else {
                    holder.contentText.setBackgroundResource(R.drawable.resource_library_shape_r_t_0_ffae7f_r4);
                    holder.contentText.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
            if (isAnalysisMode == 0) {

                // Result mode reads the global state: 0 is grey, and 1 and 2 get the two coloured
                // styles. Other values set nothing, so a recycled cell keeps its previous look.
                if (stateArray[showNum + position] == 0) {
                    holder.contentText.setBackgroundResource(R.drawable.resource_library_shape_r_t_0_ebebeb_r4);
                    holder.contentText.setTextColor(context.getResources().getColor(R.color.resource_library_999999));
                }
                if (stateArray[showNum + position] == 1) {
                    holder.contentText.setBackgroundResource(R.drawable.resource_library_shape_r_t_0_15d564_r4);
                    holder.contentText.setTextColor(context.getResources().getColor(R.color.white));
                }
                if (stateArray[showNum + position] == 2) {
                    holder.contentText.setBackgroundResource(R.drawable.resource_library_shape_r_t_0_ff212c_r4);
                    holder.contentText.setTextColor(context.getResources().getColor(R.color.white));
                }
            }

            if (isAnalysisMode == 1) {
                // Wrong-question mode: every cell gets the same style and its label becomes the
                // stored zero-based index plus one, so "7" shows 8. Taps still navigate by number,
                // the position-based value.
                if (wrongIndex != null && wrongIndex.length > 0) {
                    holder.contentText.setBackgroundResource(R.drawable.resource_library_shape_r_t_0_ff212c_r4);
                    holder.contentText.setTextColor(context.getResources().getColor(R.color.white));
                    int i = Integer.valueOf(wrongIndex[position + showNum]);
                    holder.contentText.setText(i + 1 + "");
                }
            }

            holder.gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static sheet flag is raised on every tap, before any branch runs.
                    QuestionExerciseActivity.setSheetCurrent(true);
                    // In the report screen the target is handed over through
                    // QuestionExerciseActivity's static fields, which are set before analysisAll
                    // is called.
                    if (context instanceof PaperReportActivity) {
                        QuestionExerciseActivity.mPosition = number - 1;
                        QuestionExerciseActivity.caseCurrent = true;
                        ((PaperReportActivity) context).analysisAll();
                    } else if (questionItemInfoModel.getInfos()[number - 1].getPaperType() == 1) {
                        ((QuestionExerciseActivity) context).getPager().setCurrentItem(questionItemInfoModel.getInfos()[number - 1].getPagerNumber());
                    } else {
                        // Other paper types may sit inside a case page: the outer pager moves to
                        // the case fragment, then its inner pager moves to the question's case
                        // index. If that page is not a CaseQuestionFragment, the tap does nothing
                        // more.
                        if (((QuestionExerciseActivity) context).getPagerList().get(questionItemInfoModel.getInfos()[number - 1].getPagerNumber()) instanceof CaseQuestionFragment) {
                            ((QuestionExerciseActivity) context).getPager().setCurrentItem(questionItemInfoModel.getInfos()[number - 1].getPagerNumber());
                            ((CaseQuestionFragment) ((QuestionExerciseActivity) context).getPagerList().get(questionItemInfoModel.getInfos()[number - 1].getPagerNumber())).
                                    getCasePager().setCurrentItem(questionItemInfoModel.getInfos()[number - 1].getCasePaperIndex());
                        }
                    }
                }
            });
            this.notifyDataSetChanged();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return view;
    }

    static class ViewHolder {
        /**
         * Caches the cell views so findViewById runs only when a cell is first inflated.
         */
        LinearLayout gridLayout;
        TextView contentText;
    }
}
