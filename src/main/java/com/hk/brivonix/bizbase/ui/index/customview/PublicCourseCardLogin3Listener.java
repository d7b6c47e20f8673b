/*
 * Login callback that, once login succeeds, asks the card view it was built with to enter the room
 * for the course captured at construction.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

public final class PublicCourseCardLogin3Listener implements ICommonLoginListener {
    private final PublicCourseCardView$3 cardView;
    private final CourseV1Model.CourseV1 course;

    public PublicCourseCardLogin3Listener(PublicCourseCardView$3 cardView, CourseV1Model.CourseV1 course) {
        this.cardView = cardView;
        this.course = course;
    }


    @Override
    public final void onSuccess() {
        cardView.enterRoom(course);
    }
}
