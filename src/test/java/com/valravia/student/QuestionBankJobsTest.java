/*
 * Exercises the older program's question bank under Robolectric the way the program itself reaches
 * it: links handed to ActionUtil's router, taps on its real views, and its QuestionTabFragment.
 * Before each test, signIn logs in a new user and empties the local broadcaster. Each test then
 * follows the chain of started screens with next(), which consumes the next started intent, checks
 * its class and builds that screen. Assertions read rendered texts and the StandInServer log,
 * asked() for query parameters and lastPost() for the latest POST body to a path. After each test,
 * answerOpenRequests waits for requests still outstanding.
 */
package com.valravia.student;

import static com.valravia.jinyou.ScreenHelpers.texts;
import static com.valravia.jinyou.ScreenHelpers.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.soloader.ShadowSoLoader;
import com.valravia.jinyou.R;
import com.valravia.jinyou.ScreenHelpers;
import com.valravia.student.application.AppContext;
import com.valravia.student.application.MyApplication;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.model.UserAccount;
import com.valravia.student.ui.activities.question.BuySubjectActivity;
import com.valravia.student.ui.activities.question.ChapterListActivity;
import com.valravia.student.ui.activities.question.ChoosePaperActivity;
import com.valravia.student.ui.activities.question.ChoseCategoryActivity;
import com.valravia.student.ui.activities.question.PaperDetailActivity;
import com.valravia.student.ui.activities.question.PaperReportActivity;
import com.valravia.student.ui.activities.question.PracticeActivity;
import com.valravia.student.ui.activities.question.PracticeReportActivity;
import com.valravia.student.ui.activities.question.QuestionActivity;
import com.valravia.student.ui.activities.question.QuestionExerciseActivity;
import com.valravia.student.ui.activities.question.QuestionSetting;
import com.valravia.student.ui.activities.question.WrongQuestionSetActivity;
import com.valravia.student.ui.activities.question.views.KnowledgeArticleActivity;
import com.valravia.student.ui.activities.question.views.KnowledgeListActivity;
import com.valravia.student.ui.activities.tab.QuestionTabFragment;
import com.valravia.student.ui.activities.web.WebViewActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The older program's question bank, run as that program runs it (its own application class, its
 * router's actions, its question tab), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowSoLoader.class)
public class QuestionBankJobsTest {

    /**
     * The StandInServer rule answers every request; markPaid() and answer("closed") change its
     * later replies within a test.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws Exception {
        ScreenHelpers.waitForOldProgramRequests();
    }

    /**
     * The question bank keeps its choices in the signed-in user's settings: a user is signed in
     * as the login does it (a new user each test, so no choice is carried over).
     */
    @Before
    public void signIn() {
        UserAccount user = new UserAccount();
        // nanoTime gives each test a different uid within the run, so the settings the bank reads
        // start with no category or subject saved.
        user.uid = System.nanoTime();
        user.mobileNumber = "13800000000";
        // onLogon receives a token and the account just as the login screen passes them.
        AppContext.getInstance().onLogon("stand-in-old-token-0001", user);
        // The program's broadcaster outlives a test; screens of earlier tests hear nothing more.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        ((Map<?, ?>) ReflectionHelpers.getField(broadcasts, "mReceivers")).clear();
        ((Map<?, ?>) ReflectionHelpers.getField(broadcasts, "mActions")).clear();
        ((List<?>) ReflectionHelpers.getField(broadcasts, "mPendingBroadcasts")).clear();
    }

    @Test
    public void questionsActionChoosesACategoryFirstThenOpensTheBank() throws Exception {
        // This user has no category saved, so the router's Questions action opens the category
        // chooser rather than the bank.
        link("bjhljinyou://o.c?a=Questions");
        ChoseCategoryActivity chose = next(ChoseCategoryActivity.class);
        ExpandableListView categories = chose.findViewById(R.id.lv_chose_category);
        waitFor(() -> categories.getExpandableListAdapter() != null);
        // getGroupView renders group 0 the way the list would; the first text of that row is the
        // major category's name.
        assertEquals("会计职称", texts(categories.getExpandableListAdapter().getGroupView(0, false, null, categories)).get(0));

        // click() finds the view showing the label and taps its nearest ancestor that has a click
        // listener, because the text itself may not be clickable.
        click(chose, "完成");
        waitFor(chose::isFinishing);
        // The chooser posts the choice form-encoded: minor ids 11 and 12 are joined by a comma,
        // which encodes as %2C.
        String chosen = lastPost("/questions/my/submit_category").body;
        assertTrue(chosen, chosen.contains("major_category_id=1") && chosen.contains("minor_category_ids=11%2C12"));

        // With the category now saved, the same Questions link opens the bank, which asks the
        // homepage for the first chosen subject, 11.
        QuestionActivity bank = enterBank();
        assertEquals("会计职称", ((TextView) bank.findViewById(R.id.tv_category_show)).getText().toString());
        assertEquals("初级会计实务", ((TextView) bank.findViewById(R.id.tv_current_subject)).getText().toString());
        assertEquals("76%", ((TextView) bank.findViewById(R.id.tv_correct_ratio)).getText().toString());
        assertEquals("12", ((TextView) bank.findViewById(R.id.tv_paper_num)).getText().toString());
        assertTrue(asked("/questions/homepage/index", "minor_category_id=11"));
    }

