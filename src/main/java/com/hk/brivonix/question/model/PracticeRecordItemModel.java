/*
 * List row for one practice record that extends BaseItem. It stores the names and ids of the
 * chapter, paper and major and minor categories, plus the practice name, times, counts and unlock
 * state. It only holds values with getters and setters; no field is derived from another.
 */
package com.hk.brivonix.question.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;

/**
 * Description ：练习记录
 */
public class PracticeRecordItemModel extends BaseItem implements Serializable {
    /**
     * Stored as an int, while create_time and open_time below are Strings and are not parsed here.
     */
    private int answer_time;
    /**
     * One record holds both a chapter id and a paper id. Because they are primitives, either reads
     * 0 when it was never set.
     */
    private int chapter_id;
    private String chapter_name;
    private String create_time;
    private int id;
    private int major_category_id;
    private String major_category_name;
    private int minor_category_id;
    private String minor_category_name;
    private String open_time;
    private String paper_name;
    /**
     * An int whose meanings are not defined in this class. PracticeRecordListModel also carries a
     * list-wide permission_state.
     */
    private int permission_state;//权限状态
    private boolean has_opened;//是否已打开
    /**
     * The practice name is kept apart from paper_name and chapter_name. All three are plain
     * strings that stay null until set.
     */
    private String practice_name;
    /**
     * Raw count; no ratio is computed here. A caller dividing it by topic_amount has to handle a
     * topic_amount of 0.
     */
    private int right_amount;
    /**
     * Held as an int and never counted down by this class.
     */
    private int time_remaining;//剩余解锁时间
    private int topic_amount;
    private int paper_id;

    public int getAnswer_time() {
        return answer_time;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getId() {
        return id;
    }

    public int getMajor_category_id() {
        return major_category_id;
    }

    public String getMajor_category_name() {
        return major_category_name;
    }

    public int getMinor_category_id() {
        return minor_category_id;
    }

    public String getMinor_category_name() {
        return minor_category_name;
    }

    public String getOpen_time() {
        return open_time;
    }

    public int getPaper_id() {
        return paper_id;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public int getPermission_state() {
        return permission_state;
    }

    public String getPractice_name() {
        return practice_name;
    }

    public int getRight_amount() {
        return right_amount;
    }

    public int getTime_remaining() {
        return time_remaining;
    }

    public int getTopic_amount() {
        return topic_amount;
    }

    /**
     * The boolean accessor keeps the snake_case field name after is, giving isHas_opened.
     */
    public boolean isHas_opened() {
        return has_opened;
    }

    public void setAnswer_time(int answer_time) {
        this.answer_time = answer_time;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setHas_opened(boolean has_opened) {
        this.has_opened = has_opened;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMajor_category_id(int major_category_id) {
        this.major_category_id = major_category_id;
    }

    public void setMajor_category_name(String major_category_name) {
        this.major_category_name = major_category_name;
    }

    public void setMinor_category_id(int minor_category_id) {
        this.minor_category_id = minor_category_id;
    }

    public void setMinor_category_name(String minor_category_name) {
        this.minor_category_name = minor_category_name;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public void setPaper_id(int paper_id) {
        this.paper_id = paper_id;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }

    public void setPermission_state(int permission_state) {
        this.permission_state = permission_state;
    }

    public void setPractice_name(String practice_name) {
        this.practice_name = practice_name;
    }

    public void setRight_amount(int right_amount) {
        this.right_amount = right_amount;
    }

    public void setTime_remaining(int time_remaining) {
        this.time_remaining = time_remaining;
    }

    public void setTopic_amount(int topic_amount) {
        this.topic_amount = topic_amount;
    }
}
