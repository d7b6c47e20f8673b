/*
 * Common base for parsed response models: the code (CODE_SUCCESS means success), ts, rid and msg,
 * with getResult returning null unless a subclass overrides it.
 */
package com.baijiahulian.pay.sdk.api.model;

public abstract class BaseResultModel {

    public static final int CODE_SUCCESS = 0;

    public int code;
    public long ts;
    public String rid;
    public String msg;

    public Object getResult() {
        return null;
    }

}
