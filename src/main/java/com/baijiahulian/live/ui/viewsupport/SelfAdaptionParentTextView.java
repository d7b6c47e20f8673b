/*
 * A TextView that logs the raw width and height measure specs at info level on every measure pass,
 * then measures like a plain TextView.
 */
package com.baijiahulian.live.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class SelfAdaptionParentTextView extends TextView {

    public SelfAdaptionParentTextView(Context context) {
        super(context);
    }

    public SelfAdaptionParentTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfAdaptionParentTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are packed ints holding a mode and a size. They are logged without decoding,
        // so read them with MeasureSpec.getMode and getSize.
        Log.i("sss", "------------------->"+widthMeasureSpec+":"+heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
