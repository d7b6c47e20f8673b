/*
 * Static helpers that collect message ids for deletion and build idx strings for error reports
 * from performance messages.
 */
package com.valravia.hubble.sdk.shunt.performance;

import java.util.ArrayList;
import java.util.List;

/**
 * 性能上报消息辅助类。
 */
public class PerformanceHelper {

    public static List<Long> getMessageIds(List<PerformanceMsg> message2Upload) {
        List<Long> ids = new ArrayList<>();
        // Null lists and null entries are skipped, and the result is never null, so an empty list
        // means there is nothing to delete.
        if (null != message2Upload && message2Upload.size() > 0) {
            // 获取所有要删除的消息id
            for (PerformanceMsg performanceMessage : message2Upload) {
                if (null == performanceMessage) {
                    continue;
                }
                ids.add(performanceMessage.getId());
            }
        }
        return ids;
    }

    public static String getIdx(Iterable<PerformanceMsg> messageData) {
        if (null == messageData) return "";
        StringBuilder idSb = new StringBuilder();
        // Idx values are joined with no separator, so 12 and 34 give "1234". Unlike getMessageIds,
        // this loop does not skip null entries.
        for (PerformanceMsg msg : messageData) {
            idSb.append(msg.getIdx());
        }
        return idSb.toString();
    }

    public static String getIdx(PerformanceMsg messageData) {
        if (null == messageData) return "";
        return String.valueOf(messageData.getIdx());
    }
}
