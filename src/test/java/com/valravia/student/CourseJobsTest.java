/*
 * Runs the older program's course screens under MyApplication. @Before signs a fresh user in, and
 * each test builds MainActivity or routes through ActionUtil. next() builds every screen that was
 * started and records it so the @After methods can close it. waitFor polls the main looper until a
 * screen shows what the StandInServer answered, and lastGet and all check the requests it
 * received. JUnit does not fix the order between the two @After methods.
 */
package com.valravia.student;

import static com.valravia.jinyou.ScreenHelpers.texts;
import static com.valravia.jinyou.ScreenHelpers.findText;
import static com.valravia.jinyou.ScreenHelpers.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.player.BJPlayerView;
import com.facebook.soloader.ShadowSoLoader;
import com.valravia.jinyou.R;
import com.valravia.jinyou.ScreenHelpers;
import com.valravia.player.widget.PlayerView;
import com.valravia.student.application.AppContext;
import com.valravia.student.application.MyApplication;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.manager.OfflineVideoManager;
import com.valravia.student.model.UserAccount;
import com.valravia.student.ui.activities.MainActivity;
import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.valravia.student.ui.activities.detail.CourseDetailPopVideoActivity;
import com.valravia.student.ui.activities.detail.GroupCourseDetailActivity;
import com.valravia.student.ui.activities.detail.LiveCourseDetailActivity;
import com.valravia.student.ui.activities.detail.ReplayActivity;
import com.valravia.student.ui.activities.detail.VideoCourseDetailActivity;
import com.valravia.student.ui.activities.offline.OfflineCourseActivity;
import com.valravia.student.ui.activities.offline.OfflineDownloadActivity;
import com.valravia.student.ui.activities.offline.OfflinePlayActivity;
import com.valravia.student.ui.activities.offline.OfflineVideoActivity;
import com.valravia.student.ui.activities.teacher.TeacherDynamicsActivity;
import com.valravia.student.ui.activities.teacher.TeacherInfoActivity;
import com.valravia.student.ui.activities.teacher_tab.CoursePagerActivity;
import com.valravia.student.ui.activities.teacher_tab.TeacherPagerActivity;
import com.valravia.student.utils.StorageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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
@Config(application = MyApplication.class, shadows = {ShadowSoLoader.class, ShadowAVMediaPlayer.class})
public class CourseJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws Exception {
        ScreenHelpers.waitForOldProgramRequests();
    }

    @Before
    public void signIn() {
        UserAccount user = new UserAccount();
        // A nanoTime uid gives each test a user that differs from the previous test's user in the
        // same JVM.
        user.uid = System.nanoTime();
        user.mobileNumber = "13800000000";
        AppContext.getInstance().onLogon("stand-in-old-token-0001", user);
    }

    @Test
    public void homeTabShowsTheHomePageAndItsCourseOpensTheDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup panels = main.findViewById(R.id.fragment_main_subject_panel_container);
        // The home page counts as loaded once its panel container holds exactly one child.
        waitFor(() -> panels.getChildCount() == 1);
        List<String> texts = texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("初级会计实务") && texts.contains("经济法基础录播精讲")
                && texts.contains("证券从业") && texts.contains("今晚八点直播答疑"));
        // Only the assertion inside lastGet is used here: the request must have arrived.
        lastGet("/homepage");

        GridView grid = findView(panels, GridView.class);
        // The adapter builds the row view for position 0 on demand, so the grid needs no layout
        // before the click.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Waits for the started intent, checks its class and builds the screen.
        VideoCourseDetailActivity detail = next(VideoCourseDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("1024人学习"));
        assertTrue(lastGet("/courses/video-courses/detail").query.contains("number=8001"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("经济法基础录播精讲"));
    }

    @Test
    public void homePanelsMoreOpensTheTeachersAndATeacherIsFollowed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup panels = main.findViewById(R.id.fragment_main_subject_panel_container);
        waitFor(() -> panels.getChildCount() == 1);
        panels.findViewById(R.id.layout_subject_panel_more).performClick();
        TeacherPagerActivity pager = next(TeacherPagerActivity.class);
        ViewPager tabs = pager.findViewById(R.id.activity_more_tab_list_viewpager);
        waitFor(() -> texts(tabs).contains("张老师"));
        assertTrue(lastGet("/subject/list").query.contains("subject_id=11"));
        assertTrue(all("GET", "/teachers/list-by-subject").stream().anyMatch(r -> r.query.contains("subject_id=11")));
        assertEquals("经济法基础", tabs.getAdapter().getPageTitle(1).toString());

        // listWith is needed because the pager adds its pages in no fixed order.
        ListView teachers = listWith(tabs, "张老师");
        int row = rowWith(teachers, "张老师");
        // row is an adapter position that already counts the header views, and it is passed as
        // both the position and the id.
        teachers.performItemClick(teachers.getAdapter().getView(row, null, teachers), row, 0);
        TeacherInfoActivity teacher = next(TeacherInfoActivity.class);
        TextView follow = teacher.findViewById(R.id.activity_teacher_info_follow);
        waitFor(() -> texts(teacher.getWindow().getDecorView()).contains("粉丝：1024"));
        List<String> texts = texts(teacher.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("注册会计师，十年初级会计教学") && "关注老师".equals(follow.getText().toString()));
        assertTrue(lastGet("/teachers/get-teacher").query.contains("number=5001"));
        ListView courses = findView(teacher.findViewById(R.id.activity_teacher_info_list), ListView.class);
        // Waits until the "共12讲" row is the first row after the headers, which is the first
        // course.
        waitFor(() -> rowWith(courses, "共12讲") == courses.getHeaderViewsCount());
        assertTrue(lastGet("/courses/all-courses/list").query.contains("teacher_number=5001"));   // asked beside the teacher's info

        teacher.findViewById(R.id.activity_teacher_info_follow_container).performClick();
        // The follow request is posted asynchronously; its body is the form-encoded teacher
        // number.
        waitFor(() -> !all("POST", "/follow/add").isEmpty());
        assertEquals("teacher_number=5001", all("POST", "/follow/add").get(0).body);
    }

    @Test
    public void homeSubjectListsCoursesAndALiveCourseEntersItsRoomAndReplay() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup panels = main.findViewById(R.id.fragment_main_subject_panel_container);
        waitFor(() -> panels.getChildCount() == 1);
        GridView subjects = findView(main.findViewById(R.id.fragment_main_banner_subject), GridView.class);
        subjects.performItemClick(subjects.getAdapter().getView(0, null, subjects), 0, 0);   // 初级会计
        CoursePagerActivity list = next(CoursePagerActivity.class);
        ViewPager tabs = list.findViewById(R.id.activity_more_tab_list_viewpager);
        waitFor(() -> texts(tabs).toString().contains("初级会计实务直播班"));
        assertTrue(lastGet("/teachers/list-simple").query.contains("subject_id=11"));
        assertEquals("张老师", tabs.getAdapter().getPageTitle(1).toString());
        ListView courses = listWith(tabs, "初级会计实务直播班");
        int row = rowWith(courses, "初级会计实务直播班");
        courses.performItemClick(courses.getAdapter().getView(row, null, courses), row, 0);

        LiveCourseDetailActivity detail = next(LiveCourseDetailActivity.class);
        TextView enter = detail.findViewById(R.id.activity_course_detail_btn);
        waitFor(() -> "进入教室".equals(enter.getText().toString()));
        assertTrue(lastGet("/courses/class-courses/get-course-detail").query.contains("number=7001"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("初级会计实务直播班"));
        enter.performClick();
        // The live room is only checked through its intent and never built, so next() is not used.
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LPLivePlayerActivity.class.getName(), room.getComponent().getClassName());
        // A default of 0 makes a missing extra fail the comparison.
        assertEquals(17120101L, room.getLongExtra("roomId", 0));
        assertEquals("sign-17120101", room.getStringExtra("sign"));
        // Entering the room also posts a study history record; the test waits for it.
        waitFor(() -> !all("POST", "/courses/all_courses/set_study_history").isEmpty());

        detail.findViewById(R.id.layout_live_course_detail_tab_catalog_layout).performClick();
        ListView sections = findView(detail.findViewById(R.id.activity_course_detail_catalog_fragment_layout), ListView.class);
        // The catalog is ready once its adapter holds both sections.
        waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 2);
        assertTrue(texts(sections.getAdapter().getView(0, null, sections)).contains("第一讲 会计概述"));
        sections.performItemClick(sections.getAdapter().getView(0, null, sections), 0, 0);
        ReplayActivity replay = next(ReplayActivity.class);
        assertTrue(lastGet("/courses/class-courses/get-play-info").query.contains("schedule_id=701"));
        assertEquals(701L, replay.getIntent().getLongExtra("id", 0));
    }

    @Test
    public void packageCourseActionShowsThePackageAndItsBuyButtonOpensThePayPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A custom-scheme action: "a" names the target and "number" the package course.
        ActionUtil.sendToTarget(main, "bjhljinyou://o.c?a=package_course&number=9001");
        GroupCourseDetailActivity detail = next(GroupCourseDetailActivity.class);
        TextView buy = detail.findViewById(R.id.activity_group_course_detail_btn);
        waitFor(() -> "立即购买".equals(buy.getText().toString()));
        assertTrue(lastGet("/courses/package-courses/detail").query.contains("number=9001"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("初级会计全科套餐"));
        buy.performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://m.edu-app.example/pay/package?number=9001", pay.getStringExtra("url"));
    }

    @Test
    public void homeDynamicsPanelOpensTheTeachersDynamics() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup panels = main.findViewById(R.id.fragment_main_subject_panel_container);
        waitFor(() -> panels.getChildCount() == 1);
        // The name container inside the dynamic panel is what opens the dynamics screen.
        main.findViewById(R.id.fragment_mian_dynamic).findViewById(R.id.layout_dynamic_panel_name_container).performClick();
        TeacherDynamicsActivity dynamics = next(TeacherDynamicsActivity.class);
        ListView list = findView(dynamics.findViewById(R.id.activity_teacher_dynamic_list), ListView.class);
        waitFor(() -> rowWith(list, "经济法第二章录播已更新") >= 0);
        lastGet("/dynamic/list");
        // The first row after the headers shows the teacher of the awaited update.
        assertTrue(texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).contains("张老师"));
    }

    @Test
    public void videoCourseShowsItsCommentsAndIsFavourited() throws Exception {
        VideoCourseDetailActivity detail = videoCourse();
        detail.findViewById(R.id.layout_video_course_detail_tab_comment_layout).performClick();
        ListView comments = findView(detail.findViewById(R.id.activity_course_detail_comment_fragment_layout), ListView.class);
        waitFor(() -> rowWith(comments, "讲得很清楚，例题实用") >= 0);
        assertTrue(lastGet("/comment/list").query.contains("course_number=8001"));
        assertTrue(texts(comments.getAdapter().getView(rowWith(comments, "讲得很清楚，例题实用"), null, comments)).contains("王同学"));
        // The first row after the headers carries the count summary.
        assertTrue(texts(comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments)).contains("1人评价"));

        ImageView collect = detail.findViewById(R.id.activity_course_detail_buy_back_collect);
        collect.performClick();
        // The favourite is detected by the resource id Robolectric records for the icon's new
        // drawable.
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.ic_banner_fav_done);
        assertEquals("video_course_number=8001", all("POST", "/favorites/add-video-course").get(0).body);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoCoursePlayButtonHandsThePlayInfoToThePlayerButAnUnboughtOneIsNotDownloaded() throws Exception {
        VideoCourseDetailActivity detail = videoCourse();
        // markPaid was not called, so the download button only shows a toast and the section list
        // stays hidden.
        detail.findViewById(R.id.activity_video_course_detail_download_btn).performClick();
        assertEquals("请先加入课程", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_video_course_detail_section_list).getVisibility());

        laterThanTheLastPlayer();
        detail.findViewById(R.id.activity_video_course_detail_play).performClick();
        PlayerView player = detail.findViewById(R.id.activity_course_detail_player_view);
        // dataSource is static and shared by all tests; startsWith allows anything appended after
        // the file name.
        waitFor(() -> String.valueOf(ShadowAVMediaPlayer.dataSource).startsWith("https://api.edu-app.example/media/80011-low.mp4"));
        assertTrue(lastGet("/courses/video-courses/get-play-info").query.contains("section_id=80011"));
        assertEquals(1800, player.getVideoPlayer().getDurationByCurrentItem());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_video_course_detail_cover_layout).getVisibility());
    }

    @Test
    public void videoWithoutAdsInItsPlayInfoStillPlays() throws Exception {
        server.answer("noads");
        VideoCourseDetailActivity detail = videoCourse();
        laterThanTheLastPlayer();
        detail.findViewById(R.id.activity_video_course_detail_play).performClick();
        // get-play-info.noads.json names its own address, so no earlier test's player can have set it.
        waitFor(() -> "https://api.edu-app.example/media/80011-noads.mp4".equals(ShadowAVMediaPlayer.dataSource));
    }

    @Test
    public void newCourseIntroVideoPlaysInThePopUpPlayer() throws Exception {
        server.answer("intro");
        // A zero preparation delay lets the pop-up player prepare as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        VideoCourseDetailActivity detail = videoCourse();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("课程介绍"));
        detail.findViewById(R.id.item_video_course_detail_play_iv).performClick();
        CourseDetailPopVideoActivity pop = next(CourseDetailPopVideoActivity.class);
        pop.findViewById(R.id.pop_video_player_view_play_bt).performClick();
        BJPlayerView player = pop.findViewById(R.id.pop_video_player_view);
        waitFor(player::isPlaying);
        assertEquals("https://api.edu-app.example/media/80011-low.mp4", player.getVideoPath());
    }

    @Test
    public void newCourseIntroShowsABodyTextThatHasNoFontWeight() throws Exception {
        server.answer("intro");
        VideoCourseDetailActivity detail = videoCourse();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("每节配有课后练习。"));
    }

    @Test
    public void thePopUpPlayersBackIconClosesIt() throws Exception {
        server.answer("intro");
        VideoCourseDetailActivity detail = videoCourse();
        detail.findViewById(R.id.item_video_course_detail_play_iv).performClick();
        CourseDetailPopVideoActivity pop = next(CourseDetailPopVideoActivity.class);
        pop.findViewById(R.id.pop_video_player_back_iv).performClick();
        assertTrue(pop.isFinishing());
    }

    @Test
    public void boughtVideoLessonIsDownloadedAndPlaysOffline() throws Exception {
        AppContext.getInstance().commonSetting.setOfflineMobileDownload(true);
        ListView rows = downloadLesson(1, 1024);   // 4 MB free
        // The lesson in row 1 was chosen, so that row's texts show the result.
        waitFor(() -> texts(rows.getAdapter().getView(1, null, rows)).contains("下载成功"));
        assertTrue(lastGet("/courses/video-courses/get-play-info").query.contains("section_id=80012"));
        lastGet("/media/80011-low.mp4");

        OfflineCourseActivity courses = offlineCourses();
        ListView list = courses.findViewById(R.id.activity_offline_course_list);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("经济法基础录播精讲"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        OfflineVideoActivity videos = next(OfflineVideoActivity.class);
        ListView lessons = videos.findViewById(R.id.fragment_offline_video_list);
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 1);
        assertTrue(texts(lessons.getAdapter().getView(0, null, lessons)).contains("1.2 法律关系"));
        laterThanTheLastPlayer();
        lessons.performItemClick(lessons.getAdapter().getView(0, null, lessons), 0, 0);
        next(OfflinePlayActivity.class);
        // The saved path is read from the offline manager, and the player must receive exactly
        // that path.
        String file = OfflineVideoManager.getInstance().findVideo("80012").savePath;
        waitFor(() -> file.equals(ShadowAVMediaPlayer.dataSource));
        // A non-empty file shows that the download wrote bytes.
        assertTrue(new File(file).length() > 0);
    }

    @Test
    public void aDownloadWithoutRoomShowsItsFailureInTheDownloadList() throws Exception {
        AppContext.getInstance().commonSetting.setOfflineMobileDownload(true);
        // Zero free blocks leaves no room for row 0's lesson.
        ListView rows = downloadLesson(0, 0);
        waitFor(() -> !all("GET", "/courses/video-courses/get-play-info").isEmpty());
        assertTrue(lastGet("/courses/video-courses/get-play-info").query.contains("section_id=80011"));
        // Right after the play info request, the row still shows the downloading state.
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("下载中"));

        List<String> texts = downloadList("存储空间不足, 请先清理");
        assertTrue(texts.toString(), texts.contains("1.1 法律基础") && texts.contains("下载失败"));
        // The failure comes before the media is fetched, so no media request arrives.
        assertTrue(all("GET", "/media/80011-low.mp4").isEmpty());
    }

    @Test
    public void aLessonChosenOnMobileDataWaitsPausedWhenMobileDataIsNotAllowed() throws Exception {
        AppContext.getInstance().commonSetting.setOfflineMobileDownload(false);
        // Mobile downloads are not allowed, so confirming asks first instead of starting.
        downloadLesson(2, 1024);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("当前为移动网络，设置中未允许使用移动网络缓存"));
        // The found text may carry no listener itself; clickable climbs to the ancestor that has
        // one.
        clickable(findText(ask.getWindow().getDecorView(), "不用了")).performClick();

        List<String> texts = downloadList("已暂停");
        assertTrue(texts.toString(), texts.contains("1.3 法律责任"));
        // No play info is requested for a lesson that is waiting paused.
        assertTrue(all("GET", "/courses/video-courses/get-play-info").isEmpty());
    }

    // ---- how the program is driven ----

    private MainActivity main;
    // Every screen built by next(), closed by closeScreensAndSignOff().
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The screens a test opened are closed, so they take no later test's broadcasts, and the user signs off (which
     * drops the offline and download managers), as each test signs a new user in within this JVM.
     */
    @After
    public void closeScreensAndSignOff() {
        for (ActivityController<?> screen : screens) {
            // Walks each screen through pause, stop and destroy, in the order Android would.
            screen.pause().stop().destroy();
        }
        AppContext.getInstance().onLogoff(false);
    }

    /** The video course 8001, opened by the router's action from the main screen (waits for its detail). */
    private VideoCourseDetailActivity videoCourse() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionUtil.sendToTarget(main, "bjhljinyou://o.c?a=video_course&number=8001");
        VideoCourseDetailActivity detail = next(VideoCourseDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("1024人学习"));
        return detail;
    }

    /**
     * The bought course 8001's lesson in this row chosen in its download list and confirmed, on a device on mobile
     * data with this many 4 kB blocks free; the download list's rows.
     */
    private ListView downloadLesson(int row, int freeBlocks) throws Exception {
        // Marked paid before the course opens, so the detail offers the download.
        server.markPaid();
        // Robolectric's StatFs reports 4096-byte blocks: 1024 free blocks make 4 MB, and 0 leaves
        // no room.
        ShadowStatFs.registerStats(StorageUtil.getSaveDirector(AppContext.getInstance()), 1024, freeBlocks, freeBlocks);
        VideoCourseDetailActivity detail = videoCourse();
        detail.findViewById(R.id.activity_video_course_detail_download_btn).performClick();
        View sections = detail.findViewById(R.id.activity_video_course_detail_section_list);
        assertEquals(View.VISIBLE, sections.getVisibility());
        ListView rows = sections.findViewById(R.id.view_offline_cache_section_list_lv);
        // The row is selected first, and only then is the list's confirm pressed.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, 0);
        sections.findViewById(R.id.view_offline_cache_section_list_confirm).performClick();
        return rows;
    }

    /** The offline courses screen's downloading row: the texts of the download list it opens, once it shows this. */
    private List<String> downloadList(String shown) throws Exception {
        View downloading = offlineCourses().findViewById(R.id.activity_offline_course_downloading);
        // The downloading row only appears once a download is listed.
        waitFor(() -> downloading.getVisibility() == View.VISIBLE);
        downloading.performClick();
        OfflineDownloadActivity downloads = next(OfflineDownloadActivity.class);
        waitFor(() -> texts(downloads.getWindow().getDecorView()).contains(shown));
        return texts(downloads.getWindow().getDecorView());
    }

    /** The main screen's mine tab and its offline row: the offline courses screen. */
    private OfflineCourseActivity offlineCourses() throws Exception {
        main.findViewById(R.id.layout_tab5).performClick();
        // Running the looper lets the mine tab's content exist before its offline row is looked
        // up.
        idle();
        main.findViewById(R.id.fragment_my_offline_cache).performClick();
        return next(OfflineCourseActivity.class);
    }

    // Static, because JUnit creates a new instance for each test and the count must carry across
    // them.
    private static int playerTests;

    /**
     * The player SDK's PlayerManager is one for the JVM and ignores a media change within a second of its last one,
     * while the clock starts anew in each test: each player test runs later than the one before.
     */
    private static void laterThanTheLastPlayer() {
        // The nth call advances the clock by 10n hours: 10 h, then 20 h, then 30 h. Each test's
        // clock starts afresh, so every player test lands at least ten hours after the previous
        // one, far beyond the one-second window.
        ShadowSystemClock.advanceBy(Duration.ofHours(10L * ++playerTests));
    }

    /** The screen that the last one started, built as Android would build it (waits for it). */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        // A one-element array lets the lambda keep the intent it read.
        Intent[] intent = new Intent[1];
        // The assignment inside the condition keeps the first intent recorded, once there is one.
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent[0]).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // The message is built only on failure and lists every request received so far.
        ScreenHelpers.waitFor(200, 50, 50, done, () -> "waited in vain; the stand-in received " + server.received());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Returns the last matching GET, so repeated requests yield the most recent; fails the test if
    // there is none.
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

    // Every request with this method and path, in the order received; empty if none arrived.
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
        // Climbs while the view has no click listener and its parent is still a View; if no
        // ancestor has a listener, the topmost view is returned.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list among the pages that shows a row with this text (the pager adds its pages in no fixed order). */
    private static ListView listWith(ViewGroup pages, String label) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            ListView list = findView(pages.getChildAt(i), ListView.class);
            if (list != null && list.getAdapter() != null && rowWith(list, label) >= 0) {
                return list;
            }
        }
        throw new AssertionError("no page lists " + label);
    }

    /** The adapter position of the first row showing this text, or -1. */
    private static int rowWith(ListView list, String label) {
        // Runs from the first position after the headers to the last before the footers; positions
        // include headers, so the result can be passed straight to performItemClick.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).toString().contains(label)) {
                return i;
            }
        }
        return -1;
    }

}
