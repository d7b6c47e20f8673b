/*
 * Keeps the raw string parameters of a cellClazzLessonPlay link until login completes, then turns
 * type and courseType into integers and enters the room; the action handler also calls onSuccess
 * directly when the user is already logged in.
 */
package com.hk.brivonix.live_common.action;

import android.content.Context;

import com.hk.brivonix.util.EnterRoomUtil;
import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

public final class EnterLiveOrPlaybackLoginListener implements ICommonLoginListener {
    private final Context context;
    private final String type;
    private final String courseType;
    private final String cellClazzLessonNumber;

    public EnterLiveOrPlaybackLoginListener(Context context, String type, String courseType, String cellClazzLessonNumber) {
        this.context = context;
        this.type = type;
        this.courseType = courseType;
        this.cellClazzLessonNumber = cellClazzLessonNumber;
    }

    @Override
    public final void onSuccess() {
        // A type or courseType that was null or non-numeric in the original action is ignored.
        Integer typeValue;
        Integer courseTypeValue;
        // Both values must parse, and a null string also throws NumberFormatException here, so
        // type "2" with a null courseType leaves the room unentered.
        try {
            typeValue = Integer.valueOf(type);
            courseTypeValue = Integer.valueOf(courseType);
        } catch (NumberFormatException e) {
            return;
        }
        EnterRoomUtil.enterRoom(context, typeValue, courseTypeValue, cellClazzLessonNumber);
    }

}
