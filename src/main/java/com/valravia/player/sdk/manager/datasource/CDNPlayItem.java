/*
 * Resolves playback details for one video keyed by vid, number, sectionId and index, filling
 * videoInfo with per-quality URLs, ads, duration and audio languages. getPlayDetail reports the
 * start through the BizzListener, then requestPlayDetail takes the first usable source: no
 * network, the caller's PlayerDataRequest, or a synchronous address request whose new_video flag
 * picks between building videoInfo from that response and making further play-info and detail
 * requests. requestVideoUrl is a separate path that rebuilds videoInfo and accepts only video_type
 * 1. These calls overwrite videoInfo, duration, videoType, proxy, uriPlayItem and the language
 * list, which createPlayInfo and the getters read later.
 */
package com.valravia.player.sdk.manager.datasource;

import android.text.TextUtils;
import android.util.Log;

import com.valravia.player.sdk.PlayerDataRequest;
import com.valravia.player.sdk.PlayerLocalData;
import com.valravia.player.sdk.base.api.HttpResponse;
import com.valravia.player.sdk.base.api.PlayerClient;
import com.valravia.player.sdk.base.api.RequestParam;
import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.base.utils.StringUtil;
import com.valravia.player.sdk.entity.AdInfo;
import com.valravia.player.sdk.entity.LeTvConfig;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.sdk.entity.PlayUrl;
import com.valravia.player.sdk.entity.VideoInfo;
import com.valravia.player.sdk.entity.VideoUrlBean;
import com.valravia.player.sdk.entity.VideoUrlResults;
import com.valravia.player.sdk.manager.AppContext;
import com.valravia.player.sdk.manager.MediaResource;
import com.valravia.player.sdk.manager.PlayDataParams;
import com.valravia.player.sdk.manager.PlayInfo;
import com.valravia.player.sdk.statis.data.TrackStatis;

import java.util.ArrayList;
import java.util.List;

public class CDNPlayItem extends PlayItem {

    /**
     * number, sectionId, vid and index identify the video in the address requests. Only number,
     * sectionId and vid take part in equals and hashCode.
     */
    public String number;
    public String sectionId;
    public String vid;
    public String index;
    private String duration;
    private String cateCode;
    private int cid;
    /**
     * Starts at 2 until a response overwrites it. requestVideoUrl fails unless the server sends 1,
     * and requestPlayDetail forces 1 when a local item is found.
     */
    public int videoType = 2;
    /**
     * Overwritten from each address response and copied into videoInfo.proxy.
     */
    public int proxy = 1;
    /**
     * Null until a request produces a result, and set back to null when there is no network.
     * getPlayDetail treats a null or unavailable value as a failure.
     */
    public VideoInfo videoInfo;
    public int playOrder;
    /**
     * A local item from PlayerLocalData, or the one carried by the caller's videoInfo. When set in
     * the CDN branch, its URI replaces the server URL of every quality the server sent.
     */
    public URIPlayItem uriPlayItem;
    public String localUri;
    public MediaResource.Quality localQuality;

    private int vcount;
    /**
     * Refilled with clear then addAll only when a result has non-null audiolang, so otherwise the
     * languages of an earlier load stay in place.
     */
    private List<VideoInfo.LanguageBean> mLanguageList = new ArrayList<>();
    /**
     * requestPlayDetail sets this to false when the network is down. getPlayDetail sets it back to
     * true only in its no-network branch, which requires a non-null listener.
     */
    private boolean isNetAvailable = true;

    @Override
    public boolean hasAlbum() {
        return vcount > 0;
    }

    /**
     * Returns the internal list itself, so callers see later refills.
     */
    @Override
    public List<VideoInfo.LanguageBean> getLanguages() {
        return mLanguageList;
    }

    /**
     * payStatus goes into the inherited pay_status field. Duration, videoInfo and languages stay
     * empty until a request fills them.
     */
    public CDNPlayItem(String vid, String number, String sectionId, String payStatus, String index) {
        this.pay_status = payStatus;
        this.vid = vid;
        this.number = number;
        this.sectionId = sectionId;
        this.index = index;
    }

    /**
     * Carries over only the identity fields, the inherited display fields and pay status. Fetched
     * state such as videoInfo, duration and languages is not passed to the builder.
     */
    @Override
    public PlayItemBuilder toBuilder() {
        PlayItemBuilder builder = new PlayItemBuilder(vid)
                .setPoster(poster)
                .setStartPosition(startPosition)
                .setTitle(title)
                .setSummary(summary)
                .setReserved(reserved)
                .setNumber(number)
                .setSectionId(sectionId)
                .setIndex(index);
        builder.setPayStatus(pay_status);
        return builder;
    }

