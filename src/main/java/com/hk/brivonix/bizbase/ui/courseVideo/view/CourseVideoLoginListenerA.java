/*
 * Login callback that, once login succeeds, has the given CourseVideoView re-check its like status
 * for the current user.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.view;

import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

public final class CourseVideoLoginListenerA implements ICommonLoginListener {

    private final CourseVideoView view;

    public CourseVideoLoginListenerA(CourseVideoView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess() {
        view.checkLikeStatusOnLogin();
    }
}
