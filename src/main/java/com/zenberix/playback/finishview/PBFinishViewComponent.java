/*
 * Defines a component keyed as FINISH_VIEW_COMPONENT that builds no view, because its view factory
 * returns null, and whose view setup is empty; only getKey carries information.
 */
package com.zenberix.playback.finishview;

import android.content.Context;
import android.view.View;

import com.zenberix.playback.ui.component.BaseComponent;
import com.zenberix.playback.ui.component.ComponentKey;

public class PBFinishViewComponent extends BaseComponent {
    public PBFinishViewComponent(Context context) {
        super(context);
    }

    @Override
    protected View onCreateComponentView(Context context) {
        return null;
    }

    @Override
    protected void onInitView() {

    }

    @Override
    public ComponentKey getKey() {
        return ComponentKey.FINISH_VIEW_COMPONENT;
    }
}
