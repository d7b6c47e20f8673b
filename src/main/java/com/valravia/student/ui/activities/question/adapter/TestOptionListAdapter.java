/*
 * Binds the options of one question to list rows and styles each option's label by question type
 * and by mode. Type 1 uses the single-option drawables and type 2 the multi-option drawables; type
 * 3 shows a correct icon for option A and a wrong icon for other options. In normal mode
 * (isReciteMode 0), rows highlight the selections stored in answeredList at curNum - 1, and taps
 * record the choice there, then for some types advance the activity's pager or a case fragment's
 * inner pager. In recite mode, rows highlight the model's own answer options and ignore taps. The
 * context must be a QuestionExerciseActivity for the click paths that cast it.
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
import com.valravia.student.ui.activities.question.fragment.QuestionFragment;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemModel;

import java.util.Arrays;
import java.util.List;

public class TestOptionListAdapter extends BaseAdapter {

    private Context context;
    private QuestionItemModel model;
    /**
     * Shared answer records, one per question; the entry at curNum - 1 holds this question's
     * selections as option seq strings and is changed in place by taps.
     */
    private List<PracticeLocalItemModel> answeredList;
    private int isReciteMode; //1是背题，0不是背题
    private int isTestMode;
    /**
     * A 1-based question number, used as display text and, minus one, as the index into
     * answeredList, so it must be at least 1.
     */
    private int curNum;
    private QuestionFragment fragment;
    private int isAnalysisMode; //1是解析模式，0不是解析模式
    /**
     * The position of this sub-question inside a case pager; when it equals pagerNumber - 1 (the
     * last page), a single-choice tap moves the outer pager instead of the inner one.
     */
    private int indexInPager;
    private int pagerNumber;
    private int indexPagerNumber;
    private int guidePageNumber;
    /**
     * The page index of this question in the activity's outer pager list; taps that advance go to
     * indexPager + 1.
     */
    private int indexPager;

    public TestOptionListAdapter(Context context, QuestionItemModel model, List<PracticeLocalItemModel> answeredList, int isReciteMode, int isTestMode, int curNum, QuestionFragment fragment, int isAnalysisMode, int indexInPager, int pagerNumber, int indexPagerNumber, int guidePageNumber, int indexPager) {
        this.context = context;
        this.model = model;
        this.answeredList = answeredList;
        this.isReciteMode = isReciteMode;
        this.isTestMode = isTestMode;
        this.curNum = curNum;
        this.fragment = fragment;
        this.isAnalysisMode = isAnalysisMode;
        this.indexInPager = indexInPager;
        this.pagerNumber = pagerNumber;
        this.indexPagerNumber = indexPagerNumber;
        this.guidePageNumber = guidePageNumber;
        this.indexPager = indexPager;
    }

    @Override
    public int getCount() {
        // There is one row per option, so list positions map directly onto option array indexes.
        return model.getOptions().length;
    }

    @Override
    public Object getItem(int position) {
        return model.getOptions()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and cached only for fresh rows. Recycled rows reuse the tagged
        // holder and keep the previous row's look, so every style below is set again on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_option, parent, false);
            holder.llRoot = convertView.findViewById(R.id.ll_option_root);
            holder.tvOption = convertView.findViewById(R.id.tv_option);
            holder.tvContent = convertView.findViewById(R.id.tv_option_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvContent.setText(model.getOptions()[position].getContent());
        holder.tvOption.setText(model.getOptions()[position].getSeq());
        // Outside analysis mode, every bound row rewrites the fragment's counter with curNum for
        // types 1 to 3; other types leave it as it is.
        if (isAnalysisMode != 1) {
            switch (model.getType()) {
                case 1:
                    fragment.getTvCurPosition().setText(curNum + "");
                    break;
                case 2:
                    fragment.getTvCurPosition().setText(curNum + "");
                    break;
                case 3:
                    fragment.getTvCurPosition().setText(curNum + "");
                    break;
            }
        }
        //普通模式
        if (isReciteMode == 0) {
            // The unselected look is applied first, so a recycled or just-deselected row does not
            // keep an old highlight.
            holder.llRoot.setEnabled(true);
            //设置未选中状态
            switch (model.getType()) {
                case 1:
                    holder.tvOption.setBackgroundResource(R.drawable.option_list_single_undo);
                    holder.tvOption.setTextColor(context.getResources().getColor(R.color.green_600));
                    break;
                case 2:
                    holder.tvOption.setBackgroundResource(R.drawable.option_list_multi_undo);
                    holder.tvOption.setTextColor(context.getResources().getColor(R.color.green_600));
                    break;
                case 3:
                    // Judgement items hide the letter and show an icon: seq A gets the correct
                    // icon, and any other seq gets the wrong icon.
                    holder.tvOption.setText("");
                    if (model.getOptions()[position].getSeq().equals("A")) {
                        holder.tvOption.setBackgroundResource(R.drawable.ic_correct);
                    } else {
                        holder.tvOption.setBackgroundResource(R.drawable.ic_wrong);
                    }
                    break;
            }
            //设置已选中状态
            String[] answers = answeredList.get(curNum - 1).getAnswer();
            for (int i = 0; i < answers.length; i++) {
                if (model.getOptions()[position].getSeq().equals(answers[i])) {
                    switch (model.getType()) {
                        case 1:
                            holder.tvOption.setBackgroundResource(R.drawable.option_list_single_done);
                            holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
                            break;
                        case 2:
                            holder.tvOption.setBackgroundResource(R.drawable.option_list_multi_done);
                            holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
                            break;
                        case 3:
                            // For judgement items the blue icon follows answers[0]: a stored A
                            // draws the blue correct icon, and anything else draws the blue wrong
                            // icon.
                            if (answers[0].equals("A")) {
                                holder.tvOption.setBackgroundResource(R.drawable.ic_correct_blue);
                            } else {
                                holder.tvOption.setBackgroundResource(R.drawable.ic_wrong_blue);
                            }
                            break;
                    }
                }
            }
            holder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read again at tap time, because setIsReciteMode can switch
                    // modes after this row was bound.
                    if (isReciteMode != 1) {
                        // Single choice inside a case question (parent type 4) stores the one
                        // choice. It then moves the case pager to the next sub-question, or moves
                        // the outer pager on when this is the last sub-question.
                        if (model.getParent_type() == 4 && model.getType() == 1) {
                            answeredList.get(curNum - 1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
                            answeredList.get(curNum - 1).setTopic_id(model.getId());
                            if (indexInPager < pagerNumber - 1 && model.getType() == 1) {
                                // The inner pager is advanced only when the outer page at
                                // indexPager is a CaseQuestionFragment.
                                if (((QuestionExerciseActivity) context).getPagerList().get(indexPager) instanceof CaseQuestionFragment) {
                                    ((CaseQuestionFragment) ((QuestionExerciseActivity) context).getPagerList().get(indexPager)).getCasePager().setCurrentItem(indexInPager + 1);
                                }
                            } else if (indexInPager == pagerNumber - 1 && model.getType() == 1) {
                                ((QuestionExerciseActivity) context).getPager().setCurrentItem(indexPager + 1);
                            }
                        }
                        // A judgement item inside a case question stores the choice and stays on
                        // the current page.
                        if (model.getParent_type() == 4 && model.getType() == 3) {
                            answeredList.get(curNum - 1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
                            answeredList.get(curNum - 1).setTopic_id(model.getId());
                            if (indexInPager < pagerNumber - 1 && model.getType() == 1) {
                                if (((QuestionExerciseActivity) context).getPagerList().get(indexPager) instanceof CaseQuestionFragment) {
                                    ((CaseQuestionFragment) ((QuestionExerciseActivity) context).getPagerList().get(indexPager)).getCasePager().setCurrentItem(indexInPager + 1);
                                }
                            } else if (indexInPager == pagerNumber - 1 && model.getType() == 1) {
                                ((QuestionExerciseActivity) context).getPager().setCurrentItem(indexPager + 1);
                            }
                        }
                        // Plain single choice (parent type 0) replaces the answer with this option
                        // and jumps to the next outer page.
                        if (model.getType() == 1 && model.getParent_type() == 0) {
                            answeredList.get(curNum - 1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
                            answeredList.get(curNum - 1).setTopic_id(model.getId());
                            ((QuestionExerciseActivity) context).getPager().setCurrentItem(indexPager + 1);
                        }
                        // Multi-choice toggles the tapped seq: strContain finds its index, and the
                        // seq is removed if present or added otherwise.
                        if (model.getType() == 2) {
                            answeredList.get(curNum - 1).setTopic_id(model.getId());
                            String seq = model.getOptions()[position].getSeq();
                            String[] answered = answeredList.get(curNum - 1).getAnswer();
                            int index = strContain(answered, seq);//判断所答数组里是否包含本次所点击的选项，如果包含则减去，否则加入
                            if (index != -1) {
                                // Removing the only selection leaves an empty array, so the length
                                // reads at render time and on the next tap still work.
                                if (answered.length == 1) {
                                    answeredList.get(curNum - 1).setAnswer(new String[]{});
                                } else {
                                    // Every element except the one at index is copied in order.
                                    // Example: {A,B,D} with B tapped gives index 1 and tmp {A,D}.
                                    String[] tmp = new String[answered.length - 1];
                                    int k = 0;
                                    for (int i = 0; i < answered.length; i++) {
                                        if (i != index) {
                                            tmp[k] = answered[i];
                                            k++;
                                        }
                                    }
                                    answeredList.get(curNum - 1).setAnswer(tmp);
                                }
                            }
                            if (index == -1) {
                                // The new seq is appended and the array sorted, so the stored
                                // answer stays in letter order whatever the tap order: {C}
                                // followed by a tap on A gives {A,C}.
                                String[] tmp = new String[answered.length + 1];
                                for (int i = 0; i < answered.length; i++) {
                                    tmp[i] = answered[i];
                                }
                                tmp[answered.length] = model.getOptions()[position].getSeq();
                                Arrays.sort(tmp);
                                answeredList.get(curNum - 1).setAnswer(tmp);
                            }
                        } else if (model.getType() == 3) {
                            answeredList.get(curNum - 1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
                            answeredList.get(curNum - 1).setTopic_id(model.getId());
                            // Standalone judgement items advance the outer pager; inside a case
                            // question the view stays put.
                            if (model.getParent_type() != 4) {
                                ((QuestionExerciseActivity) context).getPager().setCurrentItem(indexPager + 1);
                            }
                        }
                        // All rows are redrawn so each highlight reflects the updated answer.
                        notifyDataSetChanged();
                    }
                }
            });
        } else if (isReciteMode == 1 || isTestMode == 2) {  //背题模式
            // In recite mode, rows do not react to taps, and the highlighted options come from the
            // model's answer_option, not from the user's record.
            holder.llRoot.setClickable(false);
            String seq = model.getOptions()[position].getSeq();
            // Options whose seq is contained in answer_option get the selected look; the rest get
            // the unselected look.
            if (model.getAnswer_option().contains(seq)) {
                switch (model.getType()) {
                    case 1:
                        holder.tvOption.setBackgroundResource(R.drawable.option_list_single_done);
                        holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                    case 2:
                        holder.tvOption.setBackgroundResource(R.drawable.option_list_multi_done);
                        holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                    case 3:
                        holder.tvOption.setText("");
                        if (model.getOptions()[position].getSeq().equals("A")) {
                            holder.tvOption.setBackgroundResource(R.drawable.ic_correct_blue);
                        } else {
                            holder.tvOption.setBackgroundResource(R.drawable.ic_wrong_blue);
                        }
                        break;
                }
            } else {
                switch (model.getType()) {
                    case 1:
                        holder.tvOption.setBackgroundResource(R.drawable.option_list_single_undo);
                        holder.tvOption.setTextColor(context.getResources().getColor(R.color.green_600));
                        break;
                    case 2:
                        holder.tvOption.setBackgroundResource(R.drawable.option_list_multi_undo);
                        holder.tvOption.setTextColor(context.getResources().getColor(R.color.green_600));
                        break;
                    case 3:
                        holder.tvOption.setText("");
                        if (model.getOptions()[position].getSeq().equals("A")) {
                            holder.tvOption.setBackgroundResource(R.drawable.ic_correct);
                        } else {
                            holder.tvOption.setBackgroundResource(R.drawable.ic_wrong);
                        }
                        break;
                }
            }

        }
        return convertView;
    }

    /**
     * Caches the three child views of one row and is stored as that row's tag.
     */
    static class ViewHolder {
        LinearLayout llRoot;
        TextView tvOption;
        TextView tvContent;
    }

    /**
     * A linear search returning the index of the first element equal to str, or -1 when it is
     * absent or the array is empty; str must be non-null because equals is called on it. Example:
     * ({A,C}, "C") returns 1.
     */
    private int strContain(String[] strs, String str) {
        if (strs.length == 0) {
            return -1;
        }
        for (int i = 0; i < strs.length; i++) {
            if (str.equals(strs[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Later getView calls and taps on rows already bound use the new mode, but visible rows keep
     * their old look until they are bound again.
     */
    public void setIsReciteMode(int isReciteMode) {
        this.isReciteMode = isReciteMode;
    }

    public int getIsReciteMode() {
        return isReciteMode;
    }

}
