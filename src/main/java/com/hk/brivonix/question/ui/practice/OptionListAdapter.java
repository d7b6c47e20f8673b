/*
 * Supplies the option rows of one question to a list view and records the user's choices. In
 * answer mode (isReciteMode 0), a row is highlighted when its seq appears in the stored answer. A
 * tap writes the choice into the answeredList entry at curNum - 1 and, for single-choice items,
 * moves a pager forward. In recite mode (1), rows are coloured to show the correct options and the
 * chosen wrong ones. When wrongToggle is 1, a final pass restyles the option flags by question
 * type. answeredList belongs to the caller and is changed in place. Exceptions thrown while
 * counting, fetching or binding rows are reported to CrashReport and swallowed.
 */
package com.hk.brivonix.question.ui.practice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.common.QuestionConst;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;
import java.util.List;

/**
 * 题框 选项适配器
 */
public class OptionListAdapter extends BaseAdapter {
    
    private QuestionItemModel model;
    private Context context; // 上下文环境
    
    private int isReciteMode;
    
    /**********************************
     * * 错题模式下为 1
     **********************************/
    private int wrongToggle;
    
    /**
     * Indexed as curNum - 1, so curNum is one-based: question 3 reads and writes entry 2. The
     * entry must already exist, because this class never adds one.
     */
    private List<PracticeLocalItemModel> answeredList;
    private int curNum;
    private int isWrongMode;
    /**
     * These three values drive automatic advancing. The activity's pager list holds the
     * surrounding case fragment at indexPagerNumber - 1, and the main pager is sent to position
     * indexPagerNumber.
     */
    private int indexInPager;
    private int pagerNumber;
    private int indexPagerNumber;
    
    /**
     * @param context           上下文环境
     * @param model             题目model体
     * @param answeredList      已作答的题对象
     * @param isReciteMode      0 做题模式，1 背题模式
     * @param curNum            当前题目的序列号
     * @param isWrongMode       错题模式
     * @param indexInPager      该题在列题pager中的位置
     * @param pagerNumber       列题下的题框数量
     * @param indexPagerNumber  该列题与其他题相连主pager的下标
     */
    public OptionListAdapter(Context context, QuestionItemModel model, List<PracticeLocalItemModel> answeredList,
                             int isReciteMode, int curNum, int isWrongMode, int indexInPager, int pagerNumber, int indexPagerNumber) {
        
        this.context = context;
        this.model = model;
        this.answeredList = answeredList;
        this.isReciteMode = isReciteMode;
        this.curNum = curNum;
        this.isWrongMode = isWrongMode;
        this.indexInPager = indexInPager;
        this.pagerNumber = pagerNumber;
        this.indexPagerNumber = indexPagerNumber;
        
        // Setting the toggle in the constructor lets the very first getView pass already apply the
        // wrong-question styling.
        if (isWrongMode == 1) {
            setWrongToggle(1);
        }
    }
    
    /**
     * 查看数组中是否存在该字符
     *
     * @param srcDates 数组
     * @param keyWord  关键字
     * @return -1 表示不存在 , 其他表示存在的下标值
     */
    private int strContain(String[] srcDates, String keyWord) {
        // Linear scan that returns the first matching index. For {"A","C"} and "C" it returns 1,
        // and an empty array returns -1 at once.
        int keyIndex = -1;
        if (srcDates.length == 0) {
            return keyIndex;
        }
        for (int i = 0, len = srcDates.length; i < len; i++) {
            if (keyWord.equals(srcDates[i])) {
                keyIndex = i;
                return keyIndex;
            }
        }
        return keyIndex;
    }
    
