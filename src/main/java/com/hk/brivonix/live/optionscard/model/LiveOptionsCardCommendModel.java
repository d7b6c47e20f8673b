/*
 * Plain public-field holder for an options card: question type, comma-separated option labels,
 * lesson, group and class numbers, and the correct options.
 */
package com.hk.brivonix.live.optionscard.model;

public class LiveOptionsCardCommendModel {
    public int qType;          //题型
    public String options;
    public String cellClazzLessonNumber;       //课程ID
    public String interactiveGroupNumber;       //分组编号
    public String cellClazzNumber;
    public String rightOptions;
}
