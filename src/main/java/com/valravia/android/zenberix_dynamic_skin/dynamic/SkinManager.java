/*
 * Serves skin resources straight from the application's assets, through a lazily created
 * singleton. The application is looked up reflectively on every call instead of being passed in.
 */
package com.valravia.android.zenberix_dynamic_skin.dynamic;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Hands out skin files (animations, images) that ship in the application's assets.
 */
public class SkinManager {
    private static final String TAG = "SkinManager";
    private static volatile SkinManager instance;

    /**
     * The volatile field makes the fully built instance visible to threads that skip the
     * synchronized block.
     */
    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the named asset; null when there is no such file or no application yet.
     */
    public InputStream getAssetsInputStream(String fileName) {
        // The returned stream belongs to the caller, who must close it. A missing asset and a
        // failed reflective lookup are logged with different messages, and both return null.
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getAssets().open(fileName);
        } catch (IOException e) {
            Log.w(TAG, "no skin asset " + fileName, e);
        } catch (Exception e) {
            Log.w(TAG, "application is inaccessible", e);
        }
        return null;
    }
}
