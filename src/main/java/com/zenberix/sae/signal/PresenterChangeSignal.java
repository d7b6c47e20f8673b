/*
 * Adds to the raw signal the presenter id that PresenterChangeSelector reads from presenter_id; it
 * stays null when that field is absent.
 */
package com.zenberix.sae.signal;

public class PresenterChangeSignal extends Signal {

    private String presenterId;

    public PresenterChangeSignal(String signalText, int timestamp, String messageType) {
        super(signalText, timestamp, messageType);
    }

    public String getPresenterId() {
        return presenterId;
    }

    public void setPresenterId(String presenterId) {
        this.presenterId = presenterId;
    }
}
