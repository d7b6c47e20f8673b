/*
 * Keeps one string per room id in a private preferences file and reads it back. A room with
 * nothing saved yields the empty string.
 */
package com.baijiahulian.live.ui.utils;

import android.content.Context;

/**
 * 按教室记住最后看过的公告，用来判断是否有新公告
 */
public class SharePreferenceManagerUtil {

    private static final String NAME = "live_room_announcement";

    public static void saveLastAnnouncement(Context context, String roomId, String content) {
        // apply() writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(roomId, content).apply();
    }

    public static String loadLastAnnouncement(Context context, String roomId) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(roomId, "");
    }
}
