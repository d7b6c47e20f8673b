/*
 * Answer of a sign-up guide request; only some fields are set, depending on the endpoint, while
 * isSuccess and msg let the same type carry a failure.
 */
package com.hk.brivonix.bizbase.ui.index.model;

import java.util.List;

/**
 * After a sign-up: the lessons of the course (for calendar reminders) or, from the course QR code
 * endpoint, how to reach the teacher or group (a scheme, a QR image url and the texts to show).
 */
public class SignGuideModel {
    /**
     * False only for a model made for a failed request, which carries the server message in msg.
     */
    public boolean isSuccess = true;
    public String msg;
    /**
     * "wechat_msg" leads to the WeChat subscribe message instead of the scheme or QR code.
     */
    public String redirectType;
    /**
     * 1 official account, 2 contact the teacher, 3 and 4 join a group.
     */
    public int windowType;
    /**
     * 1 three icons and a scheme, 2 a QR code to save, 3 a QR code and a scheme.
     */
    public int pageVersion;
    /**
     * Hides the contact button when true; it defaults to false.
     */
    public boolean hideContactButton;
    public String scheme;
    /**
     * url holds the QR image, scheme the link; pageVersion says which of them the page uses.
     */
    public String url;
    public String mainText;
    public String secondaryText;
    public String buttonText;
    /**
     * Lessons used for calendar reminders; null when the answer comes from the QR code endpoint.
     */
    public List<LessonInfo> list;

    public static class LessonInfo {
        public String name;
        /**
         * Milliseconds, as the calendar takes them.
         */
        public long beginTime;
        /**
         * endTime is the end of the same lesson.
         */
        public long endTime;
    }
}
