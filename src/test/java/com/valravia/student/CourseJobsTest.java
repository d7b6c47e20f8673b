package com.valravia.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.soloader.ShadowSoLoader;
import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.application.MyApplication;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.model.UserAccount;
import com.valravia.student.ui.activities.MainActivity;
import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.valravia.student.ui.activities.detail.GroupCourseDetailActivity;
import com.valravia.student.ui.activities.detail.LiveCourseDetailActivity;
import com.valravia.student.ui.activities.detail.ReplayActivity;
import com.valravia.student.ui.activities.detail.VideoCourseDetailActivity;
import com.valravia.student.ui.activities.teacher.TeacherInfoActivity;
import com.valravia.student.ui.activities.teacher_tab.CoursePagerActivity;
import com.valravia.student.ui.activities.teacher_tab.TeacherPagerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The older program's course jobs (home tab, teachers, course details, lessons, replays, offline
 * videos), run as that program runs them (its application, its tabs, its router's actions),
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowSoLoader.class)
public class CourseJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void signIn() {
        UserAccount user = new UserAccount();
        user.uid = System.nanoTime();
        user.mobileNumber = "13800000000";
        AppContext.getInstance().onLogon("stand-in-old-token-0001", user);
    }

    @Test
    public void homeTabShowsTheHomePageAndItsCourseOpensTheDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup panels = main.findViewById(R.id.fragment_main_subject_panel_container);
        waitFor(() -> panels.getChildCount() == 1);
        List<String> texts = text(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("初级会计实务") && texts.contains("经济法基础录播精讲")
                && texts.contains("证券从业") && texts.contains("今晚八点直播答疑"));
        lastGet("/homepage");

        GridView grid = (GridView) findType(panels, GridView.class);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        VideoCourseDetailActivity detail = next(VideoCourseDetailActivity.class);
        waitFor(() -> text(detail.getWindow().getDecorView()).contains("1024人学习"));
        assertTrue(lastGet("/courses/video-courses/detail").query.contains("number=8001"));
        assertTrue(text(detail.getWindow().getDecorView()).contains("经济法基础录播精讲"));
    }

    @Test
    public void homePanelsMoreOpensTheTeachersAndATeacherIsFollowed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup panels = main.findViewById(R.id.fragment_main_subject_panel_container);
        waitFor(() -> panels.getChildCount() == 1);
        panels.findViewById(R.id.layout_subject_panel_more).performClick();
        TeacherPagerActivity pager = next(TeacherPagerActivity.class);
        ViewPager tabs = pager.findViewById(R.id.activity_more_tab_list_viewpager);
        waitFor(() -> text(tabs).contains("张老师"));
        assertTrue(lastGet("/subject/list").query.contains("subject_id=11"));
        assertTrue(all("GET", "/teachers/list-by-subject").stream().anyMatch(r -> r.query.contains("subject_id=11")));
        assertEquals("经济法基础", tabs.getAdapter().getPageTitle(1).toString());

        ListView teachers = (ListView) findType(tabs, ListView.class);
        int row = teachers.getHeaderViewsCount();   // 张老师
        teachers.performItemClick(teachers.getAdapter().getView(row, null, teachers), row, 0);
        TeacherInfoActivity teacher = next(TeacherInfoActivity.class);
        TextView follow = teacher.findViewById(R.id.activity_teacher_info_follow);
        waitFor(() -> "关注老师".equals(follow.getText().toString()));
        List<String> texts = text(teacher.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("注册会计师，十年初级会计教学") && texts.contains("粉丝：1024"));
        assertTrue(lastGet("/teachers/get-teacher").query.contains("number=5001"));
        assertTrue(lastGet("/courses/all-courses/list").query.contains("teacher_number=5001"));
        ListView courses = (ListView) findType(teacher.findViewById(R.id.activity_teacher_info_list), ListView.class);
        waitFor(() -> rowWith(courses, "共12讲") == courses.getHeaderViewsCount());

        teacher.findViewById(R.id.activity_teacher_info_follow_container).performClick();
        waitFor(() -> !all("POST", "/follow/add").isEmpty());
        assertEquals("teacher_number=5001", all("POST", "/follow/add").get(0).body);
    }

    @Test
    public void homeSubjectListsCoursesAndALiveCourseEntersItsRoomAndReplay() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup panels = main.findViewById(R.id.fragment_main_subject_panel_container);
        waitFor(() -> panels.getChildCount() == 1);
        GridView subjects = (GridView) findType(main.findViewById(R.id.fragment_main_banner_subject), GridView.class);
        subjects.performItemClick(subjects.getAdapter().getView(0, null, subjects), 0, 0);   // 初级会计
        CoursePagerActivity list = next(CoursePagerActivity.class);
        ViewPager tabs = list.findViewById(R.id.activity_more_tab_list_viewpager);
        waitFor(() -> text(tabs).toString().contains("初级会计实务直播班"));
        assertTrue(lastGet("/teachers/list-simple").query.contains("subject_id=11"));
        assertEquals("张老师", tabs.getAdapter().getPageTitle(1).toString());
        ListView courses = (ListView) findType(tabs, ListView.class);
        int row = courses.getHeaderViewsCount();
        courses.performItemClick(courses.getAdapter().getView(row, null, courses), row, 0);

        LiveCourseDetailActivity detail = next(LiveCourseDetailActivity.class);
        TextView enter = detail.findViewById(R.id.activity_course_detail_btn);
        waitFor(() -> "进入教室".equals(enter.getText().toString()));
        assertTrue(lastGet("/courses/class-courses/get-course-detail").query.contains("number=7001"));
        assertTrue(text(detail.getWindow().getDecorView()).contains("初级会计实务直播班"));
        enter.performClick();
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LPLivePlayerActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(17120101L, room.getLongExtra("roomId", 0));
        assertEquals("sign-17120101", room.getStringExtra("sign"));
        waitFor(() -> !all("POST", "/courses/all_courses/set_study_history").isEmpty());

        detail.findViewById(R.id.layout_live_course_detail_tab_catalog_layout).performClick();
        ListView sections = (ListView) findType(detail.findViewById(R.id.activity_course_detail_catalog_fragment_layout), ListView.class);
        waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 2);
        assertTrue(text(sections.getAdapter().getView(0, null, sections)).contains("第一讲 会计概述"));
        sections.performItemClick(sections.getAdapter().getView(0, null, sections), 0, 0);
        ReplayActivity replay = next(ReplayActivity.class);
        assertTrue(lastGet("/courses/class-courses/get-play-info").query.contains("schedule_id=701"));
        assertEquals(701L, replay.getIntent().getLongExtra("id", 0));
    }

    @Test
    public void packageCourseActionShowsThePackageAndItsBuyButtonOpensThePayPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionUtil.sendToTarget(main, "bjhljinyou://o.c?a=package_course&number=9001");
        GroupCourseDetailActivity detail = next(GroupCourseDetailActivity.class);
        TextView buy = detail.findViewById(R.id.activity_group_course_detail_btn);
        waitFor(() -> "立即购买".equals(buy.getText().toString()));
        assertTrue(lastGet("/courses/package-courses/detail").query.contains("number=9001"));
        assertTrue(text(detail.getWindow().getDecorView()).contains("初级会计全科套餐"));
        buy.performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://m.edu-app.example/pay/package?number=9001", pay.getStringExtra("url"));
    }

    // ---- how the program is driven ----

    /** The screen that the last one started, built as Android would build it (waits for it). */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent[0]).setup().get();
        idle();
        return activity;
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        fail("waited in vain; the stand-in received " + server.received());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StandInServer.Received lastGet(String path) {
        StandInServer.Received found = null;
        for (StandInServer.Received r : server.received()) {
            if (r.method.equals("GET") && r.path.equals(path)) {
                found = r;
            }
        }
        assertNotNull("GET " + path + " not received: " + server.received(), found);
        return found;
    }

    private List<StandInServer.Received> all(String method, String path) {
        List<StandInServer.Received> found = new ArrayList<>();
        for (StandInServer.Received r : server.received()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findType(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The adapter position of the first row showing this text, or -1. */
    private static int rowWith(ListView list, String label) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list)).toString().contains(label)) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> text(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