    /**
     * A null or empty vid fails with ERROR_UNKNOWN before onStart is sent. Otherwise the method
     * sends onStart, runs requestPlayDetail and then classifies what it left in videoInfo. A
     * successful load produces no further callback here, and exceptions from the requests
     * propagate without any onFailed.
     */
    @Override
    public void getPlayDetail(BizzListener listener, PlayerDataRequest requestListener, PlayerLocalData playerLocalData) throws Exception {

        Logger.d("PlayItem", "getCurrent vid:" + vid);
        if (TextUtils.isEmpty(vid)) {
            Logger.w("PlayItem", "unkown error");
            if (listener != null) {
                listener.onFailed(DataSource.LoadingStateListener.BizzType.PLAYINFO, DataSource.LoadingStateListener.ERROR_UNKNOWN, "");
            }
            return;
        }

        if (listener != null) {
            listener.onStart(DataSource.LoadingStateListener.BizzType.PLAYINFO);
        }

        requestPlayDetail(listener, requestListener, playerLocalData);
        // The no-network case has to be tested first, because requestPlayDetail also leaves
        // videoInfo null then and the next branch would report it as empty play info. With a null
        // listener this branch is skipped and the flag stays false.
        if (videoInfo == null && !isNetAvailable && listener != null) {
            listener.onFailed(DataSource.LoadingStateListener.BizzType.PLAYINFO, DataSource.LoadingStateListener.ERROR_NONETWORK, "网络连接异常");
            // Reset so that the next call starts by assuming the network is available.
            isNetAvailable = true;
        } else if (videoInfo == null || !videoInfo.isAvailable()) {
            Logger.d("PlayItem", "getPlayDetail videoInfo == null");
            if (listener != null) {
                listener.onFailed(DataSource.LoadingStateListener.BizzType.PLAYINFO, DataSource.LoadingStateListener.ERROR_PLAYINFO_EMPTY, "播放信息获取失败");
            }
        }
    }

    @Override
    public AdInfo getPlayAdImage(PlayerDataRequest requestListener) throws Exception {
        // Delegates the pause-advert lookup, keyed by vid, to the caller. Without a
        // requestListener the result is null.
        if (requestListener != null) return requestListener.fetchPauseAdvert(vid);
        return null;
    }

