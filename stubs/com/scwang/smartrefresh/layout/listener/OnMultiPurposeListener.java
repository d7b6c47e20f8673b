// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which Maven Central does not serve (only 2.x, in another package).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Hears what happens to the header.
 */
public interface OnMultiPurposeListener {
    void onHeaderFinish(RefreshHeader header, boolean success);
}
