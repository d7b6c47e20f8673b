/*
 * Holds the route path string for the public course view.
 */
package com.hk.zenvenix.common.module.bizbase;

public class BizServicePath {
    /**
     * 公开课
     */
    public static final String BIZ_PUB_COURSE_VIEW = "/bizbase/publicCourse";
}
