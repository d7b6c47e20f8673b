/*
 * Unread state from the server: a message count and a polling interval, both ints, held privately
 * behind getters and setters with no range checks.
 */
package com.valravia.student.model;

import com.common.lib.model.BaseModel;

public class UnReadMessageModel implements BaseModel {
    private int count; // 未读消息数目
    private int polling_interval;  // 轮询时间

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPolling_interval() {
        return polling_interval;
    }

    public void setPolling_interval(int polling_interval) {
        this.polling_interval = polling_interval;
    }
}
