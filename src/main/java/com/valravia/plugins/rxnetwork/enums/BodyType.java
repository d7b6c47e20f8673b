package com.valravia.plugins.rxnetwork.enums;

/**
 * Chooses how PostRequest encodes the body. MAP and a null type both produce a form body.
 */
public enum BodyType {
    /**
     * 内容类型为 key-value.
     */
    JSON,
    /**
     * 内容类型为字符串.
     */
    STRING,
    /**
     * 内容类型为字节流.
     */
    BYTES,
    /**
     * 内容类型为表单.
     */
    MAP,

}
