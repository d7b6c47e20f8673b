/*
 * Puts seven entries into the caller's map, each from a class name in the study jockey package to
 * a string name; keys already in the map are overwritten and nothing is removed.
 */
package com.hk.zenvenix.jockey;

import com.hk.brivonix.jockey.annotation.BJJockeyLoader;

import java.util.Map;

public class BJJockey$$Loader$$study implements BJJockeyLoader {
  public void load(Map<String, String> study) {
    study.put("com.hk.brivonix.study.jockey.CreditHomeJockey", "toMyIntergal");
    study.put("com.hk.brivonix.study.jockey.SectionDetailJokey", "cellClazzLessonDetail");
    study.put("com.hk.brivonix.study.jockey.GiftExchange", "toGiftExchange");
    study.put("com.hk.brivonix.study.jockey.ToCoinMallJockey", "toCoinMall");
    study.put("com.hk.brivonix.study.jockey.CourseExpiredInfoJockey", "setCourseExpiredInfo");
    study.put("com.hk.brivonix.study.jockey.CreditMallJockey", "toCreditMall");
    study.put("com.hk.brivonix.study.jockey.CourseCenterJockey", "classroomCellCourseDetail");
  }
}
