package com.hk.brivonix.study.ui.course.activity;

import static com.valravia.jinyou.ScreenHelpers.waitForTextView;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.course.MyCourseFragment;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Job: a logged-in user's My course tab lists the server's courses; tapping one opens its course
 * center (route /student/study/courseCenter), which shows the course's lessons.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseCenterActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void myCourseItemOpensTheCourseCenterWithItsLessons() throws Exception {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        UserModel user = new UserModel();
        user.id = "42";
        user.number = "42";
        UserHolderUtil.getUserHolder().saveUser(user, "token-42", "");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MyCourseFragment()).commitNow();
        // stubs/server/data/sapi/v1/sapiClassroomLogicAPI/myCourse.json
        waitForTextView(host.getWindow().getDecorView(), "初级会计实务精讲班", 800, 0);
        View item = host.findViewById(R.id.student_recycler_item_my_course_content);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c2001", next.getStringExtra("cellClazzNumber"));

        // classroomDetail.json: the lessons of c2001.
        Activity center = Robolectric.buildActivity(CourseCenterActivity.class, next).setup().get();
        waitForTextView(center.getWindow().getDecorView(), "第1讲 会计概述", 800, 0);
        waitForTextView(center.getWindow().getDecorView(), "第2讲 资产", 800, 0);
    }
}
