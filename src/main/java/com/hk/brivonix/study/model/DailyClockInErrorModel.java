/*
 * Error value with an int type code and a message, both set once through the constructor.
 */
package com.hk.brivonix.study.model;

public class DailyClockInErrorModel {

    public static final int LOAD_COURSE_ERROR = 1;//加载打卡课程失败
    public static final int SET_REMINDER_ERROR = 2;//设置日历提醒
    public static final int GET_REMINDER_ERROR = 3;//获取日历提醒
    /**
     * Codes 1 to 3 each name one specific failure; 4 covers every other case.
     */
    public static final int OTHER_ERROR = 4;

    public int type;

    public String message;

    public DailyClockInErrorModel(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
