/*
 * Generic contract pairing createStatistics, which takes a T, with getStatistics, which returns a
 * T.
 */
package com.hk.brivonix.live_common.interfaces;

public interface IStatistics<T> {

    void createStatistics(T t);

    T getStatistics();

}
