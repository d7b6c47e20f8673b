/*
 * Generic response wrapper with an int code, a message and a typed data payload.
 */
package com.baijiahulian.live.ui.model;

public class SingleResultModel<T> {

    public int code;
    public String message;

    public T data;
}