    /**
     * Returns true only when the response code is 1, video_type is 1, new_video is 1 and the built
     * videoInfo is available. Every other outcome sends onFailed with code 0, or logs when
     * listener is null, and returns false. Unlike requestPlayDetail, it uses the given host and
     * PlayDataParams, copies each quality's direct url and size, and ignores CDN lists and local
     * items.
     */
    @Override
    public boolean requestVideoUrl(BizzListener listener, String host, PlayerClient playerClient, PlayDataParams params) throws Exception {
        boolean result = true;
        RequestParam<HttpResponse> request = PlayerClient.getVideoAddrParam(params, host, number, sectionId, index, 1);
        HttpResponse response = syncRequest(playerClient, request);
        if (response.code == 1) { // 成功
            LeTvConfig leTvConfig = response.getResult(LeTvConfig.class);
            videoType = leTvConfig.video_type;
            proxy = leTvConfig.proxy;
            // videoType and proxy are already overwritten before this check, even when it fails.
            // The early return leaves any earlier videoInfo untouched.
            if (videoType != 1) {
                if (listener != null) {
                    listener.onFailed(DataSource.LoadingStateListener.BizzType.PLAYINFO, 0, "Video format is wrong! videoType=" + videoType);
                } else {
                    Logger.e("PlayerSDK", "Video format is wrong! videoType=" + videoType);
                }
                return false;
            } else if (leTvConfig.new_video == 1) {
                // The field is replaced with a fresh object before its availability is known, so a
                // failed check leaves this unavailable object in videoInfo.
                videoInfo = new VideoInfo();
                videoInfo.watermarkUri = leTvConfig.video_info.watermark;
                videoInfo.videoid = leTvConfig.video_info.video_id;
                videoInfo.totalseconds = leTvConfig.video_info.duration;
                videoInfo.code = 1;
                videoInfo.videoType = videoType;
                videoInfo.proxy = proxy;
                videoInfo.message = response.message;
                if (videoInfo.isAvailable()) {
                    videoInfo.media = new VideoUrlResults();
                    // A quality is filled only when the server sent it with a non-empty url. For
                    // example, if only low and high carry URLs, media.superHD stays null.
                    if (leTvConfig.video_info.play_info.low != null && !TextUtils.isEmpty(leTvConfig.video_info.play_info.low.url)) {
                        videoInfo.media.low = new VideoUrlBean();
                        videoInfo.media.low.play_url = new PlayUrl();
                        videoInfo.media.low.play_url.main_url = leTvConfig.video_info.play_info.low.url;
                        videoInfo.media.low.size = leTvConfig.video_info.play_info.low.size;
                    }
                    if (leTvConfig.video_info.play_info.high != null && !TextUtils.isEmpty(leTvConfig.video_info.play_info.high.url)) {
                        videoInfo.media.high = new VideoUrlBean();
                        videoInfo.media.high.play_url = new PlayUrl();
                        videoInfo.media.high.play_url.main_url = leTvConfig.video_info.play_info.high.url;
                        videoInfo.media.high.size = leTvConfig.video_info.play_info.high.size;
                    }
                    if (leTvConfig.video_info.play_info.superHD != null && !TextUtils.isEmpty(leTvConfig.video_info.play_info.superHD.url)) {
                        videoInfo.media.superHD = new VideoUrlBean();
                        videoInfo.media.superHD.play_url = new PlayUrl();
                        videoInfo.media.superHD.play_url.main_url = leTvConfig.video_info.play_info.superHD.url;
                        videoInfo.media.superHD.size = leTvConfig.video_info.play_info.superHD.size;
                    }

                    // Only the begin and end advert URLs are copied.
                    if (leTvConfig.video_info.ads != null) {
                        videoInfo.ads = new AdInfo();
                        videoInfo.ads.begin_url = leTvConfig.video_info.ads.begin_url;
                        videoInfo.ads.end_url = leTvConfig.video_info.ads.end_url;
                    }
                    // Stored as the decimal string of totalseconds, so 3600 becomes "3600".
                    duration = String.valueOf(videoInfo.totalseconds);
                    initStatisData();
                    // When audiolang is null, the previous language list is kept.
                    if (videoInfo.audiolang != null) {
                        mLanguageList.clear();
                        mLanguageList.addAll(videoInfo.audiolang);
                    }

                } else {
                    result = false;
                    if (listener != null) {
                        listener.onFailed(DataSource.LoadingStateListener.BizzType.PLAYINFO, 0, "Invalid videoInfo!");
                    } else {
                        Logger.e("PlayerSDK", "PlayerSDK >> request playDetialData Error");
                    }
                }
            } else {
                result = false;
                if (listener != null) {
                    listener.onFailed(DataSource.LoadingStateListener.BizzType.PLAYINFO, 0, "Error video source! new_video=" + leTvConfig.new_video);
                } else {
                    Logger.e("PlayerSDK", "Error video source! new_video=" + leTvConfig.new_video);
                }
            }
        } else {
            result = false;
            if (listener != null) {
                listener.onFailed(DataSource.LoadingStateListener.BizzType.PLAYINFO, 0,
                        "requestPlayDetailFromHttp getLeTVVideoAddrParam failed Message: " + response.message);
            } else {
                Logger.d("PlayerSDK", "requestPlayDetailFromHttp getLeTVVideoAddrParam failed Message: " + response.message);
            }
        }
        return result;
    }

