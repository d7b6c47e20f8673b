/*
 * Keeps two process-wide static maps of VideoModel by string key, one for index data and one for
 * list data, so a model stored by one screen can be read back by key from another. It also lazily
 * creates a single shared executor that runs short-video tasks one at a time. It sends click or
 * show tracking events for a video item through HubbleUtil. The maps are created on first add and
 * can be dropped whole, so both getters return null when their map is absent.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoModel;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ShortVideoHelper {

    private static ThreadPoolExecutor sSingleThreadPool;
    private static Map<String, VideoModel> indexVideoModel;
    private static Map<String, VideoModel> listVideoModel;

    public static void addIndexVideoModel(String key, VideoModel dataSource) {
        // The map is created lazily, and a repeated key replaces the earlier model.
        if (indexVideoModel == null) {
            indexVideoModel = new HashMap<>(10);
        }
        indexVideoModel.put(key, dataSource);
    }

    public static void addListData(String key, VideoModel dataSource) {
        if (listVideoModel == null) {
            listVideoModel = new HashMap<>(10);
        }
        listVideoModel.put(key, dataSource);
    }

    public static void clearIndexData(String key) {
        if (indexVideoModel != null) {
            indexVideoModel.remove(key);
        }
        // After the removal the whole map is discarded, so every index entry is gone, not only the
        // one for key.
        indexVideoModel = null;
    }

    public static void clearListData() {
        listVideoModel = null;
    }

    @Nullable
    public static VideoModel getIndexData(String key) {
        if (indexVideoModel == null) {
            return null;
        }
        return indexVideoModel.get(key);
    }


    @Nullable
    public static VideoModel getListVideoModel(String key) {
        if (listVideoModel == null) {
            return null;
        }
        return listVideoModel.get(key);
    }

    public static ThreadPoolExecutor getSingleThreadPool() {
        if (sSingleThreadPool == null) {
            // 线程编号计数器，需在各线程间共享
            AtomicInteger mCount = new AtomicInteger(1);
            // Core size is 0 and maximum size is 1, with an unbounded queue. Tasks run one at a
            // time on at most one thread, and that thread ends after 60 seconds idle. The queue
            // never fills, so the discard handler only sees tasks offered after shutdown.
            sSingleThreadPool = new ThreadPoolExecutor(
                    0, 1, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    runnable -> {
                        Thread thread = new Thread(runnable, "ShortVideo--Thread--" + mCount.getAndIncrement());
                        thread.setDaemon(false);
                        return thread;
                    }, (runnable, executor) -> {
                // 被拒绝的任务直接丢弃
            });
        }
        return sSingleThreadPool;
    }

    public static void hubble(Context context, String type, String enentId, @NonNull VideoModel.VideoItem item, HashMap<String, String> params) {
        // 埋点上报
        HashMap<String, String> extra = new HashMap<>();
        if (params != null) {
            extra.putAll(params);
        }
        // These are written after the caller's params, so they override any entries of the same
        // name passed in.
        extra.put("ad_type", item.name);
        extra.put("banner_name", item.courseName);

        if (item.cellClazz != null) {
            extra.put("source_page", item.cellClazz.clazzName);
        }

        // Type "2" reports a click and type "4" reports a show. Any other type sends nothing.
        if ("2".equals(type)) {
            HubbleUtil.onClickEvent(context, enentId, extra);
        } else if ("4".equals(type)) {
            HubbleUtil.onShowEvent(context, enentId, extra);
        }
    }

    public static void hubble(Context context, String type, String enentId, @NonNull VideoModel.VideoItem item) {
        hubble(context, type, enentId, item, null);
    }
}
