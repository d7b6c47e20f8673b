/*
 * Generic contract for a source that returns a value of type T on demand.
 */
package com.ixtavan.rock.provider;

/**
 * 数据提供器接口
 */
public interface DataProvider<T> {
    T provide();
}
