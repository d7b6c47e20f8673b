package com.hk.brivonix.bizbase.ui.index.customview;

import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

/**
 * Runs enterLiveRoom for the captured course once login succeeds.
 */
public final class PublicCourseCardLogin2Listener implements ICommonLoginListener {
    private final PublicCourseCardView$2 cardView;
    private final CourseV1Model.CourseV1 course;

    public PublicCourseCardLogin2Listener(PublicCourseCardView$2 cardView, CourseV1Model.CourseV1 course) {
        this.cardView = cardView;
        this.course = course;
    }


    @Override
    public final void onSuccess() {
        cardView.enterLiveRoom(course);
    }
}
