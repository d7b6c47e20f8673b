/*
 * Supplies the current wall-clock time in epoch milliseconds, boxed as a Long.
 */
package com.ixtavan.rock.provider;

/**
 * 精确时间提供器
 *
 * @see DataProvider
 */
public class TimestampProvider implements DataProvider<Long> {

    @Override
    public Long provide() {
        return System.currentTimeMillis();
    }
}
