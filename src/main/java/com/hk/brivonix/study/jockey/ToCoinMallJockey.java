/*
 * Forwards the schema and downloadUrl fields of a bridge message to JumpToSuperHighUtil.jump,
 * returning early only when the message itself is null.
 */
package com.hk.brivonix.study.jockey;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.brivonix.study.util.JumpToSuperHighUtil;

import java.util.Map;

@BJJockey(name = StudyJockeyPath.JOCKEY_TOCOINMALL)
public class ToCoinMallJockey extends JockeyHandler {

    @Override
    protected void a(Map<Object, Object> msg) {
        String urlKey = "schema";
        String downloadUrlKey = "downloadUrl";

        if (msg == null) {
            return;
        }

        // Absent keys pass null through, and a non-string value throws ClassCastException at these
        // casts.
        String url = (String) msg.get(urlKey);
        String downloadUrl = (String) msg.get(downloadUrlKey);
        JumpToSuperHighUtil.jump(url, downloadUrl);
    }
}
