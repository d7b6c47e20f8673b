// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which Maven Central does not serve (only 2.x, in another package).
package com.scwang.smartrefresh.layout.api;

/**
 * The view shown above the content while pulling down to refresh.
 */
public interface RefreshHeader extends RefreshInternal {
}
