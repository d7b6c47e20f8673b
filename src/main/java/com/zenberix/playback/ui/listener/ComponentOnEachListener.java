/*
 * Visitor callback applied to each component in turn.
 */
package com.zenberix.playback.ui.listener;

/**
 * Called once for each component the manager holds.
 */
public interface ComponentOnEachListener {

    void onEach(IComponent component);
}
