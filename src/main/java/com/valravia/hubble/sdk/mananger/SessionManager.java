/*
 * Tracks whether the app is in the foreground by listening to every activity's resume and pause,
 * and notifies registered listeners when that state flips. A pause only starts a timer; the app
 * counts as backgrounded if no activity resumes within CHECK_DELAY, which covers the gap while one
 * activity replaces another. The lifecycle callbacks and the timer run on the main thread, while
 * the listener lists are synchronized because listeners may be added from other threads.
 */
package com.valravia.hubble.sdk.mananger;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valravia.hubble.sdk.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 实现Application生命周期的监听
 */

public class SessionManager implements Application.ActivityLifecycleCallbacks {

    // true的时候是在前台，false的时候是在后台
    private boolean mIsForeground = true;
    /**
     * Last resumed activity, held weakly so this singleton does not keep it alive.
     */
    private WeakReference<Activity> mCurrentActivity;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // 切换activity时先执行旧activity的onPause再执行新activity的onResume，
    // 所以暂停状态持续CHECK_DELAY之后才算真正进入后台
    private boolean mPaused = true;
    public static final int CHECK_DELAY = 500;
    private static volatile SessionManager instance;
    private Runnable check;
    /**
     * Listeners are held weakly; a collected one stays in the list and is skipped when notifying.
     */
    private final List<WeakReference<OnAppEnterBackgroundListener>> onAppEnterBackgroundRefList = new ArrayList<>();
    private final List<WeakReference<OnAppEnterForegroundListener>> OnAppEnterForegroundRefList = new ArrayList<>();


    public interface OnAppEnterBackgroundListener {
        void onAppEnterBackground();
    }

    public interface OnAppEnterForegroundListener {
        void onAppEnterForeground();
    }

    /**
     * The application passed on the first call is the one registered; later arguments are ignored.
     */
    public static SessionManager getInstance(Application application) {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager(application);
                }
            }
        }
        return instance;
    }

    private SessionManager(Application application) {
        init(application);
    }

    private void init(Application application) {
        registerActivityLifecycleCallbacks(application);
    }


    protected Activity getCurrentActivity() {
        return mCurrentActivity != null ? mCurrentActivity.get() : null;
    }

    private void onAppEnterBackground() {
        Logger.d("onAppEnterBackground");
        synchronized (onAppEnterBackgroundRefList) {
            for (WeakReference<OnAppEnterBackgroundListener> ref : onAppEnterBackgroundRefList) {
                OnAppEnterBackgroundListener listener = ref.get();
                if (listener != null) {
                    listener.onAppEnterBackground();
                }
            }
        }
    }

    private void onAppEnterForeground() {
        Logger.d( "onAppEnterForeground");
        synchronized (OnAppEnterForegroundRefList) {
            for (WeakReference<OnAppEnterForegroundListener> ref : OnAppEnterForegroundRefList) {
                OnAppEnterForegroundListener listener = ref.get();
                if (listener != null) {
                    listener.onAppEnterForeground();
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
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        mPaused = false;
        // Since mIsForeground starts true, the first resume after startup fires no foreground
        // event; only a resume after a completed background transition does.
        boolean wasBackground = !mIsForeground;
        mIsForeground = true;

        // Cancels a pending background check, so a pause followed by a resume within CHECK_DELAY
        // produces no events.
        if (null != check) {
            mHandler.removeCallbacks(check);
        }

        if (wasBackground) {
            onAppEnterForeground();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPaused = true;
        if (null != check) {
            mHandler.removeCallbacks(check);
        }

        // Example: activity A pauses at 0 ms and B resumes at 120 ms, cancelling this check; if
        // nothing resumes, at 500 ms the check sees paused and foreground, flips to background and
        // notifies once.
        mHandler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                if (mIsForeground && mPaused) {
                    mIsForeground = false;
                    onAppEnterBackground();
                }
            }
        }, CHECK_DELAY);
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

}
