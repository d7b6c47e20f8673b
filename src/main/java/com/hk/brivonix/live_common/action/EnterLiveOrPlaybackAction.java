package com.hk.brivonix.live_common.action;

import android.content.Context;
import android.text.TextUtils;

import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.Map;

/**
 * Only cellClazzLessonNumber is checked up front; a link whose type or courseType is null or
 * non-numeric is ignored when they are parsed.
 */
@BJAction(name = "cellClazzLessonPlay")
public class EnterLiveOrPlaybackAction extends BJActionUtil.ActionHandler {
    @Override
    public void handler(Context context, String url, Map<String, String> map) {
        String type = map.get("type");
        String courseType = map.get("courseType");
        String cellClazzLessonNumber = map.get("cellClazzLessonNumber");
        if (TextUtils.isEmpty(cellClazzLessonNumber)) {
            return;
        }

        EnterLiveOrPlaybackLoginListener listener = new EnterLiveOrPlaybackLoginListener(context, type, courseType, cellClazzLessonNumber);
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            // Logged in already: enters at once, parsing the values as the login listener does.
            listener.onSuccess();
        } else {
            // type and courseType are passed on as strings and parsed only after login succeeds.
            CommonJumper.login(listener);
        }

    }
}