    /**
     * Picks exactly one source in priority order and leaves its result in videoInfo. Apart from
     * onPlayflowStart with status 0, it sends no callbacks, leaving failure reports to
     * getPlayDetail.
     */
    private void requestPlayDetail(BizzListener listener, PlayerDataRequest requestListener, PlayerLocalData localData) throws Exception {
        if (listener != null) {
            listener.onPlayflowStart(this, 0);
        }

        //网络不可用
        if (!AppContext.getInstance().isNetAvailable()) {
            // The false flag together with a null videoInfo lets getPlayDetail report
            // ERROR_NONETWORK rather than empty play info.
            isNetAvailable = false;
            videoInfo = null;
        } else if (requestListener != null) {
            // Details from the caller win over any HTTP request. This path passes a null language
            // and copies duration and uriPlayItem only for a non-null result. It does not refill
            // languages or call initStatisData.
            videoInfo = requestListener.fetchPlayDetail(null);
            if (videoInfo != null) {
                duration = String.valueOf(videoInfo.totalseconds);
                uriPlayItem = videoInfo.uriPlayItem;
            }
        } else {

            // Only response code 1 proceeds. Any other code is just logged and leaves videoInfo as
            // it was.
            RequestParam<HttpResponse> request = PlayerClient.getLeTVVideoAddrParam(vid, number, sectionId, index);

            HttpResponse response = syncRequest(request);
            if (response.code == 1) { // 成功
                LeTvConfig leTvConfig = response.getResult(LeTvConfig.class);
                videoType = leTvConfig.video_type;
                proxy = leTvConfig.proxy;
                Log.i("PlayItem", "videoType=" + videoType + " / proxy=" + proxy);
                // new_video 1 builds videoInfo from this response. Any other value goes through a
                // play-info request and then a detail request.
                if (leTvConfig.new_video == 1) { // CDN

                    // Cleared first, so a local item from an earlier call is not reused when no
                    // PlayerLocalData is supplied.
                    uriPlayItem = null;
                    if (localData != null) {
                        uriPlayItem = localData.fetchLocalItem(number, sectionId, index);
                    }
                    // A local copy forces videoType 1 before the value is stored in videoInfo.
                    if (uriPlayItem != null) videoType = 1;

                    // As in requestVideoUrl, the field is replaced before availability is checked.
                    videoInfo = new VideoInfo();
                    videoInfo.watermarkUri = leTvConfig.video_info.watermark;
                    videoInfo.videoid = leTvConfig.video_info.video_id;
                    videoInfo.totalseconds = leTvConfig.video_info.duration;
                    videoInfo.code = 1;
                    videoInfo.videoType = videoType;
                    videoInfo.proxy = proxy;
                    videoInfo.message = response.message;
                    if (videoInfo.isAvailable()) {
                        videoInfo.media = new VideoUrlResults();
                        // URL choice for each quality the server sent: the local item's URI, else
                        // the first CDN entry, else the direct url. The quality is kept only if
                        // the chosen URL is non-empty. For example, with no local item and a
                        // cdn_list whose first url is A, low.play_url.main_url becomes A.
                        if (leTvConfig.video_info.play_info.low != null) {
                            String url = null;
                            if (uriPlayItem != null) {
                                url = uriPlayItem.getUri();
                            } else if (leTvConfig.video_info.play_info.low.cdn_list != null && leTvConfig.video_info.play_info.low.cdn_list.size() > 0) {
                                url = leTvConfig.video_info.play_info.low.cdn_list.get(0).url;
                                leTvConfig.video_info.play_info.low.cdn_list = new ArrayList<>();
                                for (int i = 0; i < leTvConfig.video_info.play_info.low.cdn_list.size(); i++) {
                                    videoInfo.media.low.cdnList.add(leTvConfig.video_info.play_info.low.cdn_list.get(i).url);
                                }
                            } else {
                                if (!TextUtils.isEmpty(leTvConfig.video_info.play_info.low.url)) {
                                    url = leTvConfig.video_info.play_info.low.url;
                                }
                            }
                            if (!TextUtils.isEmpty(url)) {
                                videoInfo.media.low = new VideoUrlBean();
                                videoInfo.media.low.play_url = new PlayUrl();
                                videoInfo.media.low.play_url.main_url = url;
                            }
                        }

                        // The high quality uses the same selection order as low.
                        if (leTvConfig.video_info.play_info.high != null) {
                            String url = null;
                            if (uriPlayItem != null) {
                                url = uriPlayItem.getUri();
                            } else if (leTvConfig.video_info.play_info.high.cdn_list != null && leTvConfig.video_info.play_info.high.cdn_list.size() > 0) {
                                url = leTvConfig.video_info.play_info.high.cdn_list.get(0).url;
                                leTvConfig.video_info.play_info.high.cdn_list = new ArrayList<>();
                                for (int i = 0; i < leTvConfig.video_info.play_info.high.cdn_list.size(); i++) {
                                    videoInfo.media.low.cdnList.add(leTvConfig.video_info.play_info.high.cdn_list.get(i).url);
                                }
                            } else {
                                if (!TextUtils.isEmpty(leTvConfig.video_info.play_info.high.url)) {
                                    url = leTvConfig.video_info.play_info.high.url;
                                }
                            }
                            if (!TextUtils.isEmpty(url)) {
                                videoInfo.media.high = new VideoUrlBean();
                                videoInfo.media.high.play_url = new PlayUrl();
                                videoInfo.media.high.play_url.main_url = url;
                            }
                        }

                        // The superHD quality uses the same selection order as low.
                        if (leTvConfig.video_info.play_info.superHD != null) {
                            String url = null;
                            if (uriPlayItem != null) {
                                url = uriPlayItem.getUri();
                            } else if (leTvConfig.video_info.play_info.superHD.cdn_list != null && leTvConfig.video_info.play_info.superHD.cdn_list.size() > 0) {
                                url = leTvConfig.video_info.play_info.superHD.cdn_list.get(0).url;
                                leTvConfig.video_info.play_info.superHD.cdn_list = new ArrayList<>();
                                for (int i = 0; i < leTvConfig.video_info.play_info.superHD.cdn_list.size(); i++) {
                                    videoInfo.media.low.cdnList.add(leTvConfig.video_info.play_info.superHD.cdn_list.get(i).url);
                                }
                            } else {
                                if (!TextUtils.isEmpty(leTvConfig.video_info.play_info.superHD.url)) {
                                    url = leTvConfig.video_info.play_info.superHD.url;
                                }
                            }
                            if (!TextUtils.isEmpty(url)) {
                                videoInfo.media.superHD = new VideoUrlBean();
                                videoInfo.media.superHD.play_url = new PlayUrl();
                                videoInfo.media.superHD.play_url.main_url = url;
                            }
                        }

                        if (leTvConfig.video_info.ads != null) {
                            videoInfo.ads = new AdInfo();
                            videoInfo.ads.begin_url = leTvConfig.video_info.ads.begin_url;
                            videoInfo.ads.end_url = leTvConfig.video_info.ads.end_url;
                        }

                        // Duration, statistics and languages are refreshed only for an available
                        // videoInfo.
                        duration = String.valueOf(videoInfo.totalseconds);
                        initStatisData();
                        if (videoInfo.audiolang != null) {
                            mLanguageList.clear();
                            mLanguageList.addAll(videoInfo.audiolang);
                        }
                    } else {
                        // The unavailable videoInfo stays in the field, so getPlayDetail reports
                        // ERROR_PLAYINFO_EMPTY.
                        Logger.e("PlayerSDK", "PlayerSDK >> request playDetialData Error");
                    }

                } else { // Letv
                    // Fetches raw play info using the agent and refer from the config.
                    RequestParam<String> leTvPlayInfoRequest = PlayerClient.getLeTvPlayInfoParam(leTvConfig);
                    String playInfo = syncRequest(leTvPlayInfoRequest, leTvConfig.agent, leTvConfig.refer);

                    // Stored in the shared AppContext play params even when the play info comes
                    // back empty.
                    AppContext.getInstance().playParams.cdnUa = leTvConfig.agent;
                    // Empty play info leaves videoInfo unchanged and skips the play-request
                    // statistic.
                    if (!TextUtils.isEmpty(playInfo)) {
                        if (requestListener != null) {
                            Logger.d("PlayerSDK", "requestPlayDetailFromCallback");
                            requestPlayDetailFromCallback(listener, requestListener);
                        } else {
                            Logger.d("PlayerSDK", "requestPlayDetailFromHttp");
                            requestPlayDetailFromHttp(playInfo, listener);
                        }
                        // Counted after the detail request whatever its outcome, as long as no
                        // exception was thrown.
                        TrackStatis.playRequest();
                    }
                }
            } else {
                Logger.d("PlayerSDK", "requestPlayDetailFromHttp getLeTVVideoAddrParam failed Message: " + response.message);
            }
        }
    }