    @Test
    public void aSavedSubjectPastTheEndOfTheSubjectListOpensTheBankAtTheFirstSubject() throws Exception {
        // chooseCategory leaves subjects 11 and 12 at indices 0 and 1, so a saved index of 2 is
        // past the end and the bank falls back to index 0.
        chooseCategory();
        // The position a longer subject list left behind.
        AppContext.getInstance().userSetting.setQuestionMainCurrentSubject(2);
        QuestionActivity bank = enterBank();
        assertEquals("初级会计实务", ((TextView) bank.findViewById(R.id.tv_current_subject)).getText().toString());
    }

    @Test
    public void questionTabShowsTheBankAndItsKnowledgeArticles() throws Exception {
        // The old main screen's question tab (its other tabs are other jobs).
        FragmentActivity host = build(FragmentActivity.class, null);
        QuestionTabFragment tab = new QuestionTabFragment();
        // commitNow attaches the fragment synchronously, so getView() returns its view on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View main = tab.getView();
        TextView count = main.findViewById(R.id.tv_question_num);
        // The question count is filled in only after the server answers, so the test waits for it
        // before tapping knowledge.
        waitFor(() -> "1280".equals(count.getText().toString()));

        main.findViewById(R.id.ll_question_knowledge).performClick();
        KnowledgeListActivity knowledge = next(KnowledgeListActivity.class);
        ExpandableListView chapters = knowledge.findViewById(R.id.el_question_knowledge_parent);
        waitFor(() -> chapters.getExpandableListAdapter() != null);
        assertTrue(asked("/questions/knowledge/list", "minor_category_id=11"));
        // Child 0 of chapter 0 is itself an ExpandableListView holding that chapter's sections and
        // articles.
        ExpandableListView section = (ExpandableListView) chapters.getExpandableListAdapter().getChildView(0, 0, true, null, chapters);
        // After section 0 is expanded, flat position 0 is its header and positions 1 and 2 are its
        // first two articles.
        section.expandGroup(0);
        section.performItemClick(null, 2, 0);   // the section's second article

        KnowledgeArticleActivity article = next(KnowledgeArticleActivity.class);
        idle();
        // The article pager opens at index 1, the second article, matching the tapped position.
        assertEquals(1, ((ViewPager) article.findViewById(R.id.pager_article)).getCurrentItem());
        assertTrue(texts(article.getWindow().getDecorView()).contains("会计的目标"));
    }

