/*
 * Cache size limits: the memory cache gets a quarter of the maximum heap, and the disk cache a
 * fixed 40 MiB.
 */
package com.valravia.student.common.image;

public class ConfigConstants {
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime()
            .maxMemory();
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE/4;
    public static final int MAX_DISK_CACHE_SIZE = 40 * 1024 * 1024;
}
