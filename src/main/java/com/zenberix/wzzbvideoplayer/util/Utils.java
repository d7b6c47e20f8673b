/*
 * Small helpers for the app version text, random ids and CDN addresses.
 */
package com.zenberix.wzzbvideoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Small helpers of the player.
 */
public class Utils {

    /** The app's version name, or "" when the package can't be read. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A new random id, e.g. for one play request. */
    public static String getUUID() {
        // A random UUID in its 36-character hyphenated form.
        return UUID.randomUUID().toString();
    }

    /**
     * The address to play from a CDN entry. No decoder of the server's encrypted addresses is
     * written here: the address is taken as the server gives it.
     */
    public static String decodeUrl(String url) {
        // Null becomes an empty string; any other address comes back unchanged.
        return url == null ? "" : url;
    }
}
