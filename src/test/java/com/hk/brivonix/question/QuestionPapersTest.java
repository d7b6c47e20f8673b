package com.hk.brivonix.question;

import static com.valravia.jinyou.ScreenHelpers.texts;
import static com.valravia.jinyou.ScreenHelpers.findView;
import static com.valravia.jinyou.ScreenHelpers.waitForTextView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.x5_jockeyjs.JockeyImpl;
import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.brivonix.question.ui.paper.PaperDetailActivity;
import com.hk.brivonix.question.ui.paper.SprintPaperActivity;
import com.hk.brivonix.question.ui.practice.PracticeRecordActivity;
import com.hk.brivonix.question.ui.practice.QuestionExerciseActivity;
import com.hk.brivonix.question.ui.report.PaperReportActivity;
import com.hk.brivonix.question.ui.wrong.WrongQuestionSetActivity;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.brivonix.question.util.QuestionJumper;
import com.hk.brivonix.web.CommonWebViewActivity;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.jinyou.ScreenHelpers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.StandInServer;

/**
 * Question-bank jobs that open a paper from the server: a practice record's report
 * (questions/practice/detail.json), a sprint paper's detail (questions/paper/detail.json) and
 * redoing a chapter's or a paper's wrong questions (v2/questions/wrong/chapterDetail.json, paperDetail.json), and buying the
 * course that unlocks the sprint papers (questions/my/buy.json, v2/questions/paper/list.paid.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QuestionPapersTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        ScreenHelpers.waitForOpenRequests();
    }

    @Before
    public void setUp() {
        // ARouter takes one init per process: start it anew with this test's application.
        ARouter.openDebug();
        try {
            ARouter.getInstance().destroy();
        } catch (RuntimeException notStartedYet) {
            // the first test of this JVM
        }
        // ARouter is initialised here, before the QuestionJumper jumps in the tests route through
        // it.
        ARouter.init(RuntimeEnvironment.getApplication());
        UserHolderUtil.getUserHolder().saveUser(new UserModel(), "token", null);
        QuestionUrlConstant.initConfig(1);
        QuestionHodler.setQuestionCurMinorId("1");
    }

    @Test
    public void practiceRecordOpensItsReport() throws Exception {
        QuestionJumper.practiceRecord();
        Activity records = start(PracticeRecordActivity.class);
        click(waitForTextView(records.getWindow().getDecorView(), "第一节 会计概念", 800, 50));

        // One of the two answers is right.
        Activity report = start(PaperReportActivity.class);
        // With one of two answers right, the report shows 50%.
        assertTrue(texts(report.getWindow().getDecorView()).toString(), texts(report.getWindow().getDecorView()).contains("50%"));
    }

    @Test
    public void practiceRecordWithAWrittenAnswerOpensItsReport() throws Exception {
        server.answer("written");
        QuestionJumper.practiceRecord();
        Activity records = start(PracticeRecordActivity.class);
        click(waitForTextView(records.getWindow().getDecorView(), "第一节 会计概念", 800, 50));
        start(PaperReportActivity.class);
    }

    @Test
    public void freeSprintPaperShowsItsDetailAndStartsIt() throws Exception {
        QuestionJumper.sprintPaper();
        click(waitForTextView(start(SprintPaperActivity.class).getWindow().getDecorView(), "2025 年初级会计实务模拟卷一", 800, 50));

        Activity detail = start(PaperDetailActivity.class);
        // Waits until the detail shows the paper's question count of 2.
        waitForTextView(detail.getWindow().getDecorView(), "2道", 800, 50);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("2025"));
        detail.findViewById(R.id.question_activity_paper_detail_start_practice).performClick();
        start(QuestionExerciseActivity.class);
    }

    @Test
    public void wrongChapterRedoShowsItsWrongQuestions() throws Exception {
        QuestionJumper.wrongSet();
        click(waitForTextView(start(WrongQuestionSetActivity.class).getWindow().getDecorView(), "第一节 货币资金", 800, 50));

        QuestionExerciseActivity exercise = (QuestionExerciseActivity) start(QuestionExerciseActivity.class);
        // Waits up to 200 idle rounds for the pager list to exist, be non-empty and have its first
        // page inflated.
        for (int i = 0; i < 200 && (exercise.getPagerList() == null || exercise.getPagerList().isEmpty()
                || exercise.getPagerList().get(0).getView() == null); i++) {
            idle();
        }
        TextView content = exercise.getPagerList().get(0).getView().findViewById(R.id.question_fragment_pager_normal_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("不属于货币资金"));
        // The chapter's wrong questions must be fetched exactly once, and for chapter 1021.
        assertEquals(1, server.received().stream().filter(r -> r.path.equals("/v2/questions/wrong/chapterDetail")
                && r.query.contains("chapterId=1021")).count());
    }

    @Test
    public void wrongPaperRedoShowsItsWrongQuestions() throws Exception {
        QuestionJumper.wrongSet();
        click(waitForTextView(start(WrongQuestionSetActivity.class).getWindow().getDecorView(), "2025 年初级会计实务模拟卷一", 800, 50));

        QuestionExerciseActivity exercise = (QuestionExerciseActivity) start(QuestionExerciseActivity.class);
        for (int i = 0; i < 200 && (exercise.getPagerList() == null || exercise.getPagerList().isEmpty()
                || exercise.getPagerList().get(0).getView() == null); i++) {
            idle();
        }
        TextView content = exercise.getPagerList().get(0).getView().findViewById(R.id.question_fragment_pager_normal_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("生产车间使用的固定资产")); // wrong/paperDetail.json
        // The paper's wrong questions must be fetched exactly once, and for paper 3001.
        assertEquals(1, server.received().stream().filter(r -> r.path.equals("/v2/questions/wrong/paperDetail")
                && r.query.contains("paperId=3001")).count());
    }

    @Test
    public void aTrueFalseAnswerInACaseStaysOnTheCase() throws Exception {
        server.answer("case"); // wrong/paperDetail.case.json: a case of two true/false questions
        QuestionJumper.wrongSet();
        click(waitForTextView(start(WrongQuestionSetActivity.class).getWindow().getDecorView(), "2025 年初级会计实务模拟卷一", 800, 50));

        QuestionExerciseActivity exercise = (QuestionExerciseActivity) start(QuestionExerciseActivity.class);
        // Answers the first true/false question of the case.
        click(waitForTextView(exercise.getWindow().getDecorView(), "对", 200, 50));
        // The pager must not move on, because the case's second question is still on the same
        // page.
        assertEquals(0, exercise.getPager().getCurrentItem());
    }

    @Test
    public void buyingTheCourseOnItsPageUnlocksTheSprintPapers() throws Exception {
        QuestionJumper.sprintPaper();
        Activity papers = start(SprintPaperActivity.class);
        waitForTextView(papers.getWindow().getDecorView(), "2025 年初级会计实务冲刺卷一", 800, 50);
        papers.findViewById(R.id.question_list_item_paper_buy_btn).performClick();

        // The course's pay page; it tells the app of the order through its Jockey event.
        CommonWebViewActivity page = (CommonWebViewActivity) start(CommonWebViewActivity.class);
        // Paid state is set before the order event, so the reload it triggers gets the paid paper
        // list.
        server.markPaid();
        ((JockeyImpl) shadowOf(findView(page.getWindow().getDecorView(), android.webkit.WebView.class)).getJavascriptInterface("JockeyBridge"))
                .dispatch("createFreeOrder", "{\"clazzNumber\":\"c2001\"}");
        // Gives the list up to 200 idle rounds to reload without the buy button.
        for (int i = 0; i < 200 && papers.findViewById(R.id.question_list_item_paper_buy_btn) != null; i++) {
            idle();
        }
        assertEquals(null, papers.findViewById(R.id.question_list_item_paper_buy_btn));
        // The pay page must close itself after the order.
        assertTrue(page.isFinishing());
        // The purchase must be recorded with the server exactly once.
        assertEquals(1, server.received().stream().filter(r -> r.path.equals("/questions/my/buy")).count());
    }

    /**
     * Advances the main looper by 50 ms of simulated time, then sleeps 50 ms of real time so
     * responses from background threads can arrive.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    /** Clicks the row that holds the text, as a finger on it would. */
    private static void click(View view) throws InterruptedException {
        // Some ancestor must have a click listener, or the walk leaves the view tree.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idles once so the click's posted work runs before the caller checks anything.
        idle();
    }

    private static Activity start(Class<? extends Activity> type) throws Exception {
        // Intents for other activity classes are consumed and skipped. After 200 rounds (about 10
        // s of real sleep) the test fails.
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                return Robolectric.buildActivity(type, next).setup().get();
            }
        }
        throw new AssertionError(type.getName() + " was not started");
    }
}
