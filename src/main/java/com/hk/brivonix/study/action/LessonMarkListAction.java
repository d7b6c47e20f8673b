/*
 * Handles the lesson mark list action by copying class, section and room numbers into a new
 * MarkModel, parsing its three integer fields when present, and opening the section mark screen
 * with that model.
 */
package com.hk.brivonix.study.action;

import android.content.Context;
import android.text.TextUtils;

import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.MarkModel;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;

import java.util.Map;

@BJAction(name = StudyActionConst.COURSE_SECTION_MARK)
public class LessonMarkListAction implements BJActionHandler {

    @Override
    public void doPerform(Context context, String actionName, Map<String, String> paramMap) {
        MarkModel markModel = new MarkModel();
        markModel.clazzNumber = paramMap.get("cellClazzNumber");
        markModel.sectionNumber = paramMap.get("cellClazzLessonNumber");
        markModel.roomNumber = paramMap.get("entityNumber");
        // Each integer field is assigned only for a non-empty value, so an absent one is left as
        // MarkModel set it; a non-numeric value such as "a" makes Integer.parseInt throw
        // NumberFormatException and no screen opens.
        if (!TextUtils.isEmpty(paramMap.get("type"))) {
            markModel.type = Integer.parseInt(paramMap.get("type"));
        }
        if (!TextUtils.isEmpty(paramMap.get("courseType"))) {
            markModel.courseType = Integer.parseInt(paramMap.get("courseType"));
        }
        if (!TextUtils.isEmpty(paramMap.get("entityType"))) {
            markModel.entityType = Integer.parseInt(paramMap.get("entityType"));
        }
        StudyJumper.sectionMark(markModel);
    }

}
