/*
 * Binds each option of one question to a list row and, while answering is enabled, writes the
 * user's taps into a shared list of answers. getView picks one of two renderings. The interactive
 * one marks the options found in the stored answer. The review one marks each option as correct,
 * wrongly chosen or untouched. Taps store single-choice and judge answers as a one-element array
 * and toggle multiple-choice answers in sorted order, then may move the activity's outer pager or
 * a case question's inner pager forward; each tap ends with notifyDataSetChanged so every row is
 * redrawn from the updated answer.
 */
package com.hk.brivonix.question.ui.practice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.common.QuestionConst;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;
import java.util.List;

/**
 * Rows come from model.getOptions(); every answer read and write goes to answeredList entry curNum
 * - 1, so the list must hold at least curNum entries.
 */
public class TestOptionListAdapter extends BaseAdapter {
    private Context context;
    private QuestionItemModel model;
    private List<PracticeLocalItemModel> answeredList;
    private int isReciteMode = 0;     //判断是否是记忆模式
    private int isTestMode = 0;     //判断是否是答题卡模式
    /**
     * Used as 1-based: the matching answer entry is answeredList.get(curNum - 1), so a value of 0
     * fails with an index error when a row is bound or tapped.
     */
    private int curNum = 0;     //当前题号
    private QuestionFragment fragment;
    private int isAnalysisMode;
    /**
     * 嵌套试题时的序号
     */
    private int indexInPager;
    /**
     * 嵌套试题个数
     */
    private int pagerNumber;
    /**
     * 一级大pager的序号
     */
    private int indexPagerNumber;
    /**
     * 一级大pager的个数
     */
    private int guidePageNumber;
    /**
     * 一级大pager的序号
     */
    private int indexPager;


