/*
 * Serializable bundle for one teacher: the teacher record, focus state, share info and a coupon
 * model, each held privately behind a getter and setter. The parts are independent, so any of them
 * may be null while the others are set.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class TeacherDetailModel implements BaseModel, Serializable{
	private TeacherModel teacher;//老师信息
	private TeacherFocusModel focus;//关注信息
	private ShareInfoModel share_info;//分享信息
	private TeacherCouponModel coupon;

	public TeacherModel getTeacher() {
		return teacher;
	}
	public void setTeacher(TeacherModel teacher) {
		this.teacher = teacher;
	}
	public TeacherFocusModel getFocus() {
		return focus;
	}
	public void setFocus(TeacherFocusModel focus) {
		this.focus = focus;
	}
	public ShareInfoModel getShare_info() {
		return share_info;
	}
	public void setShare_info(ShareInfoModel share_info) {
		this.share_info = share_info;
	}
	public TeacherCouponModel getCoupon() {
		return coupon;
	}
	public void setCoupon(TeacherCouponModel coupon) {
		this.coupon = coupon;
	}
}
