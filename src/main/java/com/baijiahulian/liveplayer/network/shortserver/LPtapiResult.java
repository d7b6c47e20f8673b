/*
 * Same envelope shape as LPShortResult, but it maps the JSON keys code, message and result onto
 * errNo, message and a typed data field.
 */
package com.baijiahulian.liveplayer.network.shortserver;

import com.baijiahulian.liveplayer.models.LPDataModel;
import com.google.gson.annotations.SerializedName;

/**
 * 接口返回值
 */
public class LPtapiResult<T> extends LPDataModel {
    @SerializedName("code")
    public int errNo;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public T data;
}
