/*
 * Generic response wrapper: an int code, a message, a uuid and a result of type T. toString prints
 * all four, using result's own toString.
 */
package com.hk.zenvenix.common.model;

import java.io.Serializable;

/**
 * 返回数据的结构
 *
 */

public class BaseResultModel<T> implements Serializable {
    public int    code;
    public String message;
    public String uuid;
    public T      result;

    @Override
    public String toString() {
        return "BaseResultModel{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", uuid='" + uuid + '\'' +
                ", result=" + result +
                '}';
    }
}
