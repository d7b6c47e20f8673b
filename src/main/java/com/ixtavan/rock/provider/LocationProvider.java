/*
 * Narrows the generic provider to coordinates so that location sources can be swapped.
 */
package com.ixtavan.rock.provider;

/**
 * 坐标提供器接口
 *
 * @see DataProvider
 */
public interface LocationProvider extends DataProvider<LatLng> {

    LatLng provide();
}
