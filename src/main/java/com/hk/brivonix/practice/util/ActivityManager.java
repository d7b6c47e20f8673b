/*
 * Keeps a process-wide static list of StudentBaseActivity instances that callers add and remove,
 * so groups of screens can be finished in bulk.
 */
package com.hk.brivonix.practice.util;

import com.hk.brivonix.practice.ui.coursetestexplain.CourseTestExplainActivity;
import com.hk.brivonix.practice.ui.stagetestexplain.StageTestExplainActivity;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;

import java.util.ArrayList;

public class ActivityManager {
    /**
     * Entries stay in this list until remove is called, even after the activity finishes.
     */
    public static ArrayList<StudentBaseActivity> list = new ArrayList<StudentBaseActivity>();

    public static void add(StudentBaseActivity activity) {
        list.add(activity);
    }

    public static void remove(StudentBaseActivity activity) {
        list.remove(activity);
    }

    /**
     * Finishes each activity not yet destroyed but leaves every entry in the list.
     */
    public static void clear() {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isDestroyed()) {
                list.get(i).finish();
            }
        }
    }

    /**
     * Finishes only StageTestExplainActivity and CourseTestExplainActivity instances, without
     * checking whether they are already destroyed.
     */
    public static void clearV1() {
        for (StudentBaseActivity activity : list) {
            if (activity instanceof StageTestExplainActivity ||
                    activity instanceof CourseTestExplainActivity) {
                activity.finish();
            }
        }
    }
}
