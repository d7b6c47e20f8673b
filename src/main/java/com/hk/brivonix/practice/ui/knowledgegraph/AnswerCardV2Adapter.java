/*
 * Backs the answer-sheet grid with one numbered cell per question, coloured in one of two modes.
 * When solutions are given, each cell is green if its status is the RIGHT constant and red
 * otherwise. Without solutions, a cell whose position is in indexs gets a grey outline
 * (unanswered) and any other cell is filled orange. Tapping a cell logs an event and opens
 * question detail at that position with the stored paper number.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.model.KPointResultModel;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.HashMap;
import java.util.List;

public class AnswerCardV2Adapter extends BaseAdapter {

    /**
     * Number of cells; when solutions are non-empty it must not exceed their count, because
     * getView reads solutions.get(i).
     */
    private int size;
    private List<KPointResultModel.Solutions> solutions;
    private Context context;
    /**
     * Positions of unanswered questions; it must be non-null whenever solutions is null or empty.
     */
    private List<Integer> indexs;
    private String pointName;
    /**
     * Null for a set that has not been submitted yet.
     */
    private String paperNumber;

    public AnswerCardV2Adapter(int size, List<KPointResultModel.Solutions> solutions, List<Integer> indexs, String pointName, String paperNumber, Context context) {
        this.size = size;
        this.solutions = solutions;
        this.indexs = indexs;
        this.pointName = pointName;
        this.paperNumber = paperNumber;
        this.context = context;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int i) {
        // The item is the position itself; no model object is kept per cell.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Inflates a cell only when no recycled view is offered, and caches its child views in the
        // tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.practice_item_work_anwser_card, null);
            viewHolder.indexText = (TextView) view.findViewById(R.id.practice_item_work_answer_card_index);
            viewHolder.coverView = (ViewGroup) view.findViewById(R.id.practice_item_work_answer_card_cover);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Re-attached on every bind because a recycled view may have served another position; the
        // lambda captures this call's i.
        viewHolder.coverView.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("clazz_number", KPointDataHelper.clazzNumber);
            HubbleUtil.onClickEvent(context, "5163297267673088", map);
            PracticeJumper.questionDetailV2(i, pointName, paperNumber);
        });
        // A non-empty solutions list selects right/wrong mode; otherwise answered/unanswered mode
        // is used.
        if (!ListUtils.isEmpty(solutions)) {
            // Any status other than the exact RIGHT string, including null, is drawn red.
            if (TextUtils.equals(solutions.get(i).gsxappSolutionStatus, "GSXAPP_SOLUTION_STATUS_RIGHT")) {
                viewHolder.coverView.setBackgroundResource(R.drawable.resource_library_shape_c_1eb955_1dp_0d1eb955);
                viewHolder.indexText.setTextColor(context.getResources().getColor(R.color.resource_library_1EB955));
            } else {
                viewHolder.coverView.setBackgroundResource(R.drawable.resource_library_shape_c_ff3a3a_1dp_0dff3a3a);
                viewHolder.indexText.setTextColor(context.getResources().getColor(R.color.resource_library_FF3A3A));
            }
        } else {
            // The int position is boxed to Integer, so contains matches by value against the
            // stored indexes.
            if (indexs.contains(i)) {
                viewHolder.coverView.setBackgroundResource(R.drawable.practice_oval_a5a5a5_1dp_ffffff);
                viewHolder.indexText.setTextColor(context.getResources().getColor(R.color.resource_library_5D5D5D));
            } else {
                viewHolder.coverView.setBackgroundResource(R.drawable.resource_library_shape_c_ff6c00);
                viewHolder.indexText.setTextColor(context.getResources().getColor(R.color.resource_library_FFFFFF));
            }
        }
        // Labels are 1-based: position 0 shows "1".
        viewHolder.indexText.setText(String.valueOf(i + 1));
        return view;
    }

    private class ViewHolder {
        ViewGroup coverView;
        TextView indexText;
    }
}
