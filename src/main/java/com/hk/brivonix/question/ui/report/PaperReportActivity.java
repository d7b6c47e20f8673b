/*
 * Shows the report for a finished practice paper. It reads the paper and scoring extras from the
 * launching intent, grades each answer against the answer keys, draws a wrong/unanswered/correct
 * ratio chart, shows the score and pass state, and fills an answer sheet. Grading depends on one
 * shared order: the paper's groups are flattened so that each plain topic and each case
 * sub-question is one leaf, and the user answers, the answer keys and stateArray all use that leaf
 * order. A detail request is sent at start, and its reply arrives through onEventMainThread. The
 * two analysis buttons open the exercise screen, and the paper it returns is merged back and
 * stored in QuestionHodler.
 */
package com.hk.brivonix.question.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.common.QuestionConst;
import com.hk.brivonix.question.common.QuestionEventType;
import com.hk.brivonix.question.managers.QuestionManager;
import com.hk.brivonix.question.model.ItemInfo;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionEvent;
import com.hk.brivonix.question.model.QuestionItemInfoModel;
import com.hk.brivonix.question.model.QuestionItemModel;
import com.hk.brivonix.question.model.TestPaperGroupModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.brivonix.question.ui.practice.PaperSheetAdapter;
import com.hk.brivonix.question.ui.practice.QuestionExerciseActivity;
import com.hk.brivonix.question.ui.view.AutoFitListView;
import com.hk.brivonix.question.ui.view.RatioIndicatorView;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

/**
 * The route path lets the router open this screen, and every value it needs comes from the intent
 * extras read in initData.
 */
@Route(path = "/question/practiceReport")
public class PaperReportActivity extends StudentBaseActivity {
    /**
     * Both analysis launches use this code, so onActivityResult handles replies from either one.
     */
    private static final int REQUEST_CODE = 274;
    private ImageView backIv;
    private double score;
    private ScrollView slReport;
    private boolean is_pass;
    private TestPaperModel model;
    private RatioIndicatorView cvRatio;
    private TextView tvCsName;
    private TextView tvRightRatio;
    /**
     * Counts by state, indexed as 0 wrong, 1 unanswered and 2 correct; the chart view and the
     * ratio formula in initData both read this order.
     */
    private int[] ratioArray;

    private View tvAnalysisWrong;
    private View tvAnalysisAll;
    private ListView lvPaperSheet;

    private TextView myScore, isPass, paperScore;
    /**
     * Read from the extra "origin": 0 means the pass result and score come from the extras, and
     * any other value means they are read from the model.
     */
    private int origin;
    private double paper_Score;
    /**
     * Compared with REPORT_TYPE to decide whether the score labels are shown, and also used to
     * filter which detail reply this screen accepts.
     */
    private int sourceType;
    /**
     * One entry per answer in answeredList, in leaf order; an entry with no matching answer key
     * keeps the default 0.
     */
    private int[] stateArray;// 0未答 1 正确 2 错误
    /**
     * Always 0 here; passed to the answer-sheet adapter.
     */
    private int isAnalysisMode;
    private int reportOrigin;
    private int isChapterMode;
    private String minorId;
    private String csName;
    private List<String> rightAnsweredList;
    private List<PracticeLocalItemModel> answeredList;
    private float rightRatio;
    private int practiceId;
    private static final int REPORT_TYPE = 1;//报告


