/*
 * A static field carries the entry model: getParam returns the instance last given to setParam, or
 * null before any, and keeps it until it is replaced.
 */
package com.hk.brivonix.practice.ui.questiondetailv1_1;

import com.hk.brivonix.practice.model.QuestionDetailEntryModelV1_1;

/**
 * Hands the entry model to the question detail page; the question list is too large for a Bundle.
 */
public class QuestionDetailParamHelperV1_1 {
    private static QuestionDetailEntryModelV1_1 sParam;

    public static void setParam(QuestionDetailEntryModelV1_1 param) {
        sParam = param;
    }

    public static QuestionDetailEntryModelV1_1 getParam() {
        return sParam;
    }
}
