/*
 * Common view of a question: number, title, type, a settable status with its own text, collected
 * flag, parent number, and a subject id picked by a boolean flag.
 */
package com.hk.brivonix.practice.interfaces;

public interface IQuestion {

    String getQuestionNumber();

    String getTitle();

    int getStatus();

    void setStatus(int status);

    String getStatusText();

    void setStatusText(String statusText);

    String getType();

    int getQuestionEnum();

    boolean isCollected();

    long getParentQuestionNumber();

    int getSubjectId(boolean flag);
}
