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

    private static StudyCacheHolder instance;
    private static SharedPreferencesUtil spUtil;

    public static StudyCacheHolder getInstance() {
        if (instance == null) {
            instance = new StudyCacheHolder();
        }
        if (spUtil == null) {
            spUtil = SharedPreferencesUtil.cerateShare(BaseApplication.getInstance());
        }
        return instance;
    }

    /**
     * 已选学习阶段的 id，多个用逗号分隔；未选时为空串
     */
    public String getInterestLabelId() {
        String cache = spUtil.read(LEARNING_TARGETS);
        StringBuilder ids = new StringBuilder();
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONArray tags = JSON.parseArray(cache);
                for (int i = 0; i < tags.size(); i++) {
                    JSONObject tag = tags.getJSONObject(i);
                    if (tag.getBooleanValue("localSelected")) {
                        if (ids.length() > 0) {
                            ids.append(',');
                        }
                        ids.append(tag.getString("id"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ids.toString();
    }

    /** 错题本入口的提示是否还要显示 */
    public boolean showCourseWrongTip() {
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
}
