package com.hk.brivonix.study;

import static com.valravia.jinyou.ScreenHelpers.findShownText;
import static com.valravia.jinyou.ScreenHelpers.shownTexts;
import static com.valravia.jinyou.ScreenHelpers.findView;
import static com.valravia.jinyou.ScreenHelpers.waitForTextView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.base.ui.view.CommonTitleBar;
import com.hk.brivonix.practice.ui.coursetestexplain.CourseTestExplainActivity;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.ui.comment.activity.EditCommentActivity;
import com.hk.brivonix.study.ui.comment.activity.MyCommentV1Activity;
import com.hk.brivonix.study.ui.comment.activity.SectionCommentV1Activity;
import com.hk.brivonix.study.ui.course.activity.CourseCenterActivity;
import com.hk.brivonix.study.ui.course.activity.CourseMaterialActivity;
import com.hk.brivonix.study.ui.course.activity.CourseTableActivity;
import com.hk.brivonix.study.ui.course.activity.MarkDetailActivity;
import com.hk.brivonix.study.ui.course.activity.SectionDetailActivity;
import com.hk.brivonix.study.ui.course.activity.SectionWareActivity;
import com.hk.brivonix.study.ui.course.activity.StudyRemindActivity;
import com.hk.brivonix.study.ui.course.MyCourseFragment;
import com.hk.brivonix.study.ui.course.view.SectionDetailItemView;
import com.hk.brivonix.study.ui.credit.activity.CreditDetailedActivity;
import com.hk.brivonix.study.ui.credit.activity.CreditMainActivity;
import com.hk.brivonix.study.ui.credit.activity.CreditRankActivity;
import com.hk.brivonix.study.ui.credit.activity.CreditShoppingActivity;
import com.hk.brivonix.study.ui.credit.activity.GiftDetailActivity;
import com.hk.brivonix.study.ui.credit.activity.MyExchangeActivity;
import com.hk.brivonix.study.ui.credit.activity.MyPersonalityTagActivity;
import com.hk.brivonix.study.ui.download.activity.MyDownloadActivity;
import com.hk.brivonix.study.ui.order.OrderListActivity;
import com.hk.brivonix.study.ui.studyTask.activity.StudyTaskActivity;
import com.hk.brivonix.study.util.FileUtil;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.jinyou.ScreenHelpers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Study jobs opened the way the program opens them (actions, StudyJumper), showing the stand-in
 * server's data (stubs/server/data/sapi/studyCenterLogic/..., sapi/v1/sapiClassroomLogicAPI/lessonDetail.json).
 */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        // ARouter keeps the application of its first init in this JVM: start it anew.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        UserModel user = new UserModel();
        user.id = "42";
        user.number = "42";
        UserHolderUtil.getUserHolder().saveUser(user, "token-42", "");
    }

    @Test
    public void creditsHomeShowsMyCreditsAndChecksIn() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=creditHome");
        Activity home = start(CreditMainActivity.class);
        List<String> texts = waitForText(home, "320");
        assertTrue(texts.toString(), texts.contains("打卡"));

        home.findViewById(R.id.clock_in_btn).performClick();
        ScreenHelpers.waitForPost(server, "/sign/sign");
        assertTrue(server.posts().toString(), server.posts().stream().anyMatch(r -> r.path.equals("/sapi/memberLogic/sign/sign")));
    }

    @Test
    public void creditRecordsListTheServersRecords() throws Exception {
        StudyJumper.creditDetailed();
        List<String> texts = waitForText(start(CreditDetailedActivity.class), "每日打卡");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("+10", "积分兑换", "-50", "2026.12.13")));
    }

    @Test
    public void exchangeRecordsListMyGiftsWithTheirTrackingNumbers() throws Exception {
        StudyJumper.creditExchange();
        List<String> texts = waitForText(start(MyExchangeActivity.class), "定制笔记本");
        assertTrue(texts.toString(), texts.contains("SF1234567890") && texts.contains("2026.12.10"));
    }

    @Test
    public void exchangeRecordShowsTheGiftsDeliveryTrack() throws Exception {
        StudyJumper.creditExchange();
        androidx.fragment.app.FragmentActivity exchange = (androidx.fragment.app.FragmentActivity) start(MyExchangeActivity.class);
        waitForText(exchange, "定制笔记本");
        exchange.findViewById(R.id.item_student_credit_record_tv_track_detail).performClick();
        List<String> texts = dialogTexts(exchange, "logistics", "运输中");
        assertTrue(texts.toString(), texts.contains("运输中") && texts.contains("快件已到达北京海淀区中关村营业点"));
    }

    @Test
    public void choosingAPersonalityTagPutsItToUse() throws Exception {
        StudyJumper.toMyTags();
        Activity tags = start(MyPersonalityTagActivity.class);
        List<String> texts = waitForText(tags, "学霸");
        assertTrue(texts.toString(), texts.contains("有效期至2027.06.30") && !texts.contains("使用中"));

        View row = tags.findViewById(R.id.student_my_personality_tag_container);
        row.performClick();
        waitForText(tags, "使用中");
        assertTrue(server.received().toString(), server.received().stream().anyMatch(r -> r.path.endsWith("/selectLabelByNumber")
                && r.query.contains("exchangeNumber=ex9001") && r.query.contains("enable=1")));
    }

    @Test
    public void myCommentsListTheCoursesWaitingForAComment() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=commentHome");
        waitForText(start(MyCommentV1Activity.class), "初级会计实务精讲班");
    }

    @Test
    public void lessonDetailShowsTheServersLesson() throws Exception {
        StudyJumper.sectionDetail("c2001", "l3001", 0);
        List<String> texts = waitForText(start(SectionDetailActivity.class), "第1讲 会计概述");
        assertTrue(texts.toString(), texts.contains("王老师") && texts.contains("09-01 19:30-21:00"));
    }

    @Test
    public void studyRemindersListTheServersNotices() throws Exception {
        StudyJumper.studyRemind();
        List<String> texts = waitForText(start(StudyRemindActivity.class), "今晚19:30直播第2讲 资产，请提前进入教室");
        assertTrue(texts.toString(), texts.contains("初级会计实务精讲班"));
    }

    @Test
    public void ordersListMyOrdersWithTheirCourses() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=student_order_list");
        List<String> texts = waitForText(start(OrderListActivity.class), "初级会计实务精讲班");
        assertTrue(texts.toString(), texts.contains("o5001"));
    }

    @Test
    public void coursewareActionShowsTheLessonsPages() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(),
                "bjhlstudent://o.c?a=clazzLessonCourseWare&courseType=1&cellClazzLessonNumber=l3001");
        List<String> texts = waitForText(start(SectionWareActivity.class), "1 / 2");
        assertTrue(texts.toString(), texts.contains("05:00"));
    }

    @Test
    public void marksActionListsTheMarksSetInTheLessonAndDeletesOne() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=clazzLessonMarkList"
                + "&cellClazzNumber=c2001&cellClazzLessonNumber=l3001&entityNumber=r3001&entityType=1&type=2&courseType=1");
        Activity marks = start(MarkDetailActivity.class);
        List<String> texts = waitForText(marks, "资产的定义");
        assertTrue(texts.toString(), texts.contains("流动资产"));
        deleteFirstMark(marks);
        // The lesson's marks go back in one batch: those left of the lesson's in-class part.
        StandInServer.Received saved = ScreenHelpers.waitForPost(server, "/batchSetDotInfo");
        assertTrue(saved.body, saved.body.contains("r3001") && saved.body.contains("流动资产") && !saved.body.contains("资产的定义"));
    }

    @Test
    public void marksOfAVideoAreReadAndDeletedThroughTheSingleMarkService() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=clazzLessonMarkList"
                + "&cellClazzNumber=c2001&cellClazzLessonNumber=l3001&entityNumber=v880001&entityType=2&type=2&courseType=1");
        Activity marks = start(MarkDetailActivity.class);
        List<String> texts = waitForText(marks, "会计要素的分类"); // playbackMarker/getDotInfo.json
        assertTrue(texts.toString(), texts.contains("会计等式"));
        deleteFirstMark(marks);
        StandInServer.Received saved = ScreenHelpers.waitForPost(server, "/playbackMarker/setDotInfo");
        assertTrue(saved.body, saved.body.contains("v880001") && saved.body.contains("会计等式") && !saved.body.contains("会计要素的分类"));
        waitForText(marks, "会计等式");
    }

    /** Edit, tick the first mark, delete. */
    private static void deleteFirstMark(Activity marks) throws Exception {
        marks.findViewById(R.id.student_activity_mark_detail_edit).performClick();
        idle();
        RecyclerView list = ((com.hk.zenvenix.common.ui.view.RefreshRecyclerView) marks.findViewById(R.id.student_activity_mark_detail_list)).getRecycler();
        list.getChildAt(0).findViewById(R.id.student_recycler_item_mark_detail_select).performClick();
        marks.findViewById(R.id.student_activity_mark_detail_delete).performClick();
    }

    @Test
    public void downloadsWithNothingDownloadedOfferToChooseACourse() throws Exception {
        StudyJumper.toDownloadAct(RuntimeEnvironment.getApplication(), false);
        waitForText(start(MyDownloadActivity.class), "你还没有下载视频，快去选课吧");
    }

    @Test
    public void creditRankShowsTheTopThreeTheRestAndSharesMyPlace() throws Exception {
        StudyJumper.creditRankActivity("c2001", "初级会计实务精讲班");
        androidx.fragment.app.FragmentActivity rank = (androidx.fragment.app.FragmentActivity) start(CreditRankActivity.class);
        List<String> texts = waitForText(rank, "孙悦");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("李明", "520", "赵敏", "我")));
        findShownText(rank.getWindow().getDecorView(), "分享").performClick();
        texts = dialogTexts(rank, "shareDialogFragment", "第 5 名");
        assertTrue(texts.toString(), texts.contains("第 5 名") && texts.contains("周杰"));
    }

    @Test
    public void creditRankWithoutAPagerListsTheRest() throws Exception {
        server.answer("nopager"); // courseCenterRankForClazzStudentPaged.nopager.json
        StudyJumper.creditRankActivity("c2001", "初级会计实务精讲班");
        List<String> texts = waitForText(start(CreditRankActivity.class), "孙悦");
        assertTrue(texts.toString(), texts.contains("周杰"));
    }

    @Test
    public void creditRankWithOneEntryShowsItsWinner() throws Exception {
        server.answer("single"); // courseCenterRankForClazzStudentPaged.single.json: 李明 alone
        StudyJumper.creditRankActivity("c2001", "初级会计实务精讲班");
        waitForText(start(CreditRankActivity.class), "李明");
    }

    @Test
    public void creditRankWithNoEntriesShowsItsEmptyTip() throws Exception {
        server.answer("empty"); // courseCenterRankForClazzStudentPaged.empty.json: no items
        StudyJumper.creditRankActivity("c2001", "初级会计实务精讲班");
        waitForText(start(CreditRankActivity.class), "emmm~再等等吧");
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp") // the gifts sit below the 355dp header
    public void creditMallListsGiftsAndOpensAGiftToExchange() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=creditStore");
        Activity mall = start(CreditShoppingActivity.class);
        List<String> texts = waitForText(mall, "会计考试真题集");
        assertTrue(texts.toString(), texts.contains("320") && texts.contains("学霸"));

        tap(mall, "定制笔记本"); // the gift's row (stubs/server/data/sapi/creditLogic/store.json: g8001)
        Activity gift = start(GiftDetailActivity.class);
        texts = waitForText(gift, "北京市海淀区中关村大街1号");
        assertTrue(texts.toString(), texts.contains("定制笔记本") && texts.contains("320学分可用"));
        gift.findViewById(R.id.student_activity_gift_detail_bottom_convert).performClick();
        idle();
        View dialog = ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) gift)
                .getSupportFragmentManager().findFragmentByTag("dialogFragment")).getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.student_dialog_fragment_gift_confirm_convert).performClick();
        ScreenHelpers.waitFor(200, 50, 50, gift::isFinishing, () -> server.received().toString());
        assertTrue(server.received().toString(), gift.isFinishing() && server.received().stream()
                .anyMatch(r -> r.path.endsWith("/exchangeGift") && (r.query + r.body).contains("a7001")));
    }

    @Test
    public void theMallOpenedFromTheCreditsHomeShowsItsUpgradeAndItsLinkOpensTheDownloadPage() throws Exception {
        // The dialog shows once a process: start as a new process would, with no shown flag kept.
        java.lang.reflect.Field manager = com.hk.brivonix.study.manager.CreditShoppingUpgradeManager.class.getDeclaredField("upgradeManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // A browser is installed, the partner app (superhigh://) is not.
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://partner.example/download")), browser);

        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=creditHome");
        Activity home = start(CreditMainActivity.class);
        waitForText(home, "320");
        ScreenHelpers.waitForOpenRequests(); // creditConvertiblePopupInfo.json answered
        assertTrue(server.received().toString(), server.received().stream().anyMatch(r -> r.path.endsWith("/creditConvertiblePopupInfo")));
        home.findViewById(R.id.student_activity_credit_main_exchange).performClick();
        FragmentActivity mall = (FragmentActivity) start(CreditShoppingActivity.class);
        List<String> texts = ScreenHelpers.dialogTexts(mall, "学分商城升级啦");
        assertTrue(texts.toString(), texts.contains("学分商城已搬到示例学习App，学分可兑换课程、资料和周边礼品"));

        findShownText(mall.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment)
                .map(f -> ((DialogFragment) f).getDialog().getWindow().getDecorView()).findFirst().get(), "下载示例学习App").performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://partner.example/download", opened.getDataString());
    }

    @Test
    public void taskCenterListsTasksAndClaimsACompletedTasksCredit() throws Exception {
        // The handler starts the screen with the caller's context, an activity here (My course menu).
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        BJActionUtil.sendToTarget(menu, "bjhlstudent://o.c?a=creditTaskCenter");
        Activity tasks = start(StudyTaskActivity.class);
        List<String> texts = waitForText(tasks, "观看第1讲 会计概述");
        assertTrue(texts.toString(), texts.contains("完成第1讲课后作业") && texts.contains("+10"));
        findShownText(tasks.getWindow().getDecorView(), "领取").performClick();
        waitForText(tasks, "已领取");
        assertTrue(server.received().toString(), server.received().stream()
                .anyMatch(r -> r.path.endsWith("/receiveTaskCredit") && (r.query + r.body).contains("t6001")));
    }

    @Test
    public void aTaskToDoOpensItsLinkAndStaysOpenable() throws Exception {
        server.answer("link"); // taskList.link.json: t6002's button opens the credits home
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        BJActionUtil.sendToTarget(menu, "bjhlstudent://o.c?a=creditTaskCenter");
        Activity tasks = start(StudyTaskActivity.class);
        waitForText(tasks, "去完成");
        View todo = findShownText(tasks.getWindow().getDecorView(), "去完成");
        todo.performClick();
        start(CreditMainActivity.class);
        assertTrue("the task's button stays disabled", todo.isEnabled());
    }

    @Test
    public void timetableShowsTheLessonsOfTheDay() throws Exception {
        BJRouter.navigation("/student/course/courseTable");
        List<String> texts = waitForText(start(CourseTableActivity.class), "第2讲 资产");
        assertTrue(texts.toString(), texts.contains("19:30-21:00") && texts.contains("进教室"));
    }

    @Test
    public void materialsListTheLessonsFiles() throws Exception {
        StudyJumper.goMaterialActivity("c2001");
        List<String> texts = waitForText(start(CourseMaterialActivity.class), "第1讲讲义.pdf");
        assertTrue(texts.toString(), texts.contains("第1讲 会计概述") && texts.contains("第1讲重点串讲.mp4"));
    }

    @Test
    public void courseCenterOffersTheClassGroupQrCode() throws Exception {
        StudyJumper.courseCenter("c2001");
        androidx.fragment.app.FragmentActivity center = (androidx.fragment.app.FragmentActivity) start(CourseCenterActivity.class);
        waitForText(center, "第2讲 资产");
        // The header's entry (the course's first opening also offers it by itself).
        center.findViewById(R.id.student_view_course_center_header_class_group).performClick();
        List<String> texts = dialogTexts(center, "classGroupDialogFragment", "联系辅导老师答疑");
        assertTrue(texts.toString(), texts.contains("联系辅导老师答疑") && texts.contains("立即联系老师"));
    }

    @Test
    public void lessonFootBarOfTypeFiveShowsTheAssistantsCard() throws Exception {
        server.answer("assistant");
        StudyJumper.sectionDetail("c2001", "l3001", 0);
        androidx.fragment.app.FragmentActivity lesson = (androidx.fragment.app.FragmentActivity) start(SectionDetailActivity.class);
        waitForText(lesson, "联系助教");
        lesson.findViewById(R.id.student_activity_section_detail_play_container).performClick();
        List<String> texts = dialogTexts(lesson, "", "李助教");
        assertTrue(texts.toString(), texts.contains("李助教") && texts.contains("微信咨询 添加：kuaiji_li"));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ShadowGifViewUtils.class)
    public void waitingCommentOpensTheEditorAndSubmitsTheComment() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=commentHome");
        Activity comments = start(MyCommentV1Activity.class);
        waitForText(comments, "初级会计实务精讲班");
        findShownText(comments.getWindow().getDecorView(), "去评价").performClick();
        Activity edit = start(EditCommentActivity.class);
        waitForText(edit, "老师王老师,刘老师");
        ViewGroup stars = edit.findViewById(R.id.student_view_comment_score_edit_score_view);
        ((ViewGroup) stars.getChildAt(stars.getChildCount() - 1)).getChildAt(0).performClick(); // the fifth face
        ((TextView) edit.findViewById(R.id.student_activity_edit_comment_content)).setText("老师讲得很清楚，例题丰富，收获很大。");
        edit.findViewById(R.id.student_activity_edit_comment_submit).performClick();
        ScreenHelpers.waitForPost(server, "/createCommentToC");
        assertTrue(server.received().toString(), server.received().stream().anyMatch(r -> r.path.endsWith("/createCommentToC")
                && (r.query + r.body).contains("o5001") && (r.query + r.body).matches("(?s).*score\"?[=:]\"?5.*")));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ShadowGifViewUtils.class)
    public void theEditorOfAnOrderWithoutACourseStopsLoading() throws Exception {
        server.answer("nocourse"); // sapi/order/detail.nocourse.json: the order has no course
        Robolectric.buildActivity(EditCommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditCommentActivity.class)
                .putExtra("number", "o5001")).setup();
        ScreenHelpers.waitForOpenRequests(); // the order's detail answered
        assertTrue(server.received().toString(), server.received().stream().anyMatch(r -> r.path.endsWith("/order/detail")));
        assertTrue("still loading", !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ShadowGifViewUtils.class)
    public void lessonCommentActionScoresTheLessonAndShowsTheComment() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(),
                "bjhlstudent://o.c?a=clazzLessonCommentDetail&cellClazzLessonNumber=l3001&clazzNumber=c2001&isFree=1");
        Activity lesson = start(SectionCommentV1Activity.class);
        waitForText(lesson, "0/200");
        ViewGroup stars = lesson.findViewById(R.id.student_view_comment_score_edit_score_view);
        // The fifth face shows its labels (commentLabels) when the score changes to it: until they are in, change it again.
        ScreenHelpers.waitFor(200, 50, 50, () -> {
            ((ViewGroup) stars.getChildAt(stars.getChildCount() - 2)).getChildAt(0).performClick();
            ((ViewGroup) stars.getChildAt(stars.getChildCount() - 1)).getChildAt(0).performClick();
            return findShownText(lesson.getWindow().getDecorView(), "讲解清晰") != null;
        }, () -> ScreenHelpers.texts(lesson.getWindow().getDecorView()).toString());
        ((TextView) lesson.findViewById(R.id.student_layout_section_comment_create_v1_content)).setText("这一讲的例题很实用");
        Thread.sleep(1100); // DoubleClickUtils lets one tap through a second (wall clock)
        lesson.findViewById(R.id.student_layout_section_comment_create_v1_submit).performClick();
        View create = lesson.findViewById(R.id.student_layout_section_comment_create_v1_root);
        ScreenHelpers.waitFor(200, 50, 50, () -> !create.isShown(), () -> server.received().toString());
        waitForText(lesson, "这一讲的例题很实用"); // now in the comment's preview
        ScreenHelpers.waitForPost(server, "/createCommentToC");
        assertTrue(server.received().toString(), server.received().stream().anyMatch(r -> r.path.endsWith("/createCommentToC")
                && (r.query + r.body).contains("ENTITY_TYPE_CELL_CLAZZ_LESSON") && (r.query + r.body).contains("l3001")));
    }

    /** A tap on a shown text: the click goes to the nearest view around it that takes clicks. */
    private static void tap(Activity screen, String text) throws InterruptedException {
        View view = ScreenHelpers.waitForTextView(screen.getWindow().getDecorView(), text, 300, 50);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp") // the courses sit below the tab's headers
    public void anExpiredCourseSaysSoInsteadOfOpening() throws Exception {
        FragmentActivity host = myCourseTab();
        View course = waitForTextView(host.getWindow().getDecorView(), "经济法基础冲刺班", 300, 50);
        while (course.getId() != R.id.student_recycler_item_my_course_content) {
            course = (View) course.getParent();
        }
        course.performClick();
        List<String> texts = dialogTexts(host, "expireDialogFragment", "课程已过期");
        assertTrue(texts.toString(), texts.contains("该课程已超过有效期，无法继续学习"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void courseCenterSharesTheCourse() throws Exception {
        FragmentActivity center = courseCenter().get();
        findView(center.getWindow().getDecorView(), CommonTitleBar.class).getIvRight().performClick();
        idle();
        ((DialogFragment) center.getSupportFragmentManager().findFragmentByTag("optionsDialogFragment")).getDialog()
                .findViewById(R.id.student_dialog_fragment_course_center_options_share_course).performClick();
        List<String> texts = dialogTexts(center, "dialog", "朋友圈"); // viewLogic/cellClazz/shareInfo.json
        assertTrue(texts.toString(), texts.contains("复制链接"));
    }

    @Test
    public void courseCenterExamCardOpensTheTestAndShowsItsNewStateOnReturn() throws Exception {
        ActivityController<CourseCenterActivity> controller = courseCenter();
        CourseCenterActivity center = controller.get();
        waitForText(center, "第一单元测试");
        center.findViewById(R.id.student_activity_course_center_examination_button).performClick();
        start(CourseTestExplainActivity.class); // after clazzExamRemainTime: time is left
        controller.pause().resume();
        waitForText(center, "查看报告"); // clazzExamRecommendCard.json
    }

    @Test
    public void courseCenterLessonPickerOpensTheChosenLesson() throws Exception {
        FragmentActivity center = courseCenter().get();
        center.findViewById(R.id.study_all_section_view).performClick();
        dialogTexts(center, "courseSelectDialogFragment", "未开始"); // clazzLessonIdxFilter.json
        View dialog = ((DialogFragment) center.getSupportFragmentManager().findFragmentByTag("courseSelectDialogFragment")).getDialog().getWindow().getDecorView();
        View lesson = findShownText(dialog, "2");
        while (!lesson.hasOnClickListeners()) {
            lesson = (View) lesson.getParent();
        }
        lesson.performClick();
        List<Intent> started = new ArrayList<>();
        ScreenHelpers.waitFor(200, 50, 50, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return started.stream().anyMatch(i -> i.getComponent().getClassName().equals(SectionDetailActivity.class.getName()));
        }, started::toString);
        assertEquals("l3002", started.get(started.size() - 1).getStringExtra("number"));
    }

    @Test
    public void lessonMaterialsLoadTheirNextPage() throws Exception {
        StudyJumper.sectionDetail("c2001", "l3001", 0);
        Activity lesson = start(SectionDetailActivity.class);
        View materials = waitForTextView(lesson.getWindow().getDecorView(), "学习资料", 300, 50);
        while (!(materials instanceof SectionDetailItemView)) {
            materials = (View) materials.getParent();
        }
        // lessonDetail.json holds the first of the lesson's two materials; "more" asks for the rest.
        View shown = materials;
        ScreenHelpers.waitFor(200, 50, 50, () -> ScreenHelpers.findShownText(shown, "第1讲讲义.pdf") != null, () -> ScreenHelpers.shownTexts(shown).toString());
        materials.findViewById(R.id.student_view_section_detail_more).performClick();
        ScreenHelpers.waitFor(200, 50, 50, () -> ScreenHelpers.findShownText(shown, "第1讲重点串讲.mp4") != null, () -> server.received().toString());
        assertTrue(server.received().toString(), server.received().stream().anyMatch(r -> r.path.endsWith("/clazzLessonMaterialListV2")
                && r.query.contains("cellClazzLessonNumber=l3001") && r.query.contains("cursor=1")));
    }

    @Test
    public void turningTheClassReminderOffIsSaved() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=creditHome");
        Activity home = start(CreditMainActivity.class);
        androidx.appcompat.widget.SwitchCompat reminder = home.findViewById(R.id.clock_in_switch);
        ScreenHelpers.waitFor(200, 50, 50, reminder::isChecked, () -> server.received().toString()); // isOpenReminder.json: on
        reminder.performClick();
        StandInServer.Received saved = ScreenHelpers.waitForPost(server, "/setReminder");
        assertTrue(saved.body, saved.body.contains("reminderStatus") && saved.body.matches("(?s).*reminderStatus\"?[=:]\"?0.*"));
        ScreenHelpers.waitFor(200, 50, 50, reminder::isEnabled, () -> "still waiting");
        assertTrue(!reminder.isChecked());
    }

    @Test
    public void aCommandWithMoreOutputThanAPipeHoldsGivesBothItsOutputs() throws Exception {
        // seq writes about 110 KB to standard output before its line on standard error.
        String[] output = new String[1];
        Thread run = new Thread(() -> output[0] = FileUtil.exec(new String[]{"sh", "-c", "seq 20000; echo done >&2"}));
        run.setDaemon(true);
        run.start();
        run.join(20000);
        assertTrue(String.valueOf(output[0]), output[0] != null && output[0].startsWith("done\n\n1\n2\n") && output[0].endsWith("\n20000\n"));
    }

    /** The My course tab of a logged-in user, as the main screen shows it. */
    private static FragmentActivity myCourseTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyCourseFragment()).commitNow();
        return host;
    }

    /** Course c2001's center, opened as a course of My course opens it, once its lessons show. */
    private static ActivityController<CourseCenterActivity> courseCenter() throws Exception {
        StudyJumper.courseCenter("c2001");
        ActivityController<CourseCenterActivity> center = startController(CourseCenterActivity.class);
        waitForText(center.get(), "第2讲 资产");
        return center;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    private static Activity start(Class<? extends Activity> type) throws Exception {
        return startController(type).get();
    }

    private static <T extends Activity> ActivityController<T> startController(Class<T> type) throws Exception {
        List<Intent> others = new ArrayList<>();
        Intent[] next = new Intent[1];
        ScreenHelpers.waitFor(300, 50, 50, () -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next[0] != null && !type.getName().equals(next[0].getComponent().getClassName())) {
                others.add(next[0]);
                next[0] = null;
            }
            return next[0] != null;
        }, () -> type.getName() + " was not started, but " + others);
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /** Waits until the dialog fragment of the tag shows text (its data may come with a server answer); its shown texts. */
    private static List<String> dialogTexts(androidx.fragment.app.FragmentActivity activity, String tag, String text) throws Exception {
        List<String> texts = new ArrayList<>();
        ScreenHelpers.waitFor(300, 50, 50, () -> {
            androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                    activity.getSupportFragmentManager().findFragmentByTag(tag);
            texts.clear();
            if (dialog != null && dialog.getDialog() != null) {
                texts.addAll(shownTexts(dialog.getDialog().getWindow().getDecorView()));
            }
            return texts.contains(text);
        }, () -> tag + " shows " + texts);
        return texts;
    }

    private static List<String> waitForText(Activity activity, String text) throws Exception {
        return ScreenHelpers.waitForText(activity, text, 50, View::isShown);
    }
}
