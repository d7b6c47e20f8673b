/*
 * Comment hooks: one opens the comment view in a context, the other reports a lesson's status by
 * its id.
 */
package com.zenberix.playback.ui.listener;

import android.content.Context;

/**
 * Lesson comment: open the comment view, and whether the lesson still waits for a comment.
 */
public interface OnCommentListener {

    void showComment(Context context);

    boolean getCurrentCommentStatus(String lessonId);
}
