// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which Maven Central does not serve (only 2.x, in another package).
package com.scwang.smartrefresh.layout.api;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * The content view of a refresh layout.
 */
public interface RefreshContent {
    View getView();

    /**
     * A listener that scrolls the content along while the spinner springs back by the given
     * amount, or null when the content cannot scroll that way.
     */
    ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int spinner);
}
