/*
 * Gson model whose boolean "status" key is read into recordStatus.
 */
package com.baijiahulian.liveplayer.models;

import com.google.gson.annotations.SerializedName;

public class LPCheckRecordStatusModel {

    @SerializedName("status")
    public boolean recordStatus;
}