    /**
     * Asks the caller for details in the selected language code, or "default" when no language is
     * set. An available result updates title, duration, statistics and languages. Otherwise the
     * method only logs and leaves the returned value, possibly null, in videoInfo.
     */
    private void requestPlayDetailFromCallback(BizzListener listener, PlayerDataRequest requestListener) throws Exception {
        if (requestListener == null) {
            Logger.e("PlayerSDK", "requestPlayDetailFromCallback requestListener is null.");
        } else {
            videoInfo = requestListener.fetchPlayDetail(language == null ? "default" : language.langcode);
            if (videoInfo != null && videoInfo.isAvailable()) {
                title = videoInfo.title;
                duration = String.valueOf(videoInfo.totalseconds);
                initStatisData();
                if (videoInfo.audiolang != null) {
                    mLanguageList.clear();
                    mLanguageList.addAll(videoInfo.audiolang);
                }
            } else {
                Logger.e("PlayerSDK", "PlayerSDK >> request playDetialData Error");
            }
        }
    }

    /**
     * Sends the raw play info with number and sectionId to get the details. A null parsed result
     * clears videoInfo, which getPlayDetail reports as empty play info.
     */
    private void requestPlayDetailFromHttp(String playInfoXml, BizzListener listener) throws Exception {
        RequestParam<HttpResponse> playDetailParam = PlayerClient.getPlayDetailParam(playInfoXml, number, sectionId
        );

        HttpResponse response = syncRequest(playDetailParam);

        VideoInfo videoInfo = response.getResult(VideoInfo.class);
        if (videoInfo == null) {
            this.videoInfo = null;
            Logger.e("PlayerSDK", "PlayerSDK >> request playDetialData Error");
            return;
        }
        setVideoInfo(response.code, response.message, videoInfo);
    }

