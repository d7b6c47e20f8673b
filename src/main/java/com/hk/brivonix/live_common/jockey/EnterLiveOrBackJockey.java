/*
 * Handles the web bridge message toLiveRoomOrBackRoom by reading type, courseType and
 * cellClazzNumber from the message map and passing them, with the current activity, to
 * EnterRoomUtil.enterRoom.
 */
package com.hk.brivonix.live_common.jockey;

import android.text.TextUtils;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.brivonix.util.EnterRoomUtil;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.Map;

@BJJockey(name = "toLiveRoomOrBackRoom")
public class EnterLiveOrBackJockey extends JockeyHandler {

    /**
     * Reads a numeric map value that may arrive as a Double, Integer, Float or String; for example
     * 2.7 gives 2 by truncation and "3" gives 3. A missing key, a non-numeric string or any other
     * type ends in a caught exception and yields 0.
     */
    private int getMapInt(Map<Object, Object> message, String key) {
        int result = 0;
        try {
            Object object = message.get(key);
            if (object instanceof Double) {
                result = ((Double) object).intValue();
            } else if (object instanceof Integer) {
                result = (Integer) object;
            } else if (object instanceof Float) {
                result = ((Float) object).intValue();
            } else {
                String numberString = (String) object;
                result = Integer.parseInt(numberString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    @Override
    protected void a(Map<Object, Object> message) {
        if (!CommonJockeyHandler.getInstance().checkTimeRequire("toLiveRoomOrBackRoom")) {
            return;
        }
        int type = getMapInt(message, "type");
        int courseType = getMapInt(message, "courseType");
        String cellClazzNumber = (String) message.get("cellClazzNumber");
        // A null or empty cellClazzNumber means no room is entered; type and courseType may still
        // be 0 from failed parsing.
        if (!TextUtils.isEmpty(cellClazzNumber)) {
            EnterRoomUtil.enterRoom(CommonJockeyHandler.getInstance().getActivity(), type, courseType, cellClazzNumber);
        }
    }
}
