package com.hk.brivonix.bizbase.ui.courseVideo.model;

import java.util.List;

/**
 * @des 视频点赞 model 列表
 */
public class VideoLikeListModel {

    /**
     * The list can be null when the response has no entries.
     */
    public List<VideoLikeModel> list;
}
