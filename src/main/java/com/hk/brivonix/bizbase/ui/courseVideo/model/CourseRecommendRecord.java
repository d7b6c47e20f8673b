/*
 * Holds a count paired with a date string, both as plain public fields.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.model;

public class CourseRecommendRecord {
    public int count;
    public String date;
}
