/*
 * Holds a test's remaining time as an int.
 */
package com.hk.brivonix.practice.model;

public class TestRemainTimeModel {

    /**
     * remainTime : 5292000
     */

    public int remainTime;
}
