/*
 * Contract for a keyed player UI component: it supplies a view, takes player, component and error
 * events as a code plus Bundle, reports its own events through a listener, reads player state, and
 * is destroyed.
 */
package com.zenberix.playback.ui.listener;

import android.os.Bundle;
import android.view.View;

import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.playback.ui.component.ComponentKey;

public interface IComponent extends BaseRouter {

    ComponentKey getKey();

    View getView();

    void destroy();

    void onPlayerEvent(int event, Bundle bundle);

    void onComponentEvent(int event, Bundle bundle);

    void onErrorEvent(int errorCode, Bundle bundle);

    void setComponentEventListener(ComponentEventListener componentEventListener);

    void bindStateGetter(PlayerStatusGetter playerStatusGetter);

}
