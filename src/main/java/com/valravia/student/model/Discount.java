/*
 * Holds a discount's type, remaining amount, and start and end times, all as text.
 */
package com.valravia.student.model;

public class Discount {

	public String start_time;
	public String end_time;
	public String type;
	public String remain_amount;
}
