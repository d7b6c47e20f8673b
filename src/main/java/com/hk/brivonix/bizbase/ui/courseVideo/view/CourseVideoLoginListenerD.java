/*
 * Login callback that, once login succeeds, has the given CourseVideoView enter the live room from
 * its current cell.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.view;

import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

public final class CourseVideoLoginListenerD implements ICommonLoginListener {

    private final CourseVideoView view;

    public CourseVideoLoginListenerD(CourseVideoView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess() {
        view.enterLiveRoomFromCell();
    }
}
