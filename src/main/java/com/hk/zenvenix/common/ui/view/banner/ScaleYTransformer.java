/*
 * Shrinks pages vertically by their distance from centre, using 1 − |position| with a floor of
 * 0.9. A page at offset 0.05 is 0.95 tall, and any page from offset 0.1 outward stays at 0.9.
 */
package com.hk.zenvenix.common.ui.view.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScaleYTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1) {
            page.setScaleY(0.9f);
        } else if (position <= 1) { // a页滑动至b页 ； a页从 0.0 -1 ；b页从1 ~ 0.0
            page.setScaleY(Math.max(0.9f, 1 - Math.abs(position)));
        } else {
            page.setScaleY(0.9f);
        }
    }
}
