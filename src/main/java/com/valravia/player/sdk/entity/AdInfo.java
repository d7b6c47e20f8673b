/*
 * Plain holder for three advertisement URLs, keyed to the begin, end and pause points of playback.
 */
package com.valravia.player.sdk.entity;

public class AdInfo {
    public String begin_url;
    public String end_url;
    public String pause_url;
}
