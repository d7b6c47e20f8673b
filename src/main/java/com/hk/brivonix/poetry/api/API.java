/*
 * Collects the poetry service's request addresses. The home and digest URLs are built on the HTTP
 * base from UrlConstant. The remaining constants are bare paths that callers must prefix
 * themselves. The WebSocket address carries the shared public query parameters.
 */
package com.hk.brivonix.poetry.api;

import com.hk.brivonix.poetry.util.UrlConstant;
import com.hk.zenvenix.common.network.HttpParams;

/**
 * @FileName:com.hk.brivonix.poetry.api.API
 */
public class API {

    public static final String getHome() {
        return HttpConfig.getDomain() + "/home/detail";
    }

    public static final String getQualifier() {
        return HttpConfig.getDomain() + "/home/digest";
    }

    /**
     * This is a path only, with no domain; unlike getHome, it needs HttpConfig.getDomain()
     * prepended.
     */
    public static final String GET_HOME_PAGE_NOTICE = "/home/notice";

    /**
     * 每日登录奖励
     */
    public static final String EVERY_DAY_LOGIN_REWARD = "/sign/loginAward";

    /**
     * 领取奖励
     */
    public static final String RECEIVE_LOGIN_REWARD = "/sign/receive";

    /**
     * 获取排行榜
     */
    public static final String GET_RANK_DATA = "/rank";

    /**
     * 获取榜单历史
     * /warHistory/detail
     */
    public static final String GET_MY_RECORD = "/warHistory/detail";

    public static class HttpConfig {

        public static String getDomain() {
            return UrlConstant.BASE_HTTP_POETRY_URL;
        }
    }

    public static class WebSocketConfig {

        public static String getDomain() {
            HttpParams param = new HttpParams();
            // Returns the base + "/?" + the public parameter string, read from a fresh HttpParams
            // on each call.
            return UrlConstant.BASE_WEBSOCKET_POETRY_URL + "/?" + param.getUrlPublicParam();
        }
    }
}
