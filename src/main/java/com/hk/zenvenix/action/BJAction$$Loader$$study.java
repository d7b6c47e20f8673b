/*
 * Registers the study module's handlers, keyed by class name strings. Some action names come from
 * StudyActionConst constants and others are literals. The compiler checks neither the class names
 * nor the literal names.
 */
package com.hk.zenvenix.action;

import com.hk.zenvenix.action.interfaces.BJActionLoader;

import java.util.Map;

/**
 * The @BJAction handlers of the study module: handler class name to action name.
 */
public class BJAction$$Loader$$study implements BJActionLoader {
    @Override
    public void load(Map<String, String> actions) {
        actions.put("com.hk.brivonix.study.action.LessonCommentAction", com.hk.brivonix.study.action.StudyActionConst.GOOD_SECTION_COMMENT);
        actions.put("com.hk.brivonix.study.action.LessonWarwAction", com.hk.brivonix.study.action.StudyActionConst.COURSE_SECTION_WARE);
        // Literal entries such as this one stay the same when StudyActionConst changes, unlike the
        // constant-based entries.
        actions.put("com.hk.brivonix.study.action.CourseCenterAction", "classroomCellCourseDetail");
        actions.put("com.hk.brivonix.study.action.CreditStoreAction", com.hk.brivonix.study.action.StudyActionConst.TO_CREDIT_STORE);
        actions.put("com.hk.brivonix.study.action.OrderListAction", "student_order_list");
        actions.put("com.hk.brivonix.study.action.CommentHomeAction", "commentHome");
        actions.put("com.hk.brivonix.study.action.CreditHomeAction", "creditHome");
        actions.put("com.hk.brivonix.study.action.CreditMainAction", com.hk.brivonix.study.action.StudyActionConst.TO_MY_INTERGAL);
        actions.put("com.hk.brivonix.study.action.StudyTaskAction", com.hk.brivonix.study.action.StudyActionConst.STUDY_TASK_CENTER);
        actions.put("com.hk.brivonix.study.action.LessonMarkListAction", com.hk.brivonix.study.action.StudyActionConst.COURSE_SECTION_MARK);
    }
}
