/*
 * Pairs createStatistics, which takes a value of type T, with getStatistics, which returns one.
 */
package com.hk.brivonix.study.interfaces;

public interface IStatistics<T> {
    void createStatistics(T t);

    T getStatistics();
}
