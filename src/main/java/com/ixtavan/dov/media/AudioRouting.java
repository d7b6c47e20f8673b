/*
 * Has no state; it only nests the routing-change listener interface.
 */
package com.ixtavan.dov.media;

@SuppressWarnings("unused")
public class AudioRouting {

    public interface OnRoutingChangedListener {

        /**
         * 当前播放设备发生变化时回调.
         * @param routing AudioRouting 类.
         */
        void onRoutingChanged(AudioRouting routing);
    }
}
