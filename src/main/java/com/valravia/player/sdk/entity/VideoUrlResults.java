/*
 * Groups up to three VideoUrlBean variants by definition; VideoInfo fills it from the "media"
 * JSON.
 */
package com.valravia.player.sdk.entity;

public class VideoUrlResults {
    public VideoUrlBean low;
    public VideoUrlBean high;
    public VideoUrlBean superHD;
}
