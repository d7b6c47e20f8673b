/*
 * Builds stream names and media URLs for publishing and playing. RTMP push and pull URLs are built
 * from push or pull plus the CDN short name, a dash, the host and port, an application name and
 * the stream name. The host and port default to LP_MEDIA_DOMAIN and LP_MEDIA_PORT unless an
 * overload supplies them.
 */
package com.baijiahulian.liveplayer.utils;

import android.annotation.SuppressLint;

import com.baijiahulian.liveplayer.context.LPConstants;

@SuppressLint("DefaultLocale")
public class LPMediaUtil {
    public static final String LP_MEDIA_DOMAIN = "live.media.example";
    public static final int LP_MEDIA_PORT = 1935;

    public static final String LP_CLIENT = "mgclient";
    public static final String LP_CLIENT_CDN = "mgclientcdn";

    public static String getStreamName(String partnerId, String userNum, int currentPublishCount) {
        // %03d pads the count to at least three digits and a fixed 1 follows. Partner p, user u
        // and count 7 give p-u0071; count 1234 gives p-u12341.
        return String.format("%s-%s%03d%d", partnerId, userNum, currentPublishCount, 1L);
    }

    public static String getTcpPublishUrl(LPConstants.LPMediaCDN serverCDN, String streamName) {
        return String.format("rtmp://push%s-%s:%d/%s/%s", getStreamCDNName(serverCDN), LP_MEDIA_DOMAIN, LP_MEDIA_PORT, LP_CLIENT, streamName);
    }

    public static String getTcpPublishUrl(LPConstants.LPMediaCDN serverCDN, String streamName, String publishIp, int publishPort) {
        return String.format("rtmp://push%s-%s:%d/%s/%s", getStreamCDNName(serverCDN), publishIp, publishPort, LP_CLIENT, streamName);
    }

    public static String getTcpPlayUrl(LPConstants.LPMediaCDN rtcServerCDN, LPConstants.LPMediaCDN mediaCDN, String streamName) {
        // The application is LP_CLIENT when the media CDN equals the RTC server CDN and
        // LP_CLIENT_CDN otherwise: WS and WS pick mgclient, while WS and DL pick mgclientcdn.
        return String.format("rtmp://pull%s-%s:%d/%s/%s", getStreamCDNName(mediaCDN), LP_MEDIA_DOMAIN, LP_MEDIA_PORT, mediaCDN == rtcServerCDN ? LP_CLIENT : LP_CLIENT_CDN, streamName);
    }

    public static String getTcpPlayUrl(LPConstants.LPMediaCDN rtcServerCDN, LPConstants.LPMediaCDN mediaCDN, String streamName, String publishIp, int publishPort) {
        return String.format("rtmp://pull%s-%s:%d/%s/%s", getStreamCDNName(mediaCDN), publishIp, publishPort, mediaCDN == rtcServerCDN ? LP_CLIENT : LP_CLIENT_CDN, streamName);
    }

    public static String getUdpPlayUrl(String ip, int port) {
        return String.format("rtp://%s:%d", ip, port);
    }

    public static String getStreamCDNName(LPConstants.LPMediaCDN type) {
        String name = null;
        // Only DL, LX and WS map to a name; any other constant leaves null, and a null type throws
        // at the switch.
        switch (type) {
            case DL:
                name = "dl";
                break;
            case LX:
                name = "lx";
                break;
            case WS:
                name = "ws";
                break;
        }
        return name;
    }

}
