/*
 * Teacher record for lists. level takes TEACHER_LEVEL_MASTER or TEACHER_LEVEL_COACH, and
 * mergeDisplayName holds the joined names when one entry stands for several teachers.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;

public class Teacher extends BaseItem {

    public static final int TEACHER_LEVEL_MASTER = 0;
    public static final int TEACHER_LEVEL_COACH = 1;

    public long number;
    public String displayName;
    public String avatarUrl;
    public String weixinNumber;
    public String weixinQrcodeUrl;
    public int level; // 0-主讲 1-辅导
    public String mergeDisplayName; // 某些时候需要合并多个老师的姓名
}
