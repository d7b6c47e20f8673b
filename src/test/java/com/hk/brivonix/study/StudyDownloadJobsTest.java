package com.hk.brivonix.study;

import static com.valravia.jinyou.ScreenHelpers.findShownText;
import static com.valravia.jinyou.ScreenHelpers.findView;
import static com.valravia.jinyou.ScreenHelpers.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.dralania.x5_jockeyjs.JockeyImpl;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.manager.OfflineVideoManager;
import com.hk.brivonix.study.manager.ZenbeRixDownloadManager;
import com.hk.brivonix.study.ui.course.activity.SectionDetailActivity;
import com.hk.brivonix.study.ui.download.activity.MyDownloadActivity;
import com.hk.brivonix.study.ui.other.setting.CacheDefinitionSettingActivity;
import com.hk.brivonix.study.ui.other.setting.CacheSettingActivity;
import com.hk.zenvenix.common.model.OfflineCourse;
import com.hk.zenvenix.common.model.OfflineVideo;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.web.CommonJockeyHandler;
import com.hk.zenvenix.common.web.DefaultWebViewContainer;
import com.tencent.smtt.sdk.WebView;
import com.zenberix.wzzbvideoplayer.datasource.DLDataImpl;
import com.valravia.android.zenberix_download.OkDLCore;
import com.valravia.android.zenberix_download.db.DownloadManager;
import com.valravia.android.zenberix_download.download.DownloadTask;
import com.valravia.android.zenberix_download.download.IDLTask;
import com.valravia.android.zenberix_download.download.Progress;
import com.valravia.android.zenberix_download.model.SessionInfo;
import com.valravia.android.zenberix_download.model.TaskItem;
import com.valravia.jinyou.ScreenHelpers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Phaser;

import standin.StandInServer;

