/*
 * Describes one test paper together with its result: identity and naming fields, category and
 * chapter ids with names, timing, counts, score, a pass flag and an array of TestPaperGroupModel
 * groups. Each field is stored and returned by paired accessors with no validation or derived
 * values. The score, counts and pass flag are therefore whatever the setters were last given.
 * Unset ints and the double read 0, the boolean reads false and references read null.
 */
package com.valravia.student.ui.activities.question.model;

import com.hk.brivonix.question.model.TestPaperGroupModel;
import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class TestPaperModel implements BaseModel, Serializable {
    /**
     * id is a String here, while paper ids elsewhere in this package are ints. Matching them needs
     * a conversion, and String equality must use equals rather than ==.
     */
    private String id;
    private String name;
    private int year;
    private int answer_time;
    /**
     * topic_amount and question_amount are two separate counts, and nothing here keeps them equal.
     */
    private int topic_amount;
    private int paper_type;
    private int major_category_id;
    private int minor_category_id;
    private int chapter_id;
    private String major_category_name;
    private String minor_category_name;
    private String chapter_name;
    private int question_amount;//总考题数
    /**
     * Nothing checks right_amount against question_amount or topic_amount. Any of them may be 0,
     * so a rate computed from them needs a zero guard.
     */
    private int right_amount;//正确答题数
    private String practice_name;
    /**
     * score is a double while paper_score is an int. For example, a score of 59.5 against a
     * paper_score of 100 keeps the half point, and comparing the two promotes paper_score to
     * double.
     */
    private double score;//得分
    private int paper_score;//试卷总分
    /**
     * is_pass is stored as given, not worked out from score and paper_score. It is read through
     * is_pass() and written through setIs_pass.
     */
    private boolean is_pass;//是否通过
    /**
     * group_list is null until set, which is different from an empty array. The getter returns the
     * stored array itself.
     */
    private TestPaperGroupModel[] group_list;

    public int getPaper_score() {
        return paper_score;
    }

    public void setPaper_score(int paper_score) {
        this.paper_score = paper_score;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(int answer_time) {
        this.answer_time = answer_time;
    }

    public int getTopic_amount() {
        return topic_amount;
    }

    public void setTopic_amount(int topic_amount) {
        this.topic_amount = topic_amount;
    }

    public int getPaper_type() {
        return paper_type;
    }

    public void setPaper_type(int paper_type) {
        this.paper_type = paper_type;
    }

    public TestPaperGroupModel[] getGroup_list() {
        return group_list;
    }

    public void setGroup_list(TestPaperGroupModel[] group_list) {
        this.group_list = group_list;
    }

    public int getMajor_category_id() {
        return major_category_id;
    }

    public void setMajor_category_id(int major_category_id) {
        this.major_category_id = major_category_id;
    }

    public int getMinor_category_id() {
        return minor_category_id;
    }

    public void setMinor_category_id(int minor_category_id) {
        this.minor_category_id = minor_category_id;
    }

    public String getMajor_category_name() {
        return major_category_name;
    }

    public void setMajor_category_name(String major_category_name) {
        this.major_category_name = major_category_name;
    }

    public String getMinor_category_name() {
        return minor_category_name;
    }

    public void setMinor_category_name(String minor_category_name) {
        this.minor_category_name = minor_category_name;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getQuestion_amount() {
        return question_amount;
    }

    public void setQuestion_amount(int question_amount) {
        this.question_amount = question_amount;
    }

    public int getRight_amount() {
        return right_amount;
    }

    public void setRight_amount(int right_amount) {
        this.right_amount = right_amount;
    }

    public String getPractice_name() {
        return practice_name;
    }

    public void setPractice_name(String practice_name) {
        this.practice_name = practice_name;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean is_pass() {
        return is_pass;
    }

    public void setIs_pass(boolean is_pass) {
        this.is_pass = is_pass;
    }
}
