/*
 * Pairs a requested URL with the HTTP response code it produced.
 */
package com.valravia.student.model;

public class HttpModel {
	public String url;
	public int responseCode;
}
