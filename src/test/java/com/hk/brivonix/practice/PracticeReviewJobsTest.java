package com.hk.brivonix.practice;

import static com.valravia.jinyou.ScreenHelpers.shownTexts;
import static com.valravia.jinyou.ScreenHelpers.findView;
import static com.valravia.jinyou.ScreenHelpers.findText;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.base.ui.view.CommonTitleBar;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.model.QuestionDetailModel;
import com.hk.brivonix.practice.model.QuestionOptionModel;
import com.hk.brivonix.practice.ui.knowledgegraph.AnswerCardV2Activity;
import com.hk.brivonix.practice.ui.knowledgegraph.AnswerCardV2Adapter;
import com.hk.brivonix.practice.ui.knowledgegraph.KnowledgeGraphActivity;
import com.hk.brivonix.practice.ui.knowledgegraph.QuestionDetailV2Activity;
import com.hk.brivonix.practice.ui.otherhomework.ShowOtherWorkActivity;
import com.hk.brivonix.practice.ui.practicedetail.WorkDetailActivity;
import com.hk.brivonix.practice.ui.questiondetail.AnswerCardAdapter;
import com.hk.brivonix.practice.ui.questiondetail.QuestionAnalysisActivity;
import com.hk.brivonix.practice.ui.questiondetail.QuestionDetailV1Activity;
import com.hk.brivonix.practice.ui.questiondetail.ShareTaskActivity;
import com.hk.brivonix.practice.ui.video.VideoPlayerActivity;
import com.hk.brivonix.practice.ui.view.QuestionOptionView;
import com.hk.brivonix.practice.ui.wrongbook.WrongQuestionCatalogActivity;
import com.hk.brivonix.practice.ui.wrongbook.WrongQuestionListActivity;
import com.hk.brivonix.study.action.StudyOutJumper;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.ixtavan.dov.settings.ShadowSettingModel;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * Reviewing homework against the stand-in: the wrong-question book as my course's menu opens
 * it, classmates' excellent work with its like, and a class's knowledge graph.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PracticeReviewJobsTest {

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
        try {
            ARouter.getInstance().destroy();
        } catch (InitException firstTest) {
            // not yet initialised in this process
        }
        ARouter.init(RuntimeEnvironment.getApplication());
        UserHolderUtil.getUserHolder().saveUser(new UserModel(), "token", null);
        UrlConstant.initConfig(1);
    }

    @Test
    public void catalogListsSubjectsAndOpensASubjectsWrongQuestions() throws Exception {
        StudyOutJumper.wrongQuestionCatalog();
        Activity catalog = start(WrongQuestionCatalogActivity.class);
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            texts.clear();
            texts.addAll(shownTexts(catalog.getWindow().getDecorView()));
            return texts.contains("经济法基础");
        });

        // stubs/server/data/sapi/homeworkLogic/wrongBook/index.json; counts above 9999 are capped.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("初级会计实务", "错题12道 · 收藏3道", "错题9999+道 · 收藏0道")));

        RecyclerView subjects = findView(catalog.getWindow().getDecorView(), RecyclerView.class);
        subjects.getChildAt(0).performClick();
        Activity list = start(WrongQuestionListActivity.class);
        waitFor(() -> {
            texts.clear();
            texts.addAll(shownTexts(list.getWindow().getDecorView()));
            return texts.contains("企业赊销商品，应借记的科目是：");
        });

        // questionList.json: the first page of subject 3's wrong questions (type 1)
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("初级会计实务", "共2道题", "固定资产折旧计入管理费用。")));
        assertTrue(server.received().toString(), server.received().toString().matches("(?s).*wrongBook/questionList\\?[^ ,]*(subjectId=3[^ ,]*type=1|type=1[^ ,]*subjectId=3).*"));

        // A wrong question opens the question screen with the page it came from.
        findView(list.getWindow().getDecorView(), RefreshRecyclerView.class).getRecycler().getChildAt(0).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuestionDetailV1Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((List<?>) detail.getSerializableExtra("list")).size());
    }

    @Test
    public void aWrongQuestionOpensWithItsOptionsItsAnalysisAndCanBeTakenOutOfTheBook() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=wrongBook&subjectId=3&subjectName=%E5%88%9D%E7%BA%A7");
        Activity list = start(WrongQuestionListActivity.class);
        waitFor(() -> findView(list.getWindow().getDecorView(), RefreshRecyclerView.class).getRecycler().getChildCount() == 2);
        findView(list.getWindow().getDecorView(), RefreshRecyclerView.class).getRecycler().getChildAt(0).performClick();
        Activity detail = start(QuestionDetailV1Activity.class);
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            texts.clear();
            texts.addAll(shownTexts(detail.getWindow().getDecorView()));
            return texts.contains("应收账款");
        });

        // myQuestionWithTimeline.json: the wrong question with its options and where it came from,
        // asked for by the list item's subject and book type.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("企业赊销商品，应借记的科目是：", "应付账款", "第一章 课后作业")));
        assertTrue(server.received().toString(), server.received().toString().matches("(?s).*myQuestionWithTimeline\\?[^ ,]*(subjectId=3[^ ,]*type=1|type=1[^ ,]*subjectId=3).*"));

        findView(detail.getWindow().getDecorView(), CommonTitleBar.class).getIvRight().performClick();
        waitFor(() -> server.posts().toString().contains("saveToWrongBook"));
        assertTrue(server.posts().toString(), server.posts().toString().matches("(?s).*saveToWrongBook.*501.*"));

        // The answer button opens the analysis with the question's answer and explanation.
        detail.findViewById(R.id.practice_activity_question_detail_v1_true_answer).performClick();
        Activity analysis = start(QuestionAnalysisActivity.class);
        texts.clear();
        texts.addAll(shownTexts(analysis.getWindow().getDecorView()));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("A", "赊销形成债权，记入应收账款。")));
    }

    @Test
    public void classmatesWorkShowsTheirAnswersAndTakesALike() throws Exception {
        PracticeJumper.homeworkShowOtherWork(true, "h100", "u9");
        Activity work = start(ShowOtherWorkActivity.class);
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            texts.clear();
            texts.addAll(shownTexts(work.getWindow().getDecorView()));
            return texts.contains("3人点赞");
        });

        // otherStudentPaperWithTimelineV2.json: the spoken answer (type 13) is left out.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("第2题", "借：银行存款 贷：实收资本")));
        assertTrue(texts.toString(), !texts.contains("第9题"));

        work.findViewById(R.id.practice_view_show_other_work_praise).performClick();
        waitFor(() -> {
            texts.clear();
            texts.addAll(shownTexts(work.getWindow().getDecorView()));
            return texts.contains("4人点赞");
        });
        assertTrue(server.posts().toString(), server.posts().toString().matches("(?s).*solutionPraise.*s21.*"));
    }

    @Test
    public void knowledgeGraphGroupsLessonsAndShowsEachLessonsPoints() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=knowledgeGraph&cellClazzNumber=c2001");
        Activity graph = start(KnowledgeGraphActivity.class);
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            texts.clear();
            texts.addAll(shownTexts(graph.getWindow().getDecorView()));
            return texts.contains("借贷记账法");
        });

        // studentCellClazzKnowledgePoint.json: seven lessons make the tabs 1-5 and 6-7; a lesson
        // without points says so.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("初级会计实务精讲班", "1-5节", "6-7节", "第1节", "会计要素", "第2节", "暂无知识点")));
        assertTrue(server.received().toString(), server.received().toString().contains("cell_clazz_number=c2001"));
    }

    @Test
    public void aKnowledgePointIsPractisedAndSubmittedFromTheAnswerCard() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=knowledgeGraph&cellClazzNumber=c2001");
        Activity graph = start(KnowledgeGraphActivity.class);
        waitFor(() -> findText(graph.getWindow().getDecorView(), "会计要素") != null);
        ((View) findText(graph.getWindow().getDecorView(), "会计要素").getParent()).performClick();
        Activity practice = start(QuestionDetailV2Activity.class);
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            texts.clear();
            texts.addAll(shownTexts(practice.getWindow().getDecorView()));
            return texts.contains("库存现金");
        });

        // knowledgePointExamQuestionList.json names the exam and its questions; the first one's
        // detail (knowledgePointExamQuestionDetail.json) is a single choice.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("下列属于资产要素的是：", "预收账款", "A", "B")));
        String received = server.received().toString();
        assertTrue(received, received.matches("(?s).*knowledgePointExamQuestionList\\?[^ ,]*knowledgePointId=100.*"));
        assertTrue(received, received.matches("(?s).*knowledgePointExamQuestionDetail\\?[^ ,]*questionNumber=kq1.*"));

        // Choosing B, then the answer card's submit sends it and shows the mastery result.
        findView(practice.getWindow().getDecorView(), QuestionOptionView.class).getChildAt(1).performClick();
        findView(practice.getWindow().getDecorView(), CommonTitleBar.class).getTvRight().performClick();
        Activity card = start(AnswerCardV2Activity.class);
        card.findViewById(R.id.answer_card_v2_submit_button).performClick();
        waitFor(() -> {
            texts.clear();
            texts.addAll(shownTexts(card.getWindow().getDecorView()));
            return texts.contains("已掌握该知识点");
        });
        assertTrue(server.posts().toString(), server.posts().toString().matches("(?s).*knowledgePointExamSubmit.*\\{\"text\":\"B\"}]},\"questionNumber\":\"kq1\".*"));
    }

    @Test
    @Config(shadows = ShadowSettingModel.class)
    public void anAnalysisVideoOpensTheExplanationPlayer() throws Exception {
        server.answer("video");
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=wrongBook&subjectId=3&subjectName=%E5%88%9D%E7%BA%A7");
        Activity list = start(WrongQuestionListActivity.class);
        waitFor(() -> findView(list.getWindow().getDecorView(), RefreshRecyclerView.class).getRecycler().getChildCount() == 2);
        findView(list.getWindow().getDecorView(), RefreshRecyclerView.class).getRecycler().getChildAt(0).performClick();
        Activity detail = start(QuestionDetailV1Activity.class);
        waitFor(() -> findText(detail.getWindow().getDecorView(), "应收账款") != null);
        detail.findViewById(R.id.practice_activity_question_detail_v1_true_answer).performClick();
        Activity analysis = start(QuestionAnalysisActivity.class);

        // myQuestionWithTimeline.video.json: the analysis ends with an explanation video.
        ViewGroup resolve = analysis.findViewById(R.id.question_answer_resolve);
        waitFor(() -> resolve.getChildCount() == 2);
        resolve.getChildAt(1).performClick();
        Activity player = start(VideoPlayerActivity.class);

        assertEquals("https://cdn.app.example/video/q3-explain.mp4", player.getIntent().getStringExtra("url"));

        // The player loads that address; no media host answers here, so the error layout with the
        // player's message takes the spinner's place.
        waitFor(() -> player.findViewById(R.id.student_activity_video_player_error_layout).isShown());
        assertTrue(!player.findViewById(R.id.student_activity_video_player_loading).isShown());
    }

    @Test
    public void aSubmittedPaperWithSharingOnOpensTheAchievementToShare() throws Exception {
        server.answer("share");
        PracticeJumper.homeworkDetail("h100", null, null, null, null);
        Activity work = start(WorkDetailActivity.class);
        // paperBasicInfo.json: the paper still waits for submission, so its answer card submits.
        waitFor(() -> work.findViewById(R.id.work_detail_answer_card_submit_answer) != null && work.findViewById(R.id.work_detail_answer_card_submit_answer).isShown());
        work.findViewById(R.id.work_detail_answer_card_submit_answer).performClick();

        // paperCommitV2.share.json turns sharing on: the share page shows the achievement.
        Activity share = start(ShareTaskActivity.class);
        assertTrue(server.posts().toString(), server.posts().toString().matches("(?s).*paperCommitV2.*h100.*"));
        List<String> texts = new ArrayList<>();
        texts.addAll(shownTexts(share.getWindow().getDecorView()));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("初级会计实务精讲班1班", "李明", "坚持每天练习，进步看得见", "第1讲", "36人正在学习")));
    }

    @Test
    public void searchingTheWrongBookListsTheQuestionsFound() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=wrongBook&subjectId=3&subjectName=%E5%88%9D%E7%BA%A7");
        androidx.fragment.app.FragmentActivity list = (androidx.fragment.app.FragmentActivity) start(WrongQuestionListActivity.class);
        findView(list.getWindow().getDecorView(), CommonTitleBar.class).getIvRight().performClick();
        android.widget.EditText keyword = list.findViewById(R.id.practice_activity_wrong_question_list_search_edit);
        keyword.setText("赊销");
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);

        // wrongBook/search.json: the one question with the word.
        List<String> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
                if (f.getArguments() != null && f.getArguments().getInt("mode", -1) == 0 && f.getView() != null) {
                    found.addAll(shownTexts(f.getView()));
                }
            }
            return found.contains("企业赊销商品，应借记的科目是：");
        });
        assertTrue(found.toString(), !found.contains("固定资产折旧计入管理费用。"));
        assertTrue(server.received().toString(), server.received().stream().anyMatch(r -> r.path.endsWith("/wrongBook/search")
                && r.query.contains("searchKeywords=%E8%B5%8A%E9%94%80") && r.query.contains("subjectId=3")));
    }

    @Test
    public void aWrongQuestionIsCollectedAndTakenOutOfTheCollection() throws Exception {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), "bjhlstudent://o.c?a=wrongBook&subjectId=3&subjectName=%E5%88%9D%E7%BA%A7");
        Activity list = start(WrongQuestionListActivity.class);
        waitFor(() -> findView(list.getWindow().getDecorView(), RefreshRecyclerView.class).getRecycler().getChildCount() == 2);
        findView(list.getWindow().getDecorView(), RefreshRecyclerView.class).getRecycler().getChildAt(0).performClick();
        Activity detail = start(QuestionDetailV1Activity.class);
        waitFor(() -> shownTexts(detail.getWindow().getDecorView()).contains("应收账款"));

        View collect = detail.findViewById(R.id.practice_activity_question_detail_v1_collect);
        collect.performClick();
        waitFor(collect::isSelected); // wrongBook/collect.json: collection 7001
        assertTrue(server.posts().toString(), server.posts().stream().anyMatch(r -> r.path.endsWith("/wrongBook/collect") && r.body.contains("q3")));
        collect.performClick();
        waitFor(() -> !collect.isSelected());
        assertTrue(server.posts().toString(), server.posts().stream().anyMatch(r -> r.path.endsWith("/wrongBook/remove") && r.body.contains("7001")));
    }

    @Test
    public void aRecycledAnswerCardCellOpensTheQuestionItShows() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AnswerCardV2Adapter card = new AnswerCardV2Adapter(2, null, new ArrayList<>(), "会计要素", null, host);
        GridView grid = new GridView(host);
        // The grid hands the cell first made for question 1 back to show question 2.
        View cell = card.getView(1, card.getView(0, null, grid), grid);
        cell.findViewById(R.id.practice_item_work_answer_card_cover).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("index", -1));
    }

    @Test
    public void aRecycledHomeworkAnswerCardCellReportsTheQuestionItShows() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<IQuestion> questions = Arrays.asList(new QuestionDetailModel(), new QuestionDetailModel());
        List<Object> tapped = new ArrayList<>();
        AnswerCardAdapter card = new AnswerCardAdapter(host, questions, new ArrayList<>(), (question, position) -> tapped.addAll(Arrays.asList(question, position)));
        GridView grid = new GridView(host);
        View cell = card.getView(1, card.getView(0, null, grid), grid);
        cell.findViewById(R.id.practice_item_work_answer_card_cover).performClick();
        assertEquals(Arrays.asList(questions.get(1), 1), tapped);
    }

    @Test
    public void aJudgeQuestionAfterAChoiceQuestionShowsItsOptionsInTwoColumns() throws Exception {
        QuestionOptionView options = new QuestionOptionView(Robolectric.buildActivity(Activity.class).setup().get());
        options.setQuestionEnum(3);
        List<QuestionOptionModel> choices = new ArrayList<>();
        for (String index : Arrays.asList("A", "B")) {
            QuestionOptionModel choice = new QuestionOptionModel();
            choice.optionIndex = index;
            choices.add(choice);
        }
        options.setOption(choices, 3);
        options.setOption(choices, 8);
        assertTrue(options.getLayoutManager() instanceof GridLayoutManager);
    }

    private static Activity start(Class<? extends Activity> type) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
