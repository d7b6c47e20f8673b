/*
 * Handles a JavaScript bridge message that opens a course-collection center. Once the shared time
 * check passes, it reads cellClazzNumber and jumps only when that value is non-empty.
 */
package com.hk.brivonix.study.jockey;

import android.text.TextUtils;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.Map;

/**
 * <p/>
 * 打开课集中心
 */
@BJJockey(name = StudyJockeyPath.JOCKEY_CLASSROOMCELLCOURSEDETAIL)
public class CourseCenterJockey extends JockeyHandler {
    @Override
    protected void a(Map<Object, Object> msg) {

        // When checkTimeRequire returns false, the message is ignored with no feedback.
        if (!CommonJockeyHandler.getInstance().checkTimeRequire(StudyJockeyPath.JOCKEY_CLASSROOMCELLCOURSEDETAIL)) {
            return;
        }
        String cellClazzNumber = (String) msg.get("cellClazzNumber");// 课集编号

        if (!TextUtils.isEmpty(cellClazzNumber)) {
            StudyJumper.courseCenter(cellClazzNumber);
        }
    }
}
