/*
 * Keeps a static registry of business views keyed by their view tag and attaches or detaches their
 * content views inside an activity container found by id. Loading removes any earlier copy from
 * the container and the registry, adds the view, records it and then lays it out. Deleting calls
 * onDestroy on views that are still attached, removes them from the container and drops their
 * registry entries. Each method catches any exception and reports it by returning false, so
 * callers learn only success or failure.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.valravia.android.zenberix_basesdk.base.BaseBusinessView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LVTCUtil {
    /**
     * One entry per view tag. Registering a second view under the same tag replaces the first, and
     * lookups and removals go by tag alone.
     */
    private static HashMap<String, BaseBusinessView> viewMap = new HashMap();

    public static void clearAllViews() {
        if (viewMap != null) {
            viewMap.clear();
        }

    }

    /**
     * Removes every registered view whose content view is a direct child of the container, leaving
     * registered views that live elsewhere in the map.
     */
    public static boolean deleteAllViewToContent(@NonNull Activity cxt, @IdRes int contentId) {
        boolean result = false;

        try {
            View contentView = cxt.findViewById(contentId);
            Iterator iterator = viewMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, BaseBusinessView> entry = (Map.Entry) iterator.next();
                // Views are matched only when the id is non-zero and resolves to a ViewGroup.
                // indexOfChild returns -1 for anything that is not a direct child, and such views
                // are skipped.
                if (contentId != 0 && contentView != null && contentView instanceof ViewGroup && ((ViewGroup) contentView).indexOfChild(entry.getValue().getContentView()) != -1) {
                    entry.getValue().onDestroy();
                    ((ViewGroup) contentView).removeView(entry.getValue().getContentView());
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that viewMap.remove would throw during this loop.
                    iterator.remove();
                }
            }

            // True is returned even when nothing matched. False means only that an exception was
            // caught.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean deleteViewToContent(@NonNull Activity context, @NonNull BaseBusinessView businessView, @IdRes int contentId) {
        boolean result = false;

        try {
            View contentView = context.findViewById(contentId);
            if (contentId != 0 && contentView != null && contentView instanceof ViewGroup) {
                // onDestroy runs only when the content view is attached to this container, so a
                // view that is already detached is not torn down a second time here.
                if (((ViewGroup) contentView).indexOfChild(businessView.getContentView()) != -1) {
                    businessView.onDestroy();
                    ((ViewGroup) contentView).removeView(businessView.getContentView());
                }

                // The registry entry goes whenever the container is valid, even if the view was
                // not attached to it. It is removed by tag, so any view registered under that tag
                // is dropped.
                if (viewMap != null && viewMap.get(businessView.getViewTag()) != null) {
                    viewMap.remove(businessView.getViewTag());
                }
            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static BaseBusinessView findViewByTag(String viewTag) {
        return viewMap != null ? viewMap.get(viewTag) : null;
    }

    public static boolean loadViewToContent(@NonNull Activity context, @NonNull BaseBusinessView businessView, @IdRes int contentId) {
        boolean result = false;

        try {
            View contentView = context.findViewById(contentId);
            if (contentId != 0 && contentView != null && contentView instanceof ViewGroup) {
                // addView throws if the child already has a parent, so an earlier copy in this
                // same container is removed first.
                if (((ViewGroup) contentView).indexOfChild(businessView.getContentView()) != -1) {
                    ((ViewGroup) contentView).removeView(businessView.getContentView());
                }

                if (viewMap != null && viewMap.get(businessView.getViewTag()) != null) {
                    viewMap.remove(businessView.getViewTag());
                }

                ((ViewGroup) contentView).addView(businessView.getContentView());
                if (viewMap != null) {
                    viewMap.put(businessView.getViewTag(), businessView);
                }

                // layout runs only after the view is attached and registered, so it can rely on
                // both.
                businessView.layout();
            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