    /**
     * Adopts the given object itself and overwrites its code, message, videoType and proxy with
     * the response values and the current fields. videoInfo must not be null, since its fields are
     * written at once. Only an available result updates duration, statistics and languages.
     */
    public void setVideoInfo(int code, String message, VideoInfo videoInfo) throws Exception {
        this.videoInfo = videoInfo;
        this.videoInfo.code = code;
        this.videoInfo.videoType = videoType;
        this.videoInfo.proxy = proxy;
        this.videoInfo.message = message;
        if (videoInfo.isAvailable()) {
            videoInfo.setVideoInfo(videoInfo.video_info);
            duration = String.valueOf(videoInfo.totalseconds);
            initStatisData();
            if (videoInfo.audiolang != null) {
                mLanguageList.clear();
                mLanguageList.addAll(videoInfo.audiolang);
            }
        } else {
            Logger.e("PlayerSDK", "PlayerSDK >> request playDetialData Error");
        }
    }

    @Override
    public void initStatisData() throws Exception {

    }

    public String getCectionId() {
        return sectionId;
    }

    @Override
    public String getVid() {
        return vid;
    }

    @Override
    public String getCid() {
        return StringUtil.toString(cid);
    }

    /**
     * Null until a request sets it, then the string form of totalseconds.
     */
    @Override
    public String getDuration() {
        return duration;
    }

    @Override
    public String getCatecode() {
        return cateCode;
    }

    @Override
    public String getUri() {
        return super.getUri();
    }


    /**
     * Only a non-null, non-empty result with a valid code gets duration, category, start position,
     * vid and cid attached. Otherwise the result is returned as is, possibly null, so callers must
     * check it.
     */
    @Override
    public PlayInfo createPlayInfo() {
        PlayInfo playInfo = PlayInfo.convertVideoInfo2PlayInfo(this);
        if (playInfo == null || playInfo.isEmpty() || !playInfo.avalidCode()) {
            Logger.w("PlayItem", "createPlayInfo info.isEmpty()");
        } else {
            playInfo.putDurationInfo(duration);
            playInfo.putCateCode(cateCode);
            playInfo.mStartPlayTime = startPosition;
            playInfo.putVid(vid);
            playInfo.putCid(cid);
        }

        return playInfo;
    }

    @Override
    public URIPlayItem getUriPlayItem() {
        return uriPlayItem;
    }

    /**
     * Combines number, sectionId and vid with multiplier 31, treating null as 0, which keeps it
     * consistent with equals. index is ignored, so two items that differ only by index ("1" and
     * "2") hash and compare the same.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((number == null) ? 0 : number.hashCode());
        result = 31 * result + ((sectionId == null) ? 0 : sectionId.hashCode());
        result = 31 * result + ((vid == null) ? 0 : vid.hashCode());
        return result;
    }

    /**
     * Requires exactly the same runtime class, so an instance of a subclass never equals a plain
     * CDNPlayItem. Each field is compared null-safely.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CDNPlayItem other = (CDNPlayItem) obj;
        if (number == null) {
            if (other.number != null)
                return false;
        } else if (!number.equals(other.number))
            return false;
        if (sectionId == null) {
            if (other.sectionId != null)
                return false;
        } else if (!sectionId.equals(other.sectionId)) {
            return false;
        }
        if (vid == null) {
            if (other.vid != null)
                return false;
        } else if (!vid.equals(other.vid))
            return false;
        return true;
    }


}
