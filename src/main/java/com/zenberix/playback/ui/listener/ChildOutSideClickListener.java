/*
 * Callback with no arguments for a click outside the relevant child views.
 */
package com.zenberix.playback.ui.listener;

/**
 * Told when a click lands outside the child views that count.
 */
public interface ChildOutSideClickListener {

    void outSideClick();
}
