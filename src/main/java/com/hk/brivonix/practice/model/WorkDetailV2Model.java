/*
 * Plain data holder for one exam paper's detail, filled by deserialization into its public fields,
 * with nested types for the submit button, the mini-app entries and the questions. The nested
 * Question adapts a question to the IQuestion interface by mapping number, idx, type and status
 * onto its getters. All types are Serializable, so the whole tree can be passed as one serialized
 * object.
 */
package com.hk.brivonix.practice.model;

import com.hk.brivonix.practice.interfaces.IQuestion;

import java.io.Serializable;
import java.util.List;

public class WorkDetailV2Model implements Serializable {

    public String clazzNumber;
    public String examNumber;
    public SubmitButton submitButton;
    public TPADataStruct comment;
    public String paperNumber;
    public int paperStatus;
    public String paperStatusText;
    public boolean stageTestExpired;
    public String examViewType;
    public boolean canWatchOtherStudentPaper;
    public String score;
    public String regular;
    public String paperSign;
    public String examTitle;
    public String courseName;
    public int entityType;
    public List<Question> questions;
    public List<MiniApp> miniapp;

    /**
     * Question reports a fixed 0 for the question enum and subject id and false for isCollected,
     * so only number, title, type and status carry data through IQuestion.
     */
    public static class Question implements Serializable, IQuestion {

        public int status;
        public String type;
        public String statusText;
        public String loggerId;//日志
        public boolean needCommit;
        public String number;//题目唯一ID
        public String parentQuestionNumber;//父题目ID
        public String idx;//题目文本

        @Override
        public String getQuestionNumber() {
            return number;
        }

        @Override
        public int getQuestionEnum() {
            return 0;
        }

        @Override
        public String getTitle() {
            return idx;
        }

        @Override
        public int getSubjectId(boolean isChildQuestion) {
            return 0;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * The parent number is stored as text and parsed on each call, so a null or non-numeric
         * parentQuestionNumber makes Long.parseLong throw NumberFormatException. For example
         * "1024" returns 1024L.
         */
        @Override
        public long getParentQuestionNumber() {
            return Long.parseLong(parentQuestionNumber);
        }

        @Override
        public boolean isCollected() {
            return false;
        }

        @Override
        public String getStatusText() {
            return statusText;
        }

        @Override
        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }
    }

    public static class SubmitButton implements Serializable {
        public String submitText;
        public boolean isShow;
    }
    public static class MiniApp implements Serializable {
        public String imageUrl;
        public String schemeUrl;
    }
}
