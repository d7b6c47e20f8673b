package com.hk.brivonix.bizbase.ui.index.customview;

import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

/**
 * Runs enterLiveRoomFromButton for the captured course once login succeeds.
 */
public final class PublicCourseNewCardLogin1Listener implements ICommonLoginListener {
    private final PublicCourseNewCardView$1 newCardView;
    private final CourseV1Model.CourseV1 course;

    public PublicCourseNewCardLogin1Listener(PublicCourseNewCardView$1 newCardView, CourseV1Model.CourseV1 course) {
        this.newCardView = newCardView;
        this.course = course;
    }


    @Override
    public final void onSuccess() {
        newCardView.enterLiveRoomFromButton(course);
    }
}
