/*
 * Receives an expiry timestamp and a course number over the JavaScript bridge and passes them to
 * OfflineVideoManager to update video expiry. It first applies the same time check as the other
 * handlers.
 */
package com.hk.brivonix.study.jockey;

import android.text.TextUtils;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.brivonix.study.manager.OfflineVideoManager;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.Map;

@BJJockey(name = StudyJockeyPath.JOCKEY_SETCOURSEEXPIREDINFO)
public class CourseExpiredInfoJockey extends JockeyHandler {

    @Override
    protected void a(Map<Object, Object> msg) {
        if (!CommonJockeyHandler.getInstance().checkTimeRequire(StudyJockeyPath.JOCKEY_SETCOURSEEXPIREDINFO)) {
            return;
        }

        String expiredTimeStamp = (String) msg.get("expiredTimeStamp");
        String courseNumber = (String) msg.get("number");

        if (!TextUtils.isEmpty(expiredTimeStamp) && !TextUtils.isEmpty(courseNumber)) {
            // Both values must be non-empty; Long.parseLong throws on a non-numeric timestamp such
            // as "12a", and nothing here catches that exception.
            OfflineVideoManager.getInstance().updateVideoExpireTime(courseNumber, Long.parseLong(expiredTimeStamp));
        }
    }
}
