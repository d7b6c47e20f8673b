/*
 * Plain pair of strings: a content text and its source.
 */
package com.hk.brivonix.study.model;

public class DailyChargeModel {
    public String source;

    public String content;

}
