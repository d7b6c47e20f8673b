/*
 * Defines the contract for a playback control bar. It is wired to a PlayerControl and attached to
 * an anchor view, then shown and hidden. It is told whether previous and next items exist, and it
 * receives an album list whose pages it requests by page and size through an AlbumListProvider.
 */
package com.valravia.player.sdk.widget;

import android.view.View;

import com.valravia.player.sdk.manager.PlayerControl;

public interface MediaController {
    
    /**
     * 设置控制条回调接口
     */
    void setPlayerControl(PlayerControl player);
    void release();
    public void setAnchorView(View view);
    
    /**
     * 设置切换条目数据
     * @param data Object 
     */
    void setAlbumList(Object data);
    public boolean isShown();
    /**
     * 播放切换时的处理
     * @param hasPrevious
     * @param hasNext
     */
    public void onPreviousNextState(boolean hasPrevious, boolean hasNext);
    public void show();
    public void hide(boolean isClosingGesture);
    public void updateVolumn();
    
    public interface AlbumListProvider {
        public void request(int page, int size);
    }
    
    void setAlbumListProvider(AlbumListProvider provider);
}
