package com.valravia.player.sdk.manager.datasource;

import com.valravia.player.sdk.entity.PlayItemBuilder;

/**
 * Notified with the builder and its list position when the current item changes.
 */
public interface PlayItemListener {
    void onPlayItemChanged(PlayItemBuilder item, int position);
}
