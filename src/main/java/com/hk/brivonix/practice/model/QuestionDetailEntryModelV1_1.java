/*
 * Holds, in Serializable form, what a question detail view receives. That covers the trace id, the
 * homework and paper identifiers and sign, the class number, the expiry and answer card flags, the
 * paper status, the questions as IQuestion, and an index.
 */
package com.hk.brivonix.practice.model;

import com.hk.brivonix.practice.interfaces.IQuestion;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailEntryModelV1_1 implements Serializable{
    public String                traceId;
    public String                homeworkType;
    public boolean               answerCardEnable;
    public String                homeworkNumber;
    public String                paperNumber;
    public boolean               isExpired;
    public int paperStatus;
    /**
     * Set to false explicitly, which matches the default a boolean field already has.
     */
    public boolean isAllSelfComment = false;
    /**
     * The wildcard type lets any list of IQuestion implementations, such as
     * CourseTestReportModel's QuestionsBean, be assigned here. Serializing this model also needs
     * the list and its elements to be Serializable.
     */
    public List<? extends IQuestion> questions;
    public int              index;
    public String paperSign;
    public String clazzNumber;
}
