/*
 * Wrapper for the ContentInfo object in a result; its single PoetryInfo maps from the capitalized
 * PoetryInfo key, which Gson matches case-sensitively.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

public class ContentInfo {
    @SerializedName("PoetryInfo")
    private PoetryInfo poetryInfo;

    public PoetryInfo getPoetryInfo() {
        return poetryInfo;
    }

    public void setPoetryInfo(PoetryInfo poetryInfo) {
        this.poetryInfo = poetryInfo;
    }

    @Override
    public String toString() {
        return "ContentInfo{" +
                "poetryInfo = '" + poetryInfo + '\'' +
                "}";
    }
}
