/*
 * Serializable bean describing one test paper: its category and chapter ids and names, year, type,
 * scores, counts, answer time, pass flag and the TestPaperGroupModel sections. Only group_list
 * carries a @JSONField annotation. All other underscored fields keep their names as written. Its
 * id and sourceId are Strings, while the ids in the question models are ints.
 */
package com.hk.brivonix.question.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TestPaperModel implements Serializable {
    public int getMajor_category_id() {
        return major_category_id;
    }

    public void setMajor_category_id(int major_category_id) {
        this.major_category_id = major_category_id;
    }

    public String getMajor_category_name() {
        return major_category_name;
    }

    public void setMajor_category_name(String major_category_name) {
        this.major_category_name = major_category_name;
    }

    public int getMinor_category_id() {
        return minor_category_id;
    }

    public void setMinor_category_id(int minor_category_id) {
        this.minor_category_id = minor_category_id;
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

    public int getYear() {
        return year;
    }

    /**
     * The accessor is named is_pass rather than isIs_pass or getIs_pass, so bean-style tools may
     * not pair it with setIs_pass.
     */
    public boolean is_pass() {
        return is_pass;
    }

    public void setIs_pass(boolean is_pass) {
        this.is_pass = is_pass;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getPaper_type() {
        return paper_type;
    }

    public void setPaper_type(int paper_type) {
        this.paper_type = paper_type;
    }

    /**
     * Both score and paper_score are doubles, so fractional marks are kept. No code here relates
     * the two values.
     */
    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getPaper_score() {
        return paper_score;
    }

    public void setPaper_score(double paper_score) {
        this.paper_score = paper_score;
    }

    public int getQuestion_amount() {
        return question_amount;
    }

    public void setQuestion_amount(int question_amount) {
        this.question_amount = question_amount;
    }

    public int getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(int answer_time) {
        this.answer_time = answer_time;
    }

    public String getPractice_name() {
        return practice_name;
    }

    public void setPractice_name(String practice_name) {
        this.practice_name = practice_name;
    }

    public int getTopic_amount() {
        return topic_amount;
    }

    public void setTopic_amount(int topic_amount) {
        this.topic_amount = topic_amount;
    }

    public int getRight_amount() {
        return right_amount;
    }

    public void setRight_amount(int right_amount) {
        this.right_amount = right_amount;
    }

    public TestPaperGroupModel[] getGroup_list() {
        return group_list;
    }

    public void setGroup_list(TestPaperGroupModel[] group_list) {
        this.group_list = group_list;
    }

    /**
     * Plain snake_case fields with no annotation. Their JSON keys therefore depend on fastjson's
     * default naming, not on the camelCase mapping used for group_list.
     */
    private int major_category_id;
    private String major_category_name;
    private int minor_category_id;
    private String minor_category_name;
    private int chapter_id;
    private String chapter_name;
    private int year;
    private int paper_type;
    private boolean is_pass;
    private double score;
    private double paper_score;
    private int question_amount;
    private int answer_time;
    private String practice_name;
    private int topic_amount;
    private int right_amount;
    /**
     * Sections of the paper, each holding its own question array.
     */
    @JSONField(name = "groupList")
    private TestPaperGroupModel[] group_list;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * String identifier, stored separately from id.
     */
    private String sourceId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * String id, unlike the int ids in QuestionItemModel and WrongListItemModel.
     */
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;
}
