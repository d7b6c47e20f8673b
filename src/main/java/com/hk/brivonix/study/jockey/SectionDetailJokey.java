/*
 * Opens a lesson detail screen from a JavaScript bridge message. It reads the lesson number,
 * assistant number and course type. If either number is empty it shows a short toast and stops;
 * otherwise it jumps with the lesson number and type.
 */
package com.hk.brivonix.study.jockey;

import android.text.TextUtils;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.Map;

/**
 * <p/>
 * 跳转课程详情
 */
@BJJockey(name = StudyJockeyPath.JOCKEY_SECTIONDETAIL)
public class SectionDetailJokey extends JockeyHandler {
    @Override
    protected void a(Map<Object, Object> msg) {
        String cellClazzLessonNumber = getMapString(msg, "cellClazzLessonNumber");
        String assistantNumber = getMapString(msg, "assistantNumber");
        // A missing or unparsable courseType becomes 0 rather than failing.
        int type = getMapInt(msg, "courseType");
        if (TextUtils.isEmpty(cellClazzLessonNumber)) {
            ToastUtils.showShortToast(BaseApplication.getInstance(), "无效的课节编号");
            return;
        }

        // assistantNumber is only validated here; it is not passed on to the jump.
        if (TextUtils.isEmpty(assistantNumber)) {
            ToastUtils.showShortToast(BaseApplication.getInstance(), "无效的助教编号");
            return;
        }
        StudyJumper.sectionDetail(cellClazzLessonNumber, type);
    }

    private int getMapInt(Map<Object, Object> map, String key) {
        int value = 0;
        try {
            Object object = map.get(key);
            // Numeric values are truncated, so a Double of 2.7 becomes 2.
            if (object instanceof Double) {
                value = ((Double) object).intValue();
            } else if (object instanceof Integer) {
                value = ((Integer) object).intValue();
            } else if (object instanceof Float) {
                value = ((Float) object).intValue();
            } else {
                // A string such as "5" parses to 5; null or any other type throws, and the catch
                // yields 0.
                value = Integer.parseInt((String) object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }
        return value;
    }

    private String getMapString(Map<Object, Object> map, String key) {
        if (map != null && !TextUtils.isEmpty(key)) {
            // A key present with a null value yields the string "null", which passes the emptiness
            // checks above.
            if (map.containsKey(key)) {
                return String.valueOf(map.get(key));
            }
        }
        return null;
    }
}
