/*
 * Serializable pair of a boolean flag and a url string.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class TeacherCouponModel implements BaseModel, Serializable{
	public boolean contain_coupon;//是否有讨教老师优惠券
	public String coupon_url;//讨教老师优惠券地址
}
