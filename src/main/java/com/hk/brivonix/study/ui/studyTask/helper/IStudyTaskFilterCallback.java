/*
 * Passes a chosen task filter status and type, as two strings, to the implementer.
 */
package com.hk.brivonix.study.ui.studyTask.helper;

public interface IStudyTaskFilterCallback {

    void getTaskFilterData(String taskFilterStatus, String taskFilterType);

}
