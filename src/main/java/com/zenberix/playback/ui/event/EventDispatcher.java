/*
 * Sends player, error and component events to the components of a ComponentManager by calling the
 * matching handler on each component the manager visits.
 */
package com.zenberix.playback.ui.event;

import android.os.Bundle;

import com.zenberix.playback.ui.component.ComponentManager;
import com.zenberix.playback.ui.listener.ComponentFilter;

/**
 * Hands player, error and component events to the components the manager holds, to all of them or
 * to those the filter lets through.
 */
public class EventDispatcher {

    private final ComponentManager manager;

    public EventDispatcher(ComponentManager manager) {
        this.manager = manager;
    }

    public void dispatchPlayEvent(int code, Bundle bundle) {
        // A null filter is passed on unchanged; what null means is decided by
        // ComponentManager.forEach.
        dispatchPlayEvent(null, code, bundle);
    }

    public void dispatchPlayEvent(ComponentFilter filter, int code, Bundle bundle) {
        manager.forEach(filter, component -> component.onPlayerEvent(code, bundle));
    }

    public void dispatchErrorEvent(int code, Bundle bundle) {
        dispatchErrorEvent(null, code, bundle);
    }

    public void dispatchErrorEvent(ComponentFilter filter, int code, Bundle bundle) {
        // Same path as player events, but each component's onErrorEvent receives the code and
        // Bundle.
        manager.forEach(filter, component -> component.onErrorEvent(code, bundle));
    }

    public void dispatchComponentEvent(int code, Bundle bundle) {
        // Component events take no filter and go through the manager's unfiltered forEach.
        manager.forEach(component -> component.onComponentEvent(code, bundle));
    }
}
