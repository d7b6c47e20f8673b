/*
 * Pairs one question number with its answer string; KPSubmitAnswerModel.setAnswer reads it.
 */
package com.hk.brivonix.practice.model;

public class KPointAnswerModel {

    public String questionNumber;
    public String submitAnswer;
}
