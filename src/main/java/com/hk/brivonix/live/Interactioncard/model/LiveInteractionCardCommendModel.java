/*
 * Configures one interaction card: its group, lesson and class numbers and its option pair.
 */
package com.hk.brivonix.live.Interactioncard.model;

public class LiveInteractionCardCommendModel {

    public String interactiveGroupNumber;
    public String cellClazzLessonNumber;
    public String cellClazzNumber;
    public String options;


}
