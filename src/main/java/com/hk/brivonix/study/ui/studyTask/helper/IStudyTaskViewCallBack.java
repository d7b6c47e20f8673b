/*
 * Lets a helper ask its host to show or dismiss a dialog.
 */
package com.hk.brivonix.study.ui.studyTask.helper;

public interface IStudyTaskViewCallBack {

    void showDialog();

    void dismissDialog();
}
