/*
 * Holds one interaction card answer; LiveCardApi.liveCardSubmitQuestion posts each field under its
 * own name.
 */
package com.hk.brivonix.live.Interactioncard.model;

public class LiveCardViewSubmitModel {

    public int answerNum;
    public String cellClazzLessonNumber;
    public String cellClazzNumber;
    public int correct;
    public String interactiveGroupNumber;
    public String limitTime;
    public String optionIdx;
    public String qAnswer;
    public String qType;
    public String roomNumber;
    public String type;

}
