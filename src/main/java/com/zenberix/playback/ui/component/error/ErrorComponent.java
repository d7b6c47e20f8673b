/*
 * Error component base that turns each error event into a `showError` call, passing the code and
 * the bundle's "string_data" text. Subclasses decide how to show and dismiss the error.
 */
package com.zenberix.playback.ui.component.error;

import android.content.Context;
import android.os.Bundle;

import com.zenberix.playback.ui.component.BaseComponent;
import com.zenberix.playback.ui.component.ComponentKey;

/**
 * 封装error组件
 */

public abstract class ErrorComponent extends BaseComponent {

    public ErrorComponent(Context context) {
        super(context);
    }

    @Override
    public ComponentKey getKey() {
        return ComponentKey.ERROR_COMPONENT;
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        super.onErrorEvent(eventCode, bundle);
        // The bundle must be non-null here; a missing "string_data" key gives a null description.
        showError(eventCode, bundle.getString("string_data"));
    }

    public abstract void dismissError();

    public abstract void showError(int errorCode, String description);
}
