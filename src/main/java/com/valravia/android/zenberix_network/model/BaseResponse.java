/*
 * Generic envelope of an api reply, which a converter fills and OkObservableOnSubscribe reads.
 */
package com.valravia.android.zenberix_network.model;

/**
 * The body every api answers with: a code (OkCore.getSussCode() on success), a message and the
 * data.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
}
