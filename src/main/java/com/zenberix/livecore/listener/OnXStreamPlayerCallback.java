/*
 * Callbacks for a third-party cloud proxy player: starting a pull, reporting pull data, and a
 * workshop check.
 */
package com.zenberix.livecore.listener;

import java.util.HashMap;

/**
 * 第三方服务商云代理播放器回调
 */

public interface OnXStreamPlayerCallback {

    // 开启第三方服务商云代理拉流
    void joinRoom(int xcastPlayer);

    // 上报拉流数据
    void onXStreamPullReport(HashMap<String, String> reportParams);

    Boolean isWorkShop();

}
