/*
 * Builds request URLs for the live SDK's current deploy type, which is read from LiveSDK on every
 * call, so a switch of deploy type takes effect on the next URL built. Open-API paths go on a
 * fixed host chosen per environment. Room paths go on an entry of LPConstants.HOSTS_WEB, picked by
 * the deploy type's numeric type.
 */
package com.baijiahulian.live.ui.utils;

import com.zenberix.livecore.LiveSDK;
import com.zenberix.livecore.context.LPConstants;

public class UrlConstants {

    private static boolean useHttps = true;

    /**
     * 接口请求地址
     */
    public static String getBaseUrl() {
        String host;
        // Test and Beta have their own hosts, and every other deploy type falls through to the
        // production host.
        switch (LiveSDK.getDeployType()) {
            case Test:
                host = "https://test-openapi.service.example";
                break;
            case Beta:
                host = "https://beta2-openapi.service.example";
                break;
            default:
                host = "https://openapi.service.example";
                break;
        }
        return host;
    }

    /**
     * 智能解析参数 地址
     */
    private static final String FETCH_ENTER_ROOM_PARAM = "/live/resolveLiveToken";

    /**
     * 获取智能解析 请求 地址
     */
    public static String getFetchEnterRoomParamUrl() {
        return getBaseUrl() + FETCH_ENTER_ROOM_PARAM;
    }


    /**
     * 获取房间信息里面的 groupId 地址
     */
    private static final String GET_GROUP_MAP = "web/room/getGroupIdMap";

    /**
     * The path has no leading slash and is concatenated directly, so the separator must come from
     * the HOSTS_WEB entry itself.
     */
    public static String getGroupMapUrl() {
        // web/room/getGroupIdMap
        return LPConstants.HOSTS_WEB[LiveSDK.getDeployType().getType()] + GET_GROUP_MAP;
    }

    /**
     * 获取解析信息 地址
     */
    private static final String RESOLVE_ROOM_ID = "openapi/room/getRoomVideoType";

    /**
     * 获取 解析
     */
    public static String getResolveRoomIdUrl() {
        // The deploy type's getType() value is used as an array index, so it must lie within
        // HOSTS_WEB's bounds.
        return LPConstants.HOSTS_WEB[LiveSDK.getDeployType().getType()] + RESOLVE_ROOM_ID;
    }

    /* 设置是否使用 https 协议 */
    public static void useHttps(boolean useHttps) {
        UrlConstants.useHttps = useHttps;
    }
}
