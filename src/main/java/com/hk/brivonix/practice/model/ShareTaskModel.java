/*
 * Carries the data shown after a task is submitted: course, class and lesson text, slogan,
 * background image, submit date and the user. studentCount is a String here, while the
 * submit-success model keeps an int count.
 */
package com.hk.brivonix.practice.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;

/**
 * 提交任务成功后展示数据
 */
public class ShareTaskModel  implements Serializable{

    /**
     * studentCount : 34544
     * courseName : 课程名称
     * courseDetailUrl : 课程详情页地址
     * slogan : 这里是slogan
     * lessonIndex : 第5讲
     */

    public String studentCount;
    public String courseName;
    public String courseDetailUrl;
    public String slogan;
    public String lessonIndex;

    public String clazzName;
    public String bgImageUrl;
    public String submitDate;

    public User user;

    /**
     * Extends BaseItem so it can be used as a list item; ShowOtherWorkModel reuses it for
     * responders and thumb users.
     */
    public static class User  extends BaseItem implements Serializable {
        public String displayName;
        public String number;
        public String avatarUrl;
    }

}
