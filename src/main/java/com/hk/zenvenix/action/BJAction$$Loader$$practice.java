/*
 * Registers the practice module's handlers. Each key is a class name string in the bjaction
 * package, and each value is a literal action name. The strings are not checked by the compiler.
 */
package com.hk.zenvenix.action;

import com.hk.zenvenix.action.interfaces.BJActionLoader;

import java.util.Map;

/**
 * The @BJAction handlers of the practice module: handler class name to action name.
 */
public class BJAction$$Loader$$practice implements BJActionLoader {
    @Override
    public void load(Map<String, String> actions) {
        // One entry per handler class. A key that is put twice keeps the value put last.
        actions.put("com.hk.brivonix.practice.action.bjaction.StageTestAction", "stageTestExplain");
        actions.put("com.hk.brivonix.practice.action.bjaction.ExamReportAction", "examReport");
        actions.put("com.hk.brivonix.practice.action.bjaction.HomeDetailAction", "homeworkPaper");
        actions.put("com.hk.brivonix.practice.action.bjaction.ExamQuestionDetailAction", "examQuestionDetail");
        actions.put("com.hk.brivonix.practice.action.bjaction.ExamListAction", "examList");
        actions.put("com.hk.brivonix.practice.action.bjaction.ExamExplanationAction", "examExplanation");
        actions.put("com.hk.brivonix.practice.action.bjaction.KnowledgeGraphAction", "knowledgeGraph");
        actions.put("com.hk.brivonix.practice.action.bjaction.WrongBookAction", "wrongBook");
    }
}
