/*
 * Base SDK router extended with a single exit call whose boolean picks the way out.
 */
package com.zenberix.playback.ui.listener;

import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;

/**
 * What the playback screen offers its parts: leaving it, at once (needFinish) or after the
 * confirm dialog.
 */
public interface PlaybackRouterListener extends BaseRouter {

    void exit(boolean needFinish);
}
