/*
 * Writes labelled log lines for back-button and logan-switch events, each tagged with a random
 * UUID made once per instance so that lines from one instance can be grouped. Each event method
 * passes a fixed type code together with the caller's text.
 */
package com.hk.brivonix.playback.manager;

import com.hk.brivonix.util.LiveRemLogUtil;

import java.util.HashMap;
import java.util.UUID;

@SuppressWarnings("FieldCanBeLocal")
class TempPlayHistoryLoganManager {

    private String mTrackStr;

    private TempPlayHistoryLoganManager() {
        this.mTrackStr = UUID.randomUUID().toString();
    }

    public static TempPlayHistoryLoganManager create() {
        return new TempPlayHistoryLoganManager();
    }

    private void write(String type, String info) {
        HashMap<String, Object> map = new HashMap<>();
        // The map is always empty; the label reads like "[上报进度][<uuid>][2][param]".
        LiveRemLogUtil.writeLogWithLabel("[上报进度][" + mTrackStr + "][" + type + "][" + info + "]", map);
    }

    public void destroy() {
        // String concatenation turns both nulls into "null", so the destroy line carries
        // "[null][null]".
        write(null, null);
    }

    // 统计【点击物理返回】
    public void onBackPhysicalBtn(String param) {
        String type = "2";
        write(type, param);
    }

    // 统计【点击虚拟返回】
    public void onBackVirtualBtn(String param) {
        String type = "3";
        write(type, param);
    }

    // 统计【切换 logan】
    public void onSwitchLogan(String param) {
        String type = "1";
        write(type, param);
    }

}
