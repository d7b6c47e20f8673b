/*
 * Serializable carrier of one int field and four string fields, with no behavior of its own.
 */
package com.valravia.student.model;

import java.io.Serializable;

public class PushCustomModel implements Serializable{

    public int t;
    /**
     * 课程
     */
    public String c;
    /**
     * 老师
     */
    public String p;
    /**
     * 课程分类
     */
    public String s;
    /**
     * 新机构类型：出现独立课程又有组合课程，手机端需要根据该字段区分
     */
    public String cc;
}
