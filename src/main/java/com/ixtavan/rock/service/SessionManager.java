/*
 * Tracks whether the app is in the foreground through activity lifecycle callbacks run on the main
 * thread, and notifies registered listeners on each change. A resume marks the app as foreground
 * at once and cancels any pending check. A pause schedules a check 500 ms later that declares
 * background only if no activity has resumed in the meantime. With this delay, moving between the
 * app's own activities, where one pauses before the next resumes, does not count as leaving.
 * Listeners are held only weakly, so something else must keep them alive for them to go on
 * receiving calls.
 */
package com.ixtavan.rock.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixtavan.rock.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * APP 上下前后台状态管理器
 */
public class SessionManager implements Application.ActivityLifecycleCallbacks {

    public static final int CHECK_DELAY = 500;
    /**
     * Starts as true, so the first resume after construction does not fire a foreground event.
     */
    private boolean mIsForeground = true;
    private Handler mHandler;
    /**
     * Set by a pause and cleared by a resume; the delayed check reads it to learn whether a resume
     * came in between.
     */
    private boolean mPaused = true;
    /**
     * Holds the most recently scheduled background check so that a later pause or resume can
     * cancel it.
     */
    private Runnable check;
    /**
     * A listener that has been garbage collected leaves its entry in the list with a null
     * referent, which the dispatch loop skips.
     */
    private final List<WeakReference<OnAppEnterBackgroundListener>> onAppEnterBackgroundRefList = new ArrayList<>();
    private final List<WeakReference<OnAppEnterForegroundListener>> OnAppEnterForegroundRefList = new ArrayList<>();

    public SessionManager(Application application) {
        mHandler = new Handler(Looper.getMainLooper());
        init(application);
    }

    private void init(Application application) {
        registerActivityLifecycleCallbacks(application);
    }

    @SuppressWarnings("unused")
    private WeakReference<Activity> mCurrentActivity;

    private void onAppEnterBackground() {
        Logger.d("onAppEnterBackground");
        // Dispatch holds the list lock, so add calls from other threads wait until every listener
        // has been called.
        synchronized (onAppEnterBackgroundRefList) {
            for (WeakReference<OnAppEnterBackgroundListener> listener : onAppEnterBackgroundRefList) {
                OnAppEnterBackgroundListener backgroundListener = listener.get();
                if (backgroundListener != null) {
                    backgroundListener.onAppEnterBackground();
                }
            }
        }
    }

    private void onAppEnterForeground() {
        Logger.d("onAppEnterForeground");
        synchronized (OnAppEnterForegroundRefList) {
            for (WeakReference<OnAppEnterForegroundListener> listener : OnAppEnterForegroundRefList) {
                OnAppEnterForegroundListener foregroundListener = listener.get();
                if (foregroundListener != null) {
                    foregroundListener.onAppEnterForeground();
                }
            }
        }
    }

    private void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addOnAppEnterBackgroundListener(OnAppEnterBackgroundListener listener) {
        synchronized (onAppEnterBackgroundRefList) {
            onAppEnterBackgroundRefList.add(new WeakReference<>(listener));
        }
    }

    public void addOnAppEnterForegroundListener(OnAppEnterForegroundListener listener) {
        synchronized (OnAppEnterForegroundRefList) {
            OnAppEnterForegroundRefList.add(new WeakReference<>(listener));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }


    @Override
    public void onActivityResumed(Activity activity) {
        try {
            mCurrentActivity = new WeakReference<>(activity);

            mPaused = false;
            // Foreground fires only if a background check had already run. For example, activity A
            // pauses and B resumes 100 ms later: the check is cancelled and no event fires.
            boolean wasBackground = !mIsForeground;
            mIsForeground = true;

            if (check != null) {
                mHandler.removeCallbacks(check);
            }

            if (wasBackground) {
                onAppEnterForeground();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            mPaused = true;

            if (check != null) {
                mHandler.removeCallbacks(check);
            }
            mCurrentActivity = null;

            // Runs on the main looper after CHECK_DELAY ms. It fires only when the app is still
            // paused and not already marked background, so each transition to background is
            // reported once.
            mHandler.postDelayed(check = new Runnable() {
                @Override
                public void run() {
                    if (mIsForeground && mPaused) {
                        mIsForeground = false;
                        onAppEnterBackground();
                    }
                }
            }, CHECK_DELAY);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    public interface OnAppEnterBackgroundListener {
        void onAppEnterBackground();
    }

    public interface OnAppEnterForegroundListener {
        void onAppEnterForeground();
    }
}
