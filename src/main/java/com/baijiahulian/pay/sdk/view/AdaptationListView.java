/*
 * ListView that always measures its height against a very large AT_MOST limit, so it sizes itself
 * to all of its rows rather than to the height its parent offers.
 */
package com.baijiahulian.pay.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 扩展ListView高度自适应地高度
 * 继承自ListView
 * 重写onMeasure方法，设置MeasureSpec.AT_MOST模式
 */

public class AdaptationListView extends ListView {

    public AdaptationListView(Context context) {
        super(context);
    }

    public AdaptationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptationListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size within the 30 bits that MeasureSpec leaves below
        // its two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
