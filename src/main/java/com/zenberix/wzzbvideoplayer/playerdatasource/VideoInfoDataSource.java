/*
 * Loads on-demand video info for one videoId through PlayerDataLoader.getVideoInfo and turns the
 * returned VideoItem into a playable URL. make() sends the request. On success, disposeData()
 * lists the definitions present (1080P, 720P, SHD, HD, SD in that order), selects the current one
 * from the preferences, builds the encoded path and signals the listener. switchDefinition() and
 * switchCDN() then change currentItem and cdnIndex, and getUrl() decodes the resulting path. This
 * source fills in no custom parameters and reports no CDN name.
 */
package com.zenberix.wzzbvideoplayer.playerdatasource;

import com.valravia.android.zenberix_network.callback.OkResSubscribe;
import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.wzzbvideoplayer.bean.PlayItem;
import com.zenberix.wzzbvideoplayer.bean.VideoItem;
import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;
import com.zenberix.wzzbvideoplayer.listeners.OnDataSourceStateChangeListener;
import com.zenberix.wzzbvideoplayer.player.PlayerType;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.wzzbvideoplayer.util.PlayerDataLoader;
import com.zenberix.wzzbvideoplayer.util.Utils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 *  点播信息数据源
 */
public class VideoInfoDataSource implements DataSource {
    /**
     * Values sent as-is to getVideoInfo when make() runs.
     */
    private String sign, partnerId, videoId, userNumber, timestamp, expiresIn, sessionId, subRoomId;

    /**
     * Encoded URL for currentItem at cdnIndex. It is refreshed by makPath() and decoded lazily in
     * getUrl().
     */
    private String path;
    private Iterable<VideoDefinition> preferredDefinitions;

    /**
     * Returned directly by getDefinitionList(). It is cleared and repopulated on each successful
     * load, and its order matches playItems.
     */
    private List<VideoDefinition> definitions = new ArrayList<>();
    private VideoDefinition currentDefinition = VideoDefinition.UNKNOWN;
    /**
     * Stays null until a response arrives. Later calls that iterate it expect make() to have
     * succeeded.
     */
    private List<PlayItem> playItems;
    private PlayItem currentItem;
    /**
     * Index into the current item's cdnList. It moves forward through switchCDN() and goes back to
     * 0 when the definition is switched.
     */
    private int cdnIndex;

    private OnDataSourceStateChangeListener onDataSourceReadyListener;
    private VideoItem mVideoData;
    private Disposable disposableOfGetVideoInfo;
    private String isEncrypted;
    private PlayerDataLoader dataLoader;
    private PlayerType playerType;
    public VideoInfoDataSource(String sign, String partnerId, String videoId, String userNumber, String timestamp
            , String expiresIn, String isEncrypted, String sessionId, String subRoomId) {
        this.sign = sign;
        this.partnerId = partnerId;
        this.videoId = videoId;
        this.userNumber = userNumber;
        this.timestamp = timestamp;
        this.expiresIn = expiresIn;
        this.isEncrypted = isEncrypted;
        this.sessionId = sessionId;
        this.subRoomId = subRoomId;
        dataLoader = new PlayerDataLoader();
    }

    @Override
    public boolean isDirectStreaming() {
        return true;
    }

    /**
     * Leaves customParams untouched; VideoItem data is not copied into it.
     */
    @Override
    public void fillCustomInfo(CustomParams customParams) {
    }

    /**
     * Builds playItems and definitions from mVideoData and tags each present entry with its
     * definition so it can be matched later. If either mVideoData or its playInfo is null, the
     * lists end up empty and neither callback fires.
     */
    private void disposeData() {
        playItems = new ArrayList<>();
        definitions.clear();
        if (mVideoData != null) {
            if (mVideoData.playInfo != null) {
                if (mVideoData.playInfo._1080P != null) {
                    mVideoData.playInfo._1080P.definition = VideoDefinition._1080P;
                    playItems.add(mVideoData.playInfo._1080P);
                    definitions.add(VideoDefinition._1080P);
                }
                if (mVideoData.playInfo._720P != null) {
                    mVideoData.playInfo._720P.definition = VideoDefinition._720P;
                    playItems.add(mVideoData.playInfo._720P);
                    definitions.add(VideoDefinition._720P);
                }
                if (mVideoData.playInfo.SHD != null) {
                    mVideoData.playInfo.SHD.definition = VideoDefinition.SHD;
                    playItems.add(mVideoData.playInfo.SHD);
                    definitions.add(VideoDefinition.SHD);
                }
                if (mVideoData.playInfo.HD != null) {
                    mVideoData.playInfo.HD.definition = VideoDefinition.HD;
                    playItems.add(mVideoData.playInfo.HD);
                    definitions.add(VideoDefinition.HD);
                }
                if (mVideoData.playInfo.SD != null) {
                    mVideoData.playInfo.SD.definition = VideoDefinition.SD;
                    playItems.add(mVideoData.playInfo.SD);
                    definitions.add(VideoDefinition.SD);
                }
                // The highest available definition is the default when no preference matches.
                currentItem = playItems.size() > 0 ? playItems.get(0) : null;
                currentDefinition = currentItem != null ? currentItem.definition : VideoDefinition.UNKNOWN;
                // 选用第一个可用的偏好清晰度
                if (preferredDefinitions != null && preferredDefinitions.iterator().hasNext()) {
                    // The first preference that has an item is chosen. For example, with items
                    // [1080P, HD] and preferences [SD, HD, 1080P], SD is skipped and HD is
                    // selected, even though 1080P appears later in the preferences.
                    for (VideoDefinition preferredDefinition : preferredDefinitions) {
                        PlayItem tmpItem = null;
                        for(PlayItem item: playItems){
                            if(item.definition == preferredDefinition) {
                                tmpItem = item;
                            }
                        }
                        if(tmpItem != null){
                            currentDefinition = preferredDefinition;
                            currentItem = tmpItem;
                            break;
                        }
                    }
                }
                // The path is built before onDataSourceMakeReady so that getUrl() is valid inside
                // the callback.
                makPath();
                if (onDataSourceReadyListener != null) {
                    onDataSourceReadyListener.onDataSourceMakeReady();
                }
            }
        }
    }

