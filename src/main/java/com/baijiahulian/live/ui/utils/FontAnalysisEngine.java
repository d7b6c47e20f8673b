/*
 * Applies typefaces from asset files to text views by looking up the asset path in a static map
 * from tag strings to paths. initFontPackage installs the map, and every call shares it. Each
 * setter returns the singleton for chaining. The tag comes either from the view's tag, which must
 * be a String, or from an explicit argument.
 */
package com.baijiahulian.live.ui.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashMap;

public class FontAnalysisEngine {

    private static FontAnalysisEngine fontAnalysisEngine;
    private static HashMap<String, String> fontPackage = new HashMap<>();

    /**
     * Empties the installed map itself, which is the same object the caller passed to
     * initFontPackage.
     */
    public static void clear() {
        if (fontPackage != null) {
            fontPackage.clear();
        }
        fontAnalysisEngine = null;
    }

    public static void initFontPackage(HashMap<String, String> package_font) {
        // Stores the caller's map reference, so later changes to that map affect lookups.
        fontPackage = package_font;
    }

    public static FontAnalysisEngine instance() {
        if (fontAnalysisEngine == null) {
            synchronized (SkinAnalysisEngine.class) {
                fontAnalysisEngine = new FontAnalysisEngine();
            }
        }
        return fontAnalysisEngine;
    }

    public FontAnalysisEngine setChatFontWithView(Context context, TextView view) {
        if (context == null || view == null) {
            return this;
        }
        // Any exception, such as a non-String tag or a missing asset, is printed, and the view
        // keeps its current typeface.
        try {
            String tag = (String) view.getTag();
            String path = null;
            if (fontPackage != null) {
                path = fontPackage.get(tag);
            }
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
            if (typeface != null) {
                view.setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public FontAnalysisEngine setQuickStatsFontWithView(Context context, TextView view) {
        if (context == null || view == null) {
            return this;
        }
        String tag = (String) view.getTag();
        String path = null;
        AssetManager manager = context.getAssets();
        if (fontPackage != null) {
            path = fontPackage.get(tag);
        }
        // Unlike the chat variant, there is no catch here. An empty path returns early, but an
        // exception from loading the asset reaches the caller.
        if (TextUtils.isEmpty(path)) {
            return this;
        }
        Typeface typeface = Typeface.createFromAsset(manager, path);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        return this;
    }

    public FontAnalysisEngine setQuickStatsFontWithViewByTag(Context context, String tag, TextView view) {
        if (context == null || view == null) {
            return this;
        }
        String path = null;
        AssetManager manager = context.getAssets();
        if (fontPackage != null) {
            path = fontPackage.get(tag);
        }
        if (TextUtils.isEmpty(path)) {
            return this;
        }
        Typeface typeface = Typeface.createFromAsset(manager, path);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        return this;
    }
}
