/*
 * Contract supplying three string identifiers: image event, audio event and logger.
 */
package com.hk.brivonix.live_common.interfaces;

public interface IEventId {

    String getImageEventId();

    String getAudioEventId();

    String getLoggerId();
}
