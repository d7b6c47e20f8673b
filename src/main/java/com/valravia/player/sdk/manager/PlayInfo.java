/*
 * Holds what one playback needs: a ResultList of playable URLs with quality, stream type and file
 * type, plus title, skip points, watermark, advert URL and a status code and message. Loose values
 * such as vid, cid, next-episode and front advert time go into a Bundle under the EI_ keys. Three
 * static factories fill it: from a direct URI, from a live detail, or from a CDN item's VideoInfo.
 * Only the CDN path clears and sorts the result list, and fills cdnMap and the advert URL. The
 * Bundle is created by the first putExtra, and the getters return defaults while it is absent.
 */
package com.valravia.player.sdk.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.valravia.player.sdk.base.entity.LiveDetail;
import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.entity.VideoInfo;
import com.valravia.player.sdk.entity.VideoUrlBean;
import com.valravia.player.sdk.manager.MediaResource.FileType;
import com.valravia.player.sdk.manager.MediaResource.Quality;
import com.valravia.player.sdk.manager.MediaResource.StreamType;
import com.valravia.player.sdk.manager.datasource.CDNPlayItem;

import java.util.HashMap;
import java.util.List;

public class PlayInfo {

    public static final String TAG = PlayInfo.class.getSimpleName();
    public static final String EI_URI = "uri";

    public static final String EI_NEXT_EXIST = "next";// 是否有下集
    public static final String EI_FRONT_ADVERT_TIME = "front_advert_time";
    public static final String EI_QUALITY = "quality";
    public static final String EI_DURATION_FROM_SERVER = "server_duration";
    public static final String EI_CATECODE = "catecode";
    public static final String EI_CHANNELED = "channeled";
    public static final String EI_CID = "cid";
    public static final String EI_VID = "vid";//视频资源id

    /**
     * Null until the first putExtra call creates it, so any reader must handle null, as the
     * getters below do.
     */
    public Bundle mExtraInfo;

    public String playMessage;

    /**
     * avalidCode treats 200 as usable; convertVideoInfo2PlayInfo replaces it with the VideoInfo's
     * code only when that info is not available.
     */
    public int playCode = 200;

    public int waterMark;

    public String watermarkUri;

    public int videoType;//  视频类型

    public int proxy;

    public String mTitle = null;

    public int mStartPlayTime = 0;

    public int mSkipHeaderTime = 0;

    public int mSkipTailTime = 0;

    /**
     * Null until buildResultList runs; isEmpty treats null and an empty list the same.
     */
    public ResultList mResultList;

    /**
     * Filled only by convertVideoInfo2PlayInfo, with one CDN list for each quality whose media
     * entry has a play_url.
     */
    public HashMap<Quality, List<String>> cdnMap;

    /**
     * Set by handleM3u8Data from the same ads object for every quality, so all passes write the
     * same value.
     */
    public String mOadAdvertUrl;//贴片广告url

    public boolean mIsPartnerAd;

    public boolean avalidCode() {
        return playCode == 200;
    }

    public boolean isEmpty() {
        return mResultList == null || mResultList.isEmpty();
    }

    public boolean isNextExist() {
        return getBooleanFromKey(EI_NEXT_EXIST);
    }

    public void putNextExist(boolean exist) {
        Logger.d(TAG, "exist:" + exist);
        putExtra(EI_NEXT_EXIST, exist);
    }

    public void putFrontAdvertTime(int time) {
        Logger.d(TAG, "time:" + time);
        putExtra(EI_FRONT_ADVERT_TIME, time);
    }

    public void putDefaultDefinition(int quality) {
        putExtra(EI_QUALITY, quality);
    }

    /**
     * Stored as a String, so it must be read back with getStringFromKey; getIntFromKey gives 0 for
     * it.
     */
    public void putDurationInfo(String duration) {
        putExtra(EI_DURATION_FROM_SERVER, duration);
    }

    public void putVid(String vid) {
        putExtra(EI_VID, vid);
    }

    public void putCid(int cid) {
        putExtra(EI_CID, cid);
    }

    public void putCateCode(String cateCode) {
        putExtra(EI_CATECODE, cateCode);
    }

    public void putChanneled(String channeled) {
        putExtra(EI_CHANNELED, channeled);
    }

    public boolean getBooleanFromKey(String key) {
        if (mExtraInfo != null) {
            return mExtraInfo.getBoolean(key, false);
        } else {
            return false;
        }
    }

    public int getIntFromKey(String key) {
        if (mExtraInfo != null) {
            return mExtraInfo.getInt(key, 0);
        } else {
            return 0;
        }
    }

    /**
     * The empty string is returned only when no Bundle exists; with a Bundle, a missing key makes
     * Bundle.getString return null.
     */
    public String getStringFromKey(String key) {
        return mExtraInfo == null ? "" : mExtraInfo.getString(key);
    }

    public void putExtra(String key, String value) {
        if (mExtraInfo == null) {
            mExtraInfo = new Bundle();
        }
        mExtraInfo.putString(key, value);
    }

    public void putExtra(String key, int value) {
        if (mExtraInfo == null) {
            mExtraInfo = new Bundle();
        }
        mExtraInfo.putInt(key, value);
    }

    public void putExtra(String key, boolean value) {
        if (mExtraInfo == null) {
            mExtraInfo = new Bundle();
        }
        mExtraInfo.putBoolean(key, value);
    }

