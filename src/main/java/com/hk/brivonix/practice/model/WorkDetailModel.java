/*
 * Describes one homework or test: identifiers, title, course, deadline, status code and text,
 * expiry flags, its questions, the submit button and a comment. The comment holds mixed-media body
 * items and a float score.
 */
package com.hk.brivonix.practice.model;

import com.hk.zenvenix.common.model.AnswerModel;

import java.io.Serializable;
import java.util.List;

/**
 * 作业/测试详情
 */
public class WorkDetailModel implements Serializable {

    public String paperNumber;
    public String number;
    public String title;
    public String courseName;
    public String deadlineTime;//作业当前时间未提交为截止时间，提交但是未看分析截止时间为 时分秒
    public int status;//1：提交成功，待批改。2：批改完成，未看分析 3：结构化未提交或者未完成。4:未批改5收藏
    public String statusText;
    public boolean expired;
    public List<WorkModel> questions;
    public WorkCommentModel comment;
    public int entityType;//*1,实体化作业，2 实体化测试,3未实体化作业,4.词汇测试',5 收藏来源
    /**
     * Only -1 and 1 are listed as meanings, so test those values rather than treating the field as
     * a boolean.
     */
    public int cannotWatchRank;//是否可看他人排名 -1：不允许，1：允许
    public ButtonWorkModel submitButton;

    public boolean stageTestExpired;

    //批注,分数数据结构体
    public static class WorkCommentModel implements Serializable {
        public List<AnswerModel> body;//文本，音频，图片，视频 数据结构体
        public float score;//分数
    }

}