/**
 * Download jobs: the course's lessons to download (stubs/server/data/sapi/video/downloadV2.json), whose
 * download the engine starts at the download back end (web/playback/getDownloadInfoV2) and, restored from its
 * database after a restart, runs to its end (getDownloadInfoV2.download.json, stubs/server/data/video, stubs/server/data/package),
 * the download definition setting, and the H5 jockeys toCoinMall and setCourseExpiredInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyDownloadJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        ScreenHelpers.waitForOpenRequests();
    }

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

    @After
    public void tearDown() {
        CommonJockeyHandler.getInstance().releaseJockey();
    }

    @Test
    public void toCoinMallWithoutThePartnerAppOpensTheDownloadPage() throws Exception {
        // A browser is installed, the partner app (superhigh://) is not.
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://partner.example/download")), browser);
        bridge().dispatch("toCoinMall", "{\"schema\":\"superhigh://mall\",\"downloadUrl\":\"https://partner.example/download\"}");
        idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://partner.example/download"), opened.getData());
    }

    @Test
    public void setCourseExpiredInfoStoresTheCoursesExpiry() throws Exception {
        OfflineVideoManager.getInstance();
        OfflineVideoManager.release(); // reads the logged-in user anew
        OfflineCourse course = new OfflineCourse();
        course.number = "c2001";
        course.userNumber = "42";
        course.courseType = 4;
        OfflineVideoManager.getInstance().saveCourse(course);

        bridge().dispatch("setCourseExpiredInfo", "{\"number\":\"c2001\",\"expiredTimeStamp\":\"1830297600\"}");
        idle();
        assertEquals(1830297600L, OfflineVideoManager.getInstance().findCourseByNumber("c2001").expireTime);
    }

    @Test
    public void theDownloadsScreenRenewsTheDownloadedCoursesTermFromTheServer() throws Exception {
        OfflineVideoManager.getInstance();
        OfflineVideoManager.release(); // reads the logged-in user anew
        OfflineVideoManager.getInstance().deleteCourse("c2001"); // the store outlives a test's application
        OfflineCourse course = new OfflineCourse();
        course.number = "c2001";
        course.title = "初级会计实务精讲班";
        course.courseType = 4;
        course.userNumber = "42";
        OfflineVideo lesson = new OfflineVideo();
        lesson.number = "c2001";
        lesson.courseKey = "c2001_4";
        lesson.sectionId = "l3003";
        lesson.title = "第3讲 负债";
        lesson.type = 2;
        lesson.userNumber = "42";
        Map<String, Object> extra = new HashMap<>();
        extra.put("object", lesson);
        extra.put("course", course);
        Progress done = new Progress();
        done.extra = JSON.toJSONString(extra);
        OfflineVideoManager.getInstance().saveVideo(done); // as a finished download saves it

        StudyJumper.toDownloadAct(RuntimeEnvironment.getApplication(), false);
        Activity downloads = start(MyDownloadActivity.class);
        StandInServer.Received asked = ScreenHelpers.waitForPost(server, "/lessonRightCheck");
        assertTrue(asked.body, asked.body.contains("l3003"));
        // lessonRightCheck.json: the course may be watched until 2027-06-30 23:59:59; its row in the list says so.
        android.widget.ListView courses = downloads.findViewById(R.id.activity_my_download_list);
        List<String> row = new ArrayList<>();
        ScreenHelpers.waitFor(200, 50, 50, () -> {
            row.clear();
            if (courses.getAdapter() != null && courses.getAdapter().getCount() > courses.getHeaderViewsCount()) {
                row.addAll(ScreenHelpers.texts(courses.getAdapter().getView(courses.getHeaderViewsCount(), null, courses)));
            }
            return row.contains("有效期至：2027-06-30");
        }, row::toString);
        assertTrue(row.toString(), row.contains("初级会计实务精讲班"));
    }

    @Test
    public void choosingADefinitionIsSavedAndShownInTheCacheSettings() throws Exception {
        // Opened from the download dialog, with its activity as context.
        CacheSettingActivity.jumpIn(Robolectric.buildActivity(Activity.class).setup().get());
        Activity settings = start(CacheSettingActivity.class);
        settings.findViewById(R.id.activity_cache_setting_rl_definitionSetting).performClick();
        Activity definitions = start(CacheDefinitionSettingActivity.class);
        findShownText(definitions.getWindow().getDecorView(), "超清").performClick();
        waitForText(settings, "超清");
        assertEquals("超清", CacheSettingActivity.getSettingDefinition());
    }

    @Test
    public void lessonDownloadButtonListsTheCoursesLessonsAndStartsTheChosenDownloadsWhichGoOnAfterARestart() throws Exception {
        StudyJumper.sectionDetail("c2001", "l3001", 0);
        FragmentActivity lesson = (FragmentActivity) start(SectionDetailActivity.class);
        waitForText(lesson, "第1讲 会计概述");
        lesson.findViewById(R.id.student_activity_section_detail_download).performClick();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 400 && !texts.contains("2. 资产"); i++) {
            idle();
            DialogFragment dialog = (DialogFragment) lesson.getSupportFragmentManager().findFragmentByTag("download");
            texts.clear();
            if (dialog != null && dialog.getDialog() != null) {
                texts.addAll(shownTexts(dialog.getDialog().getWindow().getDecorView()));
            }
        }
        assertTrue(texts.toString(), texts.contains("1. 会计概述") && texts.contains("2. 资产"));
        assertTrue(server.received().toString(), server.received().stream()
                .anyMatch(r -> r.path.endsWith("/sapi/video/downloadV2") && (r.query + r.body).contains("c2001")));

        // On Wi-Fi, with room on the device: choosing all and tapping download asks the download back end for each lesson.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        View bar = ((DialogFragment) lesson.getSupportFragmentManager().findFragmentByTag("download")).getDialog().getWindow().getDecorView();
        bar.findViewById(R.id.student_view_download_course_bar_tv_all_select).performClick();
        bar.findViewById(R.id.student_view_download_course_bar_tv_download).performClick();
        StandInServer.Received download = null;
        for (int i = 0; i < 200 && download == null; i++) {
            idle();
            download = server.received().stream().filter(r -> r.path.equals("/web/playback/getDownloadInfoV2") && r.body.contains("entity_number=v9002")).findFirst().orElse(null);
        }
        assertTrue(server.received().toString(), download != null && download.body.contains("sign=sign-v9002") && download.body.contains("partner_id=32891392"));

        // The video the back end names first (getDownloadInfoV2.json) is not on the CDN: the download stops unfinished.
        Progress failed = null;
        for (int i = 0; i < 200 && (failed == null || failed.status != 4); i++) {
            idle();
            failed = DownloadManager.getInstance().getDownloading().stream().filter(p -> "资产".equals(p.title)).findFirst().orElse(null);
        }
        assertEquals(failed.errorMsg, 4, failed.status);   // Not Found
        // At a restart the engine reads its tasks back from the database (ZenbeRixDownloadManager's start), with their
        // items and data source, and "start all" (the download list's button) runs them again.
        OkDLCore.getInstance().restoreAll();
        Progress restored = OkDLCore.getInstance().getAllDowning().stream().filter(p -> "资产".equals(p.title)).findFirst().get();
        assertTrue(restored.items + " " + restored.dlData, restored.items != null && restored.items.size() == 2 && restored.dlData != null);
        server.answer("download");   // getDownloadInfoV2.download.json: a small video and courseware package
        ZenbeRixDownloadManager.getInstance().startAll();

        // The engine fetches the lesson's video and courseware (unzipped) and, finished, puts the lesson in the downloaded list.
        Progress done = null;
        for (int i = 0; i < 400 && (done == null || OfflineVideoManager.getInstance().findVideo("l3002") == null); i++) {
            idle();
            done = OkDLCore.getInstance().getAllComplete().stream().filter(p -> "资产".equals(p.title)).findFirst().orElse(null);
        }
        assertTrue(server.received().toString(), done != null && OfflineVideoManager.getInstance().findVideo("l3002") != null);
        File lessonFolder = new File(done.filePath, done.tag + "0");
        assertEquals(12288, new File(lessonFolder, "media0").length());
        assertTrue(new File(lessonFolder, "20261214101_all.json").isFile());
    }

    @Test
    public void aVideoUrlWithADotInItsQueryAndASessionWithOnlyCoursewareStillGiveTheDownloadItems() throws Exception {
        ZenbeRixDownloadManager.getInstance();   // sets up the engine's networking
        server.answer("signed");   // getDownloadInfoV2.signed.json
        DLDataImpl source = new DLDataImpl() {
            @Override
            protected void getReqParams() {
                setReqParams(new HashMap<>());
            }
        };
        Progress progress = new Progress();
        progress.tag = "t";
        FutureTask<List<TaskItem>> fetch = new FutureTask<>(() -> source.getDLData(progress, false, message -> { }));
        new Thread(fetch).start();
        for (int i = 0; i < 200 && !fetch.isDone(); i++) {
            idle();
        }
        assertEquals(2, fetch.get().size());   // the courseware package and the video
        assertEquals("mp4", progress.sessionInfos.get(1).suffix);
    }

    @Test
    public void aDownloadWhoseFileCannotBeCreatedStopsAtItsErrorWithoutAskingAgain() throws Exception {
        ZenbeRixDownloadManager.getInstance();   // sets up the engine
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        File taken = File.createTempFile("download", null);   // a file stands where the download folder goes
        TaskItem video = new TaskItem();
        video.url = "https://web.playback.example/video/880001_low.mp4";
        video.folder = "v9002";
        video.fileName = "media";
        video.totalSize = 12288;
        video.dlPage = new int[1];
        IDLTask task = OkDLCore.getInstance().createTask("unwritable").userId("42").filePath(taken.getPath())
                .setDataSource((progress, fromImport, listener) -> {
                    progress.sessionInfos = Collections.singletonList(new SessionInfo());
                    return Collections.singletonList(video);
                });
        task.start();
        for (int i = 0; i < 60; i++) {
            idle();
        }
        assertEquals(task.getProgress().errorMsg, 4, task.getProgress().status);
        assertEquals(1, server.received().stream().filter(r -> r.path.endsWith("/880001_low.mp4")).count());
    }

    @Test
    public void aDownloadWithoutAListenerWhoseSourceGivesNoItemsStopsAtItsError() throws Exception {
        ZenbeRixDownloadManager.getInstance();   // sets up the engine
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        DownloadTask task = new DownloadTask("no-items");
        task.userId("42").setDataSource((progress, fromImport, listener) -> null);
        task.start();
        for (int i = 0; i < 60 && task.getProgress().status != 4; i++) {
            idle();
        }
        assertEquals("下载信息不存在", task.getProgress().errorMsg);
    }

    @Test
    public void aDownloadWithOneLineStartedAgainAfterItsErrorAsksAgain() throws Exception {
        ZenbeRixDownloadManager.getInstance();   // sets up the engine
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        TaskItem video = new TaskItem();
        video.url = "https://web.playback.example/video/880002_low.mp4";   // not on the CDN, and no other line
        video.folder = "v9003";
        video.fileName = "media";
        video.totalSize = 12288;
        video.dlPage = new int[1];
        IDLTask task = OkDLCore.getInstance().createTask("retried").userId("42")
                .setDataSource((progress, fromImport, listener) -> {
                    progress.sessionInfos = Collections.singletonList(new SessionInfo());
                    return Collections.singletonList(video);
                });
        for (int run = 0; run < 2; run++) {
            task.start();
            for (int i = 0; i < 60 && task.getProgress().status != 4; i++) {
                idle();
            }
        }
        assertEquals(4, task.getProgress().status);
        assertEquals(2, server.received().stream().filter(r -> r.path.endsWith("/880002_low.mp4")).count());
    }

    @Test
    public void aDownloadPausedWhileItsDataIsFetchedStaysPaused() throws Exception {
        ZenbeRixDownloadManager.getInstance();   // sets up the engine
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        TaskItem video = new TaskItem();
        video.url = "https://web.playback.example/video/880003_low.mp4";
        video.folder = "v9004";
        video.fileName = "media";
        video.totalSize = 12288;
        video.dlPage = new int[1];
        Phaser fetch = new Phaser(2);   // the worker is in the fetch; then the test has paused
        IDLTask task = OkDLCore.getInstance().createTask("paused").userId("42")
                .setDataSource((progress, fromImport, listener) -> {
                    fetch.arriveAndAwaitAdvance();
                    fetch.arriveAndAwaitAdvance();
                    progress.sessionInfos = Collections.singletonList(new SessionInfo());
                    return Collections.singletonList(video);
                });
        task.start();
        fetch.arriveAndAwaitAdvance();
        task.pause();
        fetch.arriveAndAwaitAdvance();
        for (int i = 0; i < 20; i++) {
            idle();
        }
        assertEquals(3, task.getProgress().status);
        assertEquals(0, server.received().stream().filter(r -> r.path.endsWith("/880003_low.mp4")).count());
    }

    private JockeyImpl bridge() {
        Activity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView webView = new WebView(page);
        webView.loadUrl("https://h5.example/course");
        CommonJockeyHandler.getInstance().configJockey(new DefaultWebViewContainer() {
            public void startLoading() { }
            public void stopLoading() { }
            public void hasNetwork() { }
            public void noNetwork() { }
            public WebView getWebView() { return webView; }
            public FragmentActivity getActivity() { return (FragmentActivity) page; }
        });
        return (JockeyImpl) shadowOf(findView(webView, android.webkit.WebView.class)).getJavascriptInterface("JockeyBridge");
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    private static Activity start(Class<? extends Activity> type) throws Exception {
        List<Intent> others = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                return Robolectric.buildActivity(type, next).setup().get();
            }
            if (next != null) {
                others.add(next);
            }
        }
        throw new AssertionError(type.getName() + " was not started, but " + others);
    }

    private static List<String> waitForText(Activity activity, String text) throws Exception {
        return ScreenHelpers.waitForText(activity, text, 50, View::isShown);
    }
}
