/*
 * Holds one speech evaluation response: its duration, request id, the library's EvaluatorResult
 * and a url.
 */
package com.hk.brivonix.practice.model;

import com.ixtavan.lib.speech.response.EvaluatorResult;

import java.io.Serializable;

public class EvaluateResultModel implements Serializable {
    public int              duration;
    public String           requestId;
    public EvaluatorResult  result;
    public String           url;
}
