/*
 * Outer envelope of an evaluation reply as Gson reads it: a numeric code, a message and the
 * payload. The payload sits under the JSON key data but is exposed as evaluatorResult, so the Java
 * field can be renamed freely while the annotation must keep data.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

public class EvaluatorResponse {
    /**
     * Primitive, so a missing code reads as 0.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private EvaluatorResult evaluatorResult;
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public EvaluatorResult getEvaluatorResult() {
        return evaluatorResult;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEvaluatorResult(EvaluatorResult evaluatorResult) {
        this.evaluatorResult = evaluatorResult;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "EvaluatorResponse{" +
                "code = '" + code + '\'' +
                ",data = '" + evaluatorResult + '\'' +
                ",message = '" + message + '\'' +
                "}";
    }
}
