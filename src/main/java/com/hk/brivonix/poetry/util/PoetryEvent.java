/*
 * Carries one EventBus event: an int type code plus an optional Bundle payload. The write methods
 * create the Bundle on first use. The read methods and getData never create it, and return 0, 0.0
 * or null when nothing was written. PoetrySocket fills these with a single model or message and
 * posts them.
 */
package com.hk.brivonix.poetry.util;

import android.os.Bundle;

import java.io.Serializable;

public class PoetryEvent {
    public int eventType;
    private Bundle bundle;

    public PoetryEvent(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Synchronized so that two threads writing first at the same time still share one Bundle; the
     * reads are not synchronized.
     */
    private synchronized Bundle getBundle() {
        if (this.bundle == null) {
            this.bundle = new Bundle();
        }

        return this.bundle;
    }

    public Bundle getData() {
        return this.bundle;
    }

    public int getEventType() {
        return this.eventType;
    }

    /**
     * Bundle itself also returns 0 for a missing key, so a stored 0 and an absent value look the
     * same.
     */
    public double readDouble(String key) {
        return this.bundle != null ? this.bundle.getDouble(key) : 0.0D;
    }

    public float readFloat(String key) {
        return this.bundle != null ? this.bundle.getFloat(key) : 0.0F;
    }

    public int readInt(String key) {
        return this.bundle != null ? this.bundle.getInt(key) : 0;
    }

    public long readLong(String key) {
        return this.bundle != null ? this.bundle.getLong(key) : 0L;
    }

    public Serializable readSerializable(String key) {
        return this.bundle != null ? this.bundle.getSerializable(key) : null;
    }

    public String readString(String key) {
        return this.bundle != null ? this.bundle.getString(key) : null;
    }

    /**
     * Merges the given entries into this event's own Bundle and replaces keys with the same name;
     * the caller's Bundle is not kept.
     */
    public void setData(Bundle bundle) {
        this.getBundle().putAll(bundle);
    }

    public void writeDouble(String name, double value) {
        this.getBundle().putDouble(name, value);
    }

    public void writeFloat(String name, float value) {
        this.getBundle().putFloat(name, value);
    }

    public void writeInt(String name, int value) {
        this.getBundle().putInt(name, value);
    }

    public void writeLong(String name, long value) {
        this.getBundle().putLong(name, value);
    }

    public void writeSerializable(String name, Serializable value) {
        this.getBundle().putSerializable(name, value);
    }

    public void writeString(String name, String value) {
        this.getBundle().putString(name, value);
    }
}
