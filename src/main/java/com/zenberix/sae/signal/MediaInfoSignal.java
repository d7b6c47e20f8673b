/*
 * Holds, besides the raw text, the user id and the audio and video flags parsed from a media
 * publish message. Flags never set stay false and an unset user id stays null, as Java field
 * defaults.
 */
package com.zenberix.sae.signal;

public class MediaInfoSignal extends Signal {


    private boolean isAudioOn;
    private boolean isVideoOn;

    private String userId;




    public MediaInfoSignal(String signalText, int timestamp, String messageType) {
        super(signalText, timestamp, messageType);
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAudioOn() {
        return isAudioOn;
    }

    public boolean isVideoOn() {
        return isVideoOn;
    }

    public void setAudioOn(boolean audioOn) {
        isAudioOn = audioOn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoOn(boolean videoOn) {
        isVideoOn = videoOn;
    }
}
