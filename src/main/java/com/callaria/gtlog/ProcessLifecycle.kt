/*
 * Tracks whether the app as a whole is in the foreground by watching every activity's pause and
 * resume through the Application's lifecycle callbacks, then notifies weakly held listeners. A
 * pause schedules a check 500 ms later on the main looper. A resume within that window clears the
 * paused flag and cancels the check, so moving between activities fires nothing. The state flips
 * to background only when the check runs while the app is still paused, and the next resume flips
 * it back and fires the foreground listeners.
 */
package com.callaria.gtlog

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import java.lang.ref.WeakReference

class ProcessLifecycle private constructor(context: Context) : Application.ActivityLifecycleCallbacks {

    companion object {
        private const val TAG = "ProcessLifecycle"
        private const val CHECK_DELAY: Int = 500
        @Volatile
        var instance: ProcessLifecycle? = null

        /**
         * Uses double-checked locking over the volatile field. Only the first caller's context is
         * used; contexts passed on later calls are ignored.
         */
        fun getInstance(context: Context): ProcessLifecycle {

            if (instance == null) {
                synchronized(ProcessLifecycle::class) {
                    if (instance == null) {
                        instance = ProcessLifecycle(context)
                    }
                }
            }
            return instance!!
        }
    }

    private var mCheck: Runnable? = null
    /**
     * Starts true, so the first resume after creation does not fire the foreground listeners. It
     * becomes false only after a background check succeeds.
     */
    private var mIsInForeground = true
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Set by every pause and cleared by every resume. The delayed check reads it to see whether
     * any activity resumed in the meantime.
     */
    private var mPaused = true
    /**
     * Listeners are held through weak references, so registering one does not keep it alive.
     * Cleared references stay in the list and are skipped when notifying.
     */
    private val mAppEnterBackgroundListeners = mutableListOf<WeakReference<AppEnterBackgroundListener>>()
    private val mAppEnterForegroundListeners = mutableListOf<WeakReference<AppEnterForegroundListener>>()

    init {
        registerActivityLifecycleCallbacks(context)
    }

    interface AppEnterBackgroundListener {
        fun onEnterBackground()
    }

    interface AppEnterForegroundListener {
        fun onEnterForeground()
    }

    private fun onAppEnterBackground() {
        Log.d(TAG, "onAppEnterBackground")

        synchronized(mAppEnterBackgroundListeners) {
            for (weakRef in mAppEnterBackgroundListeners) {
                weakRef.get()?.onEnterBackground()
            }
        }
    }

    private fun onAppEnterForeground() {
        Log.d(TAG, "onAppEnterForeground")

        synchronized(mAppEnterForegroundListeners) {
            for (weakRef in mAppEnterForegroundListeners) {
                weakRef.get()?.onEnterForeground()
            }
        }
    }

    /**
     * Registers only when the application context is an Application. Otherwise the safe cast
     * yields null, and no pause or resume ever reaches this object.
     */
    private fun registerActivityLifecycleCallbacks(context: Context) {
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(this)
    }

    fun addAppEnterBackgroundListener(listener: AppEnterBackgroundListener) {
        synchronized(mAppEnterBackgroundListeners) {
            mAppEnterBackgroundListeners.add(WeakReference(listener))
        }
    }

    fun addAppEnterForegroundListener(listener: AppEnterForegroundListener) {
        synchronized(mAppEnterForegroundListeners) {
            mAppEnterForegroundListeners.add(WeakReference(listener))
        }
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            mPaused = true

            // Cancels the check left by an earlier pause, so at most one check is pending at any
            // time.
            if (mCheck != null) {
                mHandler.removeCallbacks(mCheck!!)
            }

            // Only treat the app as backgrounded if no activity resumes within the delay
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    // Example: a pause at 0 ms with no resume by 500 ms runs this with both flags
                    // true, so the background listeners fire once. A later check with no resume in
                    // between finds mIsInForeground already false and stays silent.
                    if (mIsInForeground && mPaused) {
                        mIsInForeground = false
                        onAppEnterBackground()
                    }
                }
            }.also {
                mCheck = it
            }, CHECK_DELAY.toLong())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            mPaused = false
            // Captured before the flag is overwritten, so the foreground listeners fire only on a
            // background-to-foreground transition.
            val wasBackground = !mIsInForeground
            mIsInForeground = true

            if (mCheck != null) {
                mHandler.removeCallbacks(mCheck!!)
            }

            if (wasBackground) {
                onAppEnterForeground()
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
