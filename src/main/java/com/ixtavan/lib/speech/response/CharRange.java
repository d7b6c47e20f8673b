/*
 * Gson data class; both fields stay 0 when the JSON leaves them out.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

/**
 * A span of the evaluated characters of the text: begin inclusive, end exclusive.
 */
public class CharRange {
    @SerializedName("begin")
    private int begin;
    @SerializedName("end")
    private int end;

    public int getBegin() {
        return begin;
    }

    /**
     * The length is end minus begin, so begin 2 and end 5 cover characters 2, 3 and 4.
     */
    public int getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "CharRange{begin = " + begin + ", end = " + end + "}";
    }
}
