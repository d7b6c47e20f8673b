/*
 * Builds the answer-sheet list, where each row is one question group of the test paper showing the
 * group name and a grid of numbered question cells. The flat answer list is cut into consecutive
 * slices using the per-group counts from QuestionHodler. Each slice goes to a
 * PaperSheetGridAdapter together with its starting offset, the analysis mode, the state array and
 * the wrong-index array. The constructors chain, so each longer one only adds the state array and
 * then the wrong-index array. Errors while reading the paper model are posted to the crash
 * reporter instead of being thrown.
 */
package com.hk.brivonix.question.ui.practice;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.hk.brivonix.question.R;
import com.hk.brivonix.question.common.QuestionConst;
import com.hk.brivonix.question.model.BorderModel;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemInfoModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.brivonix.question.ui.view.AutoFitGridView;
import com.hk.brivonix.question.util.QuestionHodler;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class PaperSheetAdapter extends BaseAdapter {
    private Context context;
    private TestPaperModel model;
    /**
     * Mode flag passed unchanged to every grid; the values -1, 0 and 1 select how
     * PaperSheetGridAdapter colours and labels cells.
     */
    private int isAnalysisMode;
    /**
     * Flat answers for all groups in paper order; rows take sub-lists of it, so its order must
     * match the group order of the model.
     */
    private List<PracticeLocalItemModel> list;
    /**
     * Per-group question counts in group order; entry k is the length of row k's slice of list and
     * feeds the offsets of all later rows.
     */
    private List<BorderModel> numList;
    /**
     * Stays null when the five-argument constructor is used; only the longer constructors set it,
     * and grids in mode 0 index into it.
     */
    private int[] stateArray;
    private String[] wrongIndex;
    /**
     * Per-row type values handed to the grids as their typeIndex, one per row position 0 to 3.
     */
    private int firstTypeIndex = 0;
    private int secondTypeIndex = 1;
    private int thirdTypeIndex = 2;
    private int fourthTypeIndex = 3;
    private QuestionItemInfoModel questionItemInfoModel;

    public PaperSheetAdapter(Context context, TestPaperModel model, List<PracticeLocalItemModel> list, int isAnalysisMode, QuestionItemInfoModel questionItemInfoModel) {
        this.context = context;
        this.model = model;
        this.list = list;
        this.isAnalysisMode = isAnalysisMode;
        this.questionItemInfoModel = questionItemInfoModel;
        // The counts are read once here and reused by getView for every row.
        numList = QuestionHodler.getQuestionTestBorders();
    }

    private void initDx() {
        int l = model.getGroup_list().length;
        if (l == 3) {
            return;
        }
        if (l == 2) {
            if (model.getGroup_list()[0].getTopic_list()[0].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE && model.getGroup_list()[1].getTopic_list()[0].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_MULTIPLE_CHOICE) {
                firstTypeIndex = 0;
                secondTypeIndex = 1;
            }
            if (model.getGroup_list()[0].getTopic_list()[0].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE && model.getGroup_list()[1].getTopic_list()[0].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_JUDGE) {
                firstTypeIndex = 0;
                secondTypeIndex = 2;
            }
            if (model.getGroup_list()[0].getTopic_list()[0].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_MULTIPLE_CHOICE && model.getGroup_list()[1].getTopic_list()[0].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_JUDGE) {
                firstTypeIndex = 1;
                secondTypeIndex = 2;
            }
        }
        if (l == 1) {
            if (model.getGroup_list()[0].getTopic_list()[0].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE) {
                firstTypeIndex = 0;
            }
            if (model.getGroup_list()[0].getTopic_list()[0].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_MULTIPLE_CHOICE) {
                firstTypeIndex = 1;
            }
            if (model.getGroup_list()[0].getTopic_list()[0].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_JUDGE) {
                firstTypeIndex = 2;
            }
        }
    }

    @Override
    public int getCount() {
        try {
            return model.getGroup_list().length;
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        try {
            return model.getGroup_list()[position];
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.question_list_item_paper_sheet, parent, false);
            holder = new ViewHolder();
            holder.paperType = (TextView) view.findViewById(R.id.question_list_item_paper_sheet_paper_type);
            holder.paperSheet = (AutoFitGridView) view.findViewById(R.id.question_list_item_paper_sheet_paper_sheet);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        try {

            String name = model.getGroup_list()[position].getName();
            SpannableString ss;
            // Only for this exact group name a note is appended after two spaces; both spans start
            // at the name length plus two, so the name keeps its default look and only the note
            // turns grey at 12 dp.
            if ("案例题".equals(name)) {
                String str = name + "  暂不支持问答题批改，请自行判断得分";
                ss = new SpannableString(str);
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.resource_library_999999)), "案例题  ".length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(12, true), "案例题  ".length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss = new SpannableString(name);
            }
            holder.paperType.setText(ss);
            // Row k's slice starts at the sum of counts 0..k-1 and spans count k, and that start
            // is also the grid's showNum, so labels continue across groups. Example: counts 10, 5,
            // 5 give row 1 subList(10, 15) labelled 11 to 15, and row 2 subList(15, 20) labelled
            // 16 to 20. Positions above 3 match no case and attach no grid.
            switch (position) {
                case 0:
                    PaperSheetGridAdapter firstAdapter;

                    // Row 0 starts at index 0 with showNum 0, so its cells are numbered from 1.
                    firstAdapter = new PaperSheetGridAdapter(context, list.subList(0, numList.get(0).getNumber()),
                            isAnalysisMode, stateArray, 0, 1, wrongIndex, firstTypeIndex, questionItemInfoModel);

                    holder.paperSheet.setAdapter(firstAdapter);
                    break;

                case 1:
                    // Checked first because numList.get(1) would throw when only one count exists.
                    if (numList.size() > 1) {
                        PaperSheetGridAdapter fourthAdapter = new PaperSheetGridAdapter(context, list.subList(numList.get(0).getNumber(),
                                numList.get(0).getNumber() + numList.get(1).getNumber()), isAnalysisMode, stateArray,
                                numList.get(0).getNumber(), numList.get(0).getNumber() + 2, wrongIndex, secondTypeIndex, questionItemInfoModel);
                        holder.paperSheet.setAdapter(fourthAdapter);
                    }

                    break;

                case 2:
                    // Needs a third count; the slice starts after the first two groups combined.
                    if (numList.size() > 2) {
                        PaperSheetGridAdapter fourthAdapter = new PaperSheetGridAdapter(context,list.subList(
                                numList.get(0).getNumber() + numList.get(1).getNumber(),
                                numList.get(0).getNumber() + numList.get(1).getNumber() + numList.get(2).getNumber()), isAnalysisMode, stateArray,
                                numList.get(0).getNumber() + numList.get(1).getNumber(),
                                numList.get(0).getNumber() + numList.get(1).getNumber() + 3, wrongIndex, thirdTypeIndex, questionItemInfoModel);
                        holder.paperSheet.setAdapter(fourthAdapter);
                    }
                    break;
                case 3:
                    // Needs a fourth count; the slice starts after the first three groups
                    // combined.
                    if (numList.size() > 3) {
                        PaperSheetGridAdapter fourthAdapter = new PaperSheetGridAdapter(context, list.subList(
                                numList.get(0).getNumber() + numList.get(1).getNumber() + numList.get(2).getNumber(),
                                numList.get(0).getNumber() + numList.get(1).getNumber() + numList.get(2).getNumber() + numList.get(3).getNumber()), isAnalysisMode, stateArray,
                                numList.get(0).getNumber() + numList.get(1).getNumber() + numList.get(2).getNumber(),
                                numList.get(0).getNumber() + numList.get(1).getNumber() + numList.get(2).getNumber() + 4, wrongIndex, fourthTypeIndex, questionItemInfoModel);
                        holder.paperSheet.setAdapter(fourthAdapter);
                    }
                    break;
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return view;
    }

    /**
     * Used for analysis mode 0, where cell colours come from the state array.
     */
    public PaperSheetAdapter(Context context, TestPaperModel model, List<PracticeLocalItemModel> list,
                                 int isAnalysisMode, QuestionItemInfoModel questionItemInfoModel, int[] stateArray) {
        this(context, model, list, isAnalysisMode, questionItemInfoModel);
        this.stateArray = stateArray;
        this.questionItemInfoModel = questionItemInfoModel;
    }

    /**
     * Adds the wrong-index array for analysis mode 1, where the grid relabels cells from it.
     */
    public PaperSheetAdapter(Context context,TestPaperModel model, List<PracticeLocalItemModel> list, int isAnalysisMode,
                             QuestionItemInfoModel questionItemInfoModel, int[] stateArray, String[] wrongIndex) {
        this(context, model, list, isAnalysisMode, questionItemInfoModel, stateArray);
        this.wrongIndex = wrongIndex;
        this.questionItemInfoModel = questionItemInfoModel;
    }

    /**
     * Caches the title and grid views on the row so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        TextView paperType;
        GridView paperSheet;
    }
}
