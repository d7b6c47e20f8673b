/*
 * Mutable feedback option holding its shown text and whether it is ticked.
 */
package com.zenberix.playback.feedback;

public class FeedbackItem {
    public boolean isSelected;
    public String desc;
}
