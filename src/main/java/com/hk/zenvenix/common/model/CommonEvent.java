/*
 * Carries an int event type plus an optional Bundle of extra values. The write methods and setData
 * create the Bundle on first use through the synchronized getBundle. The read methods and getData
 * never create it, so an event with nothing written reads back false, 0 or null.
 */
package com.hk.zenvenix.common.model;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 通用事件
 *
 */

public class CommonEvent {
    //事件类型
    public int    eventType;
    //存放相关信息
    private Bundle bundle;

    public CommonEvent(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Creates the Bundle only once; synchronized so that concurrent first writes share one Bundle
     * instead of each making its own.
     */
    private synchronized Bundle getBundle() {
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /**
     * Returns null until something has been written, so callers must check before use.
     */
    public Bundle getData() {
        return bundle;
    }

    public int getEventType() {
        return eventType;
    }

    /**
     * A key that was never written also gives false, because Bundle returns the type's default;
     * the other read methods behave the same way.
     */
    public boolean readBoolean(String key) {
        if (bundle != null) {
            return bundle.getBoolean(key);
        }
        return false;
    }

    public double readDouble(String key) {
        if (bundle != null) {
            return bundle.getDouble(key);
        }
        return 0;
    }

    public float readFloat(String key) {
        if (bundle != null) {
            return bundle.getFloat(key);
        }
        return 0;
    }

    public int readInt(String key) {
        if (bundle != null) {
            return bundle.getInt(key);
        }
        return 0;
    }

    public long readLong(String key) {
        if (bundle != null) {
            return bundle.getLong(key);
        }
        return 0;
    }

    public Parcelable readParcelable(String key) {
        if (bundle != null) {
            return bundle.getParcelable(key);
        }
        return null;
    }

    public Serializable readSerializable(String key) {
        if (bundle != null) {
            return bundle.getSerializable(key);
        }
        return null;
    }

    public String readString(String key) {
        if (bundle != null) {
            return bundle.getString(key);
        }
        return null;
    }

    /**
     * Copies the entries of data into this event's Bundle, adding new keys and overwriting
     * existing ones, rather than keeping data itself.
     */
    public void setData(Bundle data) {
        getBundle().putAll(data);
    }

    public void writeBoolean(String key, boolean value) {
        getBundle().putBoolean(key, value);
    }

    public void writeDouble(String key, double value) {
        getBundle().putDouble(key, value);
    }

    public void writeFloat(String key, float value) {
        getBundle().putFloat(key, value);
    }

    public void writeInt(String key, int value) {
        getBundle().putInt(key, value);
    }

    public void writeLong(String key, long value) {
        getBundle().putLong(key, value);
    }

    public void writeParcelable(String key, Parcelable value) {
        getBundle().putParcelable(key, value);
    }

    public void writeSerializable(String key, Serializable value) {
        getBundle().putSerializable(key, value);
    }

    public void writeString(String key, String value) {
        getBundle().putString(key, value);
    }
}
