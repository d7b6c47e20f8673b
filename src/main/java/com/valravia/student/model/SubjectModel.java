/*
 * One subject block: an id, title, a list of items and a more_url, with nested classes modelling
 * each item's price and discount.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

import java.util.List;

public class SubjectModel implements BaseModel{
	public int subject_id;
	public String title;
	/**
	 * This resolves to the nested SubjectModel.SubjectItem, which shadows the top-level
	 * SubjectItem class in the same package.
	 */
	public List<SubjectItem> list;
	public String more_url;

	public static class SubjectItem implements BaseModel{
		public String url;
		public String pic_url;
		public String title;
		public String sub_title;
		public CoursePrice course_price;
		public String price;
		public Discount discount;
	}

	public static class CoursePrice{
		public Now now;
		public Other other;
	}

	public static class Now{
		public String value;
		public String type;
	}

	public static class Other{
		public String value;
		public String type;
	}

	public static class Discount{
		public String end_time;
		public String start_time;
		public String type;
		public String remain_amount;
	}

}