    /**
     * Returns null for a null or empty URI, so callers must check before using the result.
     */
    public static PlayInfo valueOf(String directUri, String directUriTitle) {
        if (TextUtils.isEmpty(directUri)) {
            return null;
        }
        PlayInfo playInfo = new PlayInfo();
        playInfo.mTitle = directUriTitle;
        boolean isSingleOnline = directUri.startsWith("http:/");
        StreamType streamType = isSingleOnline ? StreamType.M3U8 : StreamType.MPEG4;
        Quality quality = Quality.FLUENCY;
        FileType fileType = isSingleOnline ? FileType.SINGLE_NET : FileType.LOCAL;
        playInfo.buildResultList(directUri, streamType, quality, fileType, 0);
        playInfo.putExtra(EI_URI, directUri);
        return playInfo;
    }

    public static PlayInfo valueOf(LiveDetail liveDetail) {
        if (liveDetail == null) {
            return null;
        }
        PlayInfo playInfo = new PlayInfo();
        playInfo.mTitle = liveDetail.getVideoLive().getName();
        // The high-quality live URL is added first and the lower URL second; an empty URL is
        // skipped by buildResultList without adding an entry.
        playInfo.buildResultList(liveDetail.getVideoLive().getLiveUrl(), StreamType.M3U8, Quality.HIGH, FileType.LIVE, 0);
        playInfo.buildResultList(liveDetail.getVideoLive().getLowerUrl(), StreamType.M3U8, Quality.FLUENCY, FileType.LIVE, 0);
        return playInfo;
    }

    public static PlayInfo convertVideoInfo2PlayInfo(CDNPlayItem cdnPlayItem) {
        PlayInfo playInfo = new PlayInfo();
        VideoInfo videoInfo = cdnPlayItem.videoInfo;
        if (videoInfo == null) {
            Logger.d(TAG, "convertVideoInfo2PlayInfo videoInfo is null.");
            return null;
        }
        // When the info is not available, only the code and message are copied and mResultList
        // stays null, so isEmpty reports true.
        if (videoInfo.isAvailable()) {
            playInfo.watermarkUri = videoInfo.watermarkUri;
            playInfo.videoType = videoInfo.videoType;
            playInfo.proxy = videoInfo.proxy;
            playInfo.mTitle = videoInfo.title;
            playInfo.mSkipHeaderTime = videoInfo.getHeadAndTailPoint("head");
            playInfo.mSkipTailTime = videoInfo.getHeadAndTailPoint("tail");
            // Clearing first keeps entries from an earlier fill of this list from mixing with the
            // new ones.
            playInfo.clearResultList();
            if (videoInfo.media != null) {

                playInfo.cdnMap = new HashMap<>();

                // Qualities are added low, high, then superHD; sortResultList afterwards decides
                // the final order.
                if (hasResultList(videoInfo.media.low)) {
                    playInfo.cdnMap.put(Quality.FLUENCY, videoInfo.media.low.cdnList);
                    handleM3u8Data(playInfo, videoInfo.media.low, cdnPlayItem, Quality.FLUENCY);
                }
                if (hasResultList(videoInfo.media.high)) {
                    playInfo.cdnMap.put(Quality.HIGH, videoInfo.media.high.cdnList);
                    handleM3u8Data(playInfo, videoInfo.media.high, cdnPlayItem, Quality.HIGH);
                }
                if (hasResultList(videoInfo.media.superHD)) {
                    playInfo.cdnMap.put(Quality.HD2, videoInfo.media.superHD.cdnList);
                    handleM3u8Data(playInfo, videoInfo.media.superHD, cdnPlayItem, Quality.HD2);
                }
                Logger.d("adv", "Title:" + playInfo.mTitle + "  advUrl : " + playInfo.mOadAdvertUrl);
            }
            // Runs even when media is null; sortResultList skips a null or empty list.
            playInfo.sortResultList();
        } else {
            playInfo.playCode = videoInfo.code;
            playInfo.playMessage = videoInfo.message;
        }
        return playInfo;
    }

    /**
     * Requires play_url to be non-null; an empty main_url inside it still passes here and is
     * dropped later by buildResultList.
     */
    private static boolean hasResultList(VideoUrlBean resultList) {
        return resultList != null && resultList.play_url != null;
    }

    /**
     * Each call overwrites waterMark, so after the CDN path it holds the value of the last quality
     * handled (superHD when present). Only the quality equal to localQuality uses the local file:
     * with localQuality HIGH and localUri set, HIGH becomes a LOCAL MPEG4 entry, while low and
     * superHD stay SINGLE_NET M3U8 with their server size.
     */
    private static void handleM3u8Data(PlayInfo playInfo, VideoUrlBean resultList, CDNPlayItem uriCollection, Quality quality) {
        playInfo.waterMark = resultList.watermark;
        if (!TextUtils.isEmpty(uriCollection.localUri) && quality == uriCollection.localQuality) {
            playInfo.buildResultList(uriCollection.localUri, StreamType.MPEG4, quality, FileType.LOCAL, 0);
        } else {
                playInfo.buildResultList(resultList.play_url.main_url, StreamType.M3U8, quality, FileType.SINGLE_NET, resultList.size);
        }
        // Reads videoInfo.ads only when present; without ads the advert URL is left unset.
        if (uriCollection.videoInfo.ads != null) {
            playInfo.mOadAdvertUrl = uriCollection.videoInfo.ads.begin_url;
        }

    }

    /**
     * The list is created even when the URL is empty, so after any call mResultList is non-null
     * though it may hold nothing.
     */
    private void buildResultList(String playUrl, StreamType streamType, Quality quality, FileType fileType, long size) {
        if (mResultList == null) {
            mResultList = new ResultList();
        }
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        mResultList.add(playUrl, streamType, quality, fileType, size);
    }

    private void clearResultList() {
        if (mResultList != null) {
            mResultList.clear();
        }
    }

    private void sortResultList() {
        if (mResultList != null && !mResultList.isEmpty()) {
            mResultList.sort();
        }
    }

}
