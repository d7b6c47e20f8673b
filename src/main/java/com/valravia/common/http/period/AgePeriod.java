/*
 * Pairs a cache age value with a type saying whether it lives in memory only or is also written to
 * disk.
 */
package com.valravia.common.http.period;

public class AgePeriod {

    public static enum PeriodType {
        Memory, Disk
    }

    public long age;
    public PeriodType type;

    public AgePeriod(long age, PeriodType type) {
        super();
        this.age = age;
        this.type = type;
    }

}
