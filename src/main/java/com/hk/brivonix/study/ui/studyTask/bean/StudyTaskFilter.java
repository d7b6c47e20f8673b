/*
 * Holds two lists of filter options, one for task types and one for task statuses, and each option
 * pairs its shown text with a filter key. The TASK_FILTER constants are key values.
 * TaskSelectItemAdapter compares an option's filterText with the current key to mark that option
 * selected.
 */
package com.hk.brivonix.study.ui.studyTask.bean;

import java.util.List;

public class StudyTaskFilter {
    public static final String TASK_FILTER_TYPE_ALL = "TASK_FILTER_TYPE_ALL";
    public static final String TASK_FILTER_TYPE_COURSE = "TASK_FILTER_TYPE_COURSE";
    public static final String TASK_FILTER_TYPE_HOMEWORK = "TASK_FILTER_TYPE_HOMEWORK";
    public static final String TASK_FILTER_STATUS_TO_BE_RECEIVED = "TASK_FILTER_STATUS_TO_BE_RECEIVED";
    public static final String TASK_FILTER_STATUS_TODO = "TASK_FILTER_STATUS_TODO";
    public static final String TASK_FILTER_STATUS_DONE = "TASK_FILTER_STATUS_DONE";
    public static final String TASK_FILTER_STATUS_EXPIRED = "TASK_FILTER_STATUS_EXPIRED";

    /**
     * 任务类型过滤条件
     */
    public List<TaskFilter> taskFilterTypes;

    /**
     * 任务状态过滤条件
     */
    public List<TaskFilter> taskFilterStatus;

    public static class TaskFilter{
        /**
         * 展示的文本内容
         */
        public String displayText;

        /**
         * 过滤条件
         */
        public String filterText;
    }
}
