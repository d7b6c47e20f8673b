/*
 * Holds a single text string and has no logic.
 */
package com.hk.brivonix.study.model;

public class ClearWatchHistoryModel {
    public String text;
}
