/*
 * Returns the nav channel data from IndexDataManager while navigation is in use and has channels,
 * and stops asking for good the first time it finds navigation in use but empty.
 */
package com.hk.brivonix.bizbase.helper;

import com.hk.brivonix.bizbase.manager.IndexDataManager;
import com.hk.brivonix.bizbase.ui.index.model.ChannelModel;

public class NavDataHelper {
    /**
     * Once true, getNavData returns null for this instance from then on, because nothing resets
     * it.
     */
    private boolean isLoadCompelent = false;

    public ChannelModel getNavData() {
        if (isLoadCompelent) {
            return null;
        }
        if (IndexDataManager.getInstance().isUseNav()) {
            ChannelModel navData = IndexDataManager.getInstance().getNavData();
            if (navData != null && navData.channels.size() > 0) {
                return navData;
            } else {
                // Only a missing or empty nav result sets the flag; when navigation is not in use,
                // later calls check again.
                isLoadCompelent = true;
            }
        }
        return null;
    }
}
