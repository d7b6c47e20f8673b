/*
 * Builds the answer sheet, with one row per question group of the test paper, each row holding the
 * group name and a grid of numbered cells. The flat list of local items is cut into consecutive
 * slices whose lengths come from the border list in user settings, so slice k starts at the sum of
 * the first k border numbers. Each slice goes to a PaperSheetGridAdapter with two offsets, a dx
 * value and the shared state arrays. Only the first four groups ever get a grid. In the
 * seven-argument constructor, initDx adjusts dx0 and dx1 from the topic types.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.hk.brivonix.question.model.BorderModel;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemInfoModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.brivonix.question.ui.view.AutoFitGridView;

import java.util.List;

public class PaperSheetAdapter extends BaseAdapter {
    private Context context;
    private TestPaperModel model;
    private List<PracticeLocalItemModel> list;
    /**
     * Passed unchanged to every grid adapter, where the values -1, 0 and 1 each pick a different
     * way of colouring cells.
     */
    private int isAnalysisMode;
    private QuestionItemInfoModel questionItemInfoModel;
    /**
     * Per-group question counts, read once at construction. Entry k is taken as the length of
     * group k's slice of list.
     */
    private List<BorderModel> numList;
    /**
     * Shared by reference with every grid adapter, which indexes it by its own start offset plus
     * the cell position.
     */
    private int[] stateArray;//0位置未答 1位置正确 2位置错误
    private String[] wrongIndex;//错题解析模式错题索引
    /**
     * Each starts at its group position 0 to 3 and is handed to the grid of that group. Only dx0
     * and dx1 can be changed by initDx.
     */
    private int dx0 = 0;
    private int dx1 = 1;
    private int dx2 = 2;
    private int dx3 = 3;

    /**
     * Leaves stateArray and wrongIndex null and the dx values at their defaults, because initDx
     * runs only from the seven-argument constructor.
     */
    public PaperSheetAdapter(Context context, TestPaperModel model, List<PracticeLocalItemModel> list, int isAnalysisMode, QuestionItemInfoModel questionItemInfoModel) {
        this.context = context;
        this.model = model;
        this.list = list;
        this.isAnalysisMode = isAnalysisMode;
        this.questionItemInfoModel = questionItemInfoModel;
        numList = AppContext.getInstance().userSetting.getQuestionTestBorders();

    }

    public PaperSheetAdapter(Context context, TestPaperModel model, List<PracticeLocalItemModel> list, int isAnalysisMode, QuestionItemInfoModel questionItemInfoModel, int[] stateArray) {
        this(context, model, list, isAnalysisMode, questionItemInfoModel);
        this.stateArray = stateArray;
        this.questionItemInfoModel = questionItemInfoModel;
    }

    /**
     * This is the only constructor that calls initDx. Chaining means model is already assigned
     * when initDx reads it.
     */
    public PaperSheetAdapter(Context context, TestPaperModel model, List<PracticeLocalItemModel> list, int isAnalysisMode, QuestionItemInfoModel questionItemInfoModel, int[] stateArray, String[] wrongIndex) {
        this(context, model, list, isAnalysisMode, questionItemInfoModel, stateArray);
        this.wrongIndex = wrongIndex;
        this.questionItemInfoModel = questionItemInfoModel;
        initDx();
    }

    //类似排序方法
    private void initDx() {
        // Sets dx to the first topic's type minus one for each known pattern, reading element 0 of
        // each group's topic list, so every group needs at least one topic. With three groups the
        // defaults stay as they are. Two groups of types 1 and 3 give dx0 = 0 and dx1 = 2, and
        // types 2 and 3 give 1 and 2. A pair not listed keeps 0 and 1. A single group of type 3
        // gives dx0 = 2.
        int total = model.getGroup_list().length;
        if (total == 3) {
        } else if (total == 2) {
            if (model.getGroup_list()[0].getTopic_list()[0].getType() == 1 && model.getGroup_list()[1].getTopic_list()[0].getType() == 2) {
                dx0 = 0;
                dx1 = 1;
            }
            if (model.getGroup_list()[0].getTopic_list()[0].getType() == 1 && model.getGroup_list()[1].getTopic_list()[0].getType() == 3) {
                dx0 = 0;
                dx1 = 2;
            }
            if (model.getGroup_list()[0].getTopic_list()[0].getType() == 2 && model.getGroup_list()[1].getTopic_list()[0].getType() == 3) {
                dx0 = 1;
                dx1 = 2;
            }
        } else if (total == 1) {
            if (model.getGroup_list()[0].getTopic_list()[0].getType() == 1) {
                dx0 = 0;
            }
            if (model.getGroup_list()[0].getTopic_list()[0].getType() == 2) {
                dx0 = 1;
            }
            if (model.getGroup_list()[0].getTopic_list()[0].getType() == 3) {
                dx0 = 2;
            }
        }
    }

    @Override
    public int getCount() {
        // One row per group, whatever the size of numList. Rows past index 3 show only their
        // title.
        return model.getGroup_list().length;
    }

    @Override
    public Object getItem(int i) {
        return model.getGroup_list()[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_paper_sheet, viewGroup, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tv_sheet_item_paper_type);
            holder.gv = (AutoFitGridView) view.findViewById(R.id.gv_paper_sheet);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The row title is the group's name. The grid under it is chosen by position below.
        holder.tvName.setText(model.getGroup_list()[i].getName());
        // The second offset is the slice start plus the group position plus one. With border
        // numbers 10, 5 and 8, group 0 gets items 0 to 9 with offsets 0 and 1, group 1 gets items
        // 10 to 14 with offsets 10 and 12, and group 2 gets items 15 to 22 with offsets 15 and 18.
        // The running sums must not exceed list.size(), or subList throws.
        switch (i) {
            case 0:
                PaperSheetGridAdapter adapter0 = new PaperSheetGridAdapter(context,
                        list.subList(0, numList.get(0).getNumber()),
                        isAnalysisMode, stateArray,
                        0,
                        1,
                        wrongIndex, dx0, questionItemInfoModel);
                holder.gv.setAdapter(adapter0);
                break;
            case 1:
                // With no border entry for this group, no adapter is set, so a recycled row keeps
                // the grid adapter it had before.
                if (numList.size() > 1) {
                    PaperSheetGridAdapter adapter1 = new PaperSheetGridAdapter(context,
                            list.subList(numList.get(0).getNumber(), numList.get(0).getNumber() + numList.get(1).getNumber()),
                            isAnalysisMode, stateArray,
                            numList.get(0).getNumber(),
                            numList.get(0).getNumber() + 2,
                            wrongIndex, dx1, questionItemInfoModel);
                    holder.gv.setAdapter(adapter1);
                }
                break;
            case 2:
                if (numList.size() > 2) {
                    PaperSheetGridAdapter adapter2 = new PaperSheetGridAdapter(context,
                            list.subList(numList.get(0).getNumber() + numList.get(1).getNumber(), numList.get(0).getNumber() + numList.get(1).getNumber() + numList.get(2).getNumber()),
                            isAnalysisMode, stateArray,
                            numList.get(0).getNumber() + numList.get(1).getNumber(),
                            numList.get(0).getNumber() + numList.get(1).getNumber() + 3,
                            wrongIndex, dx2, questionItemInfoModel);
                    holder.gv.setAdapter(adapter2);
                }
                break;
            case 3:
                if (numList.size() > 3) {
                    PaperSheetGridAdapter adapter3 = new PaperSheetGridAdapter(context,
                            list.subList(numList.get(0).getNumber() + numList.get(1).getNumber() + numList.get(2).getNumber(), numList.get(0).getNumber() + numList.get(1).getNumber() + numList.get(2).getNumber() + numList.get(3).getNumber()),
                            isAnalysisMode, stateArray,
                            numList.get(0).getNumber() + numList.get(1).getNumber() + numList.get(2).getNumber(),
                            numList.get(0).getNumber() + numList.get(1).getNumber() + numList.get(2).getNumber() + 4,
                            wrongIndex, dx3, questionItemInfoModel);
                    holder.gv.setAdapter(adapter3);
                }
                break;
        }
        return view;
    }

    /**
     * Kept on the row's tag so a recycled row reuses its title and grid views without looking them
     * up again.
     */
    static class ViewHolder {
        TextView tvName;
        GridView gv;
    }
}
