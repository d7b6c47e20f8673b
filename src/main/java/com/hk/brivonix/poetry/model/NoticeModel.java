/*
 * Notice text with begin and end time strings and an integer canPlay value.
 */
package com.hk.brivonix.poetry.model;

public class NoticeModel {
    
    public String beginTime;
    public String context;
    public String endTime;
    public int canPlay;

}
