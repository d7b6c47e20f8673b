/*
 * Every setting lives in one SharedPreferencesUtil on the application context. getInstance creates
 * both the singleton and that store, so it must run before any accessor. Each accessor reads or
 * writes one key directly, with no copy kept in memory. Per-class and per-course entries are named
 * by appending a caller key to a fixed prefix, and the boolean defaults decide the first-run
 * state.
 */
package com.hk.brivonix.study.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.sp.SharedPreferencesUtil;

/**
 * study 模块的本地缓存
 */
public class StudyCacheHolder {

    private static final String COURSE_WRONG_TIP = "study_course_wrong_tip";
    private static final String CACHE_DEFINITION = "study_cache_definition_setting";
    /** bizbase 保存学习阶段（learning targets）所用的键 */
    private static final String LEARNING_TARGETS = "learningTargets";
    private static final String CREDIT_MAIN_OPEN = "study_credit_main_open";
    private static final String COURSE_CENTER_OPEN_COUNT = "study_course_center_open_count";
    /**
     * Prefixes: the caller's key is appended directly, so distinct keys get distinct entries.
     */
    private static final String COURSE_CENTER_CLASS_GROUP = "study_course_center_class_group_";
    private static final String COURSE_TEST_CLICK_DATE = "study_course_test_click_date_";
    private static final String SYS_PDF_DIALOG = "study_sys_pdf_dialog_enable";

    private static StudyCacheHolder instance;
    private static SharedPreferencesUtil spUtil;

    public static StudyCacheHolder getInstance() {
        if (instance == null) {
            instance = new StudyCacheHolder();
        }
        // Checked apart from instance, so the store is created even when the instance already
        // exists.
        if (spUtil == null) {
            spUtil = SharedPreferencesUtil.cerateShare(BaseApplication.getInstance());
        }
        return instance;
    }

    /**
     * 已选学习阶段的 id，多个用逗号分隔；未选时为空串
     */
    public String getInterestLabelId() {
        // Expects a JSON array of objects, and only those with localSelected true add their id;
        // e.g. [{"id":"3","localSelected":true},{"id":"5"},{"id":"7","localSelected":true}] gives
        // "3,7".
        String cache = spUtil.read(LEARNING_TARGETS);
        StringBuilder ids = new StringBuilder();
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONArray tags = JSON.parseArray(cache);
                for (int i = 0; i < tags.size(); i++) {
                    JSONObject tag = tags.getJSONObject(i);
                    if (tag.getBooleanValue("localSelected")) {
                        // The comma goes before every id but the first, so there is no trailing
                        // separator.
                        if (ids.length() > 0) {
                            ids.append(',');
                        }
                        ids.append(tag.getString("id"));
                    }
                }
            } catch (Exception e) {
                // Malformed JSON gives an empty result; a non-object entry ends the loop, and the
                // ids gathered before it are still returned.
                e.printStackTrace();
            }
        }
        return ids.toString();
    }

    /** 错题本入口的提示是否还要显示 */
    public boolean showCourseWrongTip() {
        // True by default, so the tip shows until setCourseWrongTip(false) is saved.
        return spUtil.readBoolean(COURSE_WRONG_TIP, true);
    }

    public void setCourseWrongTip(boolean show) {
        spUtil.saveBoolean(COURSE_WRONG_TIP, show);
    }

    /** 缓存清晰度，未设置时为 null */
    public String getCacheDefinitionSetting() {
        return spUtil.read(CACHE_DEFINITION);
    }

    public void setCacheDefinitionSetting(String definition) {
        spUtil.save(CACHE_DEFINITION, definition);
    }

    /** 学分首页的规则弹窗是否已弹过 */
    public boolean getCreditMainOpen() {
        // False until saveCreditMainOpen runs; nothing here sets it back.
        return spUtil.readBoolean(CREDIT_MAIN_OPEN, false);
    }

    public void saveCreditMainOpen() {
        spUtil.saveBoolean(CREDIT_MAIN_OPEN, true);
    }

    /** 课程中心打开的次数 */
    public int getCourseCenterOpenCount() {
        return spUtil.readInt(COURSE_CENTER_OPEN_COUNT);
    }

    public void autoSaveCourseCenterOpenCount() {
        // Stores the current count plus one, e.g. 2 becomes 3.
        spUtil.saveInt(COURSE_CENTER_OPEN_COUNT, getCourseCenterOpenCount() + 1);
    }

    /** 班级群弹窗每个班只自动弹一次 */
    public boolean showClassGroupDialog(String clazzNumber) {
        // The key is the open-count key, "_" and the class number, e.g. class 12 reads
        // study_course_center_open_count_12; the dialog shows only while that count is 0.
        return spUtil.readInt(COURSE_CENTER_OPEN_COUNT + "_" + clazzNumber) == 0;
    }

    public void saveCourseCenterOpenCount(String clazzNumber) {
        String key = COURSE_CENTER_OPEN_COUNT + "_" + clazzNumber;
        // Increments the same per-class count that showClassGroupDialog compares with 0.
        spUtil.saveInt(key, spUtil.readInt(key) + 1);
    }

    /** 班级群入口是否显示；加入班级群后不再显示 */
    public boolean readCourseCenterClassGroupFlag(String key) {
        // True by default, so the entry shows until saveCourseCenterClassGroupFlag writes false
        // for that key.
        return spUtil.readBoolean(COURSE_CENTER_CLASS_GROUP + key, true);
    }

    public void saveCourseCenterClassGroupFlag(String key) {
        spUtil.saveBoolean(COURSE_CENTER_CLASS_GROUP + key, false);
    }

    /** 课程测试按钮的小红点：当天点过后不再显示 */
    public boolean getCourseTestRodDotIsShow(String key) {
        // Any stored value other than today's yyyy-MM-dd string, including a key never saved,
        // shows the dot again, so it comes back the next day.
        return !today().equals(spUtil.read(COURSE_TEST_CLICK_DATE + key));
    }

    public void saveCourseTestClickDate(String key) {
        spUtil.save(COURSE_TEST_CLICK_DATE + key, today());
    }

    /** 用其他应用打开 pdf 前是否询问 */
    public boolean checkSysPdfDialogEnable() {
        // True by default, so the question is asked until it is turned off.
        return spUtil.readBoolean(SYS_PDF_DIALOG, true);
    }

    public void saveSysPdfDialogEnable(boolean enable) {
        spUtil.saveBoolean(SYS_PDF_DIALOG, enable);
    }

    private static String today() {
        // A new SimpleDateFormat on each call, so no formatter is shared between threads; the date
        // follows the device clock and default time zone.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
    }
}
