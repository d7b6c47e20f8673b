/*
 * Shows one practice homework's detail page: a header stack (title info, answer card, overall
 * comment, mini-app entrance, own-rank banner, optional empty tip) above a rank list, and handles
 * answering and submitting. initData reads intent extras and hands them to WorkDetailPresenter,
 * which calls back through the WorkDetailContract.View methods here to bind each header piece.
 * initAdapter or createListManager then adds every non-null header view to WorkRankAdapter in a
 * fixed order, so each bind call must run before the adapter is built. EventBus events from other
 * screens update the answer card, and a successful submit posts an event that resets the views and
 * reloads the page.
 */
package com.hk.brivonix.practice.ui.practicedetail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.model.HomeworkSubmitModel;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.QuestionDetailEntryModelV1_1;
import com.hk.brivonix.practice.model.QuestionDetailSubmitSuccessModelV1_1;
import com.hk.brivonix.practice.model.ShareTaskModel;
import com.hk.brivonix.practice.model.TPADataStruct;
import com.hk.brivonix.practice.model.WorkDetailV2Model;
import com.hk.brivonix.practice.model.WorkRankModel;
import com.hk.brivonix.practice.ui.practicedetail.adapter.WorkRankAdapter;
import com.hk.brivonix.practice.ui.practicedetail.view.WorkDetailAnswerCardView;
import com.hk.brivonix.practice.ui.practicedetail.view.WorkDetailInfoView;
import com.hk.brivonix.practice.ui.practicedetail.view.WorkDetailMiniAppEntranceView;
import com.hk.brivonix.practice.ui.practicedetail.view.WorkDetailRankBannerView;
import com.hk.brivonix.practice.ui.practicedetail.view.WorkDetailTotalCommentView;
import com.hk.brivonix.practice.ui.questiondetail.StatusDialog;
import com.hk.brivonix.practice.util.ActivityManager;
import com.hk.brivonix.practice.util.AnswerManager;
import com.hk.brivonix.practice.util.HomeworkAudioUtil;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.brivonix.practice.util.VersionUpdateUtil;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.model.SerializableMap;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.ui.view.RequestExceptionView;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@Route(path = "/practice/details")
public class WorkDetailActivity extends StudentBaseActivity implements WorkDetailContract.View {
    /**
     * Homework number read from the "number" extra, used for submits, answer lookups in
     * AnswerManager and question-detail entry.
     */
    String number;
    WorkDetailPresenter presenter;
    WorkDetailAnswerCardView questionsView;
    /**
     * Model passed in through the "model" extra; when present it is the preferred source of view
     * type and class number for the submit click event.
     */
    WorkDetailV2Model workDetailModel;
    /**
     * Copied into each question-detail entry model as answerCardEnable when an answer card item is
     * tapped.
     */
    boolean showAnswerCard;
    private WorkRankAdapter adapter;
    private WorkDetailInfoView titleInfoView;
    private WorkDetailTotalCommentView commentView;
    private WorkDetailRankBannerView rankBannerView;
    private RequestExceptionView emptyView;
    /**
     * Extra analytics parameters, sent as a show event only when the page was opened with
     * from_weixin set.
     */
    private SerializableMap map;
    private boolean fromWeixin = false;
    private RefreshRecyclerView refreshRecyclerView;
    /**
     * When non-null, initData shows an update dialog instead of loading the page at all.
     */
    private String updateInfo;
    private String loggerId;
    private WorkDetailMiniAppEntranceView miniAppView;
    private StatusDialog statusDialog;
    private boolean isWaitForSubmit;
    /**
     * Fallback class number for the submit click event, set by the presenter and used only when
     * workDetailModel is null.
     */
    String clazzNum;

    /**
     * Fallback view type for the submit click event; the same fallback rule as clazzNum applies.
     */
    String viewType;