    @Test
    public void knowledgeTappedBeforeTheSubjectsArriveOpensNothingYet() throws Exception {
        FragmentActivity host = build(FragmentActivity.class, null);
        QuestionTabFragment tab = new QuestionTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The tap comes right after commitNow, before the subjects can have arrived.
        tab.getView().findViewById(R.id.ll_question_knowledge).performClick();   // the subjects are still on their way
        // The check runs at once, without waitFor: the started-screen queue must be empty right
        // after the tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void chapterPracticeIsAnsweredSubmittedAndReported() throws Exception {
        chooseCategory();
        QuestionActivity bank = enterBank();
        bank.findViewById(R.id.ll_chapter_practice).performClick();
        ChapterListActivity chapters = next(ChapterListActivity.class);
        ExpandableListView list = chapters.findViewById(R.id.exlv_chapter_list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        View chapter = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertTrue(texts(chapter).contains("第一章 会计概述"));
        // The chapter row's setting opener starts QuestionSetting, and starting the practice there
        // asks for the topics of chapter 101.
        chapter.findViewById(R.id.ll_open_question_setting_group).performClick();

        QuestionSetting setting = next(QuestionSetting.class);
        setting.findViewById(R.id.tv_start_practice).performClick();
        QuestionExerciseActivity exercise = next(QuestionExerciseActivity.class);
        assertTrue(asked("/questions/topic/list", "chapter_id=101"));
        ViewPager pager = exercise.findViewById(R.id.pager_question);
        waitFor(() -> pager.getAdapter() != null);
        // Chapter 101 has two questions: 9001 answered A (right) and 9002 answered A (wrong, since
        // B is right), which gives the report's 50%.
        answer(exercise, pager, "核算与监督");     // right (A)
        answer(exercise, pager, "时间范围");       // wrong (A; B is right)
        // Each answer moves the pager on, so two answers bring it to item 2 before the sheet is
        // submitted.
        waitFor(() -> pager.getCurrentItem() == 2);
        exercise.findViewById(R.id.btn_submit_sheet).performClick();

        PracticeReportActivity report = next(PracticeReportActivity.class);
        // The body is form-encoded and the answers in it are JSON, so it is decoded before
        // searching for each topic's answer.
        String body = URLDecoder.decode(lastPost("/questions/practice/submit").body, "UTF-8");
        assertTrue(body, body.contains("\"answer\":[\"A\"],\"topic_id\":9001") && body.contains("\"answer\":[\"A\"],\"topic_id\":9002")
                && body.contains("chapter_id=101") && body.contains("minor_category_id=11"));
        assertEquals("50%", ((TextView) report.findViewById(R.id.tv_right_ratio)).getText().toString());
    }

    @Test
    public void aRefusedSubmitIsToldAndThePracticeStaysOpen() throws Exception {
        chooseCategory();
        enterBank().findViewById(R.id.ll_chapter_practice).performClick();
        ExpandableListView list = next(ChapterListActivity.class).findViewById(R.id.exlv_chapter_list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.ll_open_question_setting_group).performClick();
        next(QuestionSetting.class).findViewById(R.id.tv_start_practice).performClick();
        QuestionExerciseActivity exercise = next(QuestionExerciseActivity.class);
        ViewPager pager = exercise.findViewById(R.id.pager_question);
        waitFor(() -> pager.getAdapter() != null);
        answer(exercise, pager, "核算与监督");
        answer(exercise, pager, "时间范围");
        waitFor(() -> pager.getCurrentItem() == 2);
        // From here the server replies with its refused case, so the submit that follows fails.
        server.answer("closed");   // the server refuses the submit
        exercise.findViewById(R.id.btn_submit_sheet).performClick();

        // The server's refusal text reaches the user as a toast; the exercise stays open and no
        // report screen is started.
        waitFor(() -> "本章练习已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(exercise.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void paperListActionOpensAPaperThatIsTakenAndReported() throws Exception {
        chooseCategory();
        // Marking the subject paid lets the paper list open; while it is unpaid, the paper tile
        // leads to the purchase instead, as a later test shows.
        server.markPaid();
        link("bjhljinyou://o.c?a=paperlist&minorId=11");
        ChoosePaperActivity papers = next(ChoosePaperActivity.class);
        ListView list = papers.findViewById(R.id.lv_paper_list);
        waitFor(() -> list.getAdapter() != null);
        // The paper list holds two papers; row 0 is rendered through the adapter and its item
        // layout is tapped.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(texts(first).contains("初级会计实务冲刺密卷（一）"));
        first.findViewById(R.id.ll_paper_item).performClick();

        PaperDetailActivity detail = next(PaperDetailActivity.class);
        // The detail's time and question count arrive from the server, so the test waits for the
        // time before reading both.
        waitFor(() -> "90分钟".equals(((TextView) detail.findViewById(R.id.tv_test_time)).getText().toString()));
        assertEquals("2道", ((TextView) detail.findViewById(R.id.tv_question_total_num)).getText().toString());
        // The test-mode button opens the paper as an exam in the same exercise screen.
        detail.findViewById(R.id.tv_test_mode).performClick();

        QuestionExerciseActivity exam = next(QuestionExerciseActivity.class);
        ViewPager pager = exam.findViewById(R.id.pager_question);
        waitFor(() -> pager.getAdapter() != null);
        // Answering starts with the pager moved to item 1, and idle() lets that page's views be
        // laid out.
        pager.setCurrentItem(1);
        idle();
        answer(exam, pager, "应收账款");
        answer(exam, pager, "合同负债");
        exam.findViewById(R.id.ll_submit_sheet).performClick();

        PaperReportActivity report = next(PaperReportActivity.class);
        String body = URLDecoder.decode(lastPost("/questions/practice/submit").body, "UTF-8");
        // Paper 301's topics 9101 and 9102 are answered A and B, both right, so the report shows a
        // score of 100.0.
        assertTrue(body, body.contains("paper_id=301") && body.contains("\"answer\":[\"A\"],\"topic_id\":9101")
                && body.contains("\"answer\":[\"B\"],\"topic_id\":9102"));
        assertTrue(texts(report.getWindow().getDecorView()).contains("您的得分:100.0分"));
    }

    @Test
    public void buyPaperActionPaysTheChosenSubjectThroughItsPayPage() throws Exception {
        // buypaper carries majorId 1 itself, so no category needs to be chosen first; the list is
        // asked for that major's courses.
        link("bjhljinyou://o.c?a=buypaper&majorId=1");
        BuySubjectActivity buy = next(BuySubjectActivity.class);
        ListView list = buy.findViewById(R.id.lv_buy_subject);
        waitFor(() -> list.getAdapter() != null);
        assertTrue(asked("/questions/category/courselist", "major_category_id=1"));
        View second = list.getAdapter().getView(1, null, list);
        assertTrue(texts(second).contains("¥168.0"));
        // Tapping row 1 selects that subject, and the bottom summary then counts one subject at
        // its price of 168.0.
        second.findViewById(R.id.ll_buy_subject).performClick();
        assertEquals("共1科: ¥168.0", ((TextView) buy.findViewById(R.id.tv_price_bottom)).getText().toString());

        buy.findViewById(R.id.tv_confirm_buy).performClick();
        // Read at once without waitFor, so the pay page must be started within the confirm click;
        // its url names course 12.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("https://m.edu-app.example/pay/course?course_id=12", pay.getStringExtra("url"));
    }

    @Test
    public void paperTileOpensThePurchaseUntilTheSubjectIsPaid() throws Exception {
        chooseCategory();
        QuestionActivity bank = enterBank();
        bank.findViewById(R.id.ll_pager_test).performClick();
        BuySubjectActivity buy = next(BuySubjectActivity.class);
        // While unpaid, the paper tile opens the purchase for major "1"; the extras are strings,
        // not numbers.
        assertEquals("1", buy.getIntent().getStringExtra("MAJORID"));

        // After markPaid, the same tile on the same bank opens the paper list for minor "11"
        // instead.
        server.markPaid();
        bank.findViewById(R.id.ll_pager_test).performClick();
        ChoosePaperActivity papers = next(ChoosePaperActivity.class);
        assertEquals("11", papers.getIntent().getStringExtra("MINORID"));
    }

    @Test
    public void practiceRecordsOpenTheReportOfAPastPractice() throws Exception {
        chooseCategory();
        QuestionActivity bank = enterBank();
        bank.findViewById(R.id.ll_practice_record).performClick();
        PracticeActivity records = next(PracticeActivity.class);
        ListView list = records.findViewById(R.id.lv_practice_chapter);
        // The wait is for more than one row, not just for an adapter, before row 0 is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertTrue(asked("/questions/practice/list", "source=1"));
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("答对1道"));
        // Row 0 is practice 5001; tapping it fetches that practice's detail for the report.
        row.findViewById(R.id.ll_practice_chapter).performClick();

        PracticeReportActivity report = next(PracticeReportActivity.class);
        assertTrue(asked("/questions/practice/detail", "practice_id=5001"));
        assertEquals("第一章 会计概述", ((TextView) report.findViewById(R.id.tv_csname)).getText().toString());
        assertEquals("50%", ((TextView) report.findViewById(R.id.tv_right_ratio)).getText().toString());
    }

    @Test
    public void wrongQuestionIsShownAndDeleted() throws Exception {
        chooseCategory();
        QuestionActivity bank = enterBank();
        bank.findViewById(R.id.ll_goto_wrong_set).performClick();
        WrongQuestionSetActivity wrong = next(WrongQuestionSetActivity.class);
        ListView list = wrong.findViewById(R.id.lv_wrong_set);
        waitFor(() -> list.getAdapter() != null);
        // The wrong-question list is asked for the current subject, 11, and row 0 reports one
        // wrong question in chapter 101.
        assertTrue(asked("/questions/topic/wrong_list", "minor_category_id=11"));
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("1道错题"));
        row.findViewById(R.id.tv_wrong_item_check).performClick();

        QuestionExerciseActivity exercise = next(QuestionExerciseActivity.class);
        ViewPager pager = exercise.findViewById(R.id.pager_question);
        waitFor(() -> pager.getAdapter() != null);
        assertTrue(asked("/questions/topic/wrong_detail", "chapter_id=101"));
        assertTrue(texts(pager).contains("[单选题] 会计主体假设规定了会计核算的（ ）。"));
        // Deleting posts the shown topic's id; the test waits for that post before reading its
        // decoded body, a JSON array holding 9002.
        exercise.findViewById(R.id.ll_wrong_delete).performClick();
        waitFor(() -> server.posts().stream().anyMatch(r -> r.path.equals("/questions/topic/delete_wrong")));
        assertEquals("topic_ids=[\"9002\"]", URLDecoder.decode(lastPost("/questions/topic/delete_wrong").body, "UTF-8"));
    }

