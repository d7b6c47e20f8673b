/*
 * Keeps course filter choices and a platform load status in one shared in-memory object for the
 * whole process. newInstance lazily creates that single instance. The selected filters and a
 * cached JSON filter list share one string map; selections read back with "全部" as the default, and
 * the list is parsed into models on each read. clear() empties the map, dropping the cached list
 * too, and marks the platform status as failed.
 */
package com.hk.brivonix.study.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hk.brivonix.study.model.CourseSelectModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSelectUtil {

    public static final String COURSE_SELECT_TYPE = "type"; //课程类型
    public static final String COURSE_SELECT_STATUS = "status"; //课程状态
    public static final String COURSE_SELECT_SUBJECT = "subject"; //科目
    public static final String COURSE_SELECT_ALL = "全部";

    public static final String COURSE_SELECT_TOP = "置顶"; //置顶
    public static final String COURSE_SELECT_EXPIRED = "已过期"; //已过期

    public static final String LOCAL_COURSE_SELECT_KEY_TYPE = "course_select_key_type"; //课程类型
    public static final String LOCAL_COURSE_SELECT_KEY_STATUS = "course_select_key_status"; //课程状态
    public static final String LOCAL_COURSE_SELECT_KEY_SUBJECT = "course_select_key_subject"; //科目
    public static final String LOCAL_COURSE_SELECT_KEY_LIST = "course_select_key_list"; //筛选列表
    public static final String PLATFORM_STATUS_NO_NEEDED = "no_needed_platform";
    public static final String PLATFORM_STATUS_NEEDED = "needed_platform";
    public static final String PLATFORM_STATUS_FAILED = "load_failed";

    /**
     * One map holds both the per-key selections and the cached list JSON under
     * LOCAL_COURSE_SELECT_KEY_LIST, so saving a selection under that key would replace the list.
     */
    private Map<String, String> selectMap;
    private String mPlatformStatus;

    //单例模式
    private volatile static CourseSelectUtil instance;

    private CourseSelectUtil() {
        selectMap = new HashMap<>();
    }

    /**
     * Despite its name, this returns the same object on every call. The instance field is
     * volatile, so a thread that passes the unlocked first check sees a fully built object, and
     * the second check inside the lock stops two threads from each creating one.
     */
    public static CourseSelectUtil newInstance() {
        if (instance == null) {
            synchronized (CourseSelectUtil.class) {
                if (instance == null) {
                    instance = new CourseSelectUtil();
                }
            }
        }
        return instance;
    }

    public void clear() {
        selectMap.clear();
        mPlatformStatus = PLATFORM_STATUS_FAILED;
    }

    /**
     * 本地缓存接口，选中的筛选：key值：course_select_key_type ; course_select_key_status
     */
    public void saveSelectedWithKey(String key, String value) {
        selectMap.put(key, value);
    }

    public String getSelectedWithKey(String key) {
        // A missing or empty value reads as "全部", the same text as COURSE_SELECT_ALL, so callers
        // cannot tell an unset key from an explicit all choice.
        return TextUtils.isEmpty(selectMap.get(key)) ? "全部" : selectMap.get(key);
    }

    public void setPlatformLoadStatus(String status) {
        mPlatformStatus = status;
    }

    public String getPlatformStatus() {
        // Before any status is set, and after clear(), this reports PLATFORM_STATUS_FAILED.
        return TextUtils.isEmpty(mPlatformStatus) ? PLATFORM_STATUS_FAILED : mPlatformStatus;
    }

    /**
     * list接口缓存
     */
    public void saveLocalCourseSelectList(String list){
        selectMap.put(LOCAL_COURSE_SELECT_KEY_LIST,list);
    }

    public List<CourseSelectModel.LocalSelectListModel> getLocalCourseSelectList(){
        // Returns null both when nothing is cached and when the cached string does not parse as a
        // JSON array of LocalSelectListModel. A fresh list is parsed on every call.
        if(TextUtils.isEmpty(selectMap.get(LOCAL_COURSE_SELECT_KEY_LIST))){
            return null;
        }
        List<CourseSelectModel.LocalSelectListModel> dataList = null;
        try {
            dataList = JSON.parseArray(selectMap.get(LOCAL_COURSE_SELECT_KEY_LIST))
                  .toJavaList(CourseSelectModel.LocalSelectListModel.class);
        }catch (Exception e){
            dataList = null;
        }
        return dataList;
    }
}