    /**
     * Drops every header view so the next round of bind calls builds fresh ones; the bind methods
     * only create a view when its field is null, and bindWorkInfo only fills in text right after
     * creating one. Headers are detached from the old adapter before it is discarded.
     */
    @Override
    public void resetUi() {
        titleInfoView = null;
        questionsView = null;
        commentView = null;
        rankBannerView = null;

        emptyView = null;

        if (adapter != null) {
            adapter.removeAllHeaderView();
            adapter = null;
        }
    }

    @Override
    public void setIsWaitForSubmit(boolean isWaitForSubmit) {
        this.isWaitForSubmit = isWaitForSubmit;
    }

    @Override
    public void setViewType(String number) {
        this.viewType = number;
    }

    @Override
    public void setClazzNumber(String number) {
        clazzNum = number;
    }

    @Override
    public void isShowAnswerCard(boolean showAnswerCard) {
        this.showAnswerCard = showAnswerCard;
    }

    /**
     * Each call makes a new StatusDialog through getStatusDialog, so handSubmitResult always acts
     * on the dialog shown last. Outside touches and the back key are blocked so the loading state
     * cannot be dismissed by hand.
     */
    @Override
    public void showSubmitLoading() {
        statusDialog = getStatusDialog();
        statusDialog.showAllowingStateLoss(getSupportFragmentManager(), "submit_dialog", true);
        statusDialog.setTouchOutsideCancel(false);
        statusDialog.ignoreClickBack();
        statusDialog.showStatusLoading();
    }