    // ---- how the program is driven ----

    /** The user picks their category the program's way: its chooser, with the chosen subjects kept. */
    private void chooseCategory() throws Exception {
        // The chooser is built directly, not through a link, and its preselected choice is
        // accepted with 完成.
        ChoseCategoryActivity chose = build(ChoseCategoryActivity.class, null);
        ExpandableListView categories = chose.findViewById(R.id.lv_chose_category);
        waitFor(() -> categories.getExpandableListAdapter() != null);
        click(chose, "完成");
        // Waiting until the chooser finishes means the choice has been saved before a test enters
        // the bank.
        waitFor(chose::isFinishing);
    }

    /** A link of the program (bjhljinyou://o.c?a=...) tapped on one of its screens, handed to its router. */
    private static void link(String url) {
        // A bare Activity serves as the screen the router starts from; what it starts lands in the
        // application's queue that next() reads.
        ActionUtil.sendToTarget(build(Activity.class, null), url);
    }

    private QuestionActivity enterBank() throws Exception {
        link("bjhljinyou://o.c?a=Questions");
        QuestionActivity bank = next(QuestionActivity.class);
        TextView count = bank.findViewById(R.id.tv_question_num);
        // The count 1280 appears only after the homepage request is answered, so a returned bank
        // has its data loaded.
        waitFor(() -> "1280".equals(count.getText().toString()));
        return bank;
    }

