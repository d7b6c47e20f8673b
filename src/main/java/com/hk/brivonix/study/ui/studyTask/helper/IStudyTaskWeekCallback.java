/*
 * Weekly task card hooks: show a rule list, run an animation for a stage and prize, and handle a
 * go-study click.
 */
package com.hk.brivonix.study.ui.studyTask.helper;

import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskRule;

import java.util.List;

public interface IStudyTaskWeekCallback {

    void viewWeekTaskRuleClick(List<StudyTaskRule.TaskRule> taskRuleBeans);

    void viewWeekTaskExtraCreditTwoAnimation(String taskStage, String taskPrize);

    void viewWeekTaskGoStudyClick();
}
