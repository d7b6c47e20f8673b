/*
 * Builds requests to the playback web host for room play info, video play info, lesson download
 * info and online stream addresses, each returned as an Observable for the caller to subscribe to
 * and dispose. The signal file download starts at once and its Disposable is kept, so release
 * stops any download still running. The host is chosen per request from
 * PlayerConstants.PLAYER_ENV.
 */
package com.zenberix.wzzbvideoplayer.util;

import com.valravia.android.zenberix_network.OkCore;
import com.valravia.android.zenberix_network.callback.OkResSubscribe;
import com.valravia.android.zenberix_network.convert.FileConvert;
import com.valravia.android.zenberix_network.convert.JsonConvert;
import com.zenberix.wzzbvideoplayer.bean.OldVideoInfo;
import com.zenberix.wzzbvideoplayer.bean.OnlineStreamData;
import com.zenberix.wzzbvideoplayer.bean.PBRoomData;
import com.zenberix.wzzbvideoplayer.bean.VideoItem;
import com.zenberix.wzzbvideoplayer.constant.HostConfig;
import com.zenberix.wzzbvideoplayer.constant.PlayerConstants;

import java.io.File;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Loads what the player needs from the playback web host of PlayerConstants.PLAYER_ENV: the play
 * info of a room or a video, the download info of a lesson, the play addresses of an online
 * stream, and the signal file.
 */
public class PlayerDataLoader {
    /**
     * Holds only the signal downloads; the Observables handed out are not tracked here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private static String host() {
        // Read on every call, so a change of PLAYER_ENV applies to the next request; the type must
        // be 0 to 2 or the index is out of bounds.
        return HostConfig.HOSTS_WEB[PlayerConstants.PLAYER_ENV.getType()];
    }

    /**
     * Common parameters of the signed play-info requests; null arguments are stored as null
     * values.
     */
    private static HashMap<String, String> signed(String sign, String partnerId, String userNumber, String timestamp,
                                                  String expiresIn, String isEncrypted, String sessionId, String subRoomId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("partner_id", partnerId);
        params.put("user_number", userNumber);
        params.put("timestamp", timestamp);
        params.put("expires_in", expiresIn);
        params.put("is_encrypted", isEncrypted);
        params.put("session_id", sessionId);
        params.put("sub_room_id", subRoomId);
        // Only the exact string "1" adds ev=1; any other flag sends is_encrypted alone.
        if ("1".equals(isEncrypted)) {
            params.put("ev", "1");
        }
        return params;
    }

    public Observable<PBRoomData> getPlaybackInfo(String sign, String partnerId, String classId, String userNumber, String timestamp,
                                                  String expiresIn, String isEncrypted, String sessionId, String subRoomId) {
        HashMap<String, String> params = signed(sign, partnerId, userNumber, timestamp, expiresIn, isEncrypted, sessionId, subRoomId);
        // Room info is keyed by class_id, on top of the shared signed parameters.
        params.put("class_id", classId);
        return OkCore.<PBRoomData>post(host() + "/web/playback/getPlaybackInfoV2")
                .param(params)
                .converter(new JsonConvert<>(PBRoomData.class))
                .executeNoSubscribe();
    }

    public Observable<VideoItem> getVideoInfo(String sign, String partnerId, String videoId, String userNumber, String timestamp,
                                              String expiresIn, String isEncrypted, String sessionId, String subRoomId) {
        HashMap<String, String> params = signed(sign, partnerId, userNumber, timestamp, expiresIn, isEncrypted, sessionId, subRoomId);
        // The same signed parameters, keyed by video_id instead.
        params.put("video_id", videoId);
        return OkCore.<VideoItem>post(host() + "/web/video/getPlayInfo")
                .param(params)
                .converter(new JsonConvert<>(VideoItem.class))
                .executeNoSubscribe();
    }

    /**
     * Unlike the play-info requests, this one takes no user, time or session fields.
     */
    public Observable<OldVideoInfo> getDownloadInfo(String entityNumber, String entityType, String sign, String partnerId, String encrypted) {
        HashMap<String, String> params = new HashMap<>();
        params.put("entity_number", entityNumber);
        params.put("entity_type", entityType);
        params.put("is_encrypted", encrypted);
        params.put("partner_id", partnerId);
        params.put("sign", sign);
        if ("1".equals(encrypted)) {
            params.put("ev", "1");
        }
        return OkCore.<OldVideoInfo>post(host() + "/web/playback/getDownloadInfoV2")
                .param(params)
                .converter(new JsonConvert<>(OldVideoInfo.class))
                .executeNoSubscribe();
    }

    /** The play addresses of an online stream session. */
    public Observable<OnlineStreamData> getPlayUrlBySessionId(String sessionId, String userName, String userIdentity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        params.put("user_name", userName);
        params.put("user_identity", userIdentity);
        // A GET request, unlike the others here, which are POSTs.
        return OkCore.<OnlineStreamData>get(host() + "/web/playback/getPlayUrl")
                .param(params)
                .converter(new JsonConvert<>(OnlineStreamData.class))
                .executeNoSubscribe();
    }

    /** Downloads the signal file over target; released with the loader. */
    public Disposable downloadSignalFile(String url, File target, OkResSubscribe<File> subscribe) {
        // Subscribes at once with the given subscriber, and FileConvert is given target as the
        // file to produce.
        Disposable disposable = OkCore.<File>get(url)
                .converter(new FileConvert(target))
                .execute(subscribe);
        // Kept so that release disposes it; the same Disposable also goes back to the caller, who
        // may dispose it early.
        disposables.add(disposable);
        return disposable;
    }

    public void release() {
        // clear disposes every kept download but leaves the container usable, so later downloads
        // still run and are tracked.
        disposables.clear();
    }
}
