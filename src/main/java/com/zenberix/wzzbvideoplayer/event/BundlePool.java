/*
 * Hands out Bundles for events from three pre-made ones, with each typed obtain storing one value
 * under its own key. All methods lock on the class, and the typed variants call obtain from inside
 * that lock.
 */
package com.zenberix.wzzbvideoplayer.event;

import android.os.Bundle;

import com.zenberix.wzzbvideoplayer.log.BJLog;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BundlePool {
    private static final int POOL_SIZE = 3;

    private static List<Bundle> mPool = new CopyOnWriteArrayList<>();

    static {
        for (int i = 0; i < POOL_SIZE; i++) {
            mPool.add(new Bundle());
        }
    }

    public static synchronized Bundle obtain() {
        // A pooled Bundle is free only while empty, so it returns to use once its holder clears
        // it; when all three hold data, a fresh unpooled Bundle is made. Example: after obtain(5)
        // fills the first, the next call gets the second.
        for (int i = 0; i < POOL_SIZE; i++) {
            if (mPool.get(i).isEmpty()) {
                return mPool.get(i);
            }
        }
        BJLog.w("BundlePool", "<create new bundle object>");
        return new Bundle();
    }

    public static synchronized Bundle obtainPrivate(String event, int val) {
        // Carries both an int under "int_data" and the event name under "private_event".
        Bundle bundle = obtain(val);
        bundle.putString("private_event", event);

        return bundle;
    }

    public static synchronized Bundle obtain(boolean val) {
        Bundle bundle = obtain();
        bundle.putBoolean("bool_data", val);
        return bundle;
    }

    public static synchronized Bundle obtain(int val) {
        Bundle bundle = obtain();
        bundle.putInt("int_data", val);
        return bundle;
    }

    public static synchronized Bundle obtain(long val) {
        Bundle bundle = obtain();
        bundle.putLong("long_data", val);
        return bundle;
    }

    public static synchronized Bundle obtain(String val) {
        Bundle bundle = obtain();
        bundle.putString("string_data", val);
        return bundle;
    }

    public static synchronized Bundle obtain(float val) {
        Bundle bundle = obtain();
        bundle.putFloat("float_data", val);
        return bundle;
    }

    public static synchronized Bundle obtain(Serializable val) {
        Bundle bundle = obtain();
        bundle.putSerializable("serializable_data", val);
        return bundle;
    }
}
