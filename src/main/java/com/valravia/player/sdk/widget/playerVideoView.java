/*
 * Bare SurfaceView with only the context constructor, so it can be built in code but not inflated
 * from XML.
 */
package com.valravia.player.sdk.widget;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The plain surface that PlayerScreenView puts up for the system player to draw on.
 */
public class playerVideoView extends SurfaceView {

    public playerVideoView(Context context) {
        super(context);
    }
}
