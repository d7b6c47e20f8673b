package com.valravia.player.sdk;

import com.valravia.player.sdk.manager.datasource.URIPlayItem;

/**
 * Player local data request from SDK user, synchronous.
 */
public interface PlayerLocalData {

    /**
     * Return the fetched local uri item
     */
    URIPlayItem fetchLocalItem(final String vu, final String sectionName, final String sectionId);
}
