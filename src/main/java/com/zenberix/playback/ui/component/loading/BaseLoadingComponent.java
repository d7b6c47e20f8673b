/*
 * Turns two player events into loading progress for subclasses. A status change to
 * STATE_INITIALIZED reports step 1 of 2. Event -99055 sends a first-frame request to other
 * components and then reports step 2 of 2. Subclasses draw the progress, cache info and dismissal
 * through the abstract methods.
 */
package com.zenberix.playback.ui.component.loading;

import android.content.Context;
import android.os.Bundle;

import com.zenberix.playback.ui.component.BaseComponent;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.wzzbvideoplayer.event.BundlePool;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;

public abstract class BaseLoadingComponent extends BaseComponent {
    public BaseLoadingComponent(Context context) {
        super(context);
    }

    protected abstract void dismissLoading();

    public abstract void showLadingSteps(int showSteps, int totalSteps);

    public abstract void showCacheInfo(String cacheInfo);

    @Override
    public ComponentKey getKey() {
        return ComponentKey.LOADING_COMPONENT;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99031:
                // The instanceof test guards the cast below; a missing or non-PlayerStatus value
                // is ignored, as is any status other than initialized.
                if (bundle.getSerializable("serializable_data") instanceof PlayerStatus) {
                    PlayerStatus status = (PlayerStatus) bundle.getSerializable("serializable_data");
                    if (status == PlayerStatus.STATE_INITIALIZED) {
                        showLadingSteps(1, 2);
                    }
                }
                break;
            case -99055:
                // The first-frame request goes out before the final step is shown.
                requestCustomEvent(UIEventKey.CUSTOM_CODE_REQUEST_FIRST_FRAME, BundlePool.obtain());
                showLadingSteps(2, 2);
                break;
        }
    }
}
