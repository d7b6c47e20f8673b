/*
 * Handles the lesson comment detail action by reading lesson, comment, class and title values from
 * the parameters and opening the section comment screen.
 */
package com.hk.brivonix.study.action;

import android.content.Context;
import android.text.TextUtils;

import com.hk.brivonix.study.common.StudyJumper;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;

import java.util.Map;

@BJAction(name = StudyActionConst.GOOD_SECTION_COMMENT)
public class LessonCommentAction implements BJActionHandler {
    @Override
    public void doPerform(Context context, String action, Map<String, String> param) {
        String cellClazzLessonNumber = param.get("cellClazzLessonNumber");
        String commentNumber = param.get("commentNumber");
        String cellClazzNumber = param.get("clazzNumber");
        String sectionTitle = param.get("lessonName");
        String isFree = param.get("isFree");

        // A missing isFree or a value of "1" counts as free, and any other value such as "0"
        // counts as paid; the negation !free is what reaches sectionCommentV1.
        boolean free = TextUtils.isEmpty(isFree) || "1".equals(isFree);

        // Only the lesson number is required; the other values may reach sectionCommentV1 as null.
        if (!TextUtils.isEmpty(cellClazzLessonNumber)) {
            StudyJumper.sectionCommentV1(sectionTitle, cellClazzNumber, cellClazzLessonNumber, commentNumber, !free);
        }
    }
}
