/*
 * Both public paths reduce an answer to its letters. changeAnswerToUpperAndAddPoint keeps letters
 * only and upper-cases them, and letters drops the commas again and sorts, so both "b, a" and
 * "[A,B]" end as "AB".
 */
package com.hk.brivonix.live.testclass;

import android.text.TextUtils;

/**
 * Formats choice answers: option letters in upper case, joined by commas ("ab" -> "A,B"), and
 * compares a right answer with a selection regardless of order, case and separators.
 */
public class AnswerStringUtil {

    private static final String POINT = ",";

    public static String changeAnswerToUpperAndAddPoint(String answer) {
        if (TextUtils.isEmpty(answer)) {
            // Null and empty input both give an empty string, never null.
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (char c : answer.toCharArray()) {
            if (Character.isLetter(c)) {
                if (result.length() > 0) {
                    result.append(POINT);
                }
                result.append(Character.toUpperCase(c));
            }
        }
        return result.toString();
    }

    /**
     * The right answer pushed by the teacher ("A,B", "ab", "[\"A\",\"B\"]") in the same form.
     */
    public static String changeRightAnswerFormat(String rightAnswer) {
        return changeAnswerToUpperAndAddPoint(rightAnswer);
    }

    public static boolean compareAnswerAndQuestion(String rightAnswer, String answer) {
        String right = letters(rightAnswer);
        String mine = letters(answer);
        // An empty or null right answer never matches, not even an empty selection.
        return !right.isEmpty() && right.equals(mine);
    }

    private static String letters(String answer) {
        // Repeated letters stay repeated, so "AAB" does not equal "AB".
        char[] chars = changeAnswerToUpperAndAddPoint(answer).replace(POINT, "").toCharArray();
        java.util.Arrays.sort(chars);
        return new String(chars);
    }
}
