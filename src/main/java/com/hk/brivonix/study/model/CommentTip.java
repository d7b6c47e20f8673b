/*
 * Holds a single lessonCommentTip string and nothing else.
 */
package com.hk.brivonix.study.model;

public class CommentTip {
    public String lessonCommentTip;
}
