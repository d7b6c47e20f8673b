/*
 * Base class for guide overlays. A subclass supplies a HoleGuideLayout.Builder, and show() builds
 * the layout once, wiring in the stored visibility and click listeners, then shows it if it is not
 * already visible. The listener setters and disableGuideClick only take effect if they are called
 * before the first show(), because they are read only while the layout is being built. Static
 * helpers keep per-key "show this guide" flags in a private preferences file and give a view an
 * endless up-and-down bob.
 */
package com.hk.zenvenix.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.hk.zenvenix.common.interfaces.GuideInterface;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;

public abstract class GuideManager implements GuideInterface {
    private static final String FILE_NAME = "guide_conf";
    public static int TIME_DELAYED = 5000;
    protected HoleGuideLayout guideLayout;
    protected Context context;
    /**
     * Defaults to true. It is only consulted when show() first builds the layout.
     */
    private boolean mGuideClickable = true;
    private HoleGuideLayout.OnGuideVisibleListener mGuideVisibleListener;
    private View.OnClickListener mGuideClickListener;

    public GuideManager(Context context) {
        this.context = context;
    }

    public static void animateUpDown(View guidEdge) {
        // Moves the view from a y offset of 0 to 10 pixels down over 500 ms, then back again,
        // repeating forever, so the view bobs by 10 px.
        Animation animation = new TranslateAnimation(0, 0, 0, 10);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        guidEdge.setAnimation(animation);
    }

    public static boolean saveShowEnable(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether the write succeeded.
        return sp.edit().putBoolean(key, value).commit();
    }

    public static boolean showEnable(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        // A key that was never saved reads as true, so a guide shows until saveShowEnable stores
        // false for it.
        return sp.getBoolean((key), true);
    }

    public void destroy() {
        // Clears every reference, so a later show() would ask createBuilder for a brand-new
        // layout.
        context = null;
        guideLayout = null;
        mGuideVisibleListener = null;
        mGuideClickListener = null;
    }

    public void disableGuideClick() {
        mGuideClickable = false;
    }

    public HoleGuideLayout getGuideLayout() {
        return guideLayout;
    }

    @Override
    public void hide() {
        // Does nothing if the layout was never built or is already hidden.
        if (guideLayout != null && guideLayout.isShowing()) {
            guideLayout.hide();
        }
    }

    public void setGuideVisibleListener(HoleGuideLayout.OnGuideVisibleListener listener) {
        mGuideVisibleListener = listener;
    }

    public void setOnGuideClickListener(View.OnClickListener listener) {
        mGuideClickListener = listener;
    }

    @Override
    public void show() {
        if (guideLayout == null) {
            HoleGuideLayout.Builder builder = createBuilder();
            if (builder == null) {
                return;
            }
            guideLayout = builder
                    .setOnGuideVisibleListener(mGuideVisibleListener)
                    .setClickListener(mGuideClickListener == null ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hide();
                        }
                    } : mGuideClickListener)
                    .build();
            // This runs only right after building, so calling disableGuideClick after the first
            // show() leaves the existing layout clickable.
            if (!mGuideClickable) {
                guideLayout.setClickable(false);
            }
        }
        // A layout that already exists is shown again without being rebuilt.
        if (!guideLayout.isShowing()) {
            guideLayout.show();
        }
    }

    /**
     * Returning null makes show() do nothing and leaves guideLayout null.
     */
    protected abstract HoleGuideLayout.Builder createBuilder();

}