    /**
     * Keeps references only; taps change the entries of answeredList in place, so any caller
     * holding the same list sees the new answers.
     */
    public TestOptionListAdapter(Context context,
                                 QuestionItemModel model,
                                 List<PracticeLocalItemModel> answeredList,
                                 int isReciteMode,
                                 int isTestMode,
                                 int curNum,
                                 QuestionFragment fragment,
                                 int isAnalysisMode,
                                 int indexInPager,
                                 int pagerNumber,
                                 int indexPagerNumber,
                                 int guidePageNumber,
                                 int indexPager) {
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

    /**
     * 判断数据中是否包含单个字符串数据
     * @param arr
     * @param keyword
     * @return
     */
    private int strContain(String[] arr,String keyword) {
        // Returns the index of the first element equal to keyword, or -1 when it is absent or the
        // array is empty; for {"A","B","C"} and "B" it returns 1. keyword must be non-null because
        // equals is called on it.
        if(arr.length == 0){
            return -1;
        }

        for (int i = 0; i < arr.length; i++) {
            if (keyword.equals(arr[i])) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getCount() {
        // Zero rows when there is no model or no options array, so an adapter built before data
        // arrives shows an empty list.
        if (model != null) {
            if (model.getOptions() != null) {
                return model.getOptions().length;
            }
        }
        return 0;
    }

    public int getIsReciteMode() {
        return isReciteMode;
    }

    @Override
    public Object getItem(int position) {
        // Returns the option object itself, or null when there is no model or options array.
        if (model != null) {
            if (model.getOptions() != null) {
                return model.getOptions()[position];
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A fresh row is inflated and its four views cached in a ViewHolder stored as the tag; a
        // recycled row reuses that holder, so each branch below resets the visibility, colors and
        // backgrounds it may have inherited.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.question_list_item_option,  parent, false);
            holder.root = convertView.findViewById(R.id.question_list_item_option_root);
            holder.flag = convertView.findViewById(R.id.question_list_item_option_flag);
            holder.content = convertView.findViewById(R.id.question_list_item_option_content);
            holder.status = convertView.findViewById(R.id.question_list_item_option_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any failure while binding, such as a missing answer entry or null option text, is
        // reported to Bugly and the row is returned as far as it was filled, instead of crashing
        // the list.
        try {
            holder.content.setText(model.getOptions()[position].getContent().trim());
            holder.flag.setText(model.getOptions()[position].getSeq().trim());

            // Interactive mode: the row is re-enabled and reset to the neutral look first, then
            // only the flag circle is tinted by selection.
            if (isReciteMode == 0) {   //1记忆模式， 0非记忆模式
                holder.root.setEnabled(true);
                String[] userAnswers = answeredList.get(curNum - 1).getAnswer();

                //非记忆模式
                holder.flag.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.INVISIBLE);
                holder.root.setBackgroundResource(R.drawable.resource_library_shape_r_ededed_1dp_white_r4);
                holder.content.setTextColor(context.getResources().getColor(R.color.resource_library_3F4654));

                // Serializes the stored answers to JSON text and looks for the option's seq in it;
                // answers {"A","C"} become ["A","C"], so rows A and C get the filled flag while B
                // keeps the white one.
                if (JSON.toJSONString(userAnswers).contains(model.getOptions()[position].getSeq())) {  // 判断列表中是否存在字符串A，如果存在返回true；如果不存在就返回false
                    //选择
                    holder.flag.setBackgroundResource(R.drawable.resource_library_shape_c_t_0_43d1a9_s32);
                    holder.flag.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    //未选择
                    holder.flag.setBackgroundResource(R.drawable.resource_library_shape_c_t_0_white_s32);
                    holder.flag.setTextColor(context.getResources().getColor(R.color.resource_library_D1D9EC));
                }

                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read at tap time, not bind time, so after
                        // setIsReciteMode(1) existing listeners ignore taps even before the rows
                        // are redrawn.
                        if (isReciteMode == 1) {
                            //解析模式不处理
                        } else {

                            // Single-choice sub-question inside a case question: the tapped option
                            // replaces the answer and the topic id is recorded. With pagerNumber
                            // 3, taps at indexInPager 0 or 1 move the case's inner pager to the
                            // next sub-question, and a tap at 2 moves the activity's outer pager
                            // to indexPager + 1. context must be a QuestionExerciseActivity for
                            // these casts.
                            if(model.getParent_type() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE && model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE){
                                /**
                                 * 包含小题的单选题-》小题翻页，大题不翻页
                                 */
                                answeredList.get(curNum - 1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
                                answeredList.get(curNum - 1).setTopic_id(model.getId());

                                if(indexInPager < pagerNumber - 1 && model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE){
                                    /**
                                     * 小题是单选并且不是最后一题，自动跳转到下一题
                                     */
                                    if(((QuestionExerciseActivity)context).getPagerList().get(indexPager) instanceof CaseQuestionFragment){
                                        ((CaseQuestionFragment)((QuestionExerciseActivity)context).getPagerList().get(indexPager)).getCasePager().setCurrentItem(indexInPager + 1);
                                    }
                                }else if(indexInPager == pagerNumber - 1
                                        && model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE){
                                    /**
                                     * 如果是最后一题，更新UI
                                     */
                                    ((QuestionExerciseActivity)context).getPager().setCurrentItem(indexPager + 1);
                                }
                            }

                            // Judge sub-question inside a case question: the tapped option
                            // replaces the answer and the topic id is recorded.
                            if(model.getParent_type() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE && model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_JUDGE){
                                answeredList.get(curNum - 1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
                                answeredList.get(curNum - 1).setTopic_id(model.getId());

                                if(indexInPager < pagerNumber - 1 && model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE){
                                    /**
                                     * 小题是单选并且不是最后一题，自动跳转到下一题
                                     */
                                    if(((QuestionExerciseActivity)context).getPagerList().get(indexPager) instanceof CaseQuestionFragment){
                                        ((CaseQuestionFragment)((QuestionExerciseActivity)context).getPagerList().get(indexPager)).getCasePager().setCurrentItem(indexInPager + 1);
                                    }
                                }else if(indexInPager == pagerNumber - 1
                                        && model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE){
                                    /**
                                     * 如果是最后一题，更新UI
                                     */
                                    ((QuestionExerciseActivity)context).getPager().setCurrentItem(indexPager + 1);
                                }
                            }

                            // The parent_type 0 check keeps case sub-questions, already stored
                            // above, from being stored again here and from moving the outer pager;
                            // a standalone single-choice answer is stored and the outer pager
                            // advances to indexPager + 1.
                            if (model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE) {
                                //单选
                                if(model.getParent_type() == 0){
                                    answeredList.get(curNum - 1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
                                    answeredList.get(curNum - 1).setTopic_id(model.getId());

                                    ((QuestionExerciseActivity)context).getPager().setCurrentItem(indexPager + 1);
                                }
                            } else if (model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_MULTIPLE_CHOICE) {
                                //多选
                                answeredList.get(curNum - 1).setTopic_id(model.getId());

                                // Multiple choice toggles: tapping an option already in the answer
                                // removes it, tapping a new one adds it, and the topic id is set
                                // either way.
                                String chooseOption = model.getOptions()[position].getSeq();

                                String[] list2 = answeredList.get(curNum - 1).getAnswer();

                                // Position of the tapped seq in the current answer, or -1 when it
                                // has not been chosen yet.
                                int b = strContain(list2, chooseOption);
                                if (b != -1) {

                                    // Removal copies every element except index b into an array
                                    // one shorter; {"A","B","C"} with B tapped gives b = 1 and
                                    // {"A","C"}. A single-element answer becomes an empty array.
                                    if(list2.length == 1){
                                        answeredList.get(curNum - 1).setAnswer(new String[]{});
                                    }else{
                                        String[] temps = new String[list2.length - 1];
                                        int index = 0;
                                        for(int i = 0; i< list2.length; i++){
                                            if(i != b){
                                                temps[index] = list2[i];
                                                index++;
                                            }
                                        }
                                        answeredList.get(curNum - 1).setAnswer(temps);
                                    }

                                }

                                // b still holds the index found before any removal, so this runs
                                // only when the option was absent and cannot re-add a just-removed
                                // option.
                                if(b == -1){

                                    // Appends the tapped seq and sorts ascending, so the stored
                                    // answer stays ordered whatever the tap order: {"C"} followed
                                    // by a tap on A gives {"A","C"}.
                                    String[] arr = new String[list2.length + 1];
                                    for(int i = 0; i< list2.length; i++){
                                        arr[i] = list2[i];
                                    }
                                    arr[list2.length] = model.getOptions()[position].getSeq();

                                    Arrays.sort(arr);//升序
                                    answeredList.get(curNum - 1).setAnswer(arr);
                                }

                            } else if (model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_JUDGE) {
                                //判断
                                answeredList.get(curNum - 1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
                                // Judge questions store the single tapped option; only those
                                // outside a case question move the outer pager, so case
                                // sub-questions stay on the current page.
                                answeredList.get(curNum - 1).setTopic_id(model.getId());
                                if(model.getParent_type() != QuestionConst.ExerciseCode.QUESTION_TYPE_CASE){
                                    ((QuestionExerciseActivity)context).getPager().setCurrentItem(indexPager + 1);
                                }

                            }

                            // Redraws all rows so the flag colors match the answer just written.
                            notifyDataSetChanged();
                        }
                    }
                });

            } else if (isReciteMode == 1 || isTestMode == 2) {   //1记忆模式， 0非记忆模式
                // Review rendering, used in memorize mode or when isTestMode is 2; the row is made
                // non-clickable, which overrides the clickable state a recycled interactive row
                // got from its listener. When neither branch matches, a row shows only its seq and
                // content text.
                holder.root.setClickable(false);

                //判断是否正确执行不同的UI
                String seq = model.getOptions()[position].getSeq();
                String allChooseAnswer;

                // The chosen set comes from the user's stored answer only when the model carries
                // no answer string; otherwise the model's comma-separated answer is split, so
                // "A,C" becomes ["A","C"] before the same JSON text check.
                if(TextUtils.isEmpty(model.getAnswer())){
                    allChooseAnswer = JSON.toJSONString(answeredList.get(curNum - 1).getAnswer());
                }else{
                    allChooseAnswer = JSON.toJSONString(model.getAnswer().split(","));
                }

                // Order decides the look: an option whose seq is found in answer_option shows as
                // correct even if chosen, one not found there but chosen shows as wrong, and any
                // other gets the neutral look. With answer_option "B" and chosen ["A","B"], B is
                // green, A red, and C and D neutral.
                if (model.getAnswer_option().contains(seq)) {
                    //正确
                    holder.root.setBackgroundResource(R.drawable.resource_library_shape_r_t_0_e7faef_r5);

                    // The status icon replaces the letter flag for correct and wrong rows; the
                    // neutral branch restores the flag and hides the icon because a recycled row
                    // may still show them.
                    holder.flag.setVisibility(View.INVISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setImageDrawable(context.getResources().getDrawable(R.drawable.question_ic_correct));
                    holder.content.setTextColor(context.getResources().getColor(R.color.resource_library_43D1A9));

                } else if (!TextUtils.isEmpty(allChooseAnswer) && allChooseAnswer.contains(seq)) {
                    //选错
                    holder.root.setBackgroundResource(R.drawable.resource_library_shape_r_t_0_ffece5_r5);

                    holder.flag.setVisibility(View.INVISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setImageDrawable(context.getResources().getDrawable(R.drawable.question_ic_wrong));
                    holder.content.setTextColor(context.getResources().getColor(R.color.resource_library_EE6158));

                } else {
                    //未选
                    holder.root.setBackgroundResource(R.drawable.resource_library_shape_r_ededed_1dp_white_r4);

                    holder.flag.setVisibility(View.VISIBLE);
                    holder.flag.setBackgroundResource(R.drawable.resource_library_shape_c_t_0_white_s32);
                    holder.status.setVisibility(View.INVISIBLE);

                    holder.content.setTextColor(context.getResources().getColor(R.color.resource_library_D1D9EC));

                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return convertView;
    }

    /**
     * Caches a row's container, letter flag, option text and status icon so recycled rows skip
     * view lookups.
     */
    static class ViewHolder {
        RelativeLayout root;
        TextView flag, content;

        ImageView status;

    }

    /**
     * Only updates the field; bound rows keep their look until getView runs again, for example
     * after notifyDataSetChanged, while listeners already attached read the new value on the next
     * tap.
     */
    public void setIsReciteMode(int isReciteMode) {
        this.isReciteMode = isReciteMode;
    }
}
