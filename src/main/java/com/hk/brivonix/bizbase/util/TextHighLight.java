/*
 * Colors, inside a text, every occurrence of each single character of each search term, returning
 * a styled copy of the content. A term holding "*", "(" or ")" is first rewritten with a backslash
 * before each of those characters, and the rewritten term is stored back into the caller's array.
 */
package com.hk.brivonix.bizbase.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighLight {

    /**
     * <p/>匹配字符正则表达式
     *
     * @param content 目标文字
     * @param search  查询字符
     * @param color   目标颜色
     */
    public static SpannableStringBuilder matcherSearchContent(String content, String[] search, @ColorInt int color) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(content);
        for (int i = 0; i < search.length; i++) {
            // Example: "a(b" becomes "a\(b" and replaces the array entry.
            if (search[i].contains("*") || search[i].contains("(") || search[i].contains(")")) {//符合正则表达式
                char[] chars = search[i].toCharArray();
                String str = "";
                for (int index = 0; index < chars.length; index++) {
                    if (chars[index] == '*' || chars[index] == '(' || chars[index] == ')') {
                        str += "\\" + String.valueOf(chars[index]);
                    } else {
                        str += String.valueOf(chars[index]);
                    }
                }

                search[i] = str;
            }

            // Each character is matched separately and quoted, so a term colors every occurrence
            // of any of its characters rather than the term as a whole: "ab" in "banana" colors
            // every b and every a.
            for (char c : search[i].toCharArray()) {//遍历查询字符
                Pattern p = Pattern.compile(Pattern.quote(String.valueOf(c)));
                Matcher m = p.matcher(content);

                while (m.find()) {
                    styledText.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

        }
        return styledText;
    }
}
