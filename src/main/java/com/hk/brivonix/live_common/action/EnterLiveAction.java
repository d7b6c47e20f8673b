/*
 * Handles the "live_room3" action link by reading courseType and cellClazzLessonNumber from the
 * link parameters, showing a toast and returning if either is empty, and otherwise entering the
 * live room with the fixed type 1. A logged-out user is sent to login with an
 * EnterLiveRoomLoginListener, which makes the same entry once login succeeds.
 */
package com.hk.brivonix.live_common.action;

import android.content.Context;
import android.text.TextUtils;

import com.hk.brivonix.util.EnterRoomUtil;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.Map;

@BJAction(name = "live_room3")
public class EnterLiveAction extends BJActionUtil.ActionHandler {

    @Override
    public void handler(Context context, String url, Map<String, String> map) {
        String courseType = map.get("courseType");
        String cellClazzLessonNumber = map.get("cellClazzLessonNumber");
        if (TextUtils.isEmpty(courseType) || TextUtils.isEmpty(cellClazzLessonNumber)) {
            ToastUtils.showShortToast(context, "无效参数(" + courseType + "/" + cellClazzLessonNumber + ")");
            return;
        }
        // A courseType that is not a number, such as "abc", falls back to 15 instead of stopping
        // the entry.
        int ct = 15;
        try {
            ct = Integer.parseInt(courseType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int type = 1;

        if (UserHolderUtil.getUserHolder().checkLogin()) {
            EnterRoomUtil.enterRoom(context, type, ct, cellClazzLessonNumber);
        } else {
            CommonJumper.login(new EnterLiveRoomLoginListener(context, ct, cellClazzLessonNumber));
        }
    }

}
