/*
 * Describes one practice record: ids for a major category, minor category, chapter and paper, each
 * paired with a name String, plus counts, a creation time and an answer time. Every field is
 * written only through its setter and read back unchanged by its getter. No value is derived or
 * checked here, so ints left unset read 0 and Strings read null.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class PracticeRecordItemModel implements BaseModel,Serializable{
    /**
     * id is a separate field from paper_id and the category and chapter ids, and nothing here
     * links them.
     */
    private int id;
    /**
     * Each id field has a matching name field. The two are set independently, so nothing keeps an
     * id and its name in step.
     */
    private int major_category_id;
    private int minor_category_id;
    private String major_category_name;
    private String minor_category_name;
    private int chapter_id;
    private String chapter_name;
    /**
     * right_amount and topic_amount are independent ints, and nothing here caps right_amount at
     * topic_amount. A ratio over them needs topic_amount above 0, since int division by 0 throws
     * ArithmeticException.
     */
    private int right_amount;
    /**
     * create_time is kept as a String and never parsed, so its format is whatever the setter was
     * given.
     */
    private String create_time;
    private int paper_id;
    private String paper_name;
    private String practice_name;
    private int topic_amount;
    /**
     * answer_time is an int with no unit recorded here, and it defaults to 0.
     */
    private int answer_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getRight_amount() {
        return right_amount;
    }

    public void setRight_amount(int right_amount) {
        this.right_amount = right_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(int paper_id) {
        this.paper_id = paper_id;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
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

    public int getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(int answer_time) {
        this.answer_time = answer_time;
    }
}
