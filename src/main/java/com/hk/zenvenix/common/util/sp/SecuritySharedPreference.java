/*
 * Wraps a platform SharedPreferences file so that keys and values pass through EncryptUtil on the
 * way in and out. Reads encrypt the key to find the entry and then decrypt its value. Writes go
 * through SecurityEditor, which encrypts both before handing them to the plain editor, and nothing
 * reaches the file until commit or apply. Every typed put is stored as text, so the file holds
 * only encrypted strings.
 */
package com.hk.zenvenix.common.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * A preference file whose keys and values are stored AES-encrypted through EncryptUtil.
 */
public class SecuritySharedPreference {

    private final SharedPreferences mSharedPreferences;

    public SecuritySharedPreference(Context context, String name, int mode) {
        mSharedPreferences = context.getSharedPreferences(name, mode);
    }

    public String getString(String key, String defValue) {
        // Finding the entry relies on encrypt giving the same output each time for the same key.
        String encrypted = mSharedPreferences.getString(encrypt(key), null);
        if (encrypted == null) {
            return defValue;
        }
        String value = EncryptUtil.getInstance().decrypt(encrypted);
        // A null from decrypt falls back to defValue, just like a missing entry.
        return value == null ? defValue : value;
    }

    public SecurityEditor edit() {
        return new SecurityEditor(mSharedPreferences.edit());
    }

    private static String encrypt(String text) {
        return text == null ? null : EncryptUtil.getInstance().encrypt(text);
    }

    /**
     * Encrypts each key and value before handing it to the plain editor.
     */
    public static class SecurityEditor implements SharedPreferences.Editor {
        private final SharedPreferences.Editor mEditor;

        SecurityEditor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        @Override
        public SharedPreferences.Editor putString(String key, String value) {
            // A null value encrypts to null, which the platform editor treats as removing the key.
            mEditor.putString(encrypt(key), encrypt(value));
            return this;
        }

        @Override
        public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
            mEditor.putString(encrypt(key), values == null ? null : encrypt(values.toString()));
            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(String key, int value) {
            // Numbers and booleans go through String.valueOf, so 42 is stored as the encrypted
            // text "42".
            return putString(key, String.valueOf(value));
        }

        @Override
        public SharedPreferences.Editor putLong(String key, long value) {
            return putString(key, String.valueOf(value));
        }

        @Override
        public SharedPreferences.Editor putFloat(String key, float value) {
            return putString(key, String.valueOf(value));
        }

        @Override
        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            return putString(key, String.valueOf(value));
        }

        @Override
        public SharedPreferences.Editor remove(String key) {
            mEditor.remove(encrypt(key));
            return this;
        }

        @Override
        public SharedPreferences.Editor clear() {
            // Clears the whole underlying file, including entries not written through this class.
            mEditor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return mEditor.commit();
        }

        @Override
        public void apply() {
            mEditor.apply();
        }
    }
}
