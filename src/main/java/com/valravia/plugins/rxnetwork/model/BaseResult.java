/*
 * Base of api response bodies with public code and msg fields; isSuccess is true only when code
 * equals NetExceptionEngine.SUCCESS.
 */
package com.valravia.plugins.rxnetwork.model;

import com.valravia.plugins.rxnetwork.NetExceptionEngine;

/**
 * The common part of an api answer: a code, NetExceptionEngine.SUCCESS when it went well, and a
 * message.
 */
public class BaseResult {
    public int code;
    public String msg;

    public boolean isSuccess() {
        return code == NetExceptionEngine.SUCCESS;
    }
}
