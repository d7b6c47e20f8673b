/*
 * Callback that receives a component event as an int code plus a Bundle of data.
 */
package com.zenberix.playback.ui.listener;

import android.os.Bundle;

/**
 * Receives the events a component sends out (a code and its data).
 */
public interface ComponentEventListener {

    void onComponentEvent(int code, Bundle bundle);
}
