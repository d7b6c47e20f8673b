/*
 * Provides the time lookups the selectors use over lists of signals sorted by non-decreasing
 * timestamp. searchSignal is a binary search. When the time is present, it walks to the first
 * entry with that stamp (isUp false) or to one past the last (isUp true); otherwise it returns the
 * insertion point. searchNearBySignal turns that into the entry at or before a time, and subList
 * cuts the range with bounds checks.
 */
package com.zenberix.sae.signal;

import java.util.Collections;
import java.util.List;

public class SignalUtil {


    /**
     * 查找置顶时间戳,那个时间戳对应的信令在列表中的起始索引
     */
    private static int findCloseValue(List<? extends Signal> signals, int time, int index, boolean isUp) {
        if (index == 0 && !isUp) {
            return index;
        }
        // Going up, returns the first index whose stamp differs from time, or the size; for
        // stamps 5,5,7 and time 5 from 0 it gives 2.
        if (isUp) {
            int size = signals.size();
            int end = size;
            for (int i = index; i < end; i++) {
                if (signals.get(i).getOffsetTimeStamp() != time) {
                    return i;
                }
            }
            return end;
        } else {
            // Going down, returns the first index of the run: stamps 3,5,5 with time 5 from index
            // 2 stop at index 0 and give 1.
            for (int i = index; i >= 0; i--) {
                if (signals.get(i).getOffsetTimeStamp() != time) {
                    return i + 1;
                }
            }
            return 0;
        }

    }


    /**
     * Returns the index of the entry at or just before time, taking the first of a run of equal
     * stamps. It returns the last index when time is past the end, 0 when time precedes all
     * entries or the list is empty, and -1 for null. For example, stamps 0,10,20 with time 15:
     * searchSignal gives 2, stamp 20 is skipped, and 1 is returned.
     */
    public static int searchNearBySignal(List<? extends Signal> signals, int time) {
        if (signals == null) {
            return -1;
        }
        int index = searchSignal(signals, time, false);
        if ( index <= 0) {
            return 0;
        } else if (index >= signals.size()) {
            return signals.size() - 1;
        } else {
            for (int i = index; i > 0; i--) {
                if (signals.get(i).getOffsetTimeStamp() > time) {
                    continue;
                }
                return i;
            }
            return 0;
        }
    }



    /**
     * 静态方法，表示根据时间戳探测将要回放的信令位置，如果没有找到正好匹配的信令，那么将会找到第一个能够匹配的有序链表前一个元素
     *
     * @param signals
     *            信令有序链表
     * @param time
     *            时间戳
     *
     * @return 要回放的信令的索引
     */
    public static int searchSignal(List<? extends Signal> signals, int time, boolean isUp) {
        return searchSignal0(signals, time, 0, signals.size(), isUp);
    }

    private static int searchSignal0(List<? extends Signal> signals, int time, int fromIndex, int toIndex, boolean isUp) {


        int low = fromIndex;
        int high = toIndex - 1;


        while(low <= high) {
            // + binds tighter than >>>, so this is (low + high) >>> 1; the unsigned shift keeps
            // mid non-negative even if the sum overflows int.
            int mid = low + high >>> 1;
            Signal signal = signals.get(mid);

            if (signal.getOffsetTimeStamp() > time) {
                high = mid - 1;
            } else if (signal.getOffsetTimeStamp() < time) {
                low = mid + 1;
            } else {
                return findCloseValue(signals, time, mid, isUp);
            }
        }

        // When time is not found, low is the count of entries stamped below it, e.g. 2 for stamps
        // 1,4,9 and time 6.
        return low;
    }


    /**
     * 静态方法，用于截取信令范围列表
     *
     * @param signals
     *            信令有序链表
     * @param fromIndex
     *            起始索引
     * @param toIndex
     *            末端索引
     *
     * @return 截取的列表
     */
    public static List<? extends Signal> subList(List<? extends Signal> signals, int fromIndex, int toIndex) {
        // 列表为空直接返回
        if (signals == null || signals.size() == 0) {
            return Collections.emptyList();
        }

        // 截取的有序链表起始位置合理性判断
        if (fromIndex < 0) {
            return Collections.emptyList();
        }

        // 截取的有序链表 起始位置和末端位置合理性判断
        if (fromIndex > toIndex) {
            return Collections.emptyList();
        }

        if (fromIndex >= signals.size()) {
            return Collections.emptyList();
        }

        // A toIndex past the end is clamped to the size; the result is a view backed by signals,
        // not a copy.
        if (toIndex <= signals.size()) {
            return signals.subList(fromIndex, toIndex);
        } else {
            return signals.subList(fromIndex, signals.size());
        }
    }
}
