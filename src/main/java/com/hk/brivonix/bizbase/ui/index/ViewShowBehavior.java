/*
 * Fades a view in as a sibling scrolls vertically inside a CoordinatorLayout. The fade distance is
 * computed once at construction. Each vertical pre-scroll then sets the child's alpha to the
 * scroll target's offset divided by that distance.
 */
package com.hk.brivonix.bizbase.ui.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.hk.zenvenix.common.util.DpPx;

public class ViewShowBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Fade distance in pixels: the screen width less 16dp on each side, so a width of 1080px at
     * density 3 gives 1080 - 96.
     */
    private int height;
    public ViewShowBehavior(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public ViewShowBehavior(Context context) {
        super();
        init(context);
    }
    private void init(Context context){
        int dip2px = DpPx.dip2px(context, 16);
        // Uses the display width, not its height, as the base of the fade distance.
        float dimension = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        height = (int) dimension - dip2px*2;
    }



    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Makes the coordinator lay this child out after any ViewPager sibling.
        return dependency instanceof ViewPager;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are followed; horizontal ones get no pre-scroll callbacks
        // here.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child,
                                  View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Scrolling either way reads the target's offset; at scrollY 492 of 984 this gives 0.5,
        // so alpha reaches 1 at height.
        if (dy != 0) {
            int scrollY = target.getScrollY();
            // Past the fade distance, alpha is left at the last value set, so this method never
            // pushes it above 1.
            if(scrollY <= height) {
                // Multiplying by 1.0f forces float division; integer division would give 0 until
                // scrollY reaches height.
                float v = scrollY*1.0f/height;
                child.setAlpha(v);
            }
        }
    }

}
