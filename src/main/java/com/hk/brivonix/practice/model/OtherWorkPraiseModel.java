/*
 * Wraps the thumb info for a work item.
 */
package com.hk.brivonix.practice.model;

public class OtherWorkPraiseModel {
    public ShowOtherWorkModelV1_1.ThumbInfo thumbInfo;
}
