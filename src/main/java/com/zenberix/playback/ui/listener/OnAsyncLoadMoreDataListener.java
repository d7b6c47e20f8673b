/*
 * Callback that receives the current lesson's parameters as the point after which more should
 * load.
 */
package com.zenberix.playback.ui.listener;

import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

/**
 * Asked to load the next page of lessons after the given one.
 */
public interface OnAsyncLoadMoreDataListener {

    void onLoadMoreData(IVideoInfoParams params);
}
