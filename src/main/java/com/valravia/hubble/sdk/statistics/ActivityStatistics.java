/*
 * Tracks page visibility in a static map keyed by class name plus hash, so each instance of a page
 * class gets its own record. onCreate or onNewIntent store the record, and onResume stamps the
 * start of a stay. onPause, onStop or onDestroy then call report, which turns that stay into a
 * duration and clears the stamp. All state is class-wide, and the lifecycle methods lock on the
 * class.
 */
package com.valravia.hubble.sdk.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.EventType;

import java.util.HashMap;
import java.util.Map;

/**
 * Page statistics: each page (class name plus instance hash) that was created with statistics
 * enabled reports a page event with its title and the time it stayed visible, when it pauses.
 * Without multiple-activity mode, a page that resumes first closes the stay of any other page
 * still counted as visible.
 */
public class ActivityStatistics {

    /**
     * Shared by every page; entries leave only in onDestroy, so a page that is never destroyed
     * keeps its record here.
     */
    private static final Map<String, Page> sPages = new HashMap<>();
    private static boolean sMultipleActivity;

    private static class Page {
        String name;
        String title;
        boolean enabled;
        long resumeTime;
    }

    public static void setMultipleActivity(boolean isSupport) {
        sMultipleActivity = isSupport;
    }

    public static synchronized void onCreate(Context context, String name, String hash, String title, boolean enabled) {
        Page page = new Page();
        page.name = name;
        // A null or empty title falls back to the class name.
        page.title = TextUtils.isEmpty(title) ? name : title;
        page.enabled = enabled;
        // A second onCreate or onNewIntent for the same key replaces the record with a fresh one
        // whose resumeTime is 0, so a stay in progress is not reported.
        sPages.put(name + hash, page);
    }

    public static void onNewIntent(Context context, String name, String hash, String title, boolean enabled) {
        onCreate(context, name, hash, title, enabled);
    }

    public static synchronized void onResume(Context context, String name, String hash) {
        String key = name + hash;
        // In single-activity mode, every page other than the one resuming is closed first; report
        // skips records with no open stay, so only the page that was visible before produces an
        // event.
        if (!sMultipleActivity) {
            for (Map.Entry<String, Page> entry : sPages.entrySet()) {
                if (!entry.getKey().equals(key)) {
                    report(entry.getValue());
                }
            }
        }
        Page page = sPages.get(key);
        if (page != null) {
            page.resumeTime = System.currentTimeMillis();
        }
    }

    public static synchronized void onPause(String name, String hash) {
        Page page = sPages.get(name + hash);
        if (page != null) {
            report(page);
        }
    }

    public static void onStop(String name, String hash) {
        onPause(name, hash);
    }

    public static synchronized void onDestroy(String name, String hash) {
        onPause(name, hash);
        sPages.remove(name + hash);
    }

    /**
     * Reports a jump from one page to another, with the url parameters of the target.
     */
    public static void initiativeReport(Context context, String name, String hash, String fromPage, String toPage, String urlParams) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", name);
        map.put("from_page", fromPage);
        map.put("to_page", toPage);
        map.put("url_params", urlParams);
        HubbleStatisticsSDK.onEvent(context, EventType.PAGE.getType(), TextUtils.isEmpty(toPage) ? name : toPage, "jump", map);
    }

    /**
     * Sends the stay that began at the last resume, once.
     */
    private static void report(Page page) {
        if (page.resumeTime == 0) {
            return;
        }
        long duration = System.currentTimeMillis() - page.resumeTime;
        // Cleared before the enabled check, so onPause, onStop and onDestroy in a row report one
        // stay only: resumed at 1000 and paused at 4000 gives duration 3000, and the later onStop
        // finds 0 and returns.
        page.resumeTime = 0;
        if (!page.enabled) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page.name);
        map.put("duration", String.valueOf(duration));
        HubbleStatisticsSDK.onEvent((Context) null, EventType.PAGE.getType(), page.title, "", map);
    }
}
