/*
 * Pairs a CommentModel summary with the PagerModel used for paging.
 */
package com.valravia.student.model;

public class SummaryCommentModel {
    
    public CommentModel summary;
    
    public PagerModel pager;
    
}
