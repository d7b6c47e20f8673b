/*
 * Starts the live module: init opens the database session, subscribes this object to the default
 * EventBus and requests the CloudControl configuration. After that, every NetworkConnectEvent
 * reporting a connection triggers StudyProgressReader's autoReportAll.
 */
package com.hk.brivonix.live_common.init;

import com.hk.brivonix.playback.manager.StudyProgressReader;
import com.hk.brivonix.playback.manager.YunConfigManager;
import com.hk.zenvenix.common.receiver.NetworkConnectEvent;

import de.greenrobot.event.EventBus;

public class LiveInitiator {
    private LiveInitiator() {
    }

    private static class LiveInitiatorHolder {
        private static final LiveInitiator INSTANCE = new LiveInitiator();
    }

    public static LiveInitiator getInstance() {
        return LiveInitiatorHolder.INSTANCE;
    }

    public void init() {
        DBInitiator.getInstance().init();
        EventBus.getDefault().register(this);
        // fetch cloud control info when init live module
        YunConfigManager.fetchConfig("CloudControl", null);
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread method name.
     */
    public void onEventMainThread(NetworkConnectEvent event) {
        if (event.isConnected) StudyProgressReader.getInstance().autoReportAll();
    }
}
