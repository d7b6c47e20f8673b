/*
 * Describes one question, and through topic_list it can hold nested QuestionItemModel entries, so
 * a single instance can form a tree of questions. Besides text fields, it carries arrays of
 * options and images. All values pass through plain accessors. Counts such as answered_amount,
 * right_amount and topic_amount are Strings, so any arithmetic on them needs parsing first.
 */
package com.valravia.student.ui.activities.question.model;
import com.hk.brivonix.question.model.QuestionImageModel;
import com.hk.brivonix.question.model.QuestionOptionModel;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class QuestionItemModel  implements BaseModel,Serializable{
    /**
     * answer and answer_option are two separate Strings. Nothing here derives one from the other
     * or checks either against options.
     */
    private String answer;//答案
    private int id;//题ID
    private String name ;//题目名称
    private int type;//题型
    private String answer_option;
    private String content;//题目
    private int level;//题目等级
    private String analysis_text; // 解析文字
    private QuestionOptionModel[] options;//选项列表
    /**
     * These three counters are Strings rather than ints, unlike id, type and level. An unset one
     * is null, not 0, so parsing needs a null check, and Integer.parseInt throws
     * NumberFormatException on non-numeric text.
     */
    private String answered_amount;//作答次数
    private String right_amount;//正确答题数
    private String topic_amount; //病例相关属性
    private QuestionImageModel [] image_list;
    /**
     * topic_list has the same type as the enclosing class, so nesting can go to any depth. A
     * recursive walk ends only when an entry's topic_list is null or empty, and a cycle set
     * through setTopic_list would never end.
     */
    private QuestionItemModel[] topic_list;//病例相关属性
    private int case_id;
    /**
     * case_id and parent_type default to 0 until set, so an unset value reads the same as one
     * explicitly set to 0.
     */
    private int parent_type;

    public int getParent_type() {
        return parent_type;
    }

    public void setParent_type(int parent_type) {
        this.parent_type = parent_type;
    }

    public QuestionItemModel[] getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(QuestionItemModel[] topic_list) {
        this.topic_list = topic_list;
    }

    public int getCase_id() {
        return case_id;
    }

    public void setCase_id(int case_id) {
        this.case_id = case_id;
    }

    public String getTopic_amount() {
        return topic_amount;
    }

    public void setTopic_amount(String topic_amount) {
        this.topic_amount = topic_amount;
    }

    public QuestionImageModel[] getImage_list() {
        return image_list;
    }

    public void setImage_list(QuestionImageModel[] image_list) {
        this.image_list = image_list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getAnswer_option() {
        return answer_option;
    }

    public void setAnswer_option(String answer_option) {
        this.answer_option = answer_option;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAnalysis_text() {
        return analysis_text;
    }

    public void setAnalysis_text(String analysis_text) {
        this.analysis_text = analysis_text;
    }

    public QuestionOptionModel[] getOptions() {
        return options;
    }

    public void setOptions(QuestionOptionModel[] options) {
        this.options = options;
    }

    public String getAnswered_amount() {
        return answered_amount;
    }

    public void setAnswered_amount(String answered_amount) {
        this.answered_amount = answered_amount;
    }

    public String getRight_amount() {
        return right_amount;
    }

    public void setRight_amount(String right_amount) {
        this.right_amount = right_amount;
    }


    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

}
