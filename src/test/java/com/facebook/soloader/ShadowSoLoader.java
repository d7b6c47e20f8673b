/*
 * Keeps Fresco's start away from native libraries under Robolectric by making SoLoader.init do
 * nothing.
 */
package com.facebook.soloader;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's native-library loader: the older program's image set-up (Fresco.initialize) starts it,
 * and under Robolectric the application has no native library folder for it to list. There are no
 * native libraries here, so the start finds none and loads none.
 */
@Implements(className = "com.facebook.soloader.SoLoader")
public class ShadowSoLoader {

    /**
     * Replaces only this two-argument init; other SoLoader methods keep their own code.
     */
    @Implementation
    protected static void init(Context context, int flags) {
    }
}
