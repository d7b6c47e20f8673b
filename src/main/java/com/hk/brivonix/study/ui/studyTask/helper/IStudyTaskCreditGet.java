/*
 * Credit callback pair: getTaskCredit carries the request inputs and a screen Rect, and
 * resultTaskCredit carries the received bean with a Rect.
 */
package com.hk.brivonix.study.ui.studyTask.helper;

import android.graphics.Rect;

import com.hk.brivonix.study.ui.studyTask.bean.StudyReceiveTaskCredit;

public interface IStudyTaskCreditGet {

    void getTaskCredit(String taskNumber, int creditCount, boolean isNewPackageTask, Rect rect);

    void resultTaskCredit(String taskNumber, StudyReceiveTaskCredit bean, Rect rect);

}