    @Override
    public void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }

    /**
     * Returns "" with no current item. Otherwise it reads cdnList at cdnIndex, so the index must
     * be within that item's list.
     */
    private void makPath() {
        path = currentItem == null ? "" : currentItem.cdnList[cdnIndex].enc_url;
    }

    @Override
    public VideoDefinition getCurrentDefinition() {
        return currentDefinition;
    }

    @Override
    public List<VideoDefinition> getDefinitionList() {
        return definitions;
    }

    @Override
    public String getUrl() {
        return Utils.decodeUrl(path);
    }

    @Override
    public String[][] getUrls() {
        // Returns a jagged array with one row per definition, in playItems order, and one decoded
        // URL per CDN. For example, items with 2 and 4 CDNs give rows of length 2 and 4.
        String[][] tmp = new String[playItems.size()][];
        int index = 0;
        for (PlayItem item : playItems) {
            String[] tmp2 = new String[item.cdnList.length];
            for (int i = 0; i < item.cdnList.length; i++) {
                tmp2[i] = Utils.decodeUrl(item == null ? "" : item.cdnList[i].enc_url);
            }
            tmp[index++] = tmp2;
        }
        return tmp;
    }

    @Override
    public String getVideoCdn() {
        // No CDN name is provided for on-demand videos.
        return null;
    }

    @Override
    public void make() {
        // The subscription is stored so that release() can dispose it if the response has not yet
        // arrived.
        disposableOfGetVideoInfo = dataLoader.getVideoInfo(sign, partnerId,
                videoId, userNumber, timestamp, expiresIn, isEncrypted, sessionId, subRoomId)
                .subscribeWith(new OkResSubscribe<VideoItem>() {
                    @Override
                    public void onSuccess(VideoItem pbRoomData) {
                        mVideoData = pbRoomData;
                        disposeData();
                    }

                    // Network or server failure: the superclass hook runs first, then the listener
                    // receives the same error. The two-argument overload below is intentionally
                    // empty.
                    @Override
                    protected void onFailed(boolean isNetError, long code, String NetError) {
                        super.onFailed(isNetError, code, NetError);
                        if (onDataSourceReadyListener != null) {
                            onDataSourceReadyListener.onDataSourceMakeFailed(isNetError, code, NetError);
                        }
                    }

                    @Override
                    public void onFailed(long code, String errorType) {
                    }
                });
    }

    @Override
    public void release() {
       LPRxUtils.dispose(disposableOfGetVideoInfo);
    }

    @Override
    public void retry() {
    }

    @Override
    public void setDataSourceReadyListener(OnDataSourceStateChangeListener onDataSourceReadyListener) {
        this.onDataSourceReadyListener = onDataSourceReadyListener;
    }

    @Override
    public void setPreferredDefinitions(Iterable<VideoDefinition> definitions) {
        preferredDefinitions = definitions;
    }

    /**
     * Advances to the next CDN only if the current item has one after cdnIndex. With a single CDN
     * it returns false immediately and the path is unchanged.
     */
    @Override
    public boolean switchCDN() {
        if (currentItem != null && currentItem.cdnList != null && cdnIndex < currentItem.cdnList.length - 1) {
            cdnIndex++;
            makPath();
            return true;
        }
        return false;
    }

    /**
     * Matches on the definition tag set in disposeData(). On a match it resets cdnIndex to 0 so
     * the new item starts from its first CDN. If nothing matches, it returns false and leaves the
     * current selection as it was.
     */
    @Override
    public boolean switchDefinition(VideoDefinition definition) {
        for (PlayItem item : playItems) {
            if (item.definition == definition) {
                currentItem = item;
                currentDefinition = currentItem.definition;
                cdnIndex = 0;
                makPath();
                return true;
            }
        }
        return false;
    }
}
