/*
 * Splits the raw Alipay answer at semicolons into status, result and memo, reading each from its
 * key={value} part.
 */
package com.baijiahulian.pay.sdk.third.alipay;

import android.text.TextUtils;

/**
 * The answer of the Alipay SDK's PayTask.pay, a string such as
 * "resultStatus={9000};memo={};result={...}", split into its three parts.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // An empty or null answer leaves all three fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result"; in the
            // other order the status part would be stored in result.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    /**
     * Strips "key={" and the closing brace, so "memo={}" gives an empty string; a part of any
     * other shape also gives an empty string.
     */
    private static String value(String part, String key) {
        String prefix = key + "={";
        if (part.startsWith(prefix) && part.endsWith("}")) {
            return part.substring(prefix.length(), part.length() - 1);
        }
        return "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
