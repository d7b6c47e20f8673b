/*
 * Holds the remaining time as a String, plus a flag for whether to show it.
 */
package com.hk.brivonix.practice.model;

public class TestRemainTimeModelV1_1 {

    /**
     * remainTime : 5292
     * showRemainTime : true
     */

    public String remainTime;
    public boolean showRemainTime;
}
