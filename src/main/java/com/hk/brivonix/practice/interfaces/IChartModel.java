/*
 * Supplies one chart entry as a text title paired with a float value.
 */
package com.hk.brivonix.practice.interfaces;

public interface IChartModel {

    String getTitle();

    float getContent();
}
