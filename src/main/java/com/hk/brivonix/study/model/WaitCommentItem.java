package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.util.List;

/**
 * A course that is still waiting for a comment.
 */
public class WaitCommentItem extends BaseItem {

    public String orderNumber;//订单号
    public int version;//课程版本号
    public String productName;//课程名称
    /**
     * Free-text tag; for example RETAKE marks a retake class.
     */
    public String mark;//标签 ：比如 RETAKE 重修班
    public List<Teacher> masterTeachers;
}
