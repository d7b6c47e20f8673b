/*
 * Searches a view hierarchy depth-first for a SurfaceView, so callers can either get the first one
 * found or just test whether a subtree holds any.
 */
package com.zenberix.livecore.wrapper.util;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class LPSurfaceViewUtil {
    /**
     * Returns the view itself if it is a SurfaceView, otherwise recurses into the children in
     * index order and returns the first match; returns null when none is found or the view is
     * null.
     */
    public static SurfaceView getFirstSurfaceView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                SurfaceView sufaceView = getFirstSurfaceView(viewGroup.getChildAt(i));
                if (sufaceView != null) {
                    return sufaceView;
                }
            }
        }
        return null;
    }

    public static boolean isSurfaceView(View view){
        return getFirstSurfaceView(view) != null;
    }
}
