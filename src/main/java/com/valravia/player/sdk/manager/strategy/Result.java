/*
 * Holds a copy of a media resource, its file size and the decode type chosen for it. The decode
 * type is computed at construction from the stream type and quality, and getPlayer turns it into a
 * new player on request.
 */
package com.valravia.player.sdk.manager.strategy;

import com.valravia.player.sdk.manager.AppContext;
import com.valravia.player.sdk.manager.MediaResource;
import com.valravia.player.sdk.player.BasePlayer;

public class Result {

    /**
     * 播放的资源
     */
    public MediaResource mMediaResource;
    /**
     * 视频的文件大小.
     */
    public long size;
    /**
     * 实际的播放类型.
     */
    public int decodeType;

    public Result(MediaResource resource, long size) {
        this.mMediaResource = resource.clone();
        this.size = size;
        this.initPlayerType();
    }


    /**
     * 初始化播放类型.
     */
    public void initPlayerType() {
        // M3U8 streams always use TYPE_SYSTEM; other streams take the quality-based choice from
        // the player types held in the shared AppContext.
        if (mMediaResource.mStreamType == MediaResource.StreamType.M3U8) {
            decodeType = BasePlayer.TYPE_SYSTEM;
        } else {
            decodeType = PlayerDefinition.getPlayerDecodeByDefinition(mMediaResource.mQuality, AppContext.getInstance().playParams.mPlayerTypes);
        }
    }

    /**
     * 通过解码类型获取播放类型.
     */
    public BasePlayer getPlayer() {
        return PlayerDefinition.getPlayerTypeByDecodeType(decodeType);
    }

    public int getDecodeType() {
        return decodeType;
    }


    @Override
    public Result clone() {
        // Rebuilding through the constructor recomputes decodeType, so a value stored with
        // setDecodeType is not carried into the copy.
        return new Result(mMediaResource, size);
    }

    public void setDecodeType(int type) {
        this.decodeType = type;
    }
}
