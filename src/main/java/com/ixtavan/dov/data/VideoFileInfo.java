/*
 * Describes one video for the native loader: a key, a list of candidate URLs, and the load type
 * and blocking flag that MediaData sets before native load. Factory methods accept keys,
 * VideoUrlInfo objects or raw URL strings; raw strings are parsed by VideoUrlInfo.create, and when
 * no key is given it is taken from the first URL's path through getVideoKey.
 */
package com.ixtavan.dov.data;

import java.util.ArrayList;
import java.util.List;

public class VideoFileInfo{
    public String mVideoKey;
    public String mFormat;
    public List<VideoUrlInfo> mUrlInfos;
    public int mLoadType;
    public int mBlockFlag;

    /**
     * Copies the array into a new list; a null array leaves mUrlInfos null. Defaults are playback
     * and non-blocking.
     */
    private VideoFileInfo(String videoKey, VideoUrlInfo[] sources) {
        mVideoKey = videoKey;
        mFormat = null;
        mLoadType = ConstValue.MDS_PLAY_TYPE;
        mBlockFlag = ConstValue.MDS_NOBLOCK_FLAG;
        if(sources != null) {
            mUrlInfos = new ArrayList<VideoUrlInfo>();
            for(VideoUrlInfo info:sources) {
                mUrlInfos.add(info);
            }
        }
    }

    private VideoFileInfo(String videoKey, VideoUrlInfo source) {
        mVideoKey = videoKey;
        mFormat = null;
        mLoadType = ConstValue.MDS_PLAY_TYPE;
        mBlockFlag = ConstValue.MDS_NOBLOCK_FLAG;
        if(source != null) {
            mUrlInfos = new ArrayList<VideoUrlInfo>();
            mUrlInfos.add(source);
        }
    }

    public static VideoFileInfo create(String videoKey, VideoUrlInfo[] infos) {
        return new VideoFileInfo(videoKey,infos);
    }

    public static VideoFileInfo create(VideoUrlInfo[] infos) {
        // Requires at least one element; only the first entry's path supplies the key.
        String videoKey = infos[0].getVideoKey();
        return new VideoFileInfo(videoKey,infos);
    }

    public static VideoFileInfo create(String videoKey, VideoUrlInfo info) {
        return new VideoFileInfo(videoKey,info);
    }

    public static VideoFileInfo create(VideoUrlInfo info) {
        String videoKey = info.getVideoKey();
        return new VideoFileInfo(videoKey,info);
    }

    public static VideoFileInfo create(String videoKey, String[] urls) {
        // Each URL string becomes a VideoUrlInfo in the same order; a malformed URL throws from
        // VideoUrlInfo.create.
        VideoUrlInfo[] infos = new VideoUrlInfo[urls.length];
        int index = 0;
        for(String url:urls) {
            infos[index++] = VideoUrlInfo.create(url);
        }
        return new VideoFileInfo(videoKey,infos);
    }

    public static VideoFileInfo create(String[] urls) {
        VideoUrlInfo[] infos = new VideoUrlInfo[urls.length];
        int index = 0;
        for(String url:urls) {
            infos[index++] = VideoUrlInfo.create(url);
        }
        String videoKey = infos[0].getVideoKey();
        return new VideoFileInfo(videoKey,infos);
    }

    public static VideoFileInfo create(String videoKey, String url) {
        return new VideoFileInfo(videoKey,VideoUrlInfo.create(url));
    }

    public static VideoFileInfo create(String url) {
        VideoUrlInfo info = VideoUrlInfo.create(url);
        String videoKey = info.getVideoKey();
        return new VideoFileInfo(videoKey,info);
    }

    public void add() {

    }
}
