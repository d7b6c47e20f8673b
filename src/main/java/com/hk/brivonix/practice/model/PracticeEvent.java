/*
 * Carries an event along the practice pages as an int type and an optional key/value Bundle. The
 * Bundle is created on the first write or setData. Until then every read returns its type's
 * default (0, false or null), and getData returns null. Once the Bundle exists, a missing key also
 * yields the getter's default, so a read cannot tell an absent key from a stored default.
 */
package com.hk.brivonix.practice.model;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 做题页面流转事件
 *
 */
public class PracticeEvent {

    public int eventType;

    public PracticeEvent(int eventType) {
        this.eventType = eventType;
    }

    private Bundle bundle;

    /**
     * Synchronized so that two threads writing first at the same moment create one Bundle, not
     * two. The read methods use the field directly and never create it.
     */
    private synchronized Bundle getBundle() {
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    public int getEventType() {
        return eventType;
    }

    public double readDouble(String key) {
        if (bundle != null) {
            return bundle.getDouble(key);
        }
        return 0d;
    }

    public Parcelable readParcelable(String key) {
        return bundle != null ? bundle.getParcelable(key) : null;
    }

    public Serializable readSerializable(String key) {
        return bundle != null ? bundle.getSerializable(key) : null;
    }

    public String readString(String key) {
        return bundle != null ? bundle.getString(key) : null;
    }

    public boolean readBoolean(String key) {
        return bundle != null ? bundle.getBoolean(key) : false;
    }

    public long readLong(String key) {
        return bundle != null ? bundle.getLong(key) : 0L;
    }

    public int readInt(String key) {
        return bundle != null ? bundle.getInt(key) : 0;
    }


    public float readFloat(String key) {
        if (bundle != null) {
            return bundle.getFloat(key);
        }
        return 0f;
    }

    /**
     * Returns the live Bundle, not a copy, or null if nothing has been written yet.
     */
    public Bundle getData() {
        return bundle;
    }

    /**
     * Merges data into any existing values, and keys already present take data's values.
     */
    public void setData(Bundle data) {
        getBundle().putAll(data);
    }


    public void writeDouble(String key, double value) {
        getBundle().putDouble(key, value);
    }


    public void writeBoolean(String key, boolean value) {
        getBundle().putBoolean(key, value);
    }

    public void writeInt(String key, int value) {
        getBundle().putInt(key, value);
    }

    public void writeLong(String key, long value) {
        getBundle().putLong(key, value);
    }

    public void writeFloat(String key, float value) {
        getBundle().putFloat(key, value);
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
