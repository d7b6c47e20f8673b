/*
 * Loads a video frame as a rounded-corner cover image, and can also show the video's duration,
 * using MediaMetadataRetriever for both http URLs and local file paths. videoCoverFrame extracts
 * the frame off the main thread in a VideoCoverTask. videoFrameAtTime works synchronously on the
 * calling thread and also fills a duration view. Both return early for a missing local file,
 * URL-decode the path before use, and release the retriever in a finally block through release.
 */
package com.hk.brivonix.practice.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.practice.R;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.TimeUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

public class VideoUtil {

    /**
     * Extracts the frame in doInBackground, and onPostExecute hands it to ImageLoader on the main
     * thread.
     */
    public static class VideoCoverTask extends AsyncTask<String, Void, Bitmap> {

        private Context context;
        private ImageView imageView;

        public VideoCoverTask(Context context, ImageView imageView) {
            this.context = context;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap frameAtTime = null;
            MediaMetadataRetriever media = null;
            try {
                String videoUrl = params[0];
                media = new MediaMetadataRetriever();
                // Remote sources use the overload that accepts request headers, here given an
                // empty map; local paths use the plain path overload.
                if (videoUrl.startsWith("http") || videoUrl.startsWith("https")) {
                    media.setDataSource(URLDecoder.decode(videoUrl), new HashMap<String, String>());
                } else {
                    media.setDataSource(URLDecoder.decode(videoUrl));
                }
                // Time 0 microseconds asks for a frame at the start of the video.
                frameAtTime = media.getFrameAtTime(0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release(media);
            }
            return frameAtTime;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Nothing is loaded if extraction failed or the activity has been destroyed. The cast
            // needs context to be a FragmentActivity.
            if (bitmap != null && context != null && !((FragmentActivity) context).isDestroyed()) {
                com.hk.zenvenix.common.util.ImageLoader.with(context)
                        .roundedCrop(DpPx.dip2px(context, 5))
                        .load(bitmap, imageView);
            }
        }
    }

    /**
     * Returns the started task, or null when context or URL is missing or a local path is not an
     * existing file.
     */
    public static VideoCoverTask videoCoverFrame(Context context, String videoUrl, ImageView coverView) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        if (!videoUrl.startsWith("http") && !videoUrl.startsWith("https")) {
            File video = new File(videoUrl);
            if (!video.exists() || !video.isFile()) {
                return null;
            }
        }
        VideoCoverTask task = new VideoCoverTask(context, coverView);
        task.execute(videoUrl);
        return task;
    }

    /**
     * Everything runs on the calling thread, so for a network URL the caller waits while the
     * retriever reads the source.
     */
    public static void videoFrameAtTime(Context context, String videoUrl, ImageView coverView, TextView tvDuration) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (!videoUrl.startsWith("http")) {
            File video = new File(videoUrl);
            if (!video.exists() || !video.isFile()) {
                return;
            }
        }
        MediaMetadataRetriever media = null;
        try {
            media = new MediaMetadataRetriever();
            if (videoUrl.startsWith("http")) {
                media.setDataSource(URLDecoder.decode(videoUrl), new HashMap<String, String>());
            } else {
                media.setDataSource(URLDecoder.decode(videoUrl));
            }
            if (coverView != null) {
                // The no-argument form lets the retriever choose which frame to return.
                Bitmap frameAtTime = media.getFrameAtTime();
                if (frameAtTime != null) {
                    com.hk.zenvenix.common.util.ImageLoader.with(context)
                            .roundedCrop(DpPx.dip2px(context, 5))
                            .load(frameAtTime, coverView);
                }
            }
            if (tvDuration != null) {
                String durationStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int duration = 0;
                if (TextUtils.isEmpty(durationStr)) {
                    tvDuration.setVisibility(View.GONE);
                } else {
                    // The metadata duration is in milliseconds, and integer division gives whole
                    // seconds; for example "125430" becomes 125.
                    duration = Integer.parseInt(durationStr) / 1000;
                    tvDuration.setVisibility(View.VISIBLE);
                    tvDuration.setText(TimeUtils.parseTimevalV2(duration));
                }
                // The seconds, or 0 when no duration was found, are stored under
                // R.id.adapter_item_data even when the view is hidden.
                tvDuration.setTag(R.id.adapter_item_data, Integer.valueOf(duration));
            }
        } catch (Exception e) {
            // Any failure, including a non-numeric duration, is only logged, and views that were
            // already updated keep their state.
            Log.e("VideoUtil", "Error : url = " + URLDecoder.decode(videoUrl));
            e.printStackTrace();
        } finally {
            release(media);
        }
    }

    /**
     * Errors from release are caught and logged, so they cannot escape the callers' finally
     * blocks.
     */
    private static void release(MediaMetadataRetriever media) {
        if (media != null) {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
