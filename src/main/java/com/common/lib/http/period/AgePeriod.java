/*
 * Pairs an age value with where its timestamp is kept: memory only, or also on disk.
 */
package com.common.lib.http.period;

public class AgePeriod {
    public enum PeriodType {
        Memory,
        Disk,
    }

    public long age;
    public PeriodType type;

    public AgePeriod(long age, PeriodType type) {
        this.age = age;
        this.type = type;
    }
}
