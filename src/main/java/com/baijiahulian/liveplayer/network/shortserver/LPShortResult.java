/*
 * Generic envelope that Gson fills from a JSON reply, mapping the keys code, msg and data onto
 * errNo, message and a typed data field.
 */
package com.baijiahulian.liveplayer.network.shortserver;

import com.baijiahulian.liveplayer.models.LPDataModel;
import com.google.gson.annotations.SerializedName;

/**
 * 接口返回值
 */
public class LPShortResult<T> extends LPDataModel {
    @SerializedName("code")
    public int errNo;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public T data;
}
