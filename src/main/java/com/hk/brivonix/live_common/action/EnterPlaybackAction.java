/*
 * Handles the playback_course action link by starting a recorded room, with no login check;
 * room_no is used when present, and real_room_no is read only when room_no is empty or missing.
 */
package com.hk.brivonix.live_common.action;

import android.content.Context;
import android.text.TextUtils;

import com.hk.brivonix.util.EnterRoomUtil;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.common.util.BJActionUtil;

import java.util.Map;

@BJAction(name = "playback_course")
public class EnterPlaybackAction extends BJActionUtil.ActionHandler {
    @Override
    public void handler(Context context, String url, Map<String, String> map) {

        String room_no = map.get("room_no");
        if(TextUtils.isEmpty(room_no)) {
            room_no = map.get("real_room_no");
        }


        String number = map.get("number");

        EnterRoomUtil.start(context, number, room_no, false);
    }
}
