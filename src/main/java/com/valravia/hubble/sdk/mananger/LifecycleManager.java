/*
 * Tracks whether the app is in the foreground by counting started activities minus stopped ones,
 * through the Application lifecycle callbacks that init registers. When the count goes from 0 to
 * 1, every registered listener receives the foreground state. When it returns to 0, they receive
 * the background state. Example: A starts (1, foreground), A opens B and B starts (2), A stops
 * (1), the user leaves B and B stops (0, background).
 */
package com.valravia.hubble.sdk.mananger;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valravia.hubble.sdk.listener.IAppStateChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名: LifecycleManager
 * 功能描述: app 前后台状态change辅助类
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final int CHANGE_BACKGROUND_COUNT = 0;
    private static final int CHANGE_FOREGROUND_COUNT = 1;

    /**
     * Number of activities between onStart and onStop; only activities started after init
     * registers the callbacks are counted.
     */
    private int mCount;

    private final List<IAppStateChangeListener> mAppStateChangeListener = new ArrayList<>();

    private LifecycleManager() {

    }

    private static class Holder {
        private static final LifecycleManager INSTANCE = new LifecycleManager();
    }

    public static LifecycleManager getInstance() {
        return Holder.INSTANCE;
    }

    private void notifyAppOnBackground() {
        for (IAppStateChangeListener listener : mAppStateChangeListener) {
            if (listener != null) {
                // 9: 进入后台
                listener.onStateChanged(9);
            }
        }
    }

    private void notifyAppOnForeground() {
        for (IAppStateChangeListener listener : mAppStateChangeListener) {
            if (listener != null) {
                // 8: 进入前台
                listener.onStateChanged(8);
            }
        }
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        mCount++;
        // Only the step from 0 to 1 sends a notification. Moving between activities keeps the
        // count above 0, because the new activity starts before the old one stops.
        if (mCount == CHANGE_FOREGROUND_COUNT) {
            notifyAppOnForeground();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        mCount--;
        // The background state is sent only when the last started activity stops.
        if (mCount == CHANGE_BACKGROUND_COUNT) {
            notifyAppOnBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    public void registerAppStateChangeListener(IAppStateChangeListener listener) {
        // Duplicates are allowed, so a listener registered twice is notified twice; unRegister
        // removes only the first occurrence.
        mAppStateChangeListener.add(listener);
    }

    public void unRegisterAppStateChangeListener(IAppStateChangeListener listener) {
        mAppStateChangeListener.remove(listener);
    }
}
