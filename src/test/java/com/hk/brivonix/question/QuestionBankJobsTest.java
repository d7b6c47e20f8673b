package com.hk.brivonix.question;

import static com.valravia.jinyou.ScreenHelpers.waitForText;
import static com.valravia.jinyou.ScreenHelpers.texts;
import static com.valravia.jinyou.ScreenHelpers.findText;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.brivonix.question.ui.category.ChoseCategoryActivity;
import com.hk.brivonix.question.ui.favorite.FavoriteListActivity;
import com.hk.brivonix.question.ui.paper.SprintPaperActivity;
import com.hk.brivonix.question.ui.practice.PracticeSettingActivity;
import com.hk.brivonix.question.ui.practice.QuestionExerciseActivity;
import com.hk.brivonix.question.ui.report.PaperReportActivity;
import com.hk.brivonix.question.ui.wrong.WrongQuestionSetActivity;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.brivonix.question.util.QuestionJumper;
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
import java.util.List;

import standin.StandInServer;

/**
 * Jobs of the question-bank tab with the stand-in server: chapter practice (setting, answering,
 * answer check, submit, report), favorites, the wrong-question set and the sprint paper list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QuestionBankJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        // Runs after each test so requests still in flight are answered before the rule shuts the
        // server down.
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
        // ARouter must be initialised before any QuestionJumper call or routed click.
        ARouter.init(RuntimeEnvironment.getApplication());
        UserHolderUtil.getUserHolder().saveUser(new UserModel(), "token", null);
        QuestionUrlConstant.initConfig(1);
        QuestionHodler.setQuestionCurMinorId("1");
        QuestionHodler.setFirstIntoQuestionPage(false);
    }

    @Test
    public void chapterPracticeShowsTheServersQuestionsChecksAnswersAndPostsThem() throws Exception {
        // This jump only records the intent; start picks it up and builds the activity.
        QuestionJumper.practiceSetting("1", "101", "1011", "第一节 会计概念", "初级会计实务");
        Activity setting = start(PracticeSettingActivity.class);
        assertEquals("第一节 会计概念", text(setting, R.id.question_activity_practice_setting_title));

        setting.findViewById(R.id.question_activity_practice_setting_start_btn).performClick();
        final QuestionExerciseActivity exercise = (QuestionExerciseActivity) start(QuestionExerciseActivity.class);
        final ViewPager pager = exercise.findViewById(R.id.question_activity_exercise_question_pager);
        // The pager fills in asynchronously, so the test waits for the adapter and the first
        // page's view.
        waitFor(() -> pager.getAdapter() != null && exercise.getPagerList().get(0).getView() != null);

        // stubs/server/data/questions/topic/list.json: a single-choice and a true/false question.
        View first = exercise.getPagerList().get(0).getView();
        assertEquals("单选题", text(first, R.id.question_fragment_pager_normal_label));
        assertTrue(text(first, R.id.question_fragment_pager_normal_content).contains("会计的基本职能"));

        // A wrong choice (B; the key is A) moves on; back on the question the answer shows wrong.
        chooseOption(first, 1);
        // Answering a single-choice question advances the pager to the next item.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Runs the main-looper tasks due within 200 ms, so the page switch takes effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        exercise.findViewById(R.id.question_activity_exercise_view_answer_layout).performClick();
        assertEquals("回答错误", text(first, R.id.question_fragment_pager_normal_right_or_wrong));
        assertEquals("B", text(first, R.id.question_fragment_pager_normal_your_answer));

        // The right choice of the second question (B) shows right.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View second = exercise.getPagerList().get(1).getView();
        // Choosing advances the pager to item 2, so the next line brings it back to item 1 before
        // the answer is checked.
        chooseOption(second, 1);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        exercise.findViewById(R.id.question_activity_exercise_view_answer_layout).performClick();
        assertEquals("回答正确", text(second, R.id.question_fragment_pager_normal_right_or_wrong));

        // The answer sheet submits both answers to the server, and the report opens.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        exercise.getPagerList().get(2).getView().findViewById(R.id.question_fragment_paper_sheet_submit).performClick();
        start(PaperReportActivity.class);
        // If there are several submits, the last one wins. The form body is URL-encoded, so it is
        // decoded before the JSON fragments are matched.
        String post = null;
        for (StandInServer.Received received : server.posts()) {
            if (received.path.equals("/questions/practice/submit")) {
                post = java.net.URLDecoder.decode(received.body, "UTF-8");
            }
        }
        assertNotNull(server.posts().toString(), post);
        assertTrue(post, post.contains("section_id=1011"));
        // Both questions' ids must be in the submitted answers.
        assertTrue(post, post.contains("\"topic_id\":5001") && post.contains("\"topic_id\":5002"));
        // The JSON array holding B must be in the submitted answers.
        assertTrue(post, post.contains("[\"B\"]"));
    }

    @Test
    public void newUserSeesTheCategoriesWhenTheFirstHasNoSubjectsYet() throws Exception {
        server.answer("nosubjects");
        Activity activity = Robolectric.buildActivity(ChoseCategoryActivity.class).setup().get();
        waitForText(activity, "会计职称", 50, v -> true);
    }

    @Test
    public void favoritesListTheServersGroupsAndOpenTheirQuestions() throws Exception {
        Activity activity = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        List<String> texts = waitForText(activity, "第一节 会计概念", 50, v -> true);
        assertTrue(texts.toString(), texts.contains("共 2 题"));

        // A group opens its questions from the server's detail, answers shown.
        ((View) findText(activity.getWindow().getDecorView(), "第一节 会计概念").getParent()).performClick();
        // Opening a group starts the exercise screen; start asserts that it was the one launched.
        start(QuestionExerciseActivity.class);
    }

    @Test
    public void wrongSetListsTheChaptersOfTheNewestYear() throws Exception {
        Activity activity = Robolectric.buildActivity(WrongQuestionSetActivity.class).setup().get();
        waitForText(activity, "第一节 货币资金", 50, v -> true);
        boolean yearAsked = false;
        for (StandInServer.Received received : server.received()) {
            // |= keeps the flag true once any request has asked for the chapter list of 2026.
            yearAsked |= received.path.equals("/v2/questions/wrong/chapterList") && received.query.contains("year=2026");
        }
        assertTrue(server.received().toString(), yearAsked);
    }

    @Test
    public void sprintPapersOfferTheBuyBannerWhileUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(SprintPaperActivity.class).setup().get();
        List<String> texts = waitForText(activity, "2025 年初级会计实务冲刺卷一", 50, v -> true);
        assertTrue(texts.toString(), texts.contains("2025 年初级会计实务模拟卷一"));
        boolean banner = false;
        for (String text : texts) {
            // The banner's text goes on after this prefix, so startsWith is used rather than an
            // exact match.
            banner |= text.startsWith("购买后可练习全部试卷");
        }
        assertTrue(texts.toString(), banner);
    }

    /**
     * Builds the option row through the list's adapter and clicks it. Then it runs 200 ms of the
     * main looper so the answer handling and any page move finish.
     */
    private static void chooseOption(View question, int index) {
        ListView options = question.findViewById(R.id.question_fragment_pager_normal_question_option);
        options.getAdapter().getView(index, null, options).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * The lambda cannot assign a local variable, so the one-element array carries the intent out
     * of it. getNextStartedActivity removes the intent it returns, so each started activity is
     * seen only once. A mismatched class fails the assertion.
     */
    private static Activity start(Class<? extends Activity> type) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /**
     * Reads the text of a TextView by id in an activity. It fails if the id is missing or is not a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same as above, but searches under a page's root view, such as a pager fragment's.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
