/*
 * Value object for a lecture notification: a type, display text that defaults to empty, and a
 * status that defaults to Start. Two notifications are equal only when all three fields match.
 * hashCode combines the same three fields, so a queue can detect exact duplicates.
 */
package com.zenberix.livecore.manager;

import com.zenberix.livecore.context.LPConstants;

/**
 * 用于上讲信息动态消息提醒
 */

public class LPNotification {
    public LPConstants.LPNotificationType type;
    public String content = "";
    public LPConstants.LPNotificationStatusType status = LPConstants.LPNotificationStatusType.Start;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || LPNotification.class != obj.getClass()) return false;
        LPNotification n = (LPNotification) obj;
        if (type != n.type) return false;
        if (!content.equals(n.content)) return false;
        return status == n.status;
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + content.hashCode();
        result = 31 * result + status.hashCode();
        return result;
    }
}
