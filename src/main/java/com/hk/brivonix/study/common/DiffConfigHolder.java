/*
 * Each getter reads a boolean resource through the application's Resources on every call, so the
 * result always follows the app's resource values and nothing is cached. The singleton has no
 * state of its own.
 */
package com.hk.brivonix.study.common;

import android.content.res.Resources;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.applaction.BaseApplication;

/**
 * 各 App 间有差异的功能开关，取自本 App 的资源（values/bools_study.xml）
 */
public class DiffConfigHolder {

    private static DiffConfigHolder instance;

    /**
     * Created lazily without synchronisation; since the object has no fields, a second instance
     * from a race would behave the same.
     */
    public static DiffConfigHolder getInstance() {
        if (instance == null) {
            instance = new DiffConfigHolder();
        }
        return instance;
    }

    private boolean read(int id) {
        Resources resources = BaseApplication.getInstance().getResources();
        // getBoolean throws Resources.NotFoundException when the id has no resource.
        return resources.getBoolean(id);
    }

    /** 隐藏学习提醒入口 */
    public boolean getIsHideRemind() {
        return read(R.bool.study_is_hide_remind);
    }

    /** 隐藏课程筛选 */
    public boolean getIsHideCourseSelect() {
        return read(R.bool.study_is_hide_course_select);
    }

    /** 隐藏任务中心与错题本 */
    public boolean getIsHideTaskWrong() {
        return read(R.bool.study_is_hide_task_wrong);
    }

    /** 隐藏学分页的任务 */
    public boolean getIsHideCreditTask() {
        return read(R.bool.study_is_hide_credit_task);
    }
}
