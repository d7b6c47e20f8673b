/*
 * Base `LinearLayout` for index views that inflates a subclass-chosen layout and adds it as a
 * child during construction. Subclasses only supply the layout id.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hk.zenvenix.common.util.ViewQuery;

public abstract class IndexBaseView extends LinearLayout {

    public IndexBaseView(Context context) {
        this(context, null);
    }

    public IndexBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the constructor, so `getLayoutId` is called before any subclass field
        // initializers or constructor body have run.
        init();
    }

    private void init() {
        // Inflated with no parent, so `addView` gives the root default `LinearLayout` params.
        View root = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        ViewQuery.with(root);

        addView(root);
    }

    /**
     * Must not depend on subclass fields, since it is called from this class's constructor.
     */
    protected abstract int getLayoutId();
}