    /** Taps the option with this text on the exercise's current page. */
    private void answer(QuestionExerciseActivity exercise, ViewPager pager, String option) throws Exception {
        int page = pager.getCurrentItem();
        // The page's view comes from the exercise's own list of page fragments, indexed by the
        // pager's current item.
        View current = exercise.getPagerList().get(page).getView();
        ListView options = current.findViewById(R.id.lv_question_option);
        ListAdapter adapter = options.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each option row is rendered anew through the adapter and searched by text; the
            // matching row's root is tapped and the looper idled.
            View row = adapter.getView(i, null, options);
            if (texts(row).contains(option)) {
                row.findViewById(R.id.ll_option_root).performClick();
                idle();
                return;
            }
        }
        // Reached only when no row on the current page shows the option, which stops the test with
        // the page index.
        fail("no option " + option + " on page " + page);
    }

    /** The screen that the last one started, built as Android would build it (waits for it). */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        // Unlike the screen it replaces, the built screen is kept only by the caller; idle() then
        // runs its first posted work.
        T activity = build(type, intent[0]);
        idle();
        return activity;
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so it is visible before any
        // test reads it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        ScreenHelpers.waitFor(200, 50, 50, done, () -> "waited in vain; the stand-in received " + server.received());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the program asked the stand-in for this path with this parameter. */
    private boolean asked(String path, String parameter) {
        // Any recorded request counts: its path must equal the given path, and the parameter is a
        // plain substring match on the query.
        return server.received().stream().anyMatch(r -> r.path.equals(path) && r.query.contains(parameter));
    }

    /**
     * All posts are scanned in order and the last match wins, so a repeated post returns its
     * newest body.
     */
    private StandInServer.Received lastPost(String path) {
        StandInServer.Received found = null;
        for (StandInServer.Received r : server.posts()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        // A missing post fails the test with the whole request log, showing what the program sent
        // instead.
        assertNotNull(path + " not received: " + server.received(), found);
        return found;
    }

    private static void click(Activity activity, String label) {
        View view = findText(activity.getWindow().getDecorView(), label);
        assertNotNull("no " + label, view);
        clickable(view).performClick();
    }

    private static View clickable(View view) {
        // The climb stops at the first view with a click listener or at the root, whose parent is
        // not a View; the root is returned even when it has no listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

}
