package com.hk.brivonix.practice;

import static com.valravia.jinyou.ScreenHelpers.visibleTexts;
import static com.valravia.jinyou.ScreenHelpers.findShownText;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.model.CourseTestReportModel.StationAnalysisBean.ScoreAnalysisDataBean.ScoreAnalysisBean;
import com.hk.brivonix.practice.model.QuestionDetailEntryModelV1_1;
import com.hk.brivonix.practice.model.WorkRankModel;
import com.hk.brivonix.practice.ui.coursetest.CourseTestListActivity;
import com.hk.brivonix.practice.ui.coursetest.CourseTestReportActivity;
import com.hk.brivonix.practice.ui.coursetestexplain.CourseTestExplainActivity;
import com.hk.brivonix.practice.ui.practicedetail.WorkDetailActivity;
import com.hk.brivonix.practice.ui.practicedetail.adapter.WorkRankAdapter;
import com.hk.brivonix.practice.ui.questiondetailv1_1.QuestionDetailActivityV1_1;
import com.hk.brivonix.practice.ui.questiondetailv1_1.QuestionDetailParamHelperV1_1;
import com.hk.brivonix.practice.ui.stagetestexplain.StageTestExplainActivity;
import com.hk.brivonix.practice.ui.view.ChartView;
import com.hk.brivonix.practice.util.AnswerManager;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.BJActionUtil;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * Homework jobs started by scheme actions, as a lesson's buttons send them, against the stand-in:
 * opening an unanswered paper, the stage-test explanation and the class tests: their list, a
 * test's instructions and questions, and a test's report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeworkJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        ScreenHelpers.waitForOpenRequests();
    }

    private FragmentActivity host;

    @Before
    public void setUp() {
        ARouter.openDebug();
        try {
            // Each test has a new Application; ARouter keeps the one of its last init.
            ARouter.getInstance().destroy();
        } catch (InitException firstTest) {
            // not yet initialised in this process
        }
        ARouter.init(RuntimeEnvironment.getApplication());
        UserHolderUtil.getUserHolder().saveUser(new UserModel(), "token", null);
        UrlConstant.initConfig(1);
        QuestionDetailParamHelperV1_1.setParam(null);
        // The answer store outlives a test's application: no drafts of the test papers.
        AnswerManager.getInstance().delete("h100", 1);
        AnswerManager.getInstance().delete("h101", 1);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void unansweredPaperGoesToAnsweringWithSavedDraftsMarked() throws Exception {
        AnswerModel draft = new AnswerModel();
        draft.setHomeworkNumber("h100");
        draft.setQuestionNumber("q3");
        draft.setType(1);
        draft.setContent("借：银行存款");
        AnswerManager.getInstance().save(Arrays.asList(draft));

        BJActionUtil.sendToTarget(host, "bjhlstudent://o.c?a=homeworkPaper&number=h100");
        waitFor(() -> QuestionDetailParamHelperV1_1.getParam() != null);

        // stubs/server/data/sapi/v2/sapiWenquxingHomeworkLogicAPI/paperBasicInfo.json: paperStatus 0
        QuestionDetailEntryModelV1_1 entry = QuestionDetailParamHelperV1_1.getParam();
        assertEquals("h100", entry.homeworkNumber);
        assertEquals("sign-p100", entry.paperSign);
        // q3 (a wrong answer, 20) has a saved draft and becomes corrected (22); the others stay.
        int[] status = new int[entry.questions.size()];
        for (int i = 0; i < status.length; i++) {
            status[i] = ((IQuestion) entry.questions.get(i)).getStatus();
        }
        assertEquals("[0, 0, 22]", Arrays.toString(status));
    }

    @Test
    public void answersAreSubmittedFromTheAnsweringScreen() throws Exception {
        BJActionUtil.sendToTarget(host, "bjhlstudent://o.c?a=homeworkPaper&number=h100");
        Activity paper = start(QuestionDetailActivityV1_1.class);

        // stubs/server/data/sapi/v2/sapiWenquxingHomeworkLogicAPI/batchQuestionDetail.json:
        // q1 and q3 are single choices, q2 is answered in words.
        choose(paper, "实收资本");
        paper.findViewById(R.id.practice_activity_question_detail_v1_1_next).performClick();
        paper.findViewById(R.id.practice_activity_question_detail_v1_1_next).performClick();
        choose(paper, "应收账款");
        View submit = paper.findViewById(R.id.practice_activity_question_detail_v1_1_submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();

        waitFor(() -> !server.posts().isEmpty() && server.posts().toString().contains("paperCommitV2"));
        String commit = server.posts().toString();
        assertTrue(commit, commit.contains("h100") && commit.matches("(?s).*\"text\":\"A\".*\"q1\".*\"text\":\"B\".*\"q3\".*"));
    }

    @Test
    public void answeredPaperOpensItsResultAndRanking() throws Exception {
        server.answer("submitted");
        BJActionUtil.sendToTarget(host, "bjhlstudent://o.c?a=homeworkPaper&number=h100");
        Activity result = start(WorkDetailActivity.class);
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            texts.clear();
            texts.addAll(visibleTexts(result.getWindow().getDecorView()));
            return texts.contains("85分");
        });

        // paperBasicInfo.submitted.json (paper and per-question status) and paperRank.json (my rank)
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("第一章 课后作业", "已批改", "正确", "已订正", "小会")));
    }

    /** A ranked student without an avatar, as in paperRank.json, is listed by nickname. */
    @Test
    public void aRankedStudentWithoutAvatarIsListedByNickname() throws Exception {
        WorkRankModel.WorkRank rank = new WorkRankModel.WorkRank();
        rank.student = new WorkRankModel.Student();
        rank.student.nickName = "李同学";
        WorkRankAdapter adapter = new WorkRankAdapter(false);
        adapter.setNewData(Arrays.asList(rank));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        waitFor(20, () -> visibleTexts(list).contains("李同学"));
    }

    /**
     * A written answer waiting for its self-assessment (status 10), opened from the paper's answer card, shows the
     * self-assessment panel; the mark chosen there goes to the server (solutionSelfCorrect).
     */
    @Test
    public void writtenAnswerIsSelfAssessedFromThePapersAnswerCard() throws Exception {
        server.answer("selfcheck"); // paperBasicInfo.selfcheck.json, batchQuestionDetail.selfcheck.json: q2
        BJActionUtil.sendToTarget(host, "bjhlstudent://o.c?a=homeworkPaper&number=h100");
        tap(start(WorkDetailActivity.class), "待自评");
        Activity question = start(QuestionDetailActivityV1_1.class);
        tap(question, "完全正确");
        tap(question, "提交");

        waitFor(() -> server.received().toString().contains("solutionSelfCorrect"));
        String sent = server.received().stream().filter(r -> r.path.endsWith("/solutionSelfCorrect")).findFirst().get().query;
        assertTrue(sent, sent.contains("questionNumber=q2") && sent.contains("selfCorrect=SOLUTION_SELF_CORRECT_TRUE_COMPLETE"));
    }

    /** A tap on a shown text: the click goes to the nearest view around it that takes clicks. */
    private static void tap(Activity screen, String text) throws Exception {
        waitFor(() -> findShownText(screen.getWindow().getDecorView(), text) != null);
        View view = findShownText(screen.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the option that reads text. */
    private static void choose(Activity paper, String text) throws Exception {
        waitFor(() -> findShownText(paper.getWindow().getDecorView(), text) != null);
        View option = findShownText(paper.getWindow().getDecorView(), text);
        while (option.getTag(R.id.adapter_item_data) == null) {
            option = (View) option.getParent();
        }
        option.performClick();
        assertTrue(option.isSelected());
    }

    @Test
    public void stageTestNotStartedOpensItsExplanation() throws Exception {
        BJActionUtil.sendToTarget(host, "bjhlstudent://o.c?a=stageTestExplain&number=h200");
        Activity explain = start(StageTestExplainActivity.class);
        TextView ask = explain.findViewById(R.id.practice_activity_stage_test_explain_answer_ask);
        waitFor(() -> ask.getText().length() > 0);

        // stubs/server/data/sapi/homeworkLogic/homework/stageTestInfo.json
        assertEquals("本测试共10题，请独立完成", ask.getText().toString());
        assertEquals("30分钟", ((TextView) explain.findViewById(R.id.practice_activity_stage_test_explain_duration)).getText().toString());
        TextView start = explain.findViewById(R.id.practice_activity_stage_test_explain_start);
        assertTrue(start.isEnabled());
        assertEquals("开始测试", start.getText().toString());
    }

    @Test
    public void stageTestWithSavedAnswersOpensThePaperInstead() throws Exception {
        AnswerModel draft = new AnswerModel();
        draft.setHomeworkNumber("h101");
        draft.setQuestionNumber("q1");
        draft.setType(1);
        draft.setContent("A");
        AnswerManager.getInstance().save(Arrays.asList(draft));

        BJActionUtil.sendToTarget(host, "bjhlstudent://o.c?a=stageTestExplain&number=h101");
        waitFor(() -> QuestionDetailParamHelperV1_1.getParam() != null);

        assertEquals("h101", QuestionDetailParamHelperV1_1.getParam().homeworkNumber);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertTrue(next == null || !StageTestExplainActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void classTestListShowsTheClassesTests() throws Exception {
        BJActionUtil.sendToTarget(host, "bjhlstudent://o.c?a=examList&number=c2001");
        Activity list = start(CourseTestListActivity.class);
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            texts.clear();
            texts.addAll(visibleTexts(list.getWindow().getDecorView()));
            return texts.contains("期中测试");
        });

        // stubs/server/data/sapi/v2/sapiWenquxingHomeworkLogicAPI/clazzExams.json
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("第一单元测试", "覆盖第一章全部知识点",
                "2026-12-01 09:00", "开始测试", "查看报告")));
    }

    @Test
    public void aClassTestShowsItsInstructionsThenItsQuestions() throws Exception {
        // The list's "开始测试" (clazzExams.json); clazzExamRemainTime.json: 45 minutes left.
        BJActionUtil.sendToTarget(host, "bjhlstudent://o.c?a=examExplanation&number=e300&clazzNumber=c2001");
        FragmentActivity explain = (FragmentActivity) start(CourseTestExplainActivity.class);
        waitFor(() -> visibleTexts(explain.getWindow().getDecorView()).contains("请在规定时间内完成全部题目"));
        explain.findViewById(R.id.test_explain_start_test).performClick();
        // A timed test asks first; its "开始测试" opens the questions (examQuestions.json).
        waitFor(() -> dialogButton(explain, "开始测试") != null);
        dialogButton(explain, "开始测试").performClick();
        Activity paper = start(QuestionDetailActivityV1_1.class);
        QuestionDetailEntryModelV1_1 entry = QuestionDetailParamHelperV1_1.getParam();
        assertEquals("e300", entry.homeworkNumber);
        assertEquals("sign-e300", entry.paperSign);
        assertEquals(2, entry.questions.size());
        waitFor(() -> findShownText(paper.getWindow().getDecorView(), "企业收到投资者投入的货币资金，应贷记的科目是：") != null);
    }

    @Test
    public void aClassTestsQuestionsWithoutAParentNumberOpenAsSingleQuestions() throws Exception {
        // examQuestions.noparent.json: the same questions, sent without a fatherNumber.
        server.answer("noparent");
        BJActionUtil.sendToTarget(host, "bjhlstudent://o.c?a=examExplanation&number=e300&clazzNumber=c2001");
        FragmentActivity explain = (FragmentActivity) start(CourseTestExplainActivity.class);
        waitFor(() -> visibleTexts(explain.getWindow().getDecorView()).contains("请在规定时间内完成全部题目"));
        explain.findViewById(R.id.test_explain_start_test).performClick();
        waitFor(() -> dialogButton(explain, "开始测试") != null);
        dialogButton(explain, "开始测试").performClick();
        Activity paper = start(QuestionDetailActivityV1_1.class);
        waitFor(() -> findShownText(paper.getWindow().getDecorView(), "企业收到投资者投入的货币资金，应贷记的科目是：") != null);
    }

    @Test
    public void aClassTestsReportShowsTheScoreRankAndAnswerCard() throws Exception {
        BJActionUtil.sendToTarget(host, "bjhlstudent://o.c?a=examReport&number=e301&clazzNumber=c2001");
        Activity report = start(CourseTestReportActivity.class);
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            texts.clear();
            texts.addAll(visibleTexts(report.getWindow().getDecorView()));
            return texts.contains("期中测试");
        });
        // clazzExamReport.json
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("80", "分", "3", "/36人", "交卷时间：2026-12-10 10:32", "用时：32分钟")));
    }

    @Test
    public void aReportWithoutStationAnalysisStillShowsItsKnowledgePoints() throws Exception {
        // clazzExamReport.nostation.json: the same report without its score and time analysis.
        server.answer("nostation");
        Activity report = openReport().get();
        View radar = report.findViewById(R.id.test_report_radar_view);
        assertEquals(View.VISIBLE, radar.getVisibility());
        List<Object> drawn = drawn(radar);
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("会计要素", "会计等式")));
    }

    @Test
    public void aReportsScoreChartDrawsFourBands() throws Exception {
        List<ScoreAnalysisBean> bands = new ArrayList<>();
        for (String title : Arrays.asList("60分以下", "60-70分", "70-80分", "80分以上")) {
            ScoreAnalysisBean band = new ScoreAnalysisBean();
            band.title = title;
            band.content = 5;
            bands.add(band);
        }
        ChartView chart = new ChartView(host);
        chart.setDatas(bands, 80, ChartView.SCORE_ANALYSIS);
        chart.layout(0, 0, 1000, 400);
        chart.draw(new Canvas(Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aReportsScoreChartScalesItsBarsToTheExamScore() throws Exception {
        Activity report = openReport().get();
        ChartView chart = report.findViewById(R.id.test_report_score_chart);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the bars grow for a second
        List<Object> drawn = drawn(chart);
        RectF last = (RectF) drawn.get(drawn.size() - 1);
        // clazzExamReport.json: the exam's 80 points span the axis (40dp in from the left edge, 68dp
        // from the right), so the band of 21 takes 21/80 of it.
        float axis = chart.getWidth() - ChartView.dip2px(report, 40) - ChartView.dip2px(report, 68);
        assertEquals(21f / 80, last.width() / axis, 0.01f);
    }

    @Test
    public void aReportsScoreChartTakesTheHeightOfItsBarsOnceShown() throws Exception {
        // clazzExamReport.tocheck.json: the paper awaits self-assessment, its charts are hidden.
        server.answer("tocheck");
        ActivityController<CourseTestReportActivity> report = openReport();
        // Back from self-assessment, the report (clazzExamReport.json) shows its charts.
        server.answer(null);
        report.pause().resume();
        waitFor(() -> visibleTexts(report.get().getWindow().getDecorView()).contains("80"));
        ChartView chart = report.get().findViewById(R.id.test_report_score_chart);
        waitFor(() -> !chart.isLayoutRequested());
        // Three bars of 16dp, 14dp apart, with 12dp above and below.
        Activity a = report.get();
        assertEquals(2 * ChartView.dip2px(a, 12) + 3 * ChartView.dip2px(a, 16) + 2 * ChartView.dip2px(a, 14), chart.getHeight());
    }

    /** Opens the report of test e301 and waits for its title. */
    private ActivityController<CourseTestReportActivity> openReport() throws Exception {
        BJActionUtil.sendToTarget(host, "bjhlstudent://o.c?a=examReport&number=e301&clazzNumber=c2001");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<CourseTestReportActivity> report = Robolectric.buildActivity(CourseTestReportActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor(() -> visibleTexts(report.get().getWindow().getDecorView()).contains("期中测试"));
        return report;
    }

    /** The texts and round rects that a view draws. */
    private static List<Object> drawn(View view) {
        List<Object> drawn = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }

            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                drawn.add(new RectF(rect));
            }
        });
        return drawn;
    }

    /** The view of a shown dialog that reads text, or its clickable parent. */
    private static View dialogButton(FragmentActivity activity, String text) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                View button = findShownText(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                while (button != null && !button.hasOnClickListeners()) {
                    button = button.getParent() instanceof View ? (View) button.getParent() : null;
                }
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    private static Activity start(Class<? extends Activity> type) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
