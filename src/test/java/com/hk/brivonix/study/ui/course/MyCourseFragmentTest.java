/*
 * Shows that a logged-out user sees the login prompt in My course and not the course list, by
 * clearing the saved user, hosting the fragment in a bare activity and checking which of the two
 * containers is visible.
 */
package com.hk.brivonix.study.ui.course;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.util.UserHolderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyCourseFragmentTest {

    @Test
    public void loggedOutUserSeesTheLoginPromptInsteadOfCourses() {
        // Sets up the URL configuration before any fragment code runs.
        UrlConstant.initConfig(1);
        // The login is process-wide state: a test run earlier in this JVM may have logged in.
        UserHolderUtil.getUserHolder().cancelUser();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when the assertions look
        // them up.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MyCourseFragment()).commitNow();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.student_fragment_my_course_login_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.student_fragment_my_course_content_container).getVisibility());
    }
}
