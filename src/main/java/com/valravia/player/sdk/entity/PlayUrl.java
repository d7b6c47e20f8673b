/*
 * Single-field holder for a main playback URL, referenced by VideoUrlBean.play_url.
 */
package com.valravia.player.sdk.entity;

public class PlayUrl {
    public String main_url;
}
