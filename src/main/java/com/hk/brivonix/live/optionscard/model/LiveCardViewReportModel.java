/*
 * Plain public-field holder: question id, group, room and class numbers, and a type.
 */
package com.hk.brivonix.live.optionscard.model;

public class LiveCardViewReportModel {
    public int qId;
    public String interactiveGroupNumber;       //分组编号
    public String roomNumber;
    public String cellClazzNumber;
    public int type;       //类型
}
