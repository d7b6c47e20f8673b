/*
 * Screen that walks a student through one knowledge-point practice, one question at a time. It
 * reads the question list, the answers and the result from shared static fields on
 * KPointDataHelper. Each load goes through QuestionDetailV2Presenter, which calls back
 * fetchKPointQuestionDetailInfoSuccess to bind the fragment and set the navigation buttons. Before
 * previous, next, answer card or submit, onSave stores the current fragment's answer in
 * KPointDataHelper.answerModelList. Submitting shows a touch-blocking overlay while isSubmiting is
 * set; on success the overlay shows a success state for 800 ms, then a posted runnable opens the
 * answer card.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.model.KPQuestionDetailModel;
import com.hk.brivonix.practice.model.KPSubmitAnswerModel;
import com.hk.brivonix.practice.model.KPointResultModel;
import com.hk.brivonix.practice.model.KPracticeModel;
import com.hk.brivonix.practice.util.VersionUpdateUtil;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/practice/questionDetailV2")
public class QuestionDetailV2Activity extends StudentBaseActivity implements QuestionDetailV2Contract.View {

    /**
     * Position of the shown question in the shared questionList. It starts from the "index" extra
     * and is replaced by the index the presenter reports on each successful load.
     */
    private int mIndex;
    /**
     * Read from the "number" extra and passed unchanged to every presenter fetch.
     */
    private String paperNum = null;
    private QuestionDetailV2Presenter presenter;
    /**
     * One question fragment, found or added under KNOWLEDGE_FRAGMENT_TAG and rebound with each
     * loaded question.
     */
    private KnowledgePointQuestionDetailFragment fragment;
    private static final String KNOWLEDGE_FRAGMENT_TAG = "knowledge_fragment";
    /**
     * Offsets the presenter adds to mIndex: -1 loads the previous question and 1 the next one;
     * processExtraData passes 0 to load mIndex itself.
     */
    private static final int PRE_QUESTION = -1;
    private static final int NEXT_QUESTION = 1;
    private LoadingDialog loadingView;
    private String kPointName;
    private TimerTask task;
    private Timer timer;
    /**
     * Pending delayed jump to the answer card. It is non-null only between submitSuccess and the
     * moment it runs, and exit() ignores presses while it is set.
     */
    private Runnable runnable;
    /**
     * Set when a submit request is sent and cleared on its success or failure. While it is set,
     * back cancels the submit instead of opening the exit dialog.
     */
    private volatile boolean isSubmiting;

    @Override
    protected int getLayoutId() {
        return R.layout.practice_activity_question_detail_v2;
    }

    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(-1);
        setTitleLeftClickListener(v -> exit());
        setTitleString("");
        setRightResource(R.string.work_detail_answer_card);
        setRightColor(getResources().getColor(R.color.photo_picker_color_FF6C00));
        // Answer-card button. It saves first so the card sees the current answer, then passes the
        // current index before any result exists and -1 after a submit.
        setTitleRightClickListener(v -> {
            //点击答题卡按钮时，如果出现添加loading页面则直接返回
            //没有出现loading页面时才能点击答题卡按钮
            if (query.id(R.id.question_detail_v2_submit_loading_layout).isVisibility()) {
                return;
            }
            onSave();
            HubbleUtil.onClickEvent(this, "5163269156857856", null);
            //从未答题直接进入的答题卡
            if (KPointDataHelper.kPointResultModel == null) {
                PracticeJumper.answerCardV2(mIndex, kPointName, KPointDataHelper.kPracticeModel.examNumber);
            } else {
                PracticeJumper.answerCardV2(-1, kPointName, KPointDataHelper.kPracticeModel.examNumber);
            }
        });
        // Previous and next both save before fetching, so the answer on screen is stored before
        // the fragment is rebound with another question. If the shared practice model is null,
        // nothing is fetched.
        query.id(R.id.question_detail_v2_previous).clicked(v -> {
            showLoading();
            onSave();
            KPracticeModel kPracticeModel = KPointDataHelper.kPracticeModel;
            if (kPracticeModel != null) {
                presenter.fetchKPointQuestionDetailInfo(mIndex, PRE_QUESTION, kPracticeModel.examNumber, kPracticeModel.questionList, paperNum);
            }
        });
        query.id(R.id.question_detail_v2_next).clicked(v -> {
            showLoading();
            onSave();
            KPracticeModel kPracticeModel = KPointDataHelper.kPracticeModel;
            if (kPracticeModel != null) {
                presenter.fetchKPointQuestionDetailInfo(mIndex, NEXT_QUESTION, kPracticeModel.examNumber, kPracticeModel.questionList, paperNum);
            }
        });

        //提交中的loading页面阻塞所有点击事件
        query.id(R.id.question_detail_v2_submit_loading_layout).view().setOnTouchListener((v, e) -> true);
    }

    /**
     * Saves only when the fragment reports a change. The flag is reset before saving, so a second
     * call with no new input does not save again.
     */
    private void onSave() {
        if (fragment != null && fragment.isNeedSave()) {
            fragment.resetSaveStatus();
            presenter.saveAnswer(fragment.getAnswer());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        processExtraData();
    }

    /**
     * Runs on create and again on each new intent, so a reused activity switches to the new
     * extras; a new presenter is made each time. Missing extras give index 0 and a null name and
     * number.
     */
    private void processExtraData() {
        if (getIntent() != null) {
            mIndex = getIntent().getIntExtra("index", 0);
            kPointName = getIntent().getStringExtra("name");
            paperNum = getIntent().getStringExtra("number");
        }
        presenter = new QuestionDetailV2Presenter(this);
        viewQuery.id(R.id.question_detail_v2_knowledge_name).text(kPointName);
        KPracticeModel kPracticeModel = KPointDataHelper.kPracticeModel;
        if (kPracticeModel != null) {
            // Offset 0 makes the presenter load the question at mIndex itself.
            presenter.fetchKPointQuestionDetailInfo(mIndex, 0, kPracticeModel.examNumber, kPracticeModel.questionList, paperNum);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so processExtraData reads the new extras instead of the ones
        // the activity first started with.
        setIntent(intent);
        processExtraData();
    }

    /**
     * Hides the submit overlay and restores its progress bar and "提交中" text, so the next submit
     * starts from the in-progress look. With delay 0 this happens at once; otherwise it is posted
     * on the overlay view and also opens the answer card.
     */
    private void resetSubmitLoading(long delay) {
        if (delay == 0) {
            viewQuery.id(R.id.question_detail_v2_submit_loading_layout).gone();
            viewQuery.id(R.id.loading_view_status_img).gone();
            viewQuery.id(R.id.loading_view_progress_bar).visible();
            viewQuery.id(R.id.loading_view_status_text).text("提交中");
        } else {
            runnable = () -> {
                // Cleared first so that exit() stops treating a jump as pending once it runs.
                runnable = null;
                viewQuery.id(R.id.question_detail_v2_submit_loading_layout).gone();
                viewQuery.id(R.id.loading_view_status_img).gone();
                viewQuery.id(R.id.loading_view_progress_bar).visible();
                viewQuery.id(R.id.loading_view_status_text).text("提交中");
                if (KPointDataHelper.kPracticeModel != null) {
                    PracticeJumper.answerCardV2(mIndex, kPointName, KPointDataHelper.kPracticeModel.examNumber);
                }
            };
            viewQuery.id(R.id.question_detail_v2_submit_loading_layout).view().postDelayed(runnable, delay);
        }
    }

    /**
     * 是否展示提交按钮
     */
    private boolean showSubmitBtn(int mIndex, KPQuestionDetailModel model) {
        // Example: with 5 questions, mIndex 4 and a solution with no texts gives true, while
        // mIndex 3, or a solution with texts, gives false. Without a shared question list the
        // result is false.
        KPracticeModel kPracticeModel = KPointDataHelper.kPracticeModel;
        if (kPracticeModel != null && kPracticeModel.questionList != null) {
            int size = kPracticeModel.questionList.size();
            if (mIndex == size - 1) {
                if (model.solution != null && model.solution.content != null && !ListUtils.isEmpty(model.solution.content.texts)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void showLoading() {
        getLoadingView().showLoading();
    }

    @Override
    public void hideLoading() {
        getLoadingView().dismissLoading();
    }

    @Override
    public void fetchKPointQuestionDetailInfoSuccess(int index, KPQuestionDetailModel data) {
        // Null data or null question info is ignored, leaving mIndex, the title and the buttons as
        // they were.
        if (data == null || data.questionInfo == null) {
            return;
        }
        mIndex = index;
        if (KPointDataHelper.kPracticeModel != null && KPointDataHelper.kPracticeModel.questionList != null) {
            // The title gets a one-based position: index 2 of 5 questions passes 3 and 5 to the
            // format string.
            setTitleString(getString(R.string.question_detail_title, mIndex + 1, KPointDataHelper.kPracticeModel.questionList.size()));
        }

        if (!ListUtils.isEmpty(data.questionInfo.options)) {
            for (int i = 0; i < data.questionInfo.options.size(); i++) {
                // Copies each option's body into bodyStructured before the data is bound.
                data.questionInfo.options.get(i).bodyStructured = data.questionInfo.options.get(i).body;
            }
        }


        // Reuses the fragment already attached under the tag, so repeated loads rebind one
        // instance instead of stacking new ones.
        fragment = (KnowledgePointQuestionDetailFragment) findFragmentByTag(KNOWLEDGE_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new KnowledgePointQuestionDetailFragment();
            addFragment(fragment, R.id.question_detail_v2_fragment_container, KNOWLEDGE_FRAGMENT_TAG);
        }
        if (KPointDataHelper.kPracticeModel != null
                && KPointDataHelper.kPracticeModel.questionList != null
                && KPointDataHelper.kPracticeModel.questionList.get(mIndex) != null) {
            fragment.bindData(data, KPointDataHelper.kPracticeModel.questionList.get(mIndex).number);
        }
        //如果是最后一道题目，展示提交按钮
        if (showSubmitBtn(mIndex, data)) {
            viewQuery.id(R.id.question_detail_v2_submit).visible();
            // The listener is set again on each load that shows the button. Submit saves first, so
            // the last question's answer is in answerModelList before the unanswered check and
            // before the list is sent.
            viewQuery.id(R.id.question_detail_v2_submit).view().setOnClickListener((v) -> {
                onSave();
                HashMap<String, String> map = new HashMap<>();
                map.put("source_page", "题目详情页");
                map.put("clazz_number", KPointDataHelper.clazzNumber);
                HubbleUtil.onClickEvent(this, "5163277707929600", map);
                // Any unanswered index blocks the submit with a tip dialog, and nothing is sent.
                if (!ListUtils.isEmpty(KPointDataHelper.getUnansweredIndexs())) {
                    DialogFactory.newTipBuilder()
                            .width(getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                            .autoClose(true)
                            .touchOutside(true)
                            .content("还有题目未作答，请全部作答后提交")
                            .middle("我知道了")
                            .show(getSupportFragmentManager());
                } else {
                    // The flag and overlay go up before the request, so back and the answer-card
                    // button see a submit in progress.
                    isSubmiting = true;
                    viewQuery.id(R.id.question_detail_v2_submit_loading_layout).visible();
                    KPSubmitAnswerModel model = new KPSubmitAnswerModel();
                    model.clazzNumber = KPointDataHelper.clazzNumber;
                    model.clazzLessonNumber = KPointDataHelper.clazzLessonNumber;
                    if (KPointDataHelper.kPracticeModel != null)
                        model.examNumber = KPointDataHelper.kPracticeModel.examNumber;
                    model.setAnswer(KPointDataHelper.answerModelList);
                    presenter.submit(model);
                }
            });
        } else {
            viewQuery.id(R.id.question_detail_v2_submit).gone();
        }
        //标准答案按钮
        if (data.solution != null && data.solution.content != null && !ListUtils.isEmpty(data.solution.content.texts)) {
            viewQuery.id(R.id.question_detail_v2_true_answer_btn).visible();
            viewQuery.id(R.id.question_detail_v2_true_answer_btn).clicked(v -> {
                PracticeJumper.homeworkQuestionAnalysis(data.questionInfo.analysis, data.questionInfo.correctAnswer, "");
            });
        } else {
            viewQuery.id(R.id.question_detail_v2_true_answer_btn).gone();
        }
        //根据选择题目，判断上一题 是否展示
        if (mIndex == 0) {
            //是否只有一道题目
            if (KPointDataHelper.kPracticeModel != null && KPointDataHelper.kPracticeModel.questionList != null && KPointDataHelper.kPracticeModel.questionList.size() == 1) {
                // Navigation by position, for example with 5 questions: index 0 shows only next,
                // indexes 1 to 3 show both, and index 4 shows only previous. A single question
                // hides both.
                viewQuery.id(R.id.question_detail_v2_previous).gone();
                viewQuery.id(R.id.question_detail_v2_next).gone();
            } else {
                viewQuery.id(R.id.question_detail_v2_previous).gone();
                viewQuery.id(R.id.question_detail_v2_next).visible();
            }
        } else {
            if (KPointDataHelper.kPracticeModel != null && KPointDataHelper.kPracticeModel.questionList != null && mIndex > 0 && mIndex < KPointDataHelper.kPracticeModel.questionList.size() - 1) {
                viewQuery.id(R.id.question_detail_v2_previous).visible();
                viewQuery.id(R.id.question_detail_v2_next).visible();
            } else {
                viewQuery.id(R.id.question_detail_v2_previous).visible();
                viewQuery.id(R.id.question_detail_v2_next).gone();
            }
        }
    }

    @Override
    public void fetchKPointQuestionDetailInfoFail(int code, String msg) {
        // mIndex is not changed on failure, so the title keeps the position of the last
        // successfully loaded question.
        if (KPointDataHelper.kPracticeModel != null && KPointDataHelper.kPracticeModel.questionList != null) {
            setTitleString(getString(R.string.question_detail_title, mIndex + 1, KPointDataHelper.kPracticeModel.questionList.size()));
        }
        ToastUtils.showShortToast(this, msg);
    }

    @Override
    public void fetchKPointQuestionDetailInfoUpdate(String message) {
        // Non-forced update prompt that reuses the shared loading dialog; finish is passed as the
        // callback to updateVersion.
        VersionUpdateUtil.with(this)
                .loadingView(getLoadingView())
                .title("升级到最新版本")
                .content(message)
                .isForce(false)
                .updateVersion(this::finish);
    }

    @Override
    public void submitSuccess(KPointResultModel data) {
        isSubmiting = false;
        // The stored result is what makes the answer-card button pass -1 from now on.
        KPointDataHelper.kPointResultModel = data;
        //停留一下跳转到答题卡页面
        resetSubmitLoading(800);
        viewQuery.id(R.id.loading_view_progress_bar).gone();
        viewQuery.id(R.id.loading_view_status_img).visible();
        viewQuery.id(R.id.loading_view_status_img).view(ImageView.class).setImageDrawable(getResources().getDrawable(R.drawable.practice_ic_success));
        viewQuery.id(R.id.loading_view_status_text).text("提交成功");
        //提交成功的时候清空上传列表
        if (!ListUtils.isEmpty(KPointDataHelper.answerModelList)) {
            // Answers are cleared only after the server accepts them; on failure they stay in the
            // list.
            KPointDataHelper.answerModelList.clear();
        }
    }

    @Override
    public void submitFail(int code, String msg) {
        isSubmiting = false;
        // Hides the overlay at once with no jump, so the user stays on the last question.
        resetSubmitLoading(0);
        ToastUtils.showShortToast("提交失败：" + msg);
    }

    /**
     * 返回按键和返回按钮退出
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * While a submit is in flight, back does not leave. It destroys the presenter, which cancels
     * the request and clears its cache, and it drops the overlay. After success and before the
     * delayed jump runs, back is ignored. Otherwise a confirm dialog is shown.
     */
    private void exit() {
        //如果已经提交 则不再退出页面
        if (isSubmiting) {
            //手动重置isSubmiting
            isSubmiting = false;
            //手动解绑presenter，同时解绑了rxnetwork回调
            if (presenter != null)
                presenter.destroy();
            resetSubmitLoading(0);
            return;
        }
        if (runnable != null) {
            //防止多次执行exit()
            return;
        }
        HubbleUtil.onShowEvent(this, "5163250667186176", null);
        DialogFactory.newTipBuilder()
                .width(getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                .autoClose(true)
                .touchOutside(true)
                .content("退出将不会保存本次记录哦，\n是否继续练习")
                .left("去意已决")
                .leftClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment) {
                        //退出页面的时候清空数据
                        if (!ListUtils.isEmpty(KPointDataHelper.answerModelList)) {
                            KPointDataHelper.answerModelList.clear();
                        }
                        // Leaving resets the shared practice state, so a later entry into this
                        // screen finds no practice model and fetches nothing until the model is
                        // set again.
                        KPointDataHelper.kPointResultModel = null;
                        KPointDataHelper.kPracticeModel = null;
                        KPointDataHelper.clazzLessonNumber = null;
                        KPointDataHelper.kPointId = -1;
                        // clazzNumber is not cleared because it is passed on to the
                        // knowledge-graph screen.
                        CommonJumper.knowledgeGraph(KPointDataHelper.clazzNumber);
                    }
                }).right("继续练习")
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment) {
                        HubbleUtil.onClickEvent(QuestionDetailV2Activity.this, "5163254089476096", null);
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Destroying the presenter cancels a pending submit and clears the question cache.
        if (presenter != null) {
            presenter.destroy();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        super.onDestroy();
    }

    /**
     * Created on first use and then shared by the navigation loading and the update prompt.
     */
    public LoadingDialog getLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingDialog(this);
        }
        return loadingView;
    }
}
