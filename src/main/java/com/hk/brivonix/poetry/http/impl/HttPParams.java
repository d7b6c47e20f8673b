/*
 * HttpParams subclass whose constructor adds a Logger-Id header: a random UUID string followed by
 * the current time in whole seconds.
 */
package com.hk.brivonix.poetry.http.impl;

import com.hk.zenvenix.common.network.HttpParams;

import java.util.UUID;

public class HttPParams extends HttpParams {

    public HttPParams() {
        super();
        createLoggerId();
    }

    @Override
    public void createLoggerId() {
        super.addRequestHeader("Logger-Id", UUID.randomUUID().toString() + String.valueOf(System.currentTimeMillis() / 1000));
    }
}
