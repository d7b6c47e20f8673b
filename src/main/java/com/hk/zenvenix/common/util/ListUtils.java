/*
 * Null-tolerant checks for collections and object equality.
 */
package com.hk.zenvenix.common.util;

import java.util.Collection;

/**
 * 集合工具
 */
public class ListUtils {

    /**
     * null 或没有元素时为 true
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 两个对象相等（都为 null 也算相等）
     */
    public static boolean isEquals(Object actual, Object expected) {
        // Identical references, including two nulls, are equal without calling equals. A null
        // actual with a non-null expected gives false.
        return actual == expected || (actual != null && actual.equals(expected));
    }
}
