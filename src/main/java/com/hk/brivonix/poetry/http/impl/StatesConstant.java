/*
 * Codes for listener failures; STATUS_FAIL is the fallback code for unmapped errors.
 */
package com.hk.brivonix.poetry.http.impl;

public class StatesConstant {

    public final static int STATUS_FAIL = -1;               // -1: 网络连接失败
    public final static int STATUS_SUCCESS = 0;
}
