/*
 * Declares a single no-argument callback for a completed data load.
 */
package com.zenberix.wzzbvideoplayer.listeners;

public interface OnDataLoadListener {
    void onDataLoadSuccess();
}
