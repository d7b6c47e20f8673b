// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which Maven Central does not serve (only 2.x, in another package).
package com.scwang.smartrefresh.layout.constant;

/**
 * States of a refresh layout. The flags tell whether a state belongs to the header and whether a
 * finger is dragging.
 */
public enum RefreshState {
    None(false, false),
    PullDownToRefresh(true, true),
    PullUpToLoad(false, true),
    ReleaseToRefresh(true, true),
    ReleaseToLoad(false, true),
    RefreshReleased(true, false),
    LoadReleased(false, false),
    Refreshing(true, false),
    Loading(false, false),
    RefreshFinish(true, false),
    LoadFinish(false, false);

    public final boolean isHeader;
    public final boolean isDragging;

    RefreshState(boolean header, boolean dragging) {
        isHeader = header;
        isDragging = dragging;
    }
}
