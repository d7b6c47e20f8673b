/*
 * Defines the controls a player manager offers. These cover setup (context, data source,
 * view-build listener), transport (play, pause, stop, next, previous, index), seeking and position
 * queries, and volume and speed. It also covers switching definition, language and decoder, and
 * registering play and display event listeners. The constants name decoder-change actions, decoder
 * types and the outcomes of a decode switch.
 */
package com.valravia.player.sdk.manager;

import android.content.Context;

import com.valravia.player.sdk.entity.VideoInfo;
import com.valravia.player.sdk.manager.datasource.DataSource;

import java.util.List;

public interface PlayerControl {

    int DECODECHANGE_ACTION_NOT_SUPPORT = 1;
    int DECODERCHANGE_ACTION_DEFAULT = 0;
    int DECODERCHANGE_ACTION_USER_OPERATE = 2;

    /**
     * ResultList branches on DECODER_TYPE_UNKNOWN. With this type it picks and offers only M3U8
     * entries; with any other type it can tag an entry with that type.
     */
    int DECODER_TYPE_UNKNOWN = 0;
    int DECODER_TYPE_NORMAL = 1;
    int DECODER_TYPE_HARDWARE = 2;

    int DECODE_IS_CURRENT = 0;
    int DECODE_SWITCHING = 1;
    int DECODE_NEED_INIT = 2;
    int DECODE_BLACKLIST = 3;
    int DECODE_REJECT_FOR_PREPARE = 4;

    void setMode(int mode);

    void setSpeed(float speed);

    void setVolume(Float left, Float right);

    void setOnVideoViewBuildListener(PlayEvent.OnVideoViewBuildListener build);

    void setDataSource(DataSource dataSource);

    void setContext(Context context);

    void play();

    void previous();

    void next(boolean isAutoNext);

    void playIndex(int index);

    /**
     * Reports whether the seek was accepted, as a boolean, rather than throwing.
     */
    boolean seekTo(int msec);

    int getState();

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();

    boolean fastForward(int value);

    boolean fastBackward(int value);

    void start2PlayFromPos(int timeInMs);

    void pause();

    void playOrPause();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    boolean isAdvertInPlayback();

    int adjustVolumn(boolean increase);

    /**
     * @param clearSurface 是否清除Surface上的界面
     * @param isHoldTexture 是否需要缓存SurfaceTexture或SurfaceHolder
     */
    void stop(boolean clearSurface, boolean isHoldTexture);

    /**
     * Returns the PlayInfo built for the current item, which carries its ResultList and extras
     * Bundle.
     */
    PlayInfo getCurrentPlayInfo();

    void registerPlayEventListener(PlayEvent.OnEventListener eventListener);

    void registerDisplayEventListener(DisplayEvent.OnEventListener eventListener);

    void changeDefinition(int definition);

    //change Language
    void changeLanguage(VideoInfo.LanguageBean language);

    void setPlayerLog(boolean isOpenLog);

    void setDecodeType(int decodeType);

    int getDecodeType();

    int getCurrentDefinition();

    /**
     * Definitions here are Integers, while ResultList.getSupportDefinitions returns Quality
     * values.
     */
    List<Integer> getSupportDefinitions();
}
