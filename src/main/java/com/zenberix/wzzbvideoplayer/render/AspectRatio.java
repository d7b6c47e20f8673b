/*
 * Fit modes that RenderMeasure applies when it sizes a render view.
 */
package com.zenberix.wzzbvideoplayer.render;

/**
 * How the video is fitted into its view: a fixed 16:9 frame, the video's own ratio inside the view
 * (Fit), or the whole view (Fill).
 */
public enum AspectRatio {
    AspectRatio_16_9, Fit, Fill
}
