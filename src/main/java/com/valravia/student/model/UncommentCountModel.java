/*
 * Holds one comment count, kept as a string rather than a number.
 */
package com.valravia.student.model;

public class UncommentCountModel {
    
    public String comment_count;
}
