/*
 * QuestionEvent carries an integer event type, an integer result and an optional Bundle of typed
 * key/value extras. The Bundle is created only on the first write or setData call, so an event
 * that never had data written keeps a null Bundle. Every read method checks for that null first
 * and returns the type's default (false, 0 or null) rather than throwing.
 */
package com.hk.brivonix.question.model;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public class QuestionEvent {
    public int eventType;
    private Bundle bundle;

    private int result;

    public QuestionEvent(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Creates the Bundle on first use. Every write path goes through here, so reads see data only
     * after at least one write or setData.
     */
    private synchronized Bundle getBundle() {
        if (bundle == null)
            bundle = new Bundle();
        return bundle;
    }

    /**
     * Returns the internal Bundle itself, not a copy, and returns null while nothing has been
     * written.
     */
    public Bundle getData() {
        return bundle;
    }

    public int getResult() {
        return result;
    }

    /**
     * When the Bundle exists but has no entry for the key, Bundle.getBoolean also yields false, so
     * a missing key and a stored false cannot be told apart.
     */
    public boolean readBoolean(String key) {
        return bundle != null ? bundle.getBoolean(key) : false;
    }

    public double readDouble(String key) {
        return bundle != null ? bundle.getDouble(key) : 0;
    }

    public float readFloat(String key) {
        return bundle != null ? bundle.getFloat(key) : 0;
    }

    public int readInt(String key) {
        return bundle != null ? bundle.getInt(key) : 0;
    }

    public long readLong(String key) {
        return bundle != null ? bundle.getLong(key) : 0;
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

    /**
     * Merges the given extras into the event's own Bundle with putAll. Existing keys that are not
     * in the argument are kept, and matching keys are overwritten.
     */
    public void setData(Bundle bundle) {
        getBundle().putAll(bundle);
    }

    public void setResult(int result) {
        this.result = result;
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

    public void writeParcelable(String key, Parcelable p) {
        getBundle().putParcelable(key, p);
    }

    public void writeSerializable(String key, Serializable s) {
        getBundle().putSerializable(key, s);
    }

    public void writeString(String key, String value) {
        getBundle().putString(key, value);
    }
}
