/*
 * Generic response envelope: an int code, a message, and a payload of type T.
 */
package com.valravia.student.model;

public class ResultModel<T> {
	public int code;
	public T result;
	public String message;
}
