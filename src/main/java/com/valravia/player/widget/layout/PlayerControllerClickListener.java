/*
 * Callbacks through which the player controller reports user actions to its host, such as back,
 * play, share, collect, episode index, history position and statistics events.
 */
package com.valravia.player.widget.layout;

import com.valravia.player.widget.model.VodPlayHistory;

/**
 * 播放器组件 controller 点击事件的回调
 */
public interface PlayerControllerClickListener {

    void onBack();

    void onClickPlay();

    void onHublleClickEvent();

    void onHubleEvent();

    void onShare();

    void onCollect(boolean isCollect);

    void onIndex(int selectIndex);

    void onPlayHistoryPos(VodPlayHistory history);

    void onPlayHistroy(final int pos);

    void onStatisticsEvent(String event);
}
