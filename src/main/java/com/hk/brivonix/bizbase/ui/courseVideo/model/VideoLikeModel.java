/*
 * Pairs a video number with whether that video has been liked.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.model;

/**
 * @des 视频点赞 model
 */
public class VideoLikeModel {

    public String videoNumber;
    public boolean hadLiked;
}
