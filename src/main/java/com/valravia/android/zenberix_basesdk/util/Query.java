/*
 * Wraps a root view and lets callers pick one descendant by id, then set its text, image, color,
 * visibility, enabled state or click listener in a fluent chain. id stores the found view as the
 * current target, and every later call acts on that target until id is called again. When the id
 * finds nothing the target is null, and the setters quietly do nothing.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;

@SuppressWarnings({"unused", "unchecked"})
public class Query {

    private final View contentView;
    // Protected so that QueryPlus can set the target directly from its cache.
    protected View mView;

    // Package-private, so outside this package instances come from with or from a subclass.
    Query(View contentView) {
        this.contentView = contentView;
    }

    public static Query with(View contentView) {
        return new Query(contentView);
    }

    public Query clicked(View.OnClickListener listener) {
        if (mView != null) {
            mView.setOnClickListener(listener);
        }
        return this;
    }

    public View contentView() {
        return contentView;
    }

    public Query enable(boolean isEnable) {
        if (mView != null) {
            mView.setEnabled(isEnable);
        }
        return this;
    }

    public Query gone() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
        return this;
    }

    public Query id(@IdRes int id) {
        // The lookup runs under contentView only. A miss leaves the target null, and later setters
        // skip it.
        mView = contentView.findViewById(id);
        return this;
    }

    public Query image(int resId) {
        // The instanceof test is false for null, so a missing view or one that is not an ImageView
        // is ignored.
        if (mView instanceof ImageView) {
            ((ImageView)mView).setImageResource(resId);
        }
        return this;
    }

    public Query invisible() {
        if (mView != null) {
            mView.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public Query text(CharSequence text) {
        // Non-TextView targets are skipped. Subclasses of TextView, such as Button, are accepted.
        if (mView != null && mView instanceof TextView) {
            ((TextView) mView).setText(text);
        }
        return this;
    }

    public Query textColor(@ColorInt int color) {
        if (mView != null && mView instanceof TextView) {
            ((TextView) mView).setTextColor(color);
        }
        return this;
    }

    public View view() {
        return mView;
    }

    // Expects one of View.VISIBLE, INVISIBLE or GONE.
    public Query visibility(int visibility) {
        if (mView != null) {
            mView.setVisibility(visibility);
        }
        return this;
    }

    public Query visible() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
        return this;
    }

}
