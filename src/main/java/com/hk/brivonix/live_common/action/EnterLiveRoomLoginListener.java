/*
 * Holds an already parsed courseType and lesson number until login succeeds, then enters the room
 * with type 1, the same fixed type the live_room3 action uses for a logged-in user.
 */
package com.hk.brivonix.live_common.action;

import android.content.Context;

import com.hk.brivonix.util.EnterRoomUtil;
import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

public final class EnterLiveRoomLoginListener implements ICommonLoginListener {
    private final Context context;
    private final int courseType;
    private final String cellClazzLessonNumber;

    public EnterLiveRoomLoginListener(Context context, int courseType, String cellClazzLessonNumber) {
        this.context = context;
        this.courseType = courseType;
        this.cellClazzLessonNumber = cellClazzLessonNumber;
    }

    @Override
    public final void onSuccess() {
        EnterRoomUtil.enterRoom(context, 1, courseType, cellClazzLessonNumber);
    }

}
