/*
 * A mutable bean. Status is 0 and data is null until the setters run, so a fresh instance does not
 * read as a success.
 */
package com.valravia.player.sdk.base.entity.openapi;

/**
 * Envelope of an open-API answer: an HTTP-like status (200 is success) and the data.
 */
public class OpenAPIResponse<T> {

    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
