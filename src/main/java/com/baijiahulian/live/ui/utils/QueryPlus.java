/*
 * A fluent helper: with() wraps a root view, id() selects the current target, and each setter acts
 * on that target and returns this for chaining. Lookups go through a per-instance SparseArray, so
 * selecting the same id again skips findViewById.
 */
package com.baijiahulian.live.ui.utils;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

/**
 * 在一个布局里按id查找view并设置它（点击、可用、显示、文字）；找到的view按id缓存，view()按调用处需要的类型返回
 */
public class QueryPlus {

    private final View contentView;
    private final SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Target of the last id() call. It is null before any id() call or when the id is not found,
     * and in that case the setters do nothing.
     */
    private View view;

    private QueryPlus(View contentView) {
        this.contentView = contentView;
    }

    public static QueryPlus with(View contentView) {
        return new QueryPlus(contentView);
    }

    public QueryPlus id(@IdRes int id) {
        view = viewCache.get(id);
        if (view == null) {
            view = contentView.findViewById(id);
            viewCache.put(id, view);
        }
        return this;
    }

    /**
     * The cast is unchecked: if the target is not the type the caller expects, the
     * ClassCastException appears at the call site, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T view() {
        return (T) view;
    }

    public QueryPlus clicked(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public QueryPlus enable(boolean isEnable) {
        if (view != null) {
            view.setEnabled(isEnable);
        }
        return this;
    }

    public QueryPlus visible() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public QueryPlus gone() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Targets that are not TextViews, including null, are skipped without error.
     */
    public QueryPlus text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }
}
