/*
 * Login callback that, once login succeeds, has the given CourseVideoView sign up for the course
 * with progress shown.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.view;

import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

public final class CourseVideoLoginListenerE implements ICommonLoginListener {

    private final CourseVideoView view;

    public CourseVideoLoginListenerE(CourseVideoView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess() {
        view.signCourseWithProgress();
    }
}
