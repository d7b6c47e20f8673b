/*
 * Serializable qualifier state: gold, grade and its title, star counts and a message. It also
 * holds a season with a picture, a title, date text, and begin and end times stored as long
 * values.
 */
package com.hk.brivonix.poetry.model;

import java.io.Serializable;

public class QualifierModel implements Serializable {

    public int gold;
    public int grade;
    public String gradeTitle;
    public int hasStar;
    public int star;
    public String message;
    public Season season;

    public static class Season implements Serializable{
        public String pic;
        public long beginTime;
        public long endTime;
        public String dateString;
        public String title;
    }
}
