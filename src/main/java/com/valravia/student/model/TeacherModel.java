/*
 * Plain serializable holder for a teacher's display data: name, avatar and background image
 * addresses, a one-line and a full introduction, and the subject id as text. It has getters and
 * setters only; every field starts null and nothing checks the values.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

/**
 * Teacher part of the teacher page payload (the "teacher" object of TeacherDetailModel).
 */
public class TeacherModel implements BaseModel, Serializable {
	private String name;
	private String avatar;
	private String background_image;//背景图
	private String short_introduce;//一句话介绍
	/**
	 * The full introduction, beside the one-line short_introduce.
	 */
	private String introduce;
	private String subject_id;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getBackground_image() {
		return background_image;
	}
	public void setBackground_image(String background_image) {
		this.background_image = background_image;
	}
	public String getShort_introduce() {
		return short_introduce;
	}
	public void setShort_introduce(String short_introduce) {
		this.short_introduce = short_introduce;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getSubject_id() {
		return subject_id;
	}
	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}
}
