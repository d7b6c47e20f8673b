/*
 * Login callback that, once login succeeds, has the given CourseVideoView refresh its like status
 * for the logged-in user.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.view;

import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

public final class CourseVideoLoginListenerB implements ICommonLoginListener {

    private final CourseVideoView view;

    public CourseVideoLoginListenerB(CourseVideoView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess() {
        view.refreshLikeStatusOnLogin();
    }
}