    @Override
    public int getCount() {
        // A missing model or options array is reported and yields zero rows instead of crashing
        // the list.
        try {
            return model.getOptions().length;
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return 0;
    }
    
    public int getIsReciteMode() {
        return isReciteMode;
    }
    
    @Override
    public Object getItem(int position) {
        // An out-of-range position or a missing options array gives null.
        try {
            return model.getOptions()[position];
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * 创建每个选项的视图
     *
     * @param position    该item的数组值
     * @param convertView 该列表的布局View
     * @param parent      列表
     * @return 给每个item的视图
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled through the holder stored as the view tag, so every branch below must
        // reset whatever styling a previous option left behind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.question_list_item_option, parent, false);
            holder.optionRoot = convertView.findViewById(R.id.question_list_item_option_root);
            holder.optionFlag = convertView.findViewById(R.id.question_list_item_option_flag);
            holder.optionContent = convertView.findViewById(R.id.question_list_item_option_content);
            holder.optionStatus = convertView.findViewById(R.id.question_list_item_option_status);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        try {
            String content = model.getOptions()[position].getContent().trim();
            holder.optionContent.setText(content);
            holder.optionFlag.setText(model.getOptions()[position].getSeq().trim());
            
            // Answer mode first resets each row to the neutral look, because a recycled row may
            // still show an earlier highlight.
            if (isReciteMode == 0) {
                holder.optionRoot.setEnabled(true);
                String[] answer = answeredList.get(curNum - 1).getAnswer();
                
                holder.optionFlag.setVisibility(View.VISIBLE);
                holder.optionStatus.setVisibility(View.INVISIBLE);
                holder.optionRoot.setBackgroundResource(R.drawable.resource_library_shape_r_ededed_1dp_white_r4);
                holder.optionContent.setTextColor(context.getResources().getColor(R.color.resource_library_3F4654));
                
                holder.optionFlag.setBackgroundResource(R.drawable.resource_library_shape_c_t_0_white_s32);
                holder.optionFlag.setTextColor(context.getResources().getColor(R.color.resource_library_D1D9EC));
                // Marks the flag green when this option's seq is in the stored answer. With answer
                // {"A","C"}, rows A and C are marked and B stays neutral.
                for (int j = 0, len = answer.length; j < len; j++) {
                    if (model.getOptions()[position].getSeq().equals(answer[j])) {
                        holder.optionFlag.setBackgroundResource(R.drawable.resource_library_shape_c_t_0_43d1a9_s32);
                        holder.optionFlag.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                    }
                }
                
                // The click path casts context to QuestionExerciseActivity, so the adapter must be
                // built with that activity wherever taps can happen.
                holder.optionRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        
                        // Reads the field at tap time, so a later setIsReciteMode(1) silences rows
                        // that were bound in answer mode.
                        if (isReciteMode == 1) {
                            return;
                        }
                        
                        // For a single-choice sub-question of a case, the tapped seq becomes the
                        // whole answer. If this is not the last sub-question, the nested case
                        // pager moves one page on; otherwise the main pager moves on. With
                        // pagerNumber 3, taps at indexInPager 0 and 1 advance the case pager, and
                        // a tap at 2 advances the main pager.
                        if (model.getParent_type() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE && model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE) {
                            answeredList.get(curNum - 1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
                            answeredList.get(curNum - 1).setTopic_id(model.getId());
                            if (indexInPager < pagerNumber - 1 && model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE) {
                                if (((QuestionExerciseActivity) context).getPagerList().get(indexPagerNumber - 1) instanceof CaseQuestionFragment) {
                                    ((CaseQuestionFragment) ((QuestionExerciseActivity) context).getPagerList().get(indexPagerNumber - 1)).getCasePager().setCurrentItem(indexInPager + 1);
                                }
                            } else if (indexInPager == pagerNumber - 1 && model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE) {
                                ((QuestionExerciseActivity) context).getPager().setCurrentItem(indexPagerNumber);
                            }
                        }
                        
                        // For a judge sub-question of a case, the tapped seq is stored as the sole
                        // answer together with the topic id.
                        if (model.getParent_type() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE && model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_JUDGE) {
                            answeredList.get(curNum - 1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
                            answeredList.get(curNum - 1).setTopic_id(model.getId());
                            if (indexInPager < pagerNumber - 1 && model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE) {
                                if (((QuestionExerciseActivity) context).getPagerList().get(indexPagerNumber - 1) instanceof CaseQuestionFragment) {
                                    ((CaseQuestionFragment) ((QuestionExerciseActivity) context).getPagerList().get(indexPagerNumber - 1)).getCasePager().setCurrentItem(indexInPager + 1);
                                }
                            } else if (indexInPager == pagerNumber - 1 && model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE) {
                                ((QuestionExerciseActivity) context).getPager().setCurrentItem(indexPagerNumber);
                            }
                        }
                        
                        // A standalone single-choice question (parent type 0) stores the choice
                        // and moves the main pager to indexPagerNumber.
                        if (model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE && model.getParent_type() == 0) {
                            answeredList.get(curNum - 1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
                            answeredList.get(curNum - 1).setTopic_id(model.getId());
                            ((QuestionExerciseActivity) context).getPager().setCurrentItem(indexPagerNumber);
                        } else if (model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_MULTIPLE_CHOICE) {
                            answeredList.get(curNum - 1).setTopic_id(model.getId());
                            String word = model.getOptions()[position].getSeq();
                            String[] answer = answeredList.get(curNum - 1).getAnswer();
                            int i;
                            if ((i = strContain(answer, word)) != -1) {
                                // Removing the only chosen option leaves an empty array instead of
                                // allocating a zero-length copy through the loop.
                                if (answer.length == 1) {
                                    answeredList.get(curNum - 1).setAnswer(new String[]{});
                                } else {
                                    String[] newAnswer = new String[answer.length - 1];
                                    int m = 0;
                                    for (int j = 0, len = answer.length; j < len; j++) {
                                        if (j != i)
                                            newAnswer[m++] = answer[j];
                                    }
                                    
                                    // 重新排序
                                    Arrays.sort(newAnswer);
                                    answeredList.get(curNum - 1).setAnswer(newAnswer);
                                }
                            }
                            
                            // i stays -1 only when strContain found no match, so this branch is
                            // the add case.
                            if (i == -1) {
                                String[] newAnswer = new String[answer.length + 1];
                                for (int j = 0, len = answer.length; j < len; j++) {
                                    newAnswer[j] = answer[j];
                                }
                                newAnswer[answer.length] = model.getOptions()[position].getSeq();
                                answeredList.get(curNum - 1).setAnswer(newAnswer);
                            }
                        } else if (model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_JUDGE && model.getParent_type() == 0) {
                            answeredList.get(curNum - 1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
                            answeredList.get(curNum - 1).setTopic_id(model.getId());
                            ((QuestionExerciseActivity) context).getPager().setCurrentItem(indexPagerNumber);
                        }
                        
                        // Rebinding all rows makes the highlights follow the answer just written.
                        notifyDataSetChanged();
                    }
                });
            } else if (isReciteMode == 1) {
                convertView.setEnabled(false);
                String myAnswer = model.getOptions()[position].getSeq();
                // The stored answer is turned into JSON text, for example ["B"], and checked by
                // substring, so any answer containing this seq counts as chosen.
                String currentAnswerText = JSON.toJSONString(answeredList.get(curNum - 1).getAnswer());
                
                // The correct check comes first, so an option that is both correct and chosen
                // shows the correct icon, not the wrong one.
                if (model.getAnswer_option().contains(myAnswer)) {
                    holder.optionRoot.setBackgroundResource(R.drawable.resource_library_shape_r_t_0_e7faef_r5);
                    holder.optionFlag.setVisibility(View.INVISIBLE);
                    holder.optionStatus.setVisibility(View.VISIBLE);
                    holder.optionStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.question_ic_correct));
                    holder.optionContent.setTextColor(context.getResources().getColor(R.color.resource_library_333333));
                } else if (!TextUtils.isEmpty(currentAnswerText) && currentAnswerText.contains(myAnswer)) {
                    holder.optionRoot.setBackgroundResource(R.drawable.resource_library_shape_r_t_0_ffece5_r5);
                    holder.optionFlag.setVisibility(View.INVISIBLE);
                    holder.optionStatus.setVisibility(View.VISIBLE);
                    holder.optionStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.question_ic_wrong));
                    holder.optionContent.setTextColor(context.getResources().getColor(R.color.resource_library_333333));
                } else {
                    // Options that are neither correct nor chosen are shown faded with their flag
                    // visible.
                    holder.optionRoot.setBackgroundResource(R.drawable.resource_library_shape_r_ededed_1dp_white_r4);
                    holder.optionFlag.setVisibility(View.VISIBLE);
                    holder.optionFlag.setBackgroundResource(R.drawable.resource_library_shape_c_t_0_white_s32);
                    holder.optionStatus.setVisibility(View.INVISIBLE);
                    holder.optionContent.setTextColor(context.getResources().getColor(R.color.resource_library_D1D9EC));
                }
            }
            
            // Runs after the mode styling, so in wrong-question mode these flag backgrounds
            // replace those set above.
            if (getWrongToggle() == 1) {
                switch (model.getType()) {
                    case QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE:
                        holder.optionFlag.setBackgroundResource(R.drawable.resource_library_shape_c_2bb398_1dp_white_s26);
                        holder.optionFlag.setTextColor(context.getResources().getColor(R.color.resource_library_2BB398));
                        break;
                    case QuestionConst.ExerciseCode.QUESTION_TYPE_MULTIPLE_CHOICE:
                        holder.optionFlag.setBackgroundResource(R.drawable.resource_library_shape_r_2bb398_1dp_white_r26);
                        holder.optionFlag.setTextColor(context.getResources().getColor(R.color.resource_library_2BB398));
                        break;
                    case QuestionConst.ExerciseCode.QUESTION_TYPE_JUDGE:
                        // Judge flags drop their letter text and show an icon: the correct icon
                        // for seq "A" and the wrong icon for any other seq.
                        holder.optionFlag.setText("");
                        if (model.getOptions()[position].getSeq().equals("A")) {
                            holder.optionFlag.setBackgroundResource(R.drawable.question_ic_correct);
                        } else {
                            holder.optionFlag.setBackgroundResource(R.drawable.question_ic_wrong);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // A failure anywhere in binding is reported, and the row is returned with whatever was
            // set before the failure.
            CrashReport.postCatchedException(e);
        }
        
        return convertView;
    }
    
    public int getWrongToggle() {
        return wrongToggle;
    }
    
    /**
     * Rows already drawn keep their old styling until getView runs again. The click listener,
     * however, reads this value at tap time.
     */
    public void setIsReciteMode(int isReciteMode) {
        this.isReciteMode = isReciteMode;
    }
    
    public void setWrongToggle(int wrongToggle) {
        this.wrongToggle = wrongToggle;
    }
    
    /**
     * Caches the four row views after the first inflation, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        RelativeLayout optionRoot;
        AppCompatTextView optionFlag;
        TextView optionContent;
        AppCompatImageView optionStatus;
    }
}
