/*
 * Plays a single item whose urls array lists alternate CDN addresses for one fixed 720P
 * definition. cdnIndex, starting at 0, selects the address: make() builds path from it, switchCDN
 * moves it forward and rebuilds path until the last address, and getVideoCdn reports the address
 * at that index. fillCustomInfo copies the item's signal, room id, vid and size into the reporting
 * params and then reports load success to the listener, which has to be set beforehand.
 */
package com.zenberix.wzzbvideoplayer.playerdatasource;

import android.text.TextUtils;

import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.wzzbvideoplayer.bean.DirectVideoItem;
import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;
import com.zenberix.wzzbvideoplayer.listeners.OnDataSourceStateChangeListener;
import com.zenberix.wzzbvideoplayer.player.PlayerType;

import java.util.ArrayList;
import java.util.List;

public class DirectVideoItemDataSource implements DataSource {
    private String path;
    private DirectVideoItem videoItem;
    private List<VideoDefinition> definitions = new ArrayList<>();
    private OnDataSourceStateChangeListener onDataSourceReadyListener;
    private PlayerType playerType;
    /**
     * The index into videoItem.urls for the address currently in use; it only ever increases,
     * through switchCDN.
     */
    private int cdnIndex;

    public DirectVideoItemDataSource(DirectVideoItem item) {
        videoItem = item;
    }

    @Override
    public VideoDefinition getCurrentDefinition() {
        return VideoDefinition._720P;
    }

    @Override
    public List<VideoDefinition> getDefinitionList() {
        return definitions;
    }

    @Override
    public String getUrl() {
        return path;
    }

    @Override
    public String[][] getUrls() {
        if (videoItem != null && videoItem.urls.length > 0) {
            // Puts all the addresses in row 0 of a one-row grid; the row allocated here is then
            // replaced by the item's own urls array, not a copy of it.
            String[][] returnArray = new String[1][videoItem.urls.length];
            returnArray[0] = videoItem.urls;
            return returnArray;
        }
        return null;
    }

    @Override
    public boolean isDirectStreaming() {
        return true;
    }

    @Override
    public String getVideoCdn() {
        // An index outside the array gives "" instead of an address.
        return cdnIndex < videoItem.getUrls().length && cdnIndex >= 0
                ? videoItem.getUrls()[cdnIndex] : "";
    }

    @Override
    public void make() {
        makePath();
        makeDefinitions();
    }


    private void makeDefinitions() {
        definitions.clear();
        definitions.add(VideoDefinition._720P);
    }

    private void makePath() {
        if (videoItem != null && videoItem.urls.length > 0) {
            // Uses whatever cdnIndex holds, so a make() called after switchCDN keeps the CDN that
            // was switched to.
            path = videoItem.urls[cdnIndex];
        }
    }


    @Override
    public void setPlayerType(PlayerType type) {
        playerType = type;
    }

    @Override
    public void setDataSourceReadyListener(OnDataSourceStateChangeListener listener) {
        onDataSourceReadyListener = listener;
    }

    @Override
    public void retry() {

    }

    @Override
    public void release() {

    }

    @Override
    public void fillCustomInfo(CustomParams params) {
        params.signal = videoItem.videoSignal;

        // A room number the caller already set is kept; the item's roomId only fills an empty one.
        if (TextUtils.isEmpty(params.curRoomNumber)) {
            params.curRoomNumber = videoItem.roomId;
        }

        // 视频 id
        params.videoId = videoItem.vid;
        // 总体文件大小
        params.videoSize = videoItem.size;

        onDataSourceReadyListener.onDataLoadSuccess();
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
        // Example with 3 urls: the index moves 0→1 and 1→2, both returning true; at 2 the test 2 <
        // 2 fails, so false is returned and the last address stays in use.
        if (cdnIndex < videoItem.urls.length - 1) {
            cdnIndex ++;
            makePath();
            return true;
        }
        return false;
    }
}
