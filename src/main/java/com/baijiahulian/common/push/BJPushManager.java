/*
 * A process-wide singleton that keeps each channel's options and its last reported push id in two
 * enum-keyed maps. Options are set by init() or defaulted by start(), while push ids arrive only
 * through setPushId, which BJPushReceiver calls when a channel broadcasts one.
 */
package com.baijiahulian.common.push;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the push channels' SDKs, which are not rebuilt: init and start register a channel,
 * and a channel holds a push id only once its SDK has reported one (setPushId, as the channel
 * receivers do through onStarted). No channel connects anywhere.
 */
public class BJPushManager {

    /**
     * Created lazily by getInstance and never replaced.
     */
    private static BJPushManager instance;

    private final Map<BJPlatformType, BJPushOptions> options = new EnumMap<>(BJPlatformType.class);
    /**
     * A later setPushId for the same channel overwrites the previous id.
     */
    private final Map<BJPlatformType, String> pushIds = new EnumMap<>(BJPlatformType.class);

    private BJPushManager() {
    }

    /**
     * Synchronized so that two threads asking at once get the same instance; the context is not
     * stored.
     */
    public static synchronized BJPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new BJPushManager();
        }
        return instance;
    }

    /**
     * Replaces options passed earlier for the same channel.
     */
    public void init(BJPlatformType type, BJPushOptions pushOptions) {
        options.put(type, pushOptions);
    }

    /**
     * Keeps options given to init(); only a channel with none gets a default BJPushOptions, whose
     * flags are both false.
     */
    public void start(BJPlatformType type) {
        if (!options.containsKey(type)) {
            options.put(type, new BJPushOptions());
        }
    }

    public void setPushId(BJPlatformType type, String pushId) {
        pushIds.put(type, pushId);
    }

    /** The channel's push id, or null while its SDK has reported none. */
    public String getPushId(BJPlatformType type) {
        return pushIds.get(type);
    }
}
