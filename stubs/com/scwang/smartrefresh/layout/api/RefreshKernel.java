// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which Maven Central does not serve (only 2.x, in another package).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Lets a header or footer drive the layout that holds it.
 */
public interface RefreshKernel {
    RefreshKernel moveSpinner(int spinner, boolean isDragging);

    RefreshKernel setState(RefreshState state);
}
