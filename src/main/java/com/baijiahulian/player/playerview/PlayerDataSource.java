/*
 * Talks to the video back end for the player. One BJNetRequestManager, caching under bjplayer in
 * the app cache directory, serves every call. loadVideoInfo and loadSections build GET URLs and
 * share load, which checks the HTTP status, unwraps the envelope, turns data into the wanted type
 * and posts the outcome through deliver. Every call is tagged with this instance, so cancel drops
 * all pending work at once.
 */
package com.baijiahulian.player.playerview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenberix.wzzbvideoplayer.constant.HostConfig;
import com.zenberix.wzzbvideoplayer.constant.PlayerConstants;

import java.io.File;
import java.util.Map;

/**
 * The player's back end: the play info of a video, the section list of a partner's course and the
 * play reports. Replies come in the envelope {"code", "msg", "data"}; code 0 is success. Results are
 * handed over on the main thread.
 */
public class PlayerDataSource {

    /**
     * Called on the main thread, because deliver posts every outcome there.
     */
    public interface LoadListener<T> {
        /** @param error null on success */
        void onLoaded(T result, HttpException error);
    }

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BJNetRequestManager requestManager;

    public PlayerDataSource(Context context) {
        requestManager = new BJNetRequestManager(new BJNetworkClient.Builder()
                .setCacheDir(new File(context.getCacheDir(), "bjplayer")).build());
    }

    /**
     * The host is chosen by using the environment type of PlayerConstants.PLAYER_ENV as an index
     * into HOSTS_WEB.
     */
    private static String host() {
        return HostConfig.HOSTS_WEB[PlayerConstants.PLAYER_ENV.getType()];
    }

    public void loadVideoInfo(long partnerId, long videoId, String token, String userId,
                              LoadListener<VideoItem> listener) {
        // A null token or user id goes out as an empty parameter, and Uri.Builder encodes every
        // value.
        String url = Uri.parse(host() + "/vod/video/getPlayInfo").buildUpon()
                .appendQueryParameter("partner_id", String.valueOf(partnerId))
                .appendQueryParameter("vid", String.valueOf(videoId))
                .appendQueryParameter("token", token == null ? "" : token)
                .appendQueryParameter("user_id", userId == null ? "" : userId)
                .build().toString();
        load(url, VideoItem.class, listener);
    }

    public void loadSections(long partnerId, long videoId, String token, LoadListener<SectionItem[]> listener) {
        String url = Uri.parse(host() + "/vod/video/getSectionList").buildUpon()
                .appendQueryParameter("partner_id", String.valueOf(partnerId))
                .appendQueryParameter("vid", String.valueOf(videoId))
                .appendQueryParameter("token", token == null ? "" : token)
                .build().toString();
        load(url, SectionItem[].class, listener);
    }

    /** Sends one play report; its answer is not read. */
    public void report(Map<String, String> params) {
        Uri.Builder builder = Uri.parse(host() + "/vod/video/report").buildUpon();
        // Null values are sent as empty parameters.
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        // Both callbacks are empty, so a failed report changes nothing on the player's side.
        requestManager.newGetCall(builder.build().toString()).executeAsync(this, new BJNetCallback() {
            @Override
            public void onFailure(HttpException e) {
            }

            @Override
            public void onResponse(BJResponse response) {
            }
        });
    }

    public void cancel() {
        // Cancels every call started with this instance as its tag, reports included; results that
        // deliver has already posted still run.
        requestManager.cancelCalls(this);
    }

    private <T> void load(String url, final Class<T> type, final LoadListener<T> listener) {
        requestManager.newGetCall(url).executeAsync(this, new BJNetCallback() {
            @Override
            public void onFailure(HttpException e) {
                deliver(listener, null, e);
            }

            @Override
            public void onResponse(BJResponse response) {
                // An unsuccessful HTTP reply becomes an HttpException built from the response,
                // before the body is read.
                if (!response.isSuccessful()) {
                    deliver(listener, null, new HttpException(response));
                    return;
                }
                try {
                    JsonObject json = new JsonParser().parse(response.getResponseString()).getAsJsonObject();
                    // A missing code counts as -1 and so as a failure. For example,
                    // {"code":0,"data":{...}} gives the parsed data, while {"code":5,"msg":"x"}
                    // gives HttpException(5, "x").
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    if (code != 0) {
                        // A missing or JSON-null msg becomes the empty string.
                        String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
                        deliver(listener, null, new HttpException(code, msg));
                    } else {
                        // With code 0 but no data, Gson returns null, so the listener gets null
                        // with no error.
                        deliver(listener, gson.fromJson(json.get("data"), type), null);
                    }
                } catch (RuntimeException e) {
                    deliver(listener, null, new HttpException(e));
                }
            }
        });
    }

    private <T> void deliver(final LoadListener<T> listener, final T result, final HttpException error) {
        // Posting keeps listeners on the main thread, whatever thread the network callback used.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoaded(result, error);
            }
        });
    }
}
