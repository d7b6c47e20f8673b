/*
 * Pairs a playable path with its VideoDefinition.
 */
package com.zenberix.wzzbvideoplayer.bean;

import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;

public class DirectStreamItem {

    public VideoDefinition definition;
    public String path;

    public DirectStreamItem(String path, VideoDefinition definition) {
        this.path = path;
        this.definition = definition;
    }

    /**
     * Static factory equivalent to the constructor. Arguments are path then definition, and
     * neither is checked for null.
     */
    public static DirectStreamItem createVideoItem(String path, VideoDefinition definition) {
        return new DirectStreamItem(path, definition);
    }
}
