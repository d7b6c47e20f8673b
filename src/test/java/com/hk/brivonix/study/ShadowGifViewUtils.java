/*
 * Robolectric shadow for GifViewUtils, used only where a test lists it in @Config(shadows = ...),
 * so GIF setup never runs on the JVM.
 */
package com.hk.brivonix.study;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host has no libpl_droidsonroids_gif.so, so a GifImageView cannot decode its GIF resource
 * (the comment score faces): it shows the resource as a plain image, as it does for non-GIF ones.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils")
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        // Returning false reports that no GIF was set, so the view takes its ordinary image path.
        return false;
    }
}
