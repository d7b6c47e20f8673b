/*
 * Mutable value holder. Speed and pitch start at 1.0 and the fallback mode at 0, and only speed
 * has a setter.
 */
package com.ixtavan.dov.media;

/**
 * Speed, pitch and audio fallback mode of a playback.
 */
public class PlaybackParams {
    private float speed = 1.0f;
    private float pitch = 1.0f;
    private int audioFallbackMode;

    public float getSpeed() {
        return speed;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public PlaybackParams setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public float getPitch() {
        return pitch;
    }

    public int getAudioFallbackMode() {
        return audioFallbackMode;
    }
}
