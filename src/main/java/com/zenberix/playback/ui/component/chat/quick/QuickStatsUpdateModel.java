/*
 * Public mutable holder for one stats update: count, mark, start count, two flags, delay.
 */
package com.zenberix.playback.ui.component.chat.quick;

public class QuickStatsUpdateModel {
    public String count;
    //标识符
    public String mark;
    public int startCount = 0;
    public boolean needChange = true;
    public boolean needAdd= true;
    public int delayTime = 0;
}
