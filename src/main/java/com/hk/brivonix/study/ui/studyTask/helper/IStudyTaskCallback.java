/*
 * Single no-argument hook for reporting a view click to its implementer.
 */
package com.hk.brivonix.study.ui.studyTask.helper;

public interface IStudyTaskCallback {

    void viewClick();

}
