/*
 * Data shape of a download permission answer: server time and, for each class, whether the class
 * and each of its lessons may be played and until when.
 */
package com.hk.brivonix.study.ui.download.model;

import java.io.Serializable;
import java.util.List;

public class DownloadRightModel implements Serializable{
    public String serverTime;
    public List<ClazzCourse> clazzList;

    /**
     * 班级信息
     */
    public static class ClazzCourse {
        public String cellClazzNumber;
        public boolean canPlay;
        public List<CourseLesson> lessonList;
        public String deadlineTime;
    }

    /**
     * 课程章节信息
     */
    public static class CourseLesson {
        public String cellClazzNumber;
        public String clazzLessonNumber;
        public boolean canPlay;
        public String deadlineTime;
    }

    /**
     * Carries only the class and lesson numbers, without the play flag or deadline that
     * CourseLesson has.
     */
    public static class RequestLessonItem {
        public String cellClazzNumber;
        public String clazzLessonNumber;
    }

}
