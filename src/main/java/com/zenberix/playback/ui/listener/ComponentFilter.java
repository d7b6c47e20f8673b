/*
 * Predicate on IComponent used to choose which components receive an event.
 */
package com.zenberix.playback.ui.listener;

/**
 * Chooses the components an event goes to: true lets the component receive it.
 */
public interface ComponentFilter {

    boolean filter(IComponent component);
}