    /**
     * The steps run in a fixed order because each one reads what the one before it filled: the
     * model is read before the answer keys are built from it, the holder's answers are read before
     * initState, and initState runs before initRatio. All view fields must already be bound by
     * setupContent.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        origin = extras.getInt("origin");
        model = (TestPaperModel) extras.getSerializable("model");
        isAnalysisMode = 0;
        reportOrigin = extras.getInt("report_origin");
        isChapterMode = extras.getInt("chpater_mode");
        csName = extras.getString("name");
        // Built here, but used only later by initState.
        rightAnsweredList = getRightAnsweredList(model);
        score = extras.getDouble("practice_score");
        is_pass = extras.getBoolean("is_pass");
        sourceType = extras.getInt("source_type");
        practiceId = extras.getInt("practice_id");
        // Stores the paper in the shared holder so the exercise screen and onRestart can read it
        // back.
        QuestionHodler.setPaperModel(model);
        // This request is asynchronous; onEventMainThread handles the reply and may overwrite
        // score and paper_Score after this method has already shown them.
        QuestionManager.getInstance().getPracticeDetailPaper(this, String.valueOf(practiceId), sourceType);
        tvCsName.setText(csName);

        minorId = QuestionHodler.getQuestionCurMinorId();
        answeredList = QuestionHodler.getUserAnswers();
        initState();

        // 绘制统计图,准备数据
        ratioArray = new int[3];
        initRatio();
        // Unanswered questions are left out of the ratio. With 6 correct, 2 wrong and 1 unanswered
        // it is 6 / (2 + 6) = 0.75, shown as "75%". With no correct or wrong answers the float
        // division is 0/0, which gives NaN, and the int cast turns that into "0%".
        rightRatio = (float) ratioArray[2] / (ratioArray[0] + ratioArray[2]);
        tvRightRatio.setText((int) (rightRatio * 100) + "%");
        cvRatio.setRatioArray(ratioArray);
        cvRatio.invalidate();

        // Report-type sources have no score, so both score labels are hidden instead of filled.
        if (sourceType != REPORT_TYPE) {
            paper_Score = model.getPaper_score();
            // When origin is 0 the pass flag and score come from the extras; otherwise both come
            // from the model, which replaces the score read from the extras.
            if (origin == 0) {
                if (is_pass == true) {
                    isPass.setText("测试结果:" + "通过");
                } else {
                    isPass.setText("测试结果:" + "未通过");
                }
            } else {
                score = model.getScore();
                if (model.is_pass() == true) {
                    isPass.setText("测试结果:" + "通过");
                } else {
                    isPass.setText("测试结果:" + "未通过");
                }
            }
            paperScore.setText("总分: " + paper_Score + "分");
            myScore.setText("您的得分:" + score + "分");
        } else {
            //无得分
            paperScore.setVisibility(View.GONE);
            myScore.setVisibility(View.GONE);
        }
        // With no wrong answers the wrong-only analysis has nothing to show, so the button is
        // disabled and never gets a listener.
        if (ratioArray[0] == 0) {
            tvAnalysisWrong.setEnabled(false);
        } else {
            tvAnalysisWrong.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    analysisWrong();
                }
            });
        }

        tvAnalysisAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analysisAll();
            }
        });

        // 测试卷
        QuestionItemInfoModel questionItemInfoModel = new QuestionItemInfoModel();
        // Creates one ItemInfo per leaf, so the sheet lines up with stateArray and answeredList.
        questionItemInfoModel.setInfos(getItemInfos());
        PaperSheetAdapter adapter = new PaperSheetAdapter(this, model, answeredList, isAnalysisMode,
                questionItemInfoModel, stateArray);
        lvPaperSheet.setAdapter(adapter);

        // Scrolls to the top after the list is filled, so the report opens at its header.
        slReport.smoothScrollTo(0, 0);
    }

    // 初始化正确率
    private void initRatio() {
        // Values outside 0 to 2 are skipped and are not counted in any slot.
        for (int i = 0; i < stateArray.length; i++) {
            switch (stateArray[i]) {
                // 未选状态
                case 0:
                    ratioArray[1]++;
                    break;
                // 正确
                case 1:
                    ratioArray[2]++;
                    break;
                // 错误
                case 2:
                    ratioArray[0]++;
                    break;
                default:
                    break;
            }
        }
    }

    // 初始化状态
    private void initState() {
        // Sized from the answers, so stateArray has exactly one slot per user answer.
        stateArray = new int[answeredList.size()];
        if (answeredList != null && !answeredList.isEmpty()) {
            for (int i = 0; i < answeredList.size(); i++) {
                // An empty answer, or a question of type QUESTION_TYPE_ANSWER, is counted as
                // unanswered and is never graded.
                if (answeredList.get(i).getAnswer().length == 0 || answeredList.get(i).getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ANSWER) {
                    stateArray[i] = 0;
                } else if (rightAnsweredList != null && !rightAnsweredList.isEmpty() && i < rightAnsweredList.size()) {
                    boolean isRight = isRightAnswer(rightAnsweredList.get(i), answeredList.get(i).getAnswer());
                    if (isRight) {
                        stateArray[i] = 1;
                    } else {
                        stateArray[i] = 2;
                    }
                }
            }
        }
    }


    /**
     * An answer is correct when the number of chosen options equals the key length minus half of
     * it (rounded down), and each chosen option appears somewhere in the key string. For a
     * 3-character key this needs 3 - 3/2 = 3 - 1 = 2 choices. The order of choices does not
     * matter, and each choice is matched as a substring of the key.
     */
    private boolean isRightAnswer(String right_answer, String[] answer_option) {
        if (answer_option.length != right_answer.length() - right_answer.length() / 2) {
            return false;
        }
        for (int i = 0; i < answer_option.length; i++) {
            if (!right_answer.contains(answer_option[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_activity_paper_report;
    }


    // 分析错题
    private void analysisWrong() {

        // Builds a reduced paper that holds only the wrongly answered leaves and keeps the id,
        // name and source id of the full paper.
        TestPaperModel model2 = new TestPaperModel();
        List<String> stateArrayList = new ArrayList<>();
        model2.setId(model.getId());
        model2.setName(model.getName());
        model2.setSourceId(model.getSourceId());
        // The return value of this call is not used here.
        getTestQuestionPaperTotal(model);
        TestPaperGroupModel[] group_list;
        List<TestPaperGroupModel> testPaperGroupModels = new ArrayList<>();
        // Walks all groups in the same leaf order as stateArray, so stateArray[index] is the state
        // of the leaf being visited.
        int index = 0;
        for (int i = 0; i < model.getGroup_list().length; i++) {
            List<QuestionItemModel> itemModels = new ArrayList<>();
            List<QuestionItemModel> caseSubs = new ArrayList<>();
            for (int j = 0; j < model.getGroup_list()[i].getTopic_list().length; j++) {
                // 案例题
                if (model.getGroup_list()[i].getTopic_list()[j].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE) {
                    // A case topic with a null sub-list adds no leaves, so index does not advance
                    // for it.
                    if (model.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null) {
                        for (int k = 0; k < model.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
                            if (stateArray[index] == 2) {
                                caseSubs.add(model.getGroup_list()[i].getTopic_list()[j].getTopic_list()[k]);
                            }
                            index++;
                        }
                    }

                    // A case topic is kept only if at least one of its sub-questions was wrong,
                    // and its sub-list is then set to just those wrong sub-questions. caseSubs is
                    // cleared so the next case topic starts empty.
                    if (caseSubs.size() > 0) {
                        itemModels.add(model.getGroup_list()[i].getTopic_list()[j]);
                        QuestionItemModel[] caseSubItemModels = new QuestionItemModel[caseSubs.size()];
                        for (int l = 0; l < caseSubs.size(); l++) {
                            caseSubItemModels[l] = caseSubs.get(l);
                        }
                        caseSubs.clear();
                        itemModels.get(itemModels.size() - 1).setTopic_list(caseSubItemModels);
                    }
                } else {

                    if (stateArray[index] == 2) {
                        itemModels.add(model.getGroup_list()[i].getTopic_list()[j]);
                    }
                    index++;
                }
            }
            // Groups with no wrong leaf are dropped; each kept group copies its name and
            // description.
            if (itemModels.size() > 0) {
                QuestionItemModel[] questionItemModels = new QuestionItemModel[itemModels.size()];
                for (int k = 0; k < itemModels.size(); k++) {
                    questionItemModels[k] = itemModels.get(k);
                }
                TestPaperGroupModel testPaperGroupModel = new TestPaperGroupModel();
                testPaperGroupModel.setTopic_list(questionItemModels);
                testPaperGroupModel.setName(model.getGroup_list()[i].getName());
                testPaperGroupModel.setDesc(model.getGroup_list()[i].getDesc());
                testPaperGroupModels.add(testPaperGroupModel);
            }
        }
        // If no group is kept, model2 is sent with no group list set.
        if (testPaperGroupModels.size() > 0) {
            group_list = new TestPaperGroupModel[testPaperGroupModels.size()];
            for (int f = 0; f < testPaperGroupModels.size(); f++) {
                group_list[f] = testPaperGroupModels.get(f);
            }
            model2.setGroup_list(group_list);
        }
        for (int i = 0; i < stateArray.length; i++) {
            if (stateArray[i] == 2) {
                stateArrayList.add(String.valueOf(i));
            }
        }

        // Holds the positions 0 to n-1 as strings, one per wrong leaf. With 3 wrong leaves it is
        // "0", "1", "2", which are positions inside model2 rather than in the full paper.
        String[] wrongIndex = new String[stateArrayList.size()];
        for (int l = 0; l < stateArrayList.size(); l++) {
            wrongIndex[l] = String.valueOf(l);
        }

        // Every entry is 2, because every leaf in model2 is wrong.
        int[] wrongStateArray = new int[wrongIndex.length];

        for (int j = 0; j < wrongIndex.length; j++) {
            wrongStateArray[j] = 2;
        }

        // Re-reads the paper from the shared holder before leaving; model2 is the paper that gets
        // sent.
        model = QuestionHodler.getPaperModel();
        Bundle bundle = new Bundle();
        bundle.putString("id", minorId);
        bundle.putString("chapter_id", "");
        bundle.putString("section_id", "");
        bundle.putInt("is_recite_mode", 0);
        bundle.putInt("state", 0);
        bundle.putInt("type", 0);
        bundle.putInt("total", 0);
        // 1 marks wrong-only analysis. onActivityResult checks the same key in the reply to choose
        // between merging favourites and replacing the paper.
        bundle.putInt("is_analysis_mode", 1);
        bundle.putInt("test_mode", 2);
        bundle.putInt("chpater_mode", isChapterMode);

        bundle.putString("name", csName);
        bundle.putSerializable("model", model2);
        bundle.putIntArray("state_array", wrongStateArray);
        bundle.putStringArray("wrong_index", wrongIndex);
        bundle.putInt("source_type", sourceType);
        Intent intent = new Intent(PaperReportActivity.this, QuestionExerciseActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Builds one answer-sheet entry per leaf. pagerNumber goes up once at the start of each group
     * and once after each plain question. All sub-questions of a case topic share one number, and
     * the case topic does not advance it. For example, a group with two plain questions gives
     * numbers 1 and 2, and the next group then starts at 4.
     */
    private ItemInfo[] getItemInfos() {
        // Sized with getQuestionTotal, which counts the same leaves as the loop below, so every
        // slot is filled.
        ItemInfo[] itemInfos = new ItemInfo[getQuestionTotal(model)];
        List<ItemInfo> itemInfoList = new ArrayList<>();
        int pagerNumber = 0;
        for (int i = 0; i < model.getGroup_list().length; i++) {
            pagerNumber++;
            for (int j = 0; j < model.getGroup_list()[i].getTopic_list().length; j++) {
                if (model.getGroup_list()[i].getTopic_list()[j].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE) {
                    if (model.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null) {
                        for (int k = 0; k < model.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
                            ItemInfo itemInfo = new ItemInfo();
                            itemInfo.setPagerNumber(pagerNumber);
                            // 4 marks a case sub-question and 1 marks a plain question; case
                            // entries also carry their sub-question count and their position
                            // within the case.
                            itemInfo.setPaperType(4);
                            itemInfo.setCasePagerNumber(model.getGroup_list()[i].getTopic_list()[j].getTopic_list().length);
                            itemInfo.setCasePaperIndex(k);
                            itemInfoList.add(itemInfo);
                        }

                    }
                } else {
                    ItemInfo itemInfo = new ItemInfo();
                    itemInfo.setPagerNumber(pagerNumber);
                    itemInfo.setPaperType(1);
                    itemInfoList.add(itemInfo);
                    pagerNumber++;
                }
            }
        }

        for (int j = 0; j < itemInfoList.size(); j++) {
            itemInfos[j] = itemInfoList.get(j);
        }
        return itemInfos;
    }

    /**
     * Counts leaves: each plain topic counts 1, and each case topic adds its sub-question count,
     * or 0 when that list is null.
     */
    private int getQuestionTotal(TestPaperModel model) {
        int total = 0;
        for (int i = 0; i < model.getGroup_list().length; i++) {
            for (int j = 0; j < model.getGroup_list()[i].getTopic_list().length; j++) {
                if (model.getGroup_list()[i].getTopic_list()[j].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE) {
                    if (model.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null) {
                        total += model.getGroup_list()[i].getTopic_list()[j].getTopic_list().length;
                    }
                } else {
                    total++;
                }
            }
        }
        return total;
    }

    /**
     * 分析所有
     */
    public void analysisAll() {
        // Opens the exercise screen on the full paper with the full stateArray. Unlike
        // analysisWrong, it sends no wrong_index and sets is_analysis_mode to 0.
        Bundle bundle = new Bundle();
        bundle.putString("id", minorId);
        bundle.putString("chapter_id", "");
        bundle.putString("section_id", "");
        bundle.putInt("is_recite_mode", 0);
        bundle.putInt("state", 0);
        bundle.putInt("type", 0);
        bundle.putInt("total", 0);
        bundle.putInt("is_analysis_mode", 0);
        bundle.putInt("test_mode", 2);
        bundle.putInt("chpater_mode", isChapterMode);

        bundle.putSerializable("model", model);
        bundle.putString("name", csName);
        bundle.putIntArray("state_array", stateArray);
        bundle.putInt("source_type", sourceType);

        Intent intent = new Intent(PaperReportActivity.this, QuestionExerciseActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * Collects the answer key of every leaf in paper order: a case topic gives one key per
     * sub-question, and any other topic gives its own key. Groups named 案例题 are flattened the same
     * way as other groups, and the list index must match answeredList for initState to pair them.
     */
    private List<String> getRightAnsweredList(TestPaperModel model) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < model.getGroup_list().length; i++) {
            if (model.getGroup_list()[i].getName().equals("案例题")) {
                for (int j = 0; j < model.getGroup_list()[i].getTopic_list().length; j++) {
                    if (model.getGroup_list()[i].getTopic_list()[j].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE) {
                        if (model.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null) {
                            for (int k = 0; k < model.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
                                result.add(model.getGroup_list()[i].getTopic_list()[j].getTopic_list()[k].getAnswer_option());
                            }
                        }
                    } else {
                        result.add(model.getGroup_list()[i].getTopic_list()[j].getAnswer_option());
                    }
                }
            } else {
                for (int j = 0; j < model.getGroup_list()[i].getTopic_list().length; j++) {
                    if (model.getGroup_list()[i].getTopic_list()[j].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE) {
                        if (model.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null) {
                            for (int k = 0; k < model.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
                                result.add(model.getGroup_list()[i].getTopic_list()[j].getTopic_list()[k].getAnswer_option());
                            }
                        }
                    } else {
                        result.add(model.getGroup_list()[i].getTopic_list()[j].getAnswer_option());
                    }
                }
            }
        }
        return result;
    }


    /**
     * Gives the same count as getQuestionTotal.
     */
    private int getTestQuestionPaperTotal(TestPaperModel model) {
        int total = 0;
        for (int i = 0; i < model.getGroup_list().length; i++) {
            for (int j = 0; j < model.getGroup_list()[i].getTopic_list().length; j++) {
                if (model.getGroup_list()[i].getTopic_list()[j].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE) {
                    if (model.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null) {
                        total += model.getGroup_list()[i].getTopic_list()[j].getTopic_list().length;
                    }
                } else {
                    total++;
                }
            }
        }
        return total;
    }

    /**
     * Returns the leaf question objects in the same order that the key list and stateArray use.
     */
    private List<QuestionItemModel> getTotalPaperList(TestPaperModel model) {
        List<QuestionItemModel> questionItemModelList = new ArrayList<>();
        for (int i = 0; i < model.getGroup_list().length; i++) {
            for (int j = 0; j < model.getGroup_list()[i].getTopic_list().length; j++) {
                if (model.getGroup_list()[i].getTopic_list()[j].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE) {
                    if (model.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null) {
                        for (int k = 0; k < model.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
                            questionItemModelList.add(model.getGroup_list()[i].getTopic_list()[j].getTopic_list()[k]);
                        }
                    }
                } else {
                    questionItemModelList.add(model.getGroup_list()[i].getTopic_list()[j]);
                }
            }
        }
        return questionItemModelList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to the two analysis launches are handled, and only when they carry extras.
        if (requestCode == REQUEST_CODE) {
            if (data != null && data.getExtras() != null) {
                try {
                    // After wrong-only analysis the returned paper holds just the wrong leaves, so
                    // only their favourite flags are copied onto the full paper, matched by id.
                    // After full analysis the returned paper replaces the current one.
                    if (data.getExtras().getInt("is_analysis_mode") == 1) {
                        // 将返回试卷的收藏状态同步到当前试卷
                        TestPaperModel resultModel = (TestPaperModel) data.getExtras().getSerializable("model");
                        for (int i = 0; i < resultModel.getGroup_list().length; i++) {
                            for (int j = 0; j < resultModel.getGroup_list()[i].getTopic_list().length; j++) {
                                if (resultModel.getGroup_list()[i].getTopic_list()[j].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE) {
                                    for (int k = 0; k < resultModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
                                        updateModelFavStatus(resultModel.getGroup_list()[i].getTopic_list()[j]
                                                .getTopic_list()[k].getId(), resultModel.getGroup_list()[i].getTopic_list()[j]
                                                .getTopic_list()[k].isFavorite());
                                    }
                                } else {
                                    updateModelFavStatus(resultModel.getGroup_list()[i].getTopic_list()[j]
                                            .getId(), resultModel.getGroup_list()[i].getTopic_list()[j].isFavorite());
                                }
                            }

                        }
                    } else {
                        model = (TestPaperModel) data.getExtras().getSerializable("model");
                    }
                    // Writes the merged or replaced paper back to the holder so onRestart reads
                    // the same object.
                    QuestionHodler.setPaperModel(model);
                } catch (Exception e) {
                    // Any exception during the merge is sent to the crash reporter, and the holder
                    // is then left unchanged.
                    CrashReport.postCatchedException(e);
                }
            }

        }
    }


    /**
     * Scans the whole paper with no early exit, so every leaf with a matching id gets the flag; an
     * id that is not found changes nothing.
     */
    private void updateModelFavStatus(int id, boolean fav) throws Exception {
        for (int i = 0; i < model.getGroup_list().length; i++) {
            for (int j = 0; j < model.getGroup_list()[i].getTopic_list().length; j++) {
                if (model.getGroup_list()[i].getTopic_list()[j].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE) {
                    for (int k = 0; k < model.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
                        if (id == model.getGroup_list()[i].getTopic_list()[j].getTopic_list()[k].getId()) {
                            model.getGroup_list()[i].getTopic_list()[j].getTopic_list()[k].setFavorite(fav);
                        }
                    }
                } else {
                    if (id == model.getGroup_list()[i].getTopic_list()[j].getId()) {
                        model.getGroup_list()[i].getTopic_list()[j].setFavorite(fav);

                    }
                }
            }
        }
    }

    /**
     * 获取练习详情返回
     */
    public void onEventMainThread(QuestionEvent event) {
        // Handles the reply to the detail request sent in initData; events of other types, or with
        // a different source_type, are ignored.
        if (event.eventType == QuestionEventType.ACTION_GET_PRACTICE_DETAIL_PAPER) {
            if (sourceType == event.readInt("source_type")) {
                if (event.getResult() == QuestionConst.Result.SUCCESS) {
                    TestPaperModel testPaperModel = (TestPaperModel) event.readSerializable("model");
                    // These fields are replaced with the reply's values, but only the total label
                    // is redrawn here, and only when the source is not the report type.
                    score = testPaperModel.getScore();
                    paper_Score = testPaperModel.getPaper_score();
                    Log.e("TAG", "SourceType=" + sourceType + "  --");
                    if (sourceType != REPORT_TYPE) {
                        paperScore.setText("总分: " + paper_Score + "分");
                    }
                } else {
                    // On failure a toast is shown only when the reply carries a non-empty message.
                    String msg = event.readString("message");
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showShortToast(this, msg);
                    }
                }
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Picks up the paper currently stored in the shared holder, which onActivityResult writes
        // after an analysis screen returns.
        model = QuestionHodler.getPaperModel();
    }

    /**
     * Binds all view fields that initData uses, so it must run before initData; the list view is
     * cast to AutoFitListView.
     */
    @Override
    protected void setupContent(ViewQuery $) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.question_practice_report);
        cvRatio = (RatioIndicatorView) findViewById(R.id.question_activity_paper_report_ratio);
        tvCsName = (TextView) findViewById(R.id.question_activity_paper_report_csname);
        tvRightRatio = (TextView) findViewById(R.id.question_activity_paper_report_right_ratio);
        tvAnalysisWrong = findViewById(R.id.question_activity_paper_report_analysis_wrong);
        tvAnalysisAll = findViewById(R.id.question_activity_paper_report_analysis_all);
        lvPaperSheet = (AutoFitListView) findViewById(R.id.question_activity_paper_report_list);
        slReport = (ScrollView) findViewById(R.id.question_activity_paper_report_scroll);
        myScore = (TextView) findViewById(R.id.question_activity_paper_report_yous_points);
        isPass = (TextView) findViewById(R.id.question_activity_paper_report_result);
        paperScore = (TextView) findViewById(R.id.question_activity_paper_report_total_points);
    }

    /**
     * Delegates to the no-argument initData; the saved-state bundle is not read.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initData();
    }
}
