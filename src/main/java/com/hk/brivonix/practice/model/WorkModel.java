/*
 * Serializable work entry that also serves as an IQuestion, exposing its number, status and status
 * text through the interface. The title comes from the attached button, and type, enum, subject id
 * and collected state are fixed values.
 */
package com.hk.brivonix.practice.model;

import com.hk.brivonix.practice.interfaces.IQuestion;

import java.io.Serializable;

public class WorkModel implements Serializable, IQuestion {
    public String loggerId;
    public String number;
    public int status;
    public boolean needSubmit;
    public String statusText;
    public ButtonWorkModel button;
    /**
     * Held directly as a long, so getParentQuestionNumber cannot fail on parsing and returns 0
     * when the field was never set.
     */
    public long parentQuestionNumber;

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
        // Uses the button label as the title. It returns null instead of throwing when no button
        // was attached.
        return button==null?null:button.text;
    }

    @Override
    public int getSubjectId(boolean isChildQuestion) {
        return 0;
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status=status;
    }

    @Override
    public String getStatusText() {
        return statusText;
    }

    @Override
    public void setStatusText(String statusText) {
        this.statusText=statusText;
    }

    @Override
    public long getParentQuestionNumber() {
        return parentQuestionNumber;
    }

    @Override
    public boolean isCollected() {
        return false;
    }
}
