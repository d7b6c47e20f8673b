/*
 * Mutable holder of mark and count text, a start count and three flags.
 */
package com.baijiahulian.live.ui.model;

public class QuickStatsUpdateModel {

    public int startCount = 0;
    public boolean needChange = true;
    public boolean needRemove = false;
    public boolean needAdd = false;
    public String mark;
    public String count;

}
