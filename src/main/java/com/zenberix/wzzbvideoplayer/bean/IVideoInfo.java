package com.zenberix.wzzbvideoplayer.bean;

/**
 * The loaded description of a video that a RuntimeVideoInfo carries.
 */
public interface IVideoInfo {
}
