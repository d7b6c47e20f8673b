/*
 * Handles the lesson courseware action by opening the section ware screen for a lesson number
 * together with its parsed course type.
 */
package com.hk.brivonix.study.action;

import android.content.Context;
import android.text.TextUtils;

import com.hk.brivonix.study.common.StudyJumper;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;

import java.util.Map;

@BJAction(name = StudyActionConst.COURSE_SECTION_WARE)
public class LessonWarwAction implements BJActionHandler {

    @Override
    public void doPerform(Context context, String actionName, Map<String, String> paramMap) {
        // Without courseType nothing happens; the lesson number itself is not checked and may
        // reach sectionWare as null, and a non-numeric courseType throws NumberFormatException.
        if (!TextUtils.isEmpty(paramMap.get("courseType"))) {
            int clazzType = Integer.parseInt(paramMap.get("courseType"));
            String cellClazzLessonNumber = paramMap.get("cellClazzLessonNumber");
            StudyJumper.sectionWare(cellClazzLessonNumber, clazzType);
        }
    }
}
