/*
 * Null-tolerant equality, plus boxing copies of primitive long and int arrays.
 */
package com.hk.zenvenix.common.util;

/**
 * 对象工具类
 */
public class ObjectUtils {

    /**
     * Two nulls are equal; otherwise equals of the first decides.
     */
    public static boolean isEquals(Object actual, Object expected) {
        return actual == expected || (actual != null && actual.equals(expected));
    }

    public static Long[] transformLongArray(long[] source) {
        // Each element is autoboxed into a new array of the same length; a null source throws
        // NullPointerException at source.length.
        Long[] destin = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }

    public static Integer[] transformIntArray(int[] source) {
        Integer[] destin = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }
}
