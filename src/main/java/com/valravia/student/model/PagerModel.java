/*
 * Paging state: page numbers and total held as strings, plus a has-more flag.
 */
package com.valravia.student.model;

public class PagerModel {
	public String current_page;
	public String next_page;
	public String total;
	public boolean has_more;
}
