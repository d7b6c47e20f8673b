/*
 * Builds stream names and RTMP/RTP address strings for live playback and publishing, and reads a
 * CDN tag back out of a stream name. Every method is static and keeps no state. Both TCP URLs
 * share port 1935 and the mgclient path segment.
 */
package com.zenberix.livecore.wrapper.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

@SuppressLint("DefaultLocale")
/**
 * 格式化流播放地址和推流地址工具
 */

public class LPMediaUtil {
    public final static String LP_CLIENT = "mgclient";
    public final static int LP_MEDIA_PORT = 1935;

    @NonNull
    public static String getCDNTag(String streamName) {
        int length = 4;
        String cdnTag = "";
        if (TextUtils.isEmpty(streamName))
            return cdnTag;
        if (streamName.startsWith("pull") || streamName.startsWith("push")) {
            // Takes the text between the four-character pull/push prefix and the first hyphen,
            // e.g. "pullabc-room" gives substring(4, 7) = "abc".
            cdnTag = streamName.substring(length, streamName.indexOf("-"));
            return cdnTag;
        }
        return cdnTag;
    }

    public static String getStreamName(String virutalHost, String gslbRoomID, int streamID) {
        // The room id is followed by the stream id zero-padded to three digits and then a constant
        // 1, e.g. host "v", room "r", id 7 gives "v-r0071".
        return String.format("%s-%s%03d%d", virutalHost, gslbRoomID, streamID, 1);
    }

    public static String getTcpPlayUrl(String domain, String streamName) {
        return String.format("rtmp://%s:%d/%s/%s", domain, LP_MEDIA_PORT, LP_CLIENT, streamName);
    }

    public static String getTcpPublishUrl(String ip, String streamName) {
        return String.format("rtmp://%s:%d/%s/%s", ip, LP_MEDIA_PORT, LP_CLIENT, streamName);
    }

    public static String getUdpPlayUrl(String ip, int port) {
        return String.format("rtp://%s:%d", ip, port);
    }

}