    /**
     * A null result means the submit did not succeed, so the dialog is closed at once. Otherwise
     * the result state stays visible for 2000 ms before the dialog is closed, the share page may
     * open, and the reload event is posted.
     */
    @Override
    public void handSubmitResult(final QuestionDetailSubmitSuccessModelV1_1 questionDetailSubmitSuccessModelV1_1) {
        if (null == questionDetailSubmitSuccessModelV1_1) {
            statusDialog.reset();
            statusDialog.dismissAllowingStateLoss();
        } else {
            statusDialog.showStatusResult();
            // Handler() binds to the calling thread's looper, which is the main thread here, so
            // the delayed work runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (statusDialog != null) {
                        statusDialog.reset();
                        statusDialog.dismissAllowingStateLoss();
                    }
                    if (questionDetailSubmitSuccessModelV1_1 != null) {
                        // The share page is opened only when the server result turns sharing on;
                        // its fields are copied one-to-one from the submit result, with
                        // studentCount turned into text.
                        if (questionDetailSubmitSuccessModelV1_1.shareSwitch) {
                            ShareTaskModel shareTaskModel = new ShareTaskModel();
                            shareTaskModel.bgImageUrl = questionDetailSubmitSuccessModelV1_1.bgImageUrl;
                            shareTaskModel.clazzName = questionDetailSubmitSuccessModelV1_1.clazzName;
                            shareTaskModel.courseDetailUrl = questionDetailSubmitSuccessModelV1_1.courseDetailUrl;
                            shareTaskModel.courseName = questionDetailSubmitSuccessModelV1_1.courseName;
                            shareTaskModel.slogan = questionDetailSubmitSuccessModelV1_1.slogan;
                            shareTaskModel.submitDate = questionDetailSubmitSuccessModelV1_1.submitTime;
                            shareTaskModel.lessonIndex = questionDetailSubmitSuccessModelV1_1.lessonIndex;
                            shareTaskModel.studentCount = String.valueOf(questionDetailSubmitSuccessModelV1_1.studentCount);
                            ShareTaskModel.User user = new ShareTaskModel.User();
                            user.avatarUrl = questionDetailSubmitSuccessModelV1_1.student.headImage.url;
                            user.displayName = questionDetailSubmitSuccessModelV1_1.student.displayName;
                            user.number = questionDetailSubmitSuccessModelV1_1.student.userNumber;
                            shareTaskModel.user = user;
                            PracticeJumper.homeworkShareTask(shareTaskModel, null);
                        }
                    }
                    // This event type is the one onEventMainThread answers with resetUi and a
                    // fresh presenter request, so posting it reloads this page after the submit.
                    PracticeEvent practiceEvent = new PracticeEvent(268435479);
                    practiceEvent.writeString("number", number);
                    EventBus.getDefault().post(practiceEvent);
                }
            }, 2000);
        }
    }

    /**
     * Fills the title only when the info view is first created. A later call with new data is
     * ignored unless resetUi has cleared titleInfoView first. The course name also replaces the
     * placeholder page title set in setupContent.
     */
    @Override
    public void bindWorkInfo(WorkDetailV2Model materialModel) {
        WorkDetailV2Model workDetailV2Model = materialModel;
        if (titleInfoView == null) {
            titleInfoView = new WorkDetailInfoView(this);
            if (null != workDetailV2Model) {
                if (!TextUtils.isEmpty(workDetailV2Model.courseName)) {
                    setTitleString(workDetailV2Model.courseName);
                }
                if (!TextUtils.isEmpty(workDetailV2Model.examTitle)) {
                    titleInfoView.setWorkDetailTitle(workDetailV2Model.examTitle);
                }
                if (!TextUtils.isEmpty(workDetailV2Model.paperSign)) {
                    titleInfoView.setPaperNumber("练习号：" + workDetailV2Model.paperSign);
                }
                if (!TextUtils.isEmpty(workDetailV2Model.paperStatusText)) {
                    titleInfoView.setWorkDetailStatusTextAndColor(workDetailV2Model.paperStatusText, workDetailV2Model.paperStatus);
                }
            }
        }
    }

    /**
     * Does nothing for null data, so no comment header exists unless the presenter supplies a
     * TPADataStruct. The logger id comes from the presenter, not from the intent field.
     */
    @Override
    public void bindWorkComment(TPADataStruct data, String predictScore) {
        if (null != data) {
            if (null == commentView) {
                commentView = new WorkDetailTotalCommentView(this);
            }
            commentView.setTotalCommentScore(predictScore);
            commentView.setTotalCommentData(data, presenter.getLoggerId());
        }
    }

    @Override
    public void hideWorkComment() {
        if (null != commentView) {
            commentView.setVisibility(View.GONE);
        }
    }

    /**
     * The banner is created here or in initAdapter, whichever runs first, so it always exists once
     * the adapter is built.
     */
    @Override
    public void bindMyRank(final WorkRankModel.WorkRank myRank) {
        if (rankBannerView == null) {
            rankBannerView = new WorkDetailRankBannerView(this);
        }
        rankBannerView.setMyRankData(myRank);

        // The listener captures this myRank, so a tap opens that rank's paper and student with the
        // first flag set to true.
        rankBannerView.setMyRankClickListener(new WorkDetailRankBannerView.OnMyRankClickListener() {
            @Override
            public void onMyRankClick() {
                HubbleUtil.onClickEvent(getContext(), "4959830635800576", HubbleStatisticsUtils.rankItemClick("1"));
                PracticeJumper.homeworkShowOtherWork(true, myRank.paperNumber, myRank.student.userNumber);
            }
        });
    }

    /**
     * Does nothing for a null or empty list. The answer card is built and its listener attached
     * only once per view lifetime, so its data changes later only through notifyAnswerCard or
     * notifyAnswerCardStyle.
     */
    @Override
    public void bindQuestionsInfo(final List<WorkDetailV2Model.Question> questionList, WorkDetailV2Model.SubmitButton submitButton, List<Integer> questionStatusList, String paperNumber) {
        if (null != questionList && questionList.size() != 0) {
            if (null == questionsView) {
                questionsView = new WorkDetailAnswerCardView(this);
                questionsView.setHomeworkStatus(presenter.getStatus());
                questionsView.setStageTest(presenter.isStageTest());

                questionsView.setQuestionsData(questionList, submitButton, questionStatusList);

                questionsView.setOnAnswerCardViewlistener(new WorkDetailAnswerCardView.OnAnswerCardViewlistener() {
                    @Override
                    public void onAnswerItemClick(final int index, String answerStauts) {
                        // A new trace id is created for each tap and sent both in the click event
                        // and in the entry model, so the event and the opened question-detail page
                        // share one id.
                        String traceId = UUID.randomUUID().toString();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("logger_id", null);
                        map.put("index", String.valueOf(index));
                        map.put("traceid", traceId);
                        HubbleUtil.onClickEvent(WorkDetailActivity.this, "22621087", map);


                        // The entry model carries the whole question list plus the tapped index,
                        // so the detail page can page through all questions starting from the one
                        // tapped.
                        QuestionDetailEntryModelV1_1 questionDetailEntryModel = new QuestionDetailEntryModelV1_1();
                        questionDetailEntryModel.homeworkNumber = number;
                        questionDetailEntryModel.traceId = traceId;
                        questionDetailEntryModel.homeworkType = "EXAM_VIEW_TYPE_AFTER_CLAZZ";
                        questionDetailEntryModel.isExpired = presenter.isExpired();
                        questionDetailEntryModel.index = index;
                        questionDetailEntryModel.paperStatus = presenter.getStatus();
                        questionDetailEntryModel.questions = questionList;
                        questionDetailEntryModel.answerCardEnable = showAnswerCard;
                        questionDetailEntryModel.clazzNumber = presenter.getClazzNumber();

                        PracticeJumper.questionDetail(questionDetailEntryModel);


                    }

                    @Override
                    public void onSubmitAnswerClick() {
                        if (null != presenter) {
                            final HomeworkSubmitModel submitAnswermModel = AnswerManager.getInstance().findSubmitAnswer(number, false);
                            if (presenter.isStageTest() && presenter.getStatus() == 0) {
                                int unanseredCount = 0;
                                for (int i = 0; i < questionList.size(); i++) {
                                    // Example: five questions with statuses 0, 10, 20, 10, 10 give
                                    // an unanswered count of 2, and the dialog text states that
                                    // count.
                                    if (questionList.get(i).getStatus() == 0 || questionList.get(i).getStatus() == 20) {
                                        unanseredCount++;
                                    }
                                }

                                if (unanseredCount > 0) {
                                    final int temp = unanseredCount;
                                    DialogFactory.newTipBuilder()
                                            .width(getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                                            .autoClose(true)
                                            .title("温馨提示")
                                            .content("您还有" + temp + "道题未作答，确认交卷？交卷后，将不可修改回答内容。")
                                            .rightClickListener(new com.hk.brivonix.dialog.interfaces.OnButtonClickListener() {
                                                @Override
                                                public void onClick(DialogFragment dialogFragment) {
                                                    int unsubmitCount = temp;
                                                    // When no question was answered at all, the model is
                                                    // marked submitted before the check, so
                                                    // checkUploadFail takes its submit path instead of
                                                    // reporting failed uploads.
                                                    if (unsubmitCount == questionList.size()) {
                                                        submitAnswermModel.isSubmit = true;
                                                        checkUploadFail(submitAnswermModel, questionList, true, false);
                                                    } else {
                                                        checkUploadFail(submitAnswermModel, questionList, true, false);
                                                    }
                                                }
                                            }).show(getSupportFragmentManager());
                                } else {
                                    // Passing submitWork true makes checkUploadFail show its own
                                    // confirmation dialog before submitting, because the
                                    // unanswered-count dialog was skipped.
                                    checkUploadFail(submitAnswermModel, questionList, true, true);
                                }
                            } else {
                                checkUploadFail(submitAnswermModel, questionList, false, false);
                            }


                        }
                        String type;
                        String clazzNum;
                        // Prefers values from the intent model; otherwise it uses the values the
                        // presenter pushed through setViewType and setClazzNumber.
                        if (workDetailModel != null) {
                            type = workDetailModel.examViewType;
                            clazzNum = workDetailModel.clazzNumber;
                        } else {
                            type = viewType;
                            clazzNum = WorkDetailActivity.this.clazzNum;
                        }

                        HubbleUtil.onClickEvent(WorkDetailActivity.this, "4959805637289984", HubbleStatisticsUtils.workDetailSubmit(questionsView.getSubmitText(), type, clazzNum));

                    }
                });
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_activity_work_detail;
    }

    @Override
    public String getNumber() {
        return number;
    }

    /**
     * Stops any homework audio when the page is no longer visible, so playback does not go on
     * behind other screens.
     */
    @Override
    protected void onStop() {
        super.onStop();
        HomeworkAudioUtil.stopAudio();
    }

    @Override
    protected void setupContent(ViewQuery v) {
        // A single space is used as the title until bindWorkInfo sets the course name.
        adjustTopOffsetDefault(Color.parseColor("#F8F8F8"));
        setDefaultLeftIcon();
        setTitleString(" ");
        // Registering here pairs with the unregister in onDestroy; onEventMainThread follows
        // EventBus's naming rule for delivery on the main thread.
        EventBus.getDefault().register(this);
        refreshRecyclerView = v.id(R.id.work_detail_work_rank_recycler).view(RefreshRecyclerView.class);
        // Load-more is turned off for the rank list, so the list does not ask for further pages.
        refreshRecyclerView.setEnableLoadMore(false);
        ActivityManager.clear();
        ActivityManager.add(this);
    }

    /**
     * Reads all launch extras, sends the optional from_weixin show event, and then either shows
     * the update dialog or creates the presenter and starts the request. On the update path it
     * returns early, so presenter stays null.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            number = getIntent().getStringExtra("number");
            fromWeixin = getIntent().getBooleanExtra("from_weixin", false);
            map = (SerializableMap) getIntent().getSerializableExtra("map");
            workDetailModel = (WorkDetailV2Model) getIntent().getSerializableExtra("model");
            updateInfo = getIntent().getStringExtra("info");
            loggerId = getIntent().getStringExtra("id");
        }

        if (fromWeixin && null != map && null != map.getMap()) {
            HubbleUtil.onShowEvent(this, "4795138078238720", (HashMap) map.getMap());
        }

        if (updateInfo != null) {
            VersionUpdateUtil.with(this).loadingView(new LoadingDialog(this))
                    .title("升级到最新版本")
                    .content(updateInfo)
                    .isForce(false)
                    .updateVersion(() -> finish());
            return;
        }


        presenter = new WorkDetailPresenter(this);
        presenter.requestWorkData(workDetailModel, loggerId);
    }

    @Override
    public void requestWorkFail(String message) {
        ToastUtils.showShortToast(this, message);
    }

    /**
     * Status 10 or -1 selects the tip for waiting to be corrected, and 0 selects the tip for not
     * submitted. Any other status adds no empty view. Because initEmptyView builds the view only
     * once, the first tip text stays until resetUi clears it.
     */
    @Override
    public void createEmptyView(int homeworkStatusRemote, boolean isLocalStageTest) {
        if (homeworkStatusRemote == 10
                || homeworkStatusRemote == -1) {
            initEmptyView(getResources().getString(R.string
                    .work_detail_rank_empty_with_wait_correct));
        } else if (homeworkStatusRemote == 0) {
            initEmptyView(getResources().getString(R.string
                    .work_detail_rank_empty_with_no_submit));
        }

        initAdapter(isLocalStageTest);
        refreshRecyclerView.setAdapter(adapter);
    }

    /**
     * Only the first mini-app in the list is shown; an empty or null list leaves any existing
     * entrance view as it is.
     */
    @Override
    public void bindMiniApp(List<WorkDetailV2Model.MiniApp> data) {
        if (!ListUtils.isEmpty(data)) {
            if (null == miniAppView) {
                miniAppView = new WorkDetailMiniAppEntranceView(this);
            }
            miniAppView.setMiniApp(data.get(0));
        }
    }

    /**
     * Makes sure the adapter and its headers exist before handing it to ListManager, which loads
     * WorkRankModel pages from the rank URL into the shared refreshRecyclerView. Header-empty
     * handling is turned off because this page supplies its own emptyView header.
     */
    @Override
    public ListManager createListManager(boolean isLocalStageTest) {
        if (null == adapter) {
            initAdapter(isLocalStageTest);
        }
        ListManager listManager = ListManager.with(refreshRecyclerView).url(UrlConst.getWorkRank()).
                dataClass(WorkRankModel.class).useHeaderEmpty(false).adapter(adapter);
        return listManager;
    }

    @Override
    public void notifyAnswerCard() {
        if (questionsView != null) {
            questionsView.notifyAnswerCard();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.remove(WorkDetailActivity.this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Two event types refresh answer statuses for one question, with the second type marking it as
     * a review. A third type only recolours the answer card, and the post-submit type resets and
     * reloads the page.
     */
    public void onEventMainThread(PracticeEvent event) {
        if (event.eventType == 268435475 || event.eventType == 268435477) {
            String questionNum = event.readString("number");
            final boolean isReview = event.eventType == 268435477;
            if (null != questionsView) {
                // Status changes are applied only when the answer card already holds questions,
                // since the presenter updates that adapter list in place.
                if (questionsView.getAnswerCardAdapter() != null && questionsView.getAnswerCardAdapter().getQuestionsList() != null && questionsView.getAnswerCardAdapter().getQuestionsList().size() != 0) {
                    if (null != presenter) {
                        presenter.changeAnswerStatus(questionNum, questionsView.getAnswerCardAdapter().getQuestionsList(), isReview);
                    }
                }
                HomeworkSubmitModel submitAnswer = AnswerManager.getInstance().findSubmitAnswer(number, false);
                // A submitted model clears all markers by passing an empty index list; otherwise
                // the indexes whose uploads failed are highlighted on the card.
                if (submitAnswer.isSubmit) {
                    questionsView.notifyAnswerCardStyle(new ArrayList<Integer>());
                } else {
                    questionsView.notifyAnswerCardStyle(submitAnswer.questionIndexList);
                }
            }
        } else if (event.eventType == 268435479) {
            // Uses null model and logger id, so the presenter fetches fresh data instead of
            // reusing what came from the intent.
            resetUi();
            presenter.requestWorkData(null, null);
        } else if(event.eventType == 268435506){
            HomeworkSubmitModel submitAnswer = AnswerManager.getInstance().findSubmitAnswer(number, false);
            if (null != questionsView) {
                if (submitAnswer.isSubmit) {
                    questionsView.notifyAnswerCardStyle(new ArrayList<Integer>());
                } else {
                    questionsView.notifyAnswerCardStyle(submitAnswer.questionIndexList);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HubbleUtil.onShowEventV2(this, "4959640796686336", "");
    }

    /**
     * Clears the headers first so repeated calls do not add the same view twice. It then adds them
     * in display order: title, answer card, comment, mini-app, rank banner, empty tip. A view
     * whose bind call has not run yet is simply left out, so the caller must bind before building.
     */
    private void initAdapter(boolean isLocalStageTest) {
        if (null == adapter) {
            adapter = new WorkRankAdapter(isLocalStageTest);
        }
        adapter.removeAllHeaderView();

        if (titleInfoView != null) {
            adapter.addHeaderView(titleInfoView);
        }
        if (questionsView != null) {
            adapter.addHeaderView(questionsView);
        }
        if (commentView != null) {
            adapter.addHeaderView(commentView);
        }

        if (miniAppView != null) {
            adapter.addHeaderView(miniAppView);
        }

        if (rankBannerView == null) {
            rankBannerView = new WorkDetailRankBannerView(this);
        }
        adapter.addHeaderView(rankBannerView);


        if (emptyView != null) {
            adapter.addHeaderView(emptyView);
        }
    }

    /**
     * Builds the empty tip card once, with 16 dp margins and padding on every side and a white
     * rounded background. Later calls with different text are ignored while the view exists.
     */
    private void initEmptyView(String tipsText) {
        if (emptyView == null) {
            emptyView = new RequestExceptionView(this);
            emptyView.createPlaceholderView(0);
            emptyView.setEmptyTip(tipsText);

            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(com.hk.zenvenix.common.util.DpPx.dip2px(this, 16), com.hk.zenvenix.common.util.DpPx.dip2px(this, 16), com.hk.zenvenix.common.util.DpPx.dip2px(this, 16), com.hk.zenvenix.common.util.DpPx.dip2px(this, 16));
            emptyView.setLayoutParams(layoutParams);

            emptyView.setPadding(com.hk.zenvenix.common.util.DpPx.dip2px(this, 16), com.hk.zenvenix.common.util.DpPx.dip2px(this, 16), com.hk.zenvenix.common.util.DpPx.dip2px(this, 16), com.hk.zenvenix.common.util.DpPx.dip2px(this, 16));

            emptyView.setBackground(getResources().getDrawable(R.drawable.resource_library_shape_c_t_white_15dp));
        }
    }

    /**
     * Always makes a new dialog rather than reusing the old one, and stores it so handSubmitResult
     * can reach it.
     */
    private StatusDialog getStatusDialog() {
        statusDialog = new StatusDialog();
        return statusDialog;
    }


    /**
     * Until the answer model is marked submitted, it reports failed uploads instead of submitting;
     * the card highlights those questions and a toast names up to two of them. Once submitted, it
     * sends submitAnswerList to the presenter, first asking for confirmation only when stageTest
     * and submitWork are both true.
     */
    final void checkUploadFail(HomeworkSubmitModel submitAnswermModel, List<? extends IQuestion> questionList, boolean stageTest, boolean submitWork) {
        if (!submitAnswermModel.isSubmit) {
            if (submitAnswermModel.questionIndexList.size() > 0) {
                questionsView.notifyAnswerCardStyle(submitAnswermModel.questionIndexList);
                StringBuilder statusUpdateStr = new StringBuilder();
                statusUpdateStr.append(getString(R.string.work_detail_submit_file_failed_tip_hand));
                if (submitAnswermModel.questionIndexList.size() <= 2) {
                    for (int i = 0; i < submitAnswermModel.questionIndexList.size(); i++) {
                        // questionIndexList holds 1-based positions, hence the minus one. Example:
                        // indexes [2, 5] give the titles of list items 1 and 4, joined by the
                        // separator; the trailing separator is deleted and the short suffix is
                        // added.
                        statusUpdateStr.append(questionList.get(submitAnswermModel.questionIndexList.get
                                (i) - 1).getTitle()).append("、");
                    }
                    statusUpdateStr.delete(statusUpdateStr.length() - 1, statusUpdateStr.length());
                    statusUpdateStr.append("题，");
                } else {
                    // With three or more failures, only the first two titles are named and the
                    // "and other questions" suffix is used. Example: [1, 3, 6] names the titles at
                    // list positions 0 and 2.
                    for (int i = 0; i < 2; i++) {
                        statusUpdateStr.append(questionList.get(submitAnswermModel.questionIndexList.get
                                (i) - 1).getTitle()).append("、");
                    }
                    statusUpdateStr.delete(statusUpdateStr.length() - 1, statusUpdateStr.length());
                    statusUpdateStr.append("等题目，");
                }

                statusUpdateStr.append(getString(R.string.work_detail_submit_file_failed_tip_tail));

                ToastUtils.showShortToast(this, statusUpdateStr.toString());
            } else {
                // 兜底
                ToastUtils.showShortToast(this, "提交失败，请重新提交");
            }
        } else {
            if (stageTest && submitWork) {
                DialogFactory.newTipBuilder()
                        .tag("dialog_tag")
                        .width(getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                        .autoClose(true)
                        .title("温馨提示")
                        .content("确认交卷？交卷后，将不可修改回答内容。")
                        .rightClickListener(new com.hk.brivonix.dialog.interfaces.OnButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialogFragment) {
                                presenter.submitWorkAnswer(number, submitAnswermModel.submitAnswerList, true);
                            }
                        }).show(getSupportFragmentManager());
            } else {
                // The stageTest flag is passed through as given, so a stage test confirmed earlier
                // through the unanswered-count dialog submits here without a second prompt.
                presenter.submitWorkAnswer(number, submitAnswermModel.submitAnswerList, stageTest);
            }
        }
    }

    /**
     * The activity itself serves as the context for dialogs and resource lookups in the listeners
     * above.
     */
    @Override
    public Context getContext() {
        return this;
    }

}
