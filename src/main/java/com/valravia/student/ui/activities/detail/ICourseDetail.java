/*
 * Declares the read-only data a course detail view needs: title, plain and HTML introductions,
 * date, and the teacher's name, portrait, number and introduction. It also covers display prices
 * with their price and discount models, subject id, favourite state and propel.
 */
package com.valravia.student.ui.activities.detail;

import com.valravia.student.model.CoursePrice;
import com.valravia.student.model.Discount;

/**
 * 课程详情接口
 * <p/>
 * 实现类需要实现所有的方法
 *
 */
public interface ICourseDetail {

	public String getCourseTitle();

	public String getCourseIntroduce();

	public String getDate();

	public String getTeacherName();

	public String getTeacherPortrait();

	public String getTeacherIntroduce();

	public String getHtmlIntroduce();

	/**
	 * Prices are CharSequence, so implementations can return styled text rather than plain
	 * strings.
	 */
	public CharSequence getCoursePrice();

	public CharSequence getCourseOriginalPrice();

	public Discount getCourseDiscountModel();

	public CoursePrice getCoursePriceModel();

	public CharSequence getCourseOtherPrice();

	public String getTeacherNumber();

	public int getSubjectId();

	public boolean isFavourite();

	public String getPropel();

}
