/*
 * Static helpers that pull identifiers out of InstantMessage lists for bookkeeping and failure
 * reports.
 */
package com.valravia.hubble.sdk.instant;

import java.util.ArrayList;
import java.util.List;

/**
 * @hide
 */
public class InstantHelper {

    /**
     * Returns an empty list for a null or empty input, skips null entries, and adds a null id as
     * it is.
     */
    public static List<Long> getMessageIds(List<InstantMessage> list) {
        List<Long> ids = new ArrayList<>();
        if (null != list && list.size() > 0) {
            for (InstantMessage msg : list) {
                if (null == msg) {
                    continue;
                }
                ids.add(msg.getId());
            }
        }
        return ids;
    }

    /**
     * Joins idx values with no separator, so idx 3 and 12 give "312". A null list gives an empty
     * string, but unlike in getMessageIds a null element is not skipped.
     */
    public static String getIdx(Iterable<InstantMessage> list) {
        if (null == list) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (InstantMessage msg : list) {
            sb.append(msg.getIdx());
        }

        return sb.toString();

    }

    public static String getIdx(InstantMessage msg) {
        if (null == msg) {
            return "";
        }
        return String.valueOf(msg.getIdx());
    }
}
