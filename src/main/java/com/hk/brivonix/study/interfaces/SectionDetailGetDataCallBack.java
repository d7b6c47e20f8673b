/*
 * Supplies the current lesson's number, name, time and entity type to a section-detail consumer.
 */
package com.hk.brivonix.study.interfaces;

public interface SectionDetailGetDataCallBack {
    String getClazzLessonNumber();

    String getClazzLessonName();

    String getClazzLessonTime();

    int getClazzLessonEntityType();


}
