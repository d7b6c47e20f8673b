package com.hk.brivonix.study.ui.course.activity;

import static com.valravia.jinyou.ScreenHelpers.waitForTextView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.course.MyCourseFragment;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.jinyou.ScreenHelpers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.StandInServer;

/**
 * Job: a logged-in user's My course tab lists the server's courses; tapping one opens its course
 * center (route /student/study/courseCenter), which shows the course's chapters and recent lesson; a
 * chapter opens its lessons (LessonList.json) and the list's end loads the next chapters (ChapterList.json).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseCenterActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        UserModel user = new UserModel();
        user.id = "42";
        user.number = "42";
        UserHolderUtil.getUserHolder().saveUser(user, "token-42", "");
    }

    @Test
    public void myCourseItemOpensTheCourseCenterWithItsChaptersAndLessons() throws Exception {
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

        // classroomDetail.json: c2001 in chapter mode, with its recent lesson and first chapter.
        Activity center = Robolectric.buildActivity(CourseCenterActivity.class, next).setup().get();
        waitForTextView(center.getWindow().getDecorView(), "第2讲 资产", 800, 0);
        waitForTextView(center.getWindow().getDecorView(), "有效期至 2027-06-30", 800, 0);
        View chapter = waitForTextView(center.getWindow().getDecorView(), "会计概述", 800, 0);
        while (!chapter.hasOnClickListeners()) {
            chapter = (View) chapter.getParent();
        }
        chapter.performClick();
        waitForTextView(center.getWindow().getDecorView(), "第1讲 会计概述", 800, 0);
        assertTrue(server.received().toString(), server.received().stream()
                .anyMatch(r -> r.path.endsWith("/LessonList") && r.query.contains("chapterNumber=ch101") && r.query.contains("cellClazzNumber=c2001")));

        // A finger drags the course table up past its end: the next chapters come.
        View list = center.findViewById(R.id.student_fragment_course_center_course_table_recycler_view);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 300 - i * 25, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 50, 0));
        waitForTextView(center.getWindow().getDecorView(), "会计要素", 800, 0);
    }

    @Test
    @Config(qualifiers = "h2000dp") // all the rows of both chapters shown
    public void theLoadMoreRowOfTheFirstOfTwoOpenChaptersLoadsItsPage() throws Exception {
        server.answer("pages"); // classroomDetail.pages.json: chapters ch101, ch102; LessonList.pages.json: more to come
        Activity center = Robolectric.buildActivity(CourseCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CourseCenterActivity.class).putExtra("cellClazzNumber", "c2001")).setup().get();
        View root = center.getWindow().getDecorView();
        tapRow(waitForTextView(root, "会计概述", 800, 0));
        tapRow(waitForTextView(root, "会计要素", 800, 0));
        ScreenHelpers.waitFor(200, 50, 50, () -> Collections.frequency(ScreenHelpers.shownTexts(root), "加载更多") == 2,
                () -> ScreenHelpers.shownTexts(root).toString());
        tapRow(ScreenHelpers.findShownText(root, "加载更多")); // ch101's, the row bound first
        assertTrue(server.received().toString(), server.received().stream()
                .anyMatch(r -> r.path.endsWith("/LessonList") && r.query.contains("chapterNumber=ch101") && r.query.contains("cursor=2")));
        // ch101 now holds the page's lessons too: l3001 shows twice in it, once in ch102.
        ScreenHelpers.waitFor(200, 50, 50, () -> Collections.frequency(ScreenHelpers.shownTexts(root), "第1讲 会计概述") == 3,
                () -> ScreenHelpers.shownTexts(root).toString());
    }

    /** A tap on the row that shows the view; then the answer to what it asked for. */
    private static void tapRow(View view) throws InterruptedException {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ScreenHelpers.waitForOpenRequests();
    }
}
