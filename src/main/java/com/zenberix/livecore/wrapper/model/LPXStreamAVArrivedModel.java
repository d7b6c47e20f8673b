/*
 * Per-stream audio and video flags for play called and data arrived, plus each track's ssrc.
 */
package com.zenberix.livecore.wrapper.model;

public class LPXStreamAVArrivedModel {
    public boolean isAudioPlayCalled, isVideoPlayCalled;
    public boolean isAudioArrived, isVideoArrived;
    public String videoSsrc, audioSsrc;
}
