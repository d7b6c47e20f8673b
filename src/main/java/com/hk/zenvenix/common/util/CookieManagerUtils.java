/*
 * Writes, reads and clears cookies in the com.tencent.smtt.sdk web engine's cookie store. Each
 * write puts the same cookie string on four fixed domains and then persists the store, through
 * CookieSyncManager before Lollipop and through flush from Lollipop on. A null context makes every
 * method do nothing, with getCookie returning an empty string.
 */
package com.hk.zenvenix.common.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class CookieManagerUtils {

    public static final String URL = ".learning.example";
    public static final String URL2 = ".academy.example";
    public static final String URL3 = ".online.example";
    public static final String URL4 = ".portal.example";


    public static void setCookie(Context context, String cookie) {
        if (context == null)
            return;

        // Engine exceptions are printed and swallowed, so callers get no signal that a write
        // failed.
        try {
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            manager.setCookie(URL, cookie);
            manager.setCookie(URL2, cookie);
            manager.setCookie(URL3, cookie);
            manager.setCookie(URL4, cookie);
            // Before Lollipop the store is persisted through CookieSyncManager, which needs
            // createInstance before getInstance; later versions use flush.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // 保证Android4.4上也可以用.
                CookieSyncManager.createInstance(context);
                CookieSyncManager.getInstance().sync();
            } else {
                manager.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setCookies(Context context, String... ls) {
        if (context == null)
            return;

        try {
            CookieSyncManager.createInstance(context);
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            // Every cookie goes to every domain, so n cookies make 4n setCookie calls; with no
            // cookies the store is still flushed.
            for (String cookie : ls) {
                manager.setCookie(URL, cookie);
                manager.setCookie(URL2, cookie);
                manager.setCookie(URL3, cookie);
                manager.setCookie(URL4, cookie);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // 保证Android4.4上也可以用.
                CookieSyncManager.createInstance(context);
                CookieSyncManager.getInstance().sync();
            } else {
                manager.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public static String getCookie(String url, Context context) {
        if (context == null)
            return "";
        CookieSyncManager.createInstance(context);
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        String cookie = "";
        // The cookie is read twice, once to test it and once to keep it.
        if (!TextUtils.isEmpty(manager.getCookie(url))) {
            cookie = manager.getCookie(url);
        }
        return cookie;
    }

    public static void removeCookies(Context context) {
        if (context == null)
            return;
        try {
            CookieSyncManager.createInstance(context);
            CookieManager manager = CookieManager.getInstance();
            // Only session cookies are removed; cookies with an expiry remain.
            manager.removeSessionCookie();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                manager.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
