/*
 * A mutable choice: description text plus a selected flag toggled in place.
 */
package com.baijiahulian.live.ui.feedback;

public class FeedbackItem {
    public boolean isSelected;
    public String desc;
}
