/*
 * Factory hook that returns the dialog fragment to show for a cast icon tap, given a context and a
 * status code.
 */
package com.zenberix.playback.ui.listener;

import android.content.Context;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;

/**
 * Gives the dialog shown when the cast-to-TV icon is tapped.
 */
public interface OnProjectionScreenListener {

    BaseDialogFragment projectionScreenGuideIconClick(Context context, int status);
}
