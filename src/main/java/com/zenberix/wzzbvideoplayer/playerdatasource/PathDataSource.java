/*
 * Wraps a playable path, optionally with entity parameters used to fetch a better one. The
 * single-argument constructor marks the source as path-only, which makes retry() return at once.
 * Otherwise retry() requests download info through PlayerDataLoader, swaps path for the url of the
 * narrowest playback video, and reports ready or failed to the listener. release() disposes that
 * pending request. fillCustomInfo reports a signal file path that sits next to a local absolute
 * path.
 */
package com.zenberix.wzzbvideoplayer.playerdatasource;

import android.text.TextUtils;

import com.valravia.android.zenberix_network.callback.OkResSubscribe;
import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.wzzbvideoplayer.bean.OldVideoInfo;
import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;
import com.zenberix.wzzbvideoplayer.listeners.OnDataSourceStateChangeListener;
import com.zenberix.wzzbvideoplayer.player.PlayerType;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.wzzbvideoplayer.util.PlayerDataLoader;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PathDataSource implements DataSource {
    private PlayerDataLoader dataLoader;
    /**
     * Kept so that release() can cancel the request retry() starts.
     */
    private Disposable disposableOfGetDownLoadInfo;
    private List<VideoDefinition> definitions;
    private OnDataSourceStateChangeListener onDataSourceReadyListener;
    private String path;
    private String entityType;
    private String entityNumber;
    private String encrypted;
    private String partnerId;
    private String sign;
    private PlayerType playerType;

    /**
     * When true, no remote lookup is made and path stays fixed.
     */
    private boolean isOnlyPath;

    public PathDataSource(String path) {
        this(path,
                "",
                "",
                "",
                "",
                "");
        // Has to come after this(...), because the six-argument constructor sets isOnlyPath to
        // false.
        isOnlyPath = true;
    }

    public PathDataSource(String path, String number, String type, String encrypted, String partner, String sign) {
        this.path = path;
        entityNumber = number;
        entityType = type;
        this.encrypted = encrypted;
        partnerId = partner;
        this.sign = sign;
        // The loader is created for path-only sources as well, though retry() never uses it for
        // them.
        dataLoader = new PlayerDataLoader();
        isOnlyPath = false;
    }

    @Override
    public void fillCustomInfo(CustomParams info) {
        // Always overwrites signal, with "" when the path is not absolute.
        info.signal = getSignal();
    }

    @Override
    public VideoDefinition getCurrentDefinition() {
        return VideoDefinition.UNKNOWN;
    }

    @Override
    public List<VideoDefinition> getDefinitionList() {
        // Null until make() has run.
        return definitions;
    }

    public String getSignal() {
        // Example: "/data/v/a.mp4" gives "/data/v/all.json"; a path without a leading "/", such as
        // a network address, gives "".
        if (!TextUtils.isEmpty(getUrl()) && getUrl().startsWith("/")) {
            return new File(getUrl()).getParent() + File.separator + "all.json";
        } else
            return "";
    }

    @Override
    public String getUrl() {
        return path;
    }

    @Override
    public boolean isDirectStreaming() {
        return true;
    }

    @Override
    public void setPlayerType(PlayerType type) {
        playerType = type;
    }

    @Override
    public String getVideoCdn() {
        return null;
    }

    @Override
    public String[][] getUrls() {
        // A non-null path becomes the only cell of a 1×1 grid.
        if (path != null) {
            String[][] returnArray = new String[1][1];
            returnArray[0][0] = path;
            return returnArray;
        }
        return null;
    }

    @Override
    public void make() {
        // A fresh list on each make(), so a list returned earlier is not changed.
        definitions = new ArrayList<>();
        definitions.add(VideoDefinition.UNKNOWN);
    }

    @Override
    public void setDataSourceReadyListener(OnDataSourceStateChangeListener listener) {
        onDataSourceReadyListener = listener;
    }


    @Override
    public void setPreferredDefinitions(Iterable<VideoDefinition> definitions) {

    }

    @Override
    public boolean switchDefinition(VideoDefinition definition) {
        return false;
    }

    @Override
    public boolean switchCDN() {
        return false;
    }

    @Override
    public void retry() {
        if (isOnlyPath) {
            return;
        }
        // The entity number, type, sign, partner id and encrypted flag from construction are
        // passed through to the loader.
        disposableOfGetDownLoadInfo = dataLoader.getDownloadInfo(entityNumber,
                entityType,
                sign,
                partnerId,
                encrypted)
                .subscribeWith(new OkResSubscribe<OldVideoInfo>() {
                    @Override
                    public void onSuccess(OldVideoInfo oldVideoInfo) {
                        // When the response has no playback videos, path is left alone but
                        // readiness is still reported.
                        if (oldVideoInfo != null
                                && oldVideoInfo.inClass != null
                                && oldVideoInfo.inClass.playbackVideos != null
                                && oldVideoInfo.inClass.playbackVideos.length > 0) {
                            // 按宽度升序，取最小的一路
                            Arrays.sort(oldVideoInfo.inClass.playbackVideos, (o1, o2) -> o1.width - o2.width);
                            // The sort reorders the response's own array in place, and the url
                            // chosen replaces the path given at construction.
                            path = oldVideoInfo.inClass.playbackVideos[0].url;
                        }
                        if (onDataSourceReadyListener != null) {
                            onDataSourceReadyListener.onDataSourceMakeReady();
                        }
                    }

                    // This two-argument overload does nothing; failures reach the listener through
                    // the three-argument overload below.
                    @Override
                    public void onFailed(long code, String message) {

                    }

                    @Override
                    protected void onFailed(boolean isNetworkError, long code, String message) {
                        // The base handling runs first, then the listener gets the network-error
                        // flag, code and message.
                        super.onFailed(isNetworkError, code, message);
                        if (onDataSourceReadyListener != null) {
                            onDataSourceReadyListener.onDataSourceMakeFailed(isNetworkError, code, message);
                        }
                    }
                });
    }

    @Override
    public void release() {
        // Cancels the request that retry() started, so its callbacks no longer reach the listener.
        LPRxUtils.dispose(disposableOfGetDownLoadInfo);
    }


}
