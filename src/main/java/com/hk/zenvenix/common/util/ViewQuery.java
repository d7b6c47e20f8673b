/*
 * Chainable helper that finds child views under one root view and applies settings to whichever
 * view was selected last. A call to id() picks the current view and caches each lookup by id.
 * Every setter then acts on that view and returns the same instance, so calls chain like
 * with(root).id(a).text("x").visible(). Setters do nothing when no view is selected or when the
 * selected view is the wrong widget type. release() drops the root, the current view and the cache
 * together.
 */
package com.hk.zenvenix.common.util;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

/**
 * 类说明：视图查找
 */
public class ViewQuery {

    /**
     * Views already found, keyed by id; only id() fills it and only release() clears it.
     */
    private SparseArray<View> viewArray;
    private View contentView;
    /**
     * Set by the last id() call; it stays null until then, so earlier setters do nothing and the
     * getters return false or null.
     */
    private View currentView;

    private ViewQuery() {

    }

    private ViewQuery(View view) {
        this.contentView = view;
        viewArray = new SparseArray<>();
    }

    public static ViewQuery with(View view) {
        return new ViewQuery(view);
    }

    public ViewQuery background(int resid) {
        if (currentView != null) {
            currentView.setBackgroundResource(resid);
        }
        return this;
    }

    @SuppressWarnings("deprecation")
    public ViewQuery background(Drawable d) {
        if (currentView != null) {
            currentView.setBackgroundDrawable(d);
        }
        return this;
    }

    public ViewQuery backgroundColor(int color) {
        if (currentView != null) {
            currentView.setBackgroundColor(color);
        }
        return this;
    }

    public ViewQuery clicked(View.OnClickListener listener) {
        if (currentView != null) {
            currentView.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Like gone(), invisible(), visible() and visibility(), this writes only when the state
     * actually changes.
     */
    public ViewQuery enable(boolean b) {
        if (currentView != null && currentView.isEnabled() != b) {
            currentView.setEnabled(b);
        }
        return this;
    }

    public ViewQuery gone() {
        if (currentView != null && currentView.getVisibility() != View.GONE) {
            currentView.setVisibility(View.GONE);
        }
        return this;
    }


    /**
     * A hit in the cache skips findViewById. A miss searches the root and caches the result even
     * when it is null, and a null entry reads as a miss, so an id that is not found is searched
     * again on every call.
     */
    public ViewQuery id(@IdRes int id) {
        currentView = viewArray.get(id);
        if (currentView == null) {
            currentView = contentView.findViewById(id);
            viewArray.put(id, currentView);
        }
        return this;
    }

    public ViewQuery image(@DrawableRes int resId) {
        if (currentView != null && currentView instanceof ImageView) {
            ((ImageView) currentView).setImageResource(resId);
        }
        return this;
    }

    public ViewQuery invisible() {
        if (currentView != null && currentView.getVisibility() != View.INVISIBLE) {
            currentView.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    /**
     * Does not change the current view; returns false once release() has cleared the root.
     */
    public boolean isExist(@IdRes int id) {
        boolean exits = false;
        if (contentView == null) {
            return false;
        }
        if (viewArray.get(id) != null) {
            exits = true;
        } else if (contentView.findViewById(id) != null) {
            exits = true;
        }
        return exits;
    }

    public boolean isSelected() {
        return currentView != null && currentView.isSelected();
    }

    public boolean isVisibility() {
        return currentView != null && currentView.getVisibility() == View.VISIBLE;
    }

    public void release

            () {
        currentView = null;
        contentView = null;
        viewArray.clear();
    }

    public ViewQuery selected(boolean b) {
        if (currentView != null) {
            currentView.setSelected(b);
        }
        return this;
    }

    /**
     * The resource id is resolved through the selected view's own context.
     */
    public ViewQuery text(@StringRes int resid) {
        if (currentView != null && currentView instanceof TextView) {
            ((TextView) currentView).setText(currentView.getContext().getString(resid));
        }
        return this;
    }

    public ViewQuery text(CharSequence charSequence) {
        if (currentView != null && currentView instanceof TextView) {
            ((TextView) currentView).setText(charSequence);
        }
        return this;
    }

    public ViewQuery textColor(@ColorInt int resid) {
        if (currentView != null && currentView instanceof TextView) {
            ((TextView) currentView).setTextColor(resid);
        }
        return this;
    }

    /**
     * With no unit argument, TextView's default unit (scaled pixels) applies. Otherwise the first
     * value is the TypedValue unit, e.g. textSize(14, TypedValue.COMPLEX_UNIT_DIP), and any
     * further values are ignored.
     */
    public ViewQuery textSize(int size, int... unit) {
        if (currentView != null && currentView instanceof TextView) {
            if (unit == null || unit.length == 0) {
                ((TextView) currentView).setTextSize(size);
            } else {
                ((TextView) currentView).setTextSize(unit[0], size);
            }
        }
        return this;
    }

    /**
     * The cast is unchecked, so a wrong T fails only where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T view() {
        return (T) currentView;
    }

    /**
     * Returns null when no view is selected, and returns the view when its class equals type or is
     * a subclass of it; a null or unrelated type throws IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    public <T> T view(Class<T> type) {
        if (currentView == null) {
            return null;
        } else if (type != null && (type.getName().equals(currentView.getClass().getName()) || type.isAssignableFrom(currentView.getClass()))) {
            return (T) currentView;
        } else {
            throw new IllegalStateException();
        }
    }

    public ViewQuery visibility(int visibility) {
        if (currentView != null && currentView.getVisibility() != visibility) {
            currentView.setVisibility(visibility);
        }
        return this;
    }

    public ViewQuery visible() {
        if (currentView != null && currentView.getVisibility() != View.VISIBLE) {
            currentView.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
