/*
 * Keeps a map from stream id to the view that shows it. bindRenderWithStream keeps each view on at
 * most one id and each id on one view. A lookup of an unbound id returns null.
 */
package com.norsaro.rendermanager;

import android.content.Context;

import com.norsaro.rendermanager.videoRender.VideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the room engine's streams to video views. The engine's renderer is native and not here, so
 * this stand-in only keeps which view shows which stream ("" is the local camera).
 */
public class RenderManager {

    private final Map<String, VideoView> renders = new HashMap<>();

    public RenderManager(Context context) {
    }

    /**
     * Removing the view first means a view is bound to at most one stream. put then replaces any
     * view already on streamId, so each stream also has at most one view.
     */
    public void bindRenderWithStream(VideoView view, String streamId) {
        renders.values().remove(view);
        renders.put(streamId, view);
    }

    public void unbindRenderWithStream(VideoView view) {
        // values().remove drops only the first entry holding this view, and the binding rule above
        // keeps that entry unique.
        renders.values().remove(view);
    }

    public VideoView getRender(String streamId) {
        return renders.get(streamId);
    }

    public void destroyRender(VideoView view) {
        unbindRenderWithStream(view);
    }

    public void destroy() {
        renders.clear();
    }
}
