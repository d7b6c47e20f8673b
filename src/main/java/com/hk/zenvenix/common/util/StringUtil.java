/*
 * Small string helpers: a null-or-empty test and a filter that strips Chinese characters.
 */
package com.hk.zenvenix.common.util;

import android.text.TextUtils;

public class StringUtil {
    public StringUtil() {
    }

    public static boolean isEmpty(CharSequence chareSeq) {
        return chareSeq == null || chareSeq.length() == 0;
    }

    /**
     * Removes every character from 一 to 龥 and every ASCII space, so "ab 中 c" becomes "abc"; null
     * or empty input comes back unchanged.
     */
    public static String outChinese(String content) {
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("[一-龥]", "");
            content = content.replaceAll(" ", "");
        }

        return content;
    }
}
