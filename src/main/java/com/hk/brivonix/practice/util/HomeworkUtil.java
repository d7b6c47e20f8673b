/*
 * Advances or rolls back a question's answer status by one step, sets the matching Chinese status
 * text, and logs each change through HomeworkLog. Two overloads apply the same transitions. One
 * uses the IQuestion getters and setters, and the other writes WorkDetailV2Model.Question fields
 * directly. They differ only in the text used when status 1 is rolled back to 0.
 */
package com.hk.brivonix.practice.util;

import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.model.WorkDetailV2Model;

import java.util.List;

/**
 * 作业工具类
 */

public class HomeworkUtil {

    public static List<String> statusTextList;
    public static List<Integer> statusList;

    /**
     * 做题状态翻转
     */
    public static void questionStatusChange(IQuestion question, boolean isRollBack) {
        // Rolling back moves answered (1) to unanswered (0) and corrected (22) to needing
        // correction (20). Every other status is left unchanged, so repeating the call changes
        // nothing further.
        if (isRollBack) {
            switch (question.getStatus()) {
                case 1:
                    question.setStatus(0);
                    question.setStatusText("待作答");
                    HomeworkLog.log("HomeworkUtil", "questionStatusChange", "已作答--->待作答（1 ---->0）");
                    break;
                case 22:
                    question.setStatus(20);
                    question.setStatusText("错误");
                    HomeworkLog.log("HomeworkUtil", "questionStatusChange", "已订正--->待订正（22 ---->20）");
                    break;
                default:
                    break;
            }
        } else {
            // Moving forward is the reverse pair, 0 to 1 and 20 to 22. A question already at 1 or
            // 22, or at any other status, is not touched.
            switch (question.getStatus()) {
                case 0:
                    question.setStatus(1);
                    question.setStatusText("已作答");
                    HomeworkLog.log("HomeworkUtil", "questionStatusChange", "待作答--->已作答（0 ---->1）");
                    break;
                case 20:
                    question.setStatus(22);
                    question.setStatusText("已订正");
                    HomeworkLog.log("HomeworkUtil", "questionStatusChange", "待订正--->已订正（0 ---->22）");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 做题状态翻转
     */
    public static void questionStatusChange(WorkDetailV2Model.Question question, boolean isRollBack) {
        // Same transitions as the IQuestion overload, but here a rolled-back status 0 gets the
        // text 待提交 rather than 待作答.
        if (isRollBack) {
            switch (question.status) {
                case 1:
                    question.status = 0;
                    question.statusText = "待提交";
                    HomeworkLog.log("HomeworkUtil", "questionStatusChange", "已作答--->待作答（1 ---->0）");
                    break;
                case 22:
                    question.status = 20;
                    question.statusText = "错误";
                    HomeworkLog.log("HomeworkUtil", "questionStatusChange", "已订正--->待订正（22 ---->20）");
                    break;
                default:
                    break;
            }
        } else {
            switch (question.status) {
                case 0:
                    question.status = 1;
                    question.statusText = "已作答";
                    HomeworkLog.log("HomeworkUtil", "questionStatusChange", "待作答--->已作答（0 ---->1）");
                    break;
                case 20:
                    question.status = 22;
                    question.statusText = "已订正";
                    HomeworkLog.log("HomeworkUtil", "questionStatusChange", "待订正--->已订正（0 ---->22）");
                    break;
                default:
                    break;
            }
        }
    }
}
