/*
 * Sets out what a player reads from a media source. getUrl gives one address and getUrls a grid of
 * them, along with the list of definitions, the current definition and a CDN value for reporting.
 * make() builds that state, switchDefinition and switchCDN say through their boolean whether they
 * took effect, and the listener receives readiness or failure callbacks.
 */
package com.zenberix.wzzbvideoplayer.playerdatasource;

import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;
import com.zenberix.wzzbvideoplayer.listeners.OnDataSourceStateChangeListener;
import com.zenberix.wzzbvideoplayer.player.PlayerType;

import java.util.List;

public interface DataSource {
    /**
     * 获取url地址
     *
     * @return url地址
     */
    String getUrl();


    /**
     * 如果是多码率，返回多码率地址。
     */
    String[][] getUrls();

    /**
     * 是否多码率流
     */
    boolean isDirectStreaming();

    void make();

    void setPlayerType(PlayerType type);

    void setDataSourceReadyListener(OnDataSourceStateChangeListener listener);

    void retry();

    void release();

    String getVideoCdn();

    /**
     * 填充上下文信息，上报用到
     */
    void fillCustomInfo(CustomParams info);

    /**
     * 清晰度
     */
    List<VideoDefinition> getDefinitionList();

    VideoDefinition getCurrentDefinition();

    void setPreferredDefinitions(Iterable<VideoDefinition> definitions);

    /**
     * A true result means the source accepted the switch.
     */
    boolean switchDefinition(VideoDefinition currentDefinition);

    /**
     * 切换cdn
     */
    boolean switchCDN();
}
