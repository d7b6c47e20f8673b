/*
 * Holds the remaining exam time and a flag saying whether to show it.
 */
package com.hk.brivonix.practice.model;

public class ExamRemainTimeModel {

    public int     remainTime;
    public boolean showRemainTime;
}
