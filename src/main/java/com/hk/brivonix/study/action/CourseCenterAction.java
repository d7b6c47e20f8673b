/*
 * Handles the "classroomCellCourseDetail" action by opening the course center for the class number
 * carried in the parameters.
 */
package com.hk.brivonix.study.action;

import android.content.Context;
import android.text.TextUtils;

import com.hk.brivonix.study.common.StudyJumper;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;

import java.util.Map;

@BJAction(name = "classroomCellCourseDetail")
public class CourseCenterAction implements BJActionHandler {

    @Override
    public void doPerform(Context context, String actionName, Map<String, String> paramMap) {
        String cellClazzNumber = paramMap.get("cellClazzNumber");
        // A missing or empty cellClazzNumber makes the action do nothing, so the course center
        // never opens without a class number.
        if (!TextUtils.isEmpty(cellClazzNumber)) {
            StudyJumper.courseCenter(cellClazzNumber);
        }
    }

}
