/*
 * Holds a process-wide list of distinct strings. The list is created on the first add, and
 * cleanAiSpoken sets it back to null, so existAiSpoken tells whether any add has happened since
 * the last clean.
 */
package com.hk.brivonix.practice.util;

import java.util.ArrayList;
import java.util.List;

public class AiSpokenAnswerCacheHelper {
    static List<String> aiSpokenList;

    public static void addAiSpoken(String aiSpoken) {
        if (null == aiSpokenList) {
            aiSpokenList = new ArrayList<String>();
        }

        // A duplicate add is ignored.
        if (!aiSpokenList.contains(aiSpoken)) {
            aiSpokenList.add(aiSpoken);
        }
    }


    /**
     * Returns the live list itself, or null before the first add or after a clean.
     */
    public static List<String> getAiSpokenMap() {
        return aiSpokenList;
    }

    public static void cleanAiSpoken() {
        if (aiSpokenList != null) {
            aiSpokenList.clear();
            aiSpokenList = null;
        }
    }

    public static boolean containsAiSpoken(String key) {
        if (aiSpokenList == null) {
            return false;
        }

        return aiSpokenList.contains(key);
    }

    public static boolean existAiSpoken() {
        return  (aiSpokenList != null);
    }
}
