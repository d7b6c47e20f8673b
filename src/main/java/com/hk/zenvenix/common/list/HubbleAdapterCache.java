/*
 * Adapter contract whose only member clears its hubble cache.
 */
package com.hk.zenvenix.common.list;

public interface HubbleAdapterCache {

    void clearHubbleCache();
}
