/*
 * Callbacks through which a play item reports load start, play-flow start and failure.
 */
package com.valravia.player.sdk.manager.datasource;

public interface BizzListener {
    void onStart(DataSource.LoadingStateListener.BizzType type);

    void onPlayflowStart(PlayItem videoItem, int status);

    void onFailed(DataSource.LoadingStateListener.BizzType type, int code, String message);


}
