/*
 * Serializable response payload with public fields for the user, paging cursor and more flag, auth
 * token and expiry, start page entries and an extra comment record.
 */
package com.hk.zenvenix.common.model;

import java.io.Serializable;

public class ResultDataModel implements Serializable{

    public int has_more;
    public UserModel user;
    public String next_cursor;
    public String id;
    public String auth_token;
    public long expire_time; //	有效期截止时间
    public StartPageModel[] start_page_list;//启动页广告
    public CommentId additional_comment;
	public int downLoadCourseType;
	/** 班级背答案的数量 */
	public String class_pb_count;

	/**
	 * Extra comment record holding an id, an integral value and a course type.
	 */
	public static class CommentId implements Serializable {
		public String id;
		public String integral;
		public int course_type;
	}
}
