/*
 * Holds the rules text as question-and-answer pairs; TaskRule extends BaseItem, the item type the
 * shared list framework works with.
 */
package com.hk.brivonix.study.ui.studyTask.bean;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;
import java.util.List;

/**
 * 规则说明
 */
public class StudyTaskRule implements Serializable {
    public List<TaskRule> rules;

    public static class TaskRule extends BaseItem implements Serializable {
        public String question;
        public String answer;
    }
}
