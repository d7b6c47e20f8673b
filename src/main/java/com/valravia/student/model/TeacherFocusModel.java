/*
 * Serializable focus state for a teacher: an int focus_type code and a fans_count kept as a
 * string, so it must be parsed before any arithmetic.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class TeacherFocusModel implements BaseModel, Serializable{
	private int focus_type;//0：未关注，1：关注，2：特别关注
	private String fans_count;//粉丝量

	public int getFocus_type() {
		return focus_type;
	}
	public void setFocus_type(int focus_type) {
		this.focus_type = focus_type;
	}
	public String getFans_count() {
		return fans_count;
	}
	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}
}
