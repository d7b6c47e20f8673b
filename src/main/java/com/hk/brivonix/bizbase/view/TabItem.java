/*
 * Declares a plain View whose constructor only reads the text, icon and layout attributes of the
 * TabItem styleable and then recycles the array; it adds no drawing or state of its own.
 */
package com.hk.brivonix.bizbase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.TintTypedArray;

import com.hk.zenvenix.common.R;

public final class TabItem extends View {
    public TabItem(Context context) {
        this(context, null);
    }

    /**
     * TintTypedArray is restricted AppCompat API, hence the lint suppression.
     */
    @SuppressLint("RestrictedApi")
    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The tab attributes are read but their values are not kept
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TabItem);
        a.getText(R.styleable.TabItem_android_text);
        a.getDrawable(R.styleable.TabItem_android_icon);
        a.getResourceId(R.styleable.TabItem_android_layout, 0);
        a.recycle();
    }
}
