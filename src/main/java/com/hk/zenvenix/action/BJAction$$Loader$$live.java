/*
 * Registers the live module's three handler classes, written as strings, under literal action
 * names. Changing an action name here changes the link that reaches the handler.
 */
package com.hk.zenvenix.action;

import com.hk.zenvenix.action.interfaces.BJActionLoader;

import java.util.Map;

/**
 * The @BJAction handlers of the live module: handler class name to action name.
 */
public class BJAction$$Loader$$live implements BJActionLoader {
    @Override
    public void load(Map<String, String> actions) {
        actions.put("com.hk.brivonix.live_common.action.EnterPlaybackAction", "playback_course");
        actions.put("com.hk.brivonix.live_common.action.EnterLiveOrPlaybackAction", "cellClazzLessonPlay");
        actions.put("com.hk.brivonix.live_common.action.EnterLiveAction", "live_room3");
    }
}
