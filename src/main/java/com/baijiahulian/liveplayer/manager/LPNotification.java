/*
 * Describes a system notice by type, content and status. equals compares all three fields and
 * hashCode is built from the same three, so equal notices match as keys in hash-based collections.
 */
package com.baijiahulian.liveplayer.manager;

import com.baijiahulian.liveplayer.context.LPConstants;

/**
 * 系统公告
 */
public class LPNotification {
    /**
     * 公告类型
     */
    public LPConstants.LPNotificationType type;
    /**
     * 公告内容
     */
    public String content = "";
    /**
     * 公告状态
     */
    public LPConstants.LPNotificationStatusType status = LPConstants.LPNotificationStatusType.Start;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LPNotification that = (LPNotification) o;

        // content starts as "" but is a public field; a null content here, or a null type or
        // status in hashCode, throws NullPointerException.
        return type == that.type && content.equals(that.content) && status == that.status;

    }

    @Override
    public int hashCode() {
        // Combines the three field hashes with multiplier 31, matching the fields equals compares.
        int result = type.hashCode();
        result = 31 * result + content.hashCode();
        result = 31 * result + status.hashCode();
        return result;
    }
}
