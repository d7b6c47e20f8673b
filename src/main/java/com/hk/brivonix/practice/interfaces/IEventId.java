/*
 * Exposes three identifiers: a logger id, an image event id and an audio event id.
 */
package com.hk.brivonix.practice.interfaces;

public interface IEventId {

    String getLoggerId();

    String getImageEventId();

    String getAudioEventId();
}
