/*
 * Reports a clicked filter item to the listener by its name string.
 */
package com.hk.brivonix.study.ui.studyTask.helper;

public interface IStudyTaskFilterItemLisenter {

    void onItemClick(String name);
}
