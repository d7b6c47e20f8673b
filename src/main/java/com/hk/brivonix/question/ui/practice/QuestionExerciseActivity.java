/*
 * Runs a paged question screen: a ViewPager holds one fragment per paper topic, case topics
 * included, with an answer-sheet fragment appended last. initData reads mode flags from the launch
 * extras and picks a loader. The loader counts questions, restores answers, maps each question to
 * its page and builds the fragments, on a worker thread or, for wrong questions, from a presenter
 * callback, then sets the adapter on the UI thread. Each page change runs refreshTab and saves
 * answers under answerKey. Timed tests run a countdown thread that posts to timeHandler, and
 * submit results arrive as EventBus events that open a report and finish the screen.
 */
package com.hk.brivonix.question.ui.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.common.QuestionConst;
import com.hk.brivonix.question.common.QuestionEventType;
import com.hk.brivonix.question.interfaces.CasePagerChangeListener;
import com.hk.brivonix.question.managers.QuestionManager;
import com.hk.brivonix.question.model.BorderModel;
import com.hk.brivonix.question.model.ItemInfo;
import com.hk.brivonix.question.model.PaperRecordModel;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.PracticeRecordModel;
import com.hk.brivonix.question.model.QuestionEvent;
import com.hk.brivonix.question.model.QuestionItemInfoModel;
import com.hk.brivonix.question.model.QuestionListModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.brivonix.question.ui.adapter.QuestionFragmentAdapter;
import com.hk.brivonix.question.ui.view.SeekBarWithText;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.brivonix.question.util.QuestionJumper;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.PlaceholderView;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷题Activity
 */
@Route(path = "/question/exercise")
public class QuestionExerciseActivity extends StudentBaseActivity implements View.OnClickListener, QuestionExerciseContract.View {

    /**
     * 选择标识
     */
    public static int mPosition=0;

    /**
     * Static, like mPosition above, so the value is shared by every instance and outlives this
     * activity. When true, initQuestionPaperData passes each case fragment the sub-question index
     * of infos[mPosition] plus a report flag. mPosition is a leaf-question index into
     * questionItemInfoModel, and the analysis loader resets it to 0 after jumping to it.
     */
    public static boolean caseCurrent;

    private SeekBarWithText sbWrong;
    private LinearLayout llDelete;//删除错题layout

    private ViewPager pager;//分页
    private LinearLayout llSheet;//答题卡
    private LinearLayout llViewAnswer;//查看答案
    private ImageView ivViewAnswer;
    private TextView tvViewAnswer;

    /**
     * finishActivity hides this layout before leaving the screen.
     */
    private FrameLayout flWrong;

    /**
     * Returns elapsed seconds, not remaining ones: answerTime is in minutes and hour, min and sec
     * hold the countdown still left. Example: answerTime 90 with 01:28:45 left gives 5400 - 3600 -
     * 1680 - 45 = 75. Outside timed tests the countdown fields stay 0, so the result is answerTime
     * * 60. The result is also stored in answerOverTime.
     */
    public int getAnswerTime() {
        answerOverTime = answerTime * 60 - hour * 3600 - min * 60 - sec;
        return answerOverTime;
    }

    private QuestionExercisePresenter mPresenter;
    private TextView tvSheet;
    private LinearLayout llWrongMask;
    private LinearLayout llShowSeekbar;
    /**
     * 答卷时间
     */
    private int answerTime;
    private int answerOverTime;
    private PlaceholderView evMain;
    private QuestionItemInfoModel questionItemInfoModel;
    private LinearLayout llSubmitSheet;
    /**
     * Remaining countdown. The timer thread writes these once a second, and timeFormat and
     * getAnswerTime read them. initData seeds them from answerTime as whole hours plus leftover
     * minutes.
     */
    private int hour, min, sec;
//是否开始计时
    private boolean isRunning = false;

    private LinearLayout collectLl;
    public TextView getTvViewAnswer() {
        return tvViewAnswer;
    }

    public ImageView getIvViewAnswer() {
        return ivViewAnswer;
    }

    public LinearLayout getLlQuestionTab() {
        return llQuestionTab;
    }

    /**
     * 存答案list
     */
    private List<PracticeLocalItemModel> answeredList;




    private ImageView collectIv;
    private TextView collectTv;
    /**
     * Set only by a successful submit event. Once set, onUserBack leaves without the
     * unsaved-answers dialog.
     */
    private boolean isAnswerSumbitted = false;

    /**
     * Shared by the title-bar back button and onBackPressed. Outside recite and analysis modes, a
     * paper that is not yet submitted and not in wrong-question mode goes through showDlg, which
     * saves answers and returns the model before finishing. Otherwise the screen finishes at once
     * with no result set.
     */
    private void onUserBack() {
        // Recite and analysis modes hand the paper model (with changed favorite flags) back as the
        // result.
        if (isReciteMode == 1 || isAnalysisMode != -1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", paperModel);
            bundle.putInt("is_analysis_mode",isAnalysisMode);
            intent.putExtras(bundle);
            QuestionExerciseActivity.this.setResult(RESULT_OK, intent);
            finishActivity();
        } else {
            if (isAnswerSumbitted || isWrongMode == 1) {
                finishActivity();
            } else {
                showDlg();
            }
        }

    }

    /**
     * 各题型分组的题目数
     */
    private List<BorderModel> numList;

    /**
     * 倒计时显示处理
     */
    private Handler timeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread, because the no-argument Handler is created while the
            // activity is constructed. msg.obj is the formatted remaining time from the timer
            // thread. When it reaches 00:00:00 the timer flag is cleared and the time-out dialog
            // opens, and that dialog submits the paper.
            TextView tvRight = titleBar.getTvRight();
            if (tvRight != null) {
                tvRight.setText(msg.obj.toString());
            }
            if(msg.obj.toString().equals("00:00:00")){
                isRunning=false;
                showTimeOverDlg();
            }
        }
    };

    /**
     * 当案例翻页时调用的接口
     */
    CasePagerChangeListener casePagerListener = new CasePagerChangeListener() {
        @Override
        public void setCaseIndex(final int position) {
            // Called by a case fragment when its inner pager moves to sub-question position. The
            // work is posted 100 ms later through a Handler on the calling thread's looper. It
            // mirrors the inner question's analysis visibility on the show-answer button, then
            // refreshes the tab and saves answers. Any exception, such as an index past the inner
            // list, is reported to Bugly and otherwise dropped.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Acts only while the outer current page is still a case fragment;
                        // position indexes that fragment's inner list.
                        if (list.get(curPosition) instanceof CaseQuestionFragment) {
                            if (((CaseQuestionFragment) list.get(curPosition)).getList().get(position) instanceof QuestionFragment) {
                                if(((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(position)).getLlAnalysis().isShown()){
                                    ivViewAnswer.setImageResource(R.drawable.question_ic_answer_close);
                                    tvViewAnswer.setText("关闭答案");
                                    tvViewAnswer.setTextColor(getResources().getColor(R.color.resource_library_777777));
                                }else{
                                    ivViewAnswer.setImageResource(R.drawable.question_ic_answer_examine);
                                    tvViewAnswer.setText("查看答案");
                                    tvViewAnswer.setTextColor(getResources().getColor(R.color.resource_library_777777));
                                }
                            }
                            refreshTab(curPosition);
                            saveLocalAnswer();
                        }
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }
                }
            }, 100);
        }
    };

    /**
     * 取所有题目总数
     *
     * @return length
     */
    @Deprecated
    private int getModelListLength(QuestionListModel model) throws Exception {
        // Counts the leaf questions of a QuestionListModel. Each sub-question of a case item
        // counts once, a case item with a null sub-list adds nothing, and any other item adds 1.
        // Example: [single, case of 3, single] gives 5.
        int length = 0;
        for (int i = 0; i < model.getList().length; i++) {
            if (model.getList()[i].getType() == CASE_QUESTION_TYPE) {
                if (model.getList()[i].getTopic_list() != null) {
                    for (int j = 0; j < model.getList()[i].getTopic_list().length; j++) {
                        length += 1;
                    }
                }
            } else {
                length += 1;
            }
        }
        return length;
    }

    /**
     * 计算Fragment List对应的总页数
     *
     * @param list
     * @return length
     */
    private int getPagerTotal(List<StudentBaseFragment> list) {
        // Each fragment counts as one page, and a case fragment also adds its own inner page
        // total. Example: [question, case whose getCasePagerTotal is 3, sheet] gives 1 + 3 + 1 + 1
        // = 6.
        int pageTotal = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof CaseQuestionFragment) {
                pageTotal += ((CaseQuestionFragment) list.get(i)).getCasePagerTotal();
            }
            pageTotal += 1;
        }
        return pageTotal;
    }


    /**
     * Central per-page refresh. It records the page as curPosition, restores the show-answer
     * state, shows or hides the bottom tab, syncs the favorite button from the fragment's own
     * flag, and updates the title. Callers post it with a delay after the pager or a case pager
     * changes. refreshViewAnswerWhenScroll may run more than once when several mode flags match,
     * and it acts only on single-question pages.
     */
    private void refreshTab(int position) {
        curPosition = position;
        // questionTotal counts leaf questions, not pages, so this compares a page index against a
        // question count. On the sheet page the call does nothing, because that page is not a
        // QuestionFragment.
        if (curPosition < questionTotal && isReciteMode == 0 && isAnalysisMode == -1) {
            refreshViewAnswerWhenScroll();
        }
        if (isWrongMode == 1) {
            refreshViewAnswerWhenScroll();
        }
        if (isFavoriteMode == 1) {
            refreshViewAnswerWhenScroll();
        }
        // The tab is hidden on the sheet page and on a case page whose inner list is still null,
        // and shown otherwise.
        getLlQuestionTab().setVisibility(View.VISIBLE);
        if (list.get(curPosition) instanceof PaperSheetFragment) {
            getLlQuestionTab().setVisibility(View.GONE);
        }
        // Passing the fragment's own flag back through changeFavoriteState re-syncs paperModel and
        // the button icon for the question now shown.
        if (list.get(curPosition) instanceof QuestionFragment) {
            changeFavoriteState(((QuestionFragment) list.get(curPosition)).isFavorite());
        }
        if (list.get(curPosition) instanceof CaseQuestionFragment) {
            if (((CaseQuestionFragment) list.get(curPosition)).getList() == null) {
                getLlQuestionTab().setVisibility(View.GONE);
            }
            changeFavoriteState(((CaseQuestionFragment) list.get(curPosition)).isFavorite());
        }
        updateTitle();
    }

    /**
     * 按分组统计每组题目数
     */
    private void calculateNumberOfTopicTypes() throws Exception {
        // Builds numList with one BorderModel per group holding that group's leaf-question count.
        // Both branches compute the same count, one adding sub-questions one at a time and the
        // other adding the sub-list length. Example: a group of 2 singles plus a case of 3 gives
        // 5, and a case with a null sub-list adds 0. Callers pass numList to QuestionHodler
        // afterwards.
        numList = new ArrayList<>();
        for (int i = 0; i < paperModel.getGroup_list().length; i++) {
            if (paperModel.getGroup_list()[i].getName().equals("案例题")) {
                int j = 0;
                for (int k = 0; k < paperModel.getGroup_list()[i].getTopic_list().length; k++) {
                    if (paperModel.getGroup_list()[i].getTopic_list()[k].getType() == CASE_QUESTION_TYPE) {
                        if (paperModel.getGroup_list()[i].getTopic_list()[k].getTopic_list() != null) {
                            for (int h = 0; h < paperModel.getGroup_list()[i].getTopic_list()[k].getTopic_list().length; h++) {
                                j++;
                            }
                        }
                    } else {
                        j++;
                    }
                }
                BorderModel borderModel = new BorderModel();
                borderModel.setNumber(j);
                numList.add(borderModel);
            } else {
                int j = 0;
                for (int k = 0; k < paperModel.getGroup_list()[i].getTopic_list().length; k++) {
                    if (paperModel.getGroup_list()[i].getTopic_list()[k].getType() == CASE_QUESTION_TYPE) {
                        if (paperModel.getGroup_list()[i].getTopic_list()[k].getTopic_list() != null) {
                            j += paperModel.getGroup_list()[i].getTopic_list()[k].getTopic_list().length;
                        }
                    } else {
                        j++;
                    }
                }
                BorderModel borderModel = new BorderModel();
                borderModel.setNumber(j);
                numList.add(borderModel);
            }

        }
    }


    /**
     * 取状态
     */
    private String subjectName;
    /**
     * 1 turns on recite mode: the view-answer button is hidden and fragments get is_recite_mode 1.
     * Analysis mode sends 1 to the fragments whatever this value is.
     */
    private int isReciteMode = 0;
    /**
     * -1 means no analysis. initData overwrites it with Bundle.getInt, which yields 0 when the
     * extra is absent, so a caller must pass -1 explicitly for non-analysis use. Value 1 also
     * makes initData read wrong_index.
     */
    private int isAnalysisMode = -1;//判断是否是解析模式
    /**
     * 0 is plain practice, 2 hides the view-answer button, and 3 is a timed test with a countdown
     * and a submit button.
     */
    private int isTestMode = 0;
    /**
     * 1 makes fragments show csName as their name instead of the paper name.
     */
    private int isChapterMode = 0;
    /**
     * 1 loads data through the presenter, shows the delete button and skips the leave dialog.
     * answerKey is never set in this mode, so nothing is saved locally.
     */
    private int isWrongMode = 0;//判断是否是错误模式
    /**
     * In wrong-question mode, 1 loads by chapter and year and any other value loads by paper id.
     * It is also sent with favorite and delete requests and passed to the report.
     */
    private int sourceType = 0;
    private int isFavoriteMode = 0; //0 非收藏题目  1 收藏题目
    private int onlyNew = 0;
    /**
     * Part of the fallback answerKey used when the paper has no id.
     */
    private int questionType = 0;
    private String chapterId;
    private String sectionId;
    /**
     * Prefix of answerKey and first argument of the submit and favorite requests.
     */
    private String minorId;
    private String csName;
    /**
     * Key for answers saved through QuestionHodler. Only runTestMode sets it, so analysis and
     * wrong-question modes never save or remove local answers.
     */
    private String answerKey;
    private QuestionListModel model;
    private int caseCurrentPosition;

    /**
     * 试卷model
     */
    private TestPaperModel paperModel;
    /**
     * One slot per question page, which is the list size minus the trailing sheet, indexed by
     * page. A 1 means the analysis panel is shown again when the page is revisited. Only
     * single-question pages write to it, and runTestMode fills it with 1 in favorite mode.
     */
    private int analysisVisableArray[];
    /**
     * Read from the state_array extra in analysis mode and passed unchanged to the sheet fragment.
     */
    private int stateArray[];
    /**
     * Strings that must parse as integers, indexed by running question number minus one. They are
     * read only when isAnalysisMode is 1.
     */
    private String[] wrongIndex;

    /**
     * Taken from the number extra; it is the second argument of the chapter wrong-detail request.
     */
    private String year;
    private String paperId;

    /**
     * Copies into paperItemModel the answer of the first saved entry with the same topic id. The
     * model is left untouched when nothing matches or the saved list is empty.
     */
    private void setAnswerContent(PracticeLocalItemModel paperItemModel, List<PracticeLocalItemModel> answerList) {
        if (ListUtils.isEmpty(answerList)) {
            return;
        }
        for (PracticeLocalItemModel itemModel : answerList) {
            if (paperItemModel.getTopic_id() == itemModel.getTopic_id()) {
                paperItemModel.setAnswer(itemModel.getAnswer());
                break;
            }
        }
    }

    /**
     * 初始化选择结果List
     */
    private void initAnswerList() throws Exception {
        // Builds one entry per leaf question in paper order: group, then topic, then case
        // sub-question. initQuestionItemInfoModel uses the same traversal, so entry n lines up
        // with infos[n], and the sheet and the submit request rely on that order.
        answeredList = new ArrayList<>();
        List<PracticeLocalItemModel> localItemModels = QuestionHodler.getLocalAnswers(answerKey);
        // With no saved answers only topic ids are filled; otherwise any saved answer with a
        // matching topic id is copied in. A case question with a null sub-list adds no entries.
        if (ListUtils.isEmpty(localItemModels)) {
            for (int i = 0; i < paperModel.getGroup_list().length; i++) {
                for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list().length; j++) {
                    if (paperModel.getGroup_list()[i].getTopic_list()[j].getType() == CASE_QUESTION_TYPE) {
                        for (int k = 0; paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null && k < paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
                            PracticeLocalItemModel singleModel = new PracticeLocalItemModel();
                            singleModel.setTopic_id(paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list()[k].getId());
                            answeredList.add(singleModel);
                        }
                    } else {
                        PracticeLocalItemModel singleModel = new PracticeLocalItemModel();
                        singleModel.setTopic_id(paperModel.getGroup_list()[i].getTopic_list()[j].getId());
                        answeredList.add(singleModel);
                    }
                }
            }
        } else {
            for (int i = 0; i < paperModel.getGroup_list().length; i++) {
                for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list().length; j++) {
                    if (paperModel.getGroup_list()[i].getTopic_list()[j].getType() == CASE_QUESTION_TYPE) {
                        for (int k = 0; paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null && k < paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
                            PracticeLocalItemModel singleModel = new PracticeLocalItemModel();
                            singleModel.setTopic_id(paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list()[k].getId());
                            setAnswerContent(singleModel, localItemModels);
                            answeredList.add(singleModel);
                        }
                    } else {
                        PracticeLocalItemModel singleModel = new PracticeLocalItemModel();
                        singleModel.setTopic_id(paperModel.getGroup_list()[i].getTopic_list()[j].getId());
                        setAnswerContent(singleModel, localItemModels);
                        answeredList.add(singleModel);
                    }
                }
            }
        }
    }

    /**
     * 取所有题目总数
     *
     * @param paperModel
     * @return
     */
    private int getTestQuestionPaperTotal(TestPaperModel paperModel) throws Exception {
        // Counts leaf questions across all groups. A case adds its sub-list length, or 0 when that
        // is null, and every other topic adds 1. Example: groups [single, case of 3] and [single,
        // single] give 6. The result becomes questionTotal, the denominator in the title and the
        // size of infos.
        int totalNumber = 0;
        for (int i = 0; i < paperModel.getGroup_list().length; i++) {
            for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list().length; j++) {
                if (paperModel.getGroup_list()[i].getTopic_list()[j].getType() == CASE_QUESTION_TYPE) {
                    if (paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null) {
                        totalNumber += paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length;
                    }
                } else {
                    totalNumber += 1;
                }

            }
        }
        return totalNumber;
    }

    private int questionTotal;
    /**
     * Index of the visible pager page. Every per-page helper reads list.get(curPosition).
     */
    private int curPosition;
    /**
     * Page to return to after a wrong-question delete reloads the data.
     */
    private int lastPostion;
    /**
     * Pager fragments in paper order, one per topic, including case topics with no sub-questions.
     * The PaperSheetFragment is appended last.
     */
    private List<StudentBaseFragment> list;

    @Deprecated
    private QuestionItemInfoModel getQuestionInfoModel(QuestionListModel model) throws Exception {
        // Deprecated counterpart of initQuestionItemInfoModel for a QuestionListModel. It creates
        // one ItemInfo per leaf question whose pagerNumber is the item's index in model.getList().
        // Case sub-questions carry their index and the sub-list length, and other items get paper
        // type 1.
        QuestionItemInfoModel questionItemInfoModel = new QuestionItemInfoModel();
        ItemInfo[] infos = new ItemInfo[getModelListLength(model)];
        List<ItemInfo> infoList = new ArrayList<>();
        for (int i = 0; i < model.getList().length; i++) {
            if (model.getList()[i].getType() == CASE_QUESTION_TYPE) {
                if (model.getList()[i].getTopic_list() != null) {
                    for (int j = 0; j < model.getList()[i].getTopic_list().length; j++) {
                        ItemInfo info = new ItemInfo();
                        info.setCasePagerNumber(model.getList()[i].getTopic_list().length);
                        info.setPaperType(CASE_QUESTION_TYPE);
                        info.setCasePaperIndex(j);
                        info.setPagerNumber(i);
                        infoList.add(info);
                    }
                }
            } else {
                ItemInfo info = new ItemInfo();
                info.setPaperType(1);
                info.setPagerNumber(i);
                infoList.add(info);
            }
        }
        for (int i = 0; i < infoList.size(); i++) {
            infos[i] = infoList.get(i);
        }
        questionItemInfoModel.setInfos(infos);
        return questionItemInfoModel;
    }

    private void initQuestionItemInfoModel() throws Exception {
        // Maps every leaf question to its pager page. number2 advances once per topic, in step
        // with pageI in initQuestionPaperData, so the sub-questions of one case share a page and
        // differ by casePaperIndex. Example: one group [single, case of 3, single] yields page 0
        // type 1, then page 1 with indexes 0, 1, 2 and count 3, then page 2 type 1. The array
        // length comes from the same leaf count, so infoList fills it exactly.
        questionItemInfoModel = new QuestionItemInfoModel();
        ItemInfo[] infos = new ItemInfo[getTestQuestionPaperTotal(paperModel)];
        List<ItemInfo> infoList = new ArrayList<>();
        int number2 = 0;
        for (int i = 0; i < paperModel.getGroup_list().length; i++) {
            for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list().length; j++) {
                if (paperModel.getGroup_list()[i].getTopic_list()[j].getType() == CASE_QUESTION_TYPE) {
                    if (paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null) {
                        for (int k = 0; k < paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
                            ItemInfo info = new ItemInfo();
                            info.setCasePaperIndex(k);
                            info.setCasePagerNumber(paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length);
                            info.setPaperType(CASE_QUESTION_TYPE);
                            info.setPagerNumber(number2);
                            infoList.add(info);
                        }
                    }
                } else {
                    ItemInfo info = new ItemInfo();
                    info.setPaperType(1);
                    info.setPagerNumber(number2);
                    infoList.add(info);
                }
                // Advances even for a case with a null sub-list, because initQuestionPaperData
                // still creates a page for that case.
                number2++;
            }
        }
        for (int i = 0; i < infoList.size(); i++) {
            infos[i] = infoList.get(i);
        }
        questionItemInfoModel.setInfos(infos);
    }

    private void initQuestionPaperData() throws Exception {
        // Creates one fragment per topic and puts its mode flags and position data in the
        // arguments. i is the 1-based running question number and pageI the page index; a case
        // takes one page but advances i by its sub-question count. Example: [single, case of 3,
        // single] gives numbers 1, 2 and 5 on pages 0, 1 and 2. questionTotal and
        // questionItemInfoModel must be ready first, because total_number and the caseCurrent
        // lookup read them.
        list = new ArrayList<>();
        int i = 1;
        int pageI = 0;
        for (int f = 0; f < paperModel.getGroup_list().length; f++) {
            for (int j = 0; j < paperModel.getGroup_list()[f].getTopic_list().length; j++) {
                if (paperModel.getGroup_list()[f].getTopic_list()[j].getType() == CASE_QUESTION_TYPE) {
                    CaseQuestionFragment fragment = new CaseQuestionFragment();
                    fragment.setCasePagerChangeListener(casePagerListener);
                    Bundle bundle = new Bundle();
                    // Outside analysis mode the caller's recite flag is passed on. In analysis
                    // mode fragments always get recite 1, and when isAnalysisMode is 1 the case
                    // fragment also receives the whole wrongIndex array under both keys.
                    if (isAnalysisMode == -1) {
                        bundle.putInt("is_recite_mode", isReciteMode);
                    } else {
                        bundle.putInt("is_recite_mode", 1);
                        if (isAnalysisMode == 1) {
                            bundle.putStringArray("wrong_index", wrongIndex);
                            bundle.putStringArray("wrong_analysis_index", wrongIndex);
                        }
                    }
                    if (isChapterMode == 1) {
                        bundle.putString("name", csName);
                    } else {
                        bundle.putString("name", paperModel.getName());
                    }
                    bundle.putInt("test_mode", isTestMode);
                    bundle.putInt("is_wrong_mode", isWrongMode);
                    bundle.putInt("is_analysis_mode", isAnalysisMode);
                    bundle.putInt("is_favorite_mode", isFavoriteMode);
                    bundle.putInt("index_pager_number", j + 1);
                    bundle.putInt("index_pager", pageI);
                    bundle.putInt("now_current_number", i);
                    bundle.putInt("total_number", questionTotal);
                    //在案例传递case_current
                    bundle.putSerializable("model", paperModel.getGroup_list()[f].getTopic_list()[j]);
                    // Every case fragment gets the same case_current, taken from the leaf question
                    // at the static mPosition.
                    if(caseCurrent){
                        bundle.putInt("case_current",questionItemInfoModel.getInfos()[mPosition].getCasePaperIndex());
                        bundle.putBoolean("report_mode",true);
                    }
                    fragment.setArguments(bundle);
                    list.add(fragment);
                    if (paperModel.getGroup_list()[f].getTopic_list()[j].getTopic_list() != null) {
                        i += paperModel.getGroup_list()[f].getTopic_list()[j].getTopic_list().length;
                    }
                    pageI++;
                } else {
                    QuestionFragment fragment = new QuestionFragment();
                    Bundle bundle = new Bundle();
                    if (isAnalysisMode == -1) {
                        bundle.putInt("is_recite_mode", isReciteMode);
                    } else {
                        bundle.putInt("is_recite_mode", 1);
                    }
                    if (isChapterMode == 1) {
                        bundle.putString("name", csName);
                    } else {
                        bundle.putString("name", paperModel.getName());
                    }
                    bundle.putInt("test_mode", isTestMode);
                    bundle.putInt("is_wrong_mode", isWrongMode);
                    bundle.putInt("is_analysis_mode", isAnalysisMode);
                    bundle.putInt("is_favorite_mode", isFavoriteMode);
                    bundle.putInt("index_pager", pageI);
                    bundle.putInt("guide_page_number", f + 1);
                    bundle.putInt("index_pager_number", j + 1);
                    bundle.putInt("current_number", i);
                    bundle.putInt("total_number", questionTotal);
                    bundle.putSerializable("model", paperModel.getGroup_list()[f].getTopic_list()[j]);
                    if (isAnalysisMode == 1) {
                        // wrongIndex is read at running number minus one, and wrong_analysis_index
                        // is that value plus one, so "2" becomes "3". An array shorter than the
                        // question count throws an index exception here, and the loader's catch
                        // then ends the screen.
                        bundle.putString("wrong_index", wrongIndex[i - 1]);
                        bundle.putString("wrong_analysis_index", String.valueOf(Integer.valueOf(wrongIndex[i - 1]).intValue() + 1));
                    }
                    fragment.setArguments(bundle);
                    list.add(fragment);
                    pageI++;
                    i++;
                }
            }
        }

    }

    /**
     * 案例题的题目类型
     */
    private final static int CASE_QUESTION_TYPE = 4;

    private void finishActivity() {
        // Stops the countdown and drops queued time messages first, so no time-out dialog appears
        // after leaving. super.onBackPressed is used because this class's onBackPressed would lead
        // back into onUserBack and its dialogs.
        isRunning=false;
        timeHandler.removeCallbacksAndMessages(null);
        flWrong.setVisibility(View.GONE);
        super.onBackPressed();
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // outState is left unfilled: the superclass writes into a throwaway Bundle, so view and
        // fragment state is not kept for recreation.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_activity_exercise;
    }

    @Override
    protected void setupContent(ViewQuery query) {
        // Binds views and click listeners and registers this activity for EventBus submit events;
        // onDestroy removes the registration. llDelete gets its click listener only later, once
        // wrong-question data is shown.
        adjustTopOffsetDefault(-1);//自适应
        setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserBack();
            }
        });
        /**
         * 初始化EventBus
         */
        EventBus.getDefault().register(this);
        pager = findViewById(R.id.question_activity_exercise_question_pager);
        llSheet = findViewById(R.id.question_activity_exercise_sheet_layout);
        llViewAnswer = findViewById(R.id.question_activity_exercise_view_answer_layout);
        ivViewAnswer = findViewById(R.id.question_activity_exercise_view_answer_ic);
        tvViewAnswer = findViewById(R.id.question_activity_exercise_view_answer_label);
        llQuestionTab = findViewById(R.id.question_activity_exercise_tab_question);
        llDelete=findViewById(R.id.question_activity_exercise_wrong_delete_layout);


        flWrong=findViewById(R.id.question_activity_exercise_wrong_layout);
        llWrongMask=findViewById(R.id.question_activity_exercise_exercise_mask);
        sbWrong=findViewById(R.id.question_activity_exercise_wrong_browser);

        tvSheet = findViewById(R.id.question_activity_exercise_sheet_label);
        llSubmitSheet = findViewById(R.id.question_activity_exercise_submit_sheet_layout);
        collectLl = findViewById(R.id.question_activity_exercise_collect_layout);
        collectIv = (ImageView) findViewById(R.id.question_activity_exercise_collect_ic);
        collectTv = (TextView) findViewById(R.id.question_activity_exercise_collect_label);
        evMain = findViewById(R.id.question_activity_exercise_empty);
        guideRl = (RelativeLayout) findViewById(R.id.question_activity_exercise_guide_layout);
        llSheet.setOnClickListener(this);
        llViewAnswer.setOnClickListener(this);
        llSubmitSheet.setOnClickListener(this);
        guideRl.setOnClickListener(this);
        collectLl.setOnClickListener(this);

    }

    private LinearLayout llQuestionTab;

    private RelativeLayout guideRl;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter = new QuestionExercisePresenter(this);
        //取参数
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so every absent mode flag reads as 0,
        // including is_analysis_mode.
        isReciteMode = bundle.getInt("is_recite_mode");
        onlyNew = bundle.getInt("state");
        questionType = bundle.getInt("type");
        minorId = bundle.getString("id");
        chapterId = bundle.getString("chapter_id");
        sectionId = bundle.getString("section_id");
        csName = bundle.getString("name");
        subjectName = bundle.getString("subject_name");
        //取isAnalysisMode
        isAnalysisMode = bundle.getInt("is_analysis_mode");
        if (isAnalysisMode == 1) {
            wrongIndex = bundle.getStringArray("wrong_index");
        }
        //取测试模式
        isTestMode = bundle.getInt("test_mode");
        //取是否是章节模式
        isChapterMode = bundle.getInt("chpater_mode");
        //取是否是错误题目模式
        isWrongMode = bundle.getInt("is_wrong_mode");
        //取是否是收藏夹模式
        isFavoriteMode = bundle.getInt("is_favorite_mode");

        year = bundle.getString("number");
        paperId = bundle.getString("paper_id");
        sourceType = bundle.getInt("source_type");
        // Duration in minutes, as the split into hours and minutes below shows.
        answerTime = getIntent().getExtras().getInt("answer_time");
        if (isReciteMode == 1 || isTestMode == 2) {
            llViewAnswer.setVisibility(View.GONE);
        }

        // Favorite mode starts with answers shown, which matches runTestMode filling
        // analysisVisableArray with 1.
        if(isFavoriteMode==1){
            //收藏模式下默认查看答案
            llViewAnswer.setVisibility(View.VISIBLE);
            ivViewAnswer.setImageResource(R.drawable.question_ic_answer_close);
            tvViewAnswer.setText("关闭答案");
        }
        if(isWrongMode==1){
            /**
             * 错题模式下可以点击查看答案
             */
            llViewAnswer.setClickable(true);
            ivViewAnswer.setImageResource(R.drawable.question_ic_answer_examine);
            tvViewAnswer.setTextColor(getResources().getColor(R.color.resource_library_666666));
            tvViewAnswer.setText("查看答案");
        }
        //只弹一次新手引导
        if (QuestionHodler.isFirstIntoQuestionPage()) {
            // The flag is cleared at once, so the guide appears only once even if the user never
            // taps it away.
            guideRl.setVisibility(View.VISIBLE);
            QuestionHodler.setFirstIntoQuestionPage(false);
        }
        //显示倒计时
        if (isTestMode == 3) {
            int padding = getResources().getDimensionPixelSize(R.dimen.resource_library_15dp);
            titleBar.setRightType(1);
            titleBar.setRightText("");
            titleBar.setRightTextColor(getResources().getColor(R.color.resource_library_6D6D6E));
            titleBar.getTvRight().setPadding(0, 0, padding, 0);
            // Only test mode 3 is timed. Example: answerTime 90 gives hour 1 and min 30, displayed
            // as 01:30:00.
            hour = answerTime / 60;
            min = answerTime % 60;
            sec = 0;
            titleBar.getTvRight().setText(timeFormat("", "", ""));
            //开启
            isRunning = true;
            // Background countdown: decrement, sleep one second, then post the formatted value to
            // timeHandler. The decrement borrows from min and then from hour, so 01:00:00 becomes
            // 00:59:59. Checking isRunning again after the sleep stops posting once finishActivity
            // or onDestroy clears it, and the loop also ends after posting 00:00:00.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isRunning) {
                        if (sec != 0) {
                            sec--;
                        } else if (min != 0) {
                            sec = 59;
                            min--;
                        } else if (hour != 0) {
                            min = 59;
                            sec = 59;
                            hour--;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            CrashReport.postCatchedException(e);
                        }
                        if (!isRunning) {
                            break;
                        }
                        String time = timeFormat("", "", "");
                        Message msg = timeHandler.obtainMessage();
                        msg.obj = time;
                        timeHandler.sendMessage(msg);
                        if (time.equals("00:00:00")) {
                            break;
                        }
                    }
                }
            }).start();
        }
        //测试模式
        try {
            // Dispatch by mode. The first and third tests together cover every case with analysis
            // -1 and wrong 0, so any test mode goes through initTestMode. Analysis mode needs
            // wrong 0, and with isWrongMode outside 0 and 1 nothing loads. Only failures in the
            // synchronous part are caught here, because the worker threads handle their own
            // failures.
            if (isAnalysisMode == -1 && isTestMode == 0 && isWrongMode == 0) {
                initTestMode();
            }
            //解析模式
            if (isAnalysisMode != -1 && isWrongMode == 0) {
                initPaperAnalysisMode();
            }
            //模拟测试
            if (isAnalysisMode == -1 && isTestMode != 0 && isWrongMode == 0) {
                initTestMode();
            }
            //错误模式
            if (isWrongMode == 1) {
                initWrongMode();
            }

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            ToastUtils.showShortToast(QuestionExerciseActivity.this, getString(R.string.question_data_is_wrong_please_try_again));
            finishActivity();
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, final float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Runs 100 ms after selection on a main-thread Handler. After refreshTab, a case
                // page gets its show-answer button set from the visible inner question's analysis
                // panel and its favorite button from the case's flag. Answers are saved on every
                // page change.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshTab(position);
                        //如果切换到的是案例题,更新查看答案与收藏状态
                        if (list.get(position) instanceof CaseQuestionFragment) {
                            // Reads the inner position through curPosition, which refreshTab has
                            // just set to position.
                            int caseCurrentPosition = ((CaseQuestionFragment) list.get(curPosition)).getCaseCurrentPosition();
                            if (list != null && list.get(position) != null && ((CaseQuestionFragment) list.get(position)).getList() != null
                                    && ((CaseQuestionFragment) list.get(position)).getList().get(caseCurrentPosition) instanceof QuestionFragment) {
                                // With isWrongMode 0 or 1 the label follows the panel; other
                                // values leave the label unchanged.
                                if(isWrongMode==1||isWrongMode==0) {
                                    if (((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getLlAnalysis().isShown()) {
                                        ivViewAnswer.setImageResource(R.drawable.question_ic_answer_close);
                                        tvViewAnswer.setText("关闭答案");
                                        tvViewAnswer.setTextColor(getResources().getColor(R.color.resource_library_777777));
                                    } else {
                                        ivViewAnswer.setImageResource(R.drawable.question_ic_answer_examine);
                                        tvViewAnswer.setText("查看答案");
                                        tvViewAnswer.setTextColor(getResources().getColor(R.color.resource_library_777777));
                                    }
                                }
                            }
                            changeFavoriteState(((CaseQuestionFragment) list.get(curPosition)).isFavorite());
                        }
                        saveLocalAnswer();
                    }
                }, 100);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }
    public List<StudentBaseFragment> getPagerList() {
        return list;
    }

    public ViewPager getPager() {
        return pager;
    }

    /**
     * 解析模式
     * @throws Exception
     */
    private void initPaperAnalysisMode() throws Exception {
        // Builds the pages on a worker thread. A failure there is reported to Bugly, shown as a
        // toast on the UI thread, and ends the screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runPaperAnalysisMode();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(QuestionExerciseActivity.this, getString(R.string.question_data_is_wrong_please_try_again));
                            finishActivity();
                        }
                    });
                }
            }
        }).start();
    }

    private void runPaperAnalysisMode() throws Exception {
        // Analysis-mode loader, run on the worker thread. The paper model, name and state array
        // come from the intent extras, and the answers are read from QuestionHodler, where the
        // submit handler stored them before opening the report. No answerKey is set, so nothing is
        // saved locally. Unlike runTestMode, numList gets no trailing zero-count entry here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
            }
        });
        csName = getIntent().getExtras().getString("name");
        paperModel = (TestPaperModel) getIntent().getExtras().getSerializable("model");
        questionTotal = getTestQuestionPaperTotal(paperModel);
        stateArray = getIntent().getExtras().getIntArray("state_array");
        calculateNumberOfTopicTypes();
        QuestionHodler.setQuestionTestBroders(numList);
        answeredList = QuestionHodler.getUserAnswers();
        initQuestionItemInfoModel();
        initQuestionPaperData();
        initPaperSheetFragment();
        analysisVisableArray = new int[list.size() - 1];
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter = new QuestionFragmentAdapter(getSupportFragmentManager(), list);
                    pager.setAdapter(adapter);
                    // Jumps to the page of the leaf question at the static mPosition. A single
                    // question's page is opened directly, and a case sub-question's page only if
                    // that page holds a case fragment. mPosition is then reset so a later launch
                    // starts at the first question. The view-answer button stays hidden in this
                    // mode.
                    if (questionItemInfoModel.getInfos()[mPosition].getPaperType() == 1) {
                        pager.setCurrentItem(questionItemInfoModel.getInfos()[mPosition].getPagerNumber());
                    } else {
                        if (getPagerList().get(questionItemInfoModel.getInfos()[mPosition].getPagerNumber()) instanceof CaseQuestionFragment) {
                            pager.setCurrentItem(questionItemInfoModel.getInfos()[mPosition].getPagerNumber());
                        }

                    }
                    mPosition=0;
                    llViewAnswer.setVisibility(View.GONE);
                    // The first refresh is posted explicitly 100 ms after the adapter is set, in
                    // the same way as after a page change.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshTab(pager.getCurrentItem());
                        }
                    }, 100);
                    dismissProgressDialog();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    ToastUtils.showShortToast(QuestionExerciseActivity.this, getString(R.string.question_data_is_wrong_please_try_again));
                    finishActivity();
                }
            }
        });
    }

    /**
     * 判断是否全部答过题，如答完所有题就不需要提示是否交卷
     */
    private boolean isAllAnswered(List<PracticeLocalItemModel> answerList) {
        // True only when every entry has a non-empty answer array, and true for an empty list. Any
        // exception, such as a null list or a null answer, counts as not all answered, which sends
        // submission through the confirm dialog.
        try {
            for (int i = 0; i < answerList.size(); i++) {
                if (answerList.get(i).getAnswer().length == 0) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public List<PracticeLocalItemModel> getAnsweredList() {
        return answeredList;
    }

    /**
     * Appends the answer-sheet page last. onClick relies on that when it jumps to list.size() - 1,
     * and analysisVisableArray relies on it by leaving out one slot. The sheet receives the
     * item-info model, so this must run after initQuestionItemInfoModel. Analysis mode sends
     * csName, stateArray and wrongIndex, and the other modes send the paper name.
     */
    private void initPaperSheetFragment() throws Exception {
        Fragment paperSheetFragment = new PaperSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_info_model", questionItemInfoModel);
        bundle.putInt("total_number", questionTotal);
        bundle.putInt("is_recite_mode", isReciteMode);
        bundle.putInt("is_analysis_mode", isAnalysisMode);
        bundle.putInt("is_wrong_mode", isWrongMode);
        bundle.putInt("test_mode", isTestMode);
        bundle.putString("id", minorId);
        bundle.putString("chapter_id", chapterId);
        bundle.putString("section_id", sectionId);
        bundle.putSerializable("model", paperModel);
        if (isAnalysisMode == -1) {
            bundle.putString("name", paperModel.getName());
        } else {
            bundle.putIntArray("state_array", stateArray);
            bundle.putStringArray("wrong_index", wrongIndex);
            bundle.putString("name", csName);
        }
        paperSheetFragment.setArguments(bundle);
        ((List) list).add(paperSheetFragment);
    }

    private void initTestMode() throws Exception {
        // Same worker-thread and failure pattern as initPaperAnalysisMode, running runTestMode
        // instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                   runTestMode();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(QuestionExerciseActivity.this, getString(R.string.question_data_is_wrong_please_try_again));
                            finishActivity();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Loader for practice and timed tests, run on the worker thread. Order matters: questionTotal
     * and answerKey come first, then group counts, answers restored under answerKey, item infos,
     * fragments and finally the sheet, with each step reading what earlier steps built.
     */
    private void runTestMode() throws Exception {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
        paperModel = (TestPaperModel) getIntent().getExtras().getSerializable("model");
        questionTotal = getTestQuestionPaperTotal(paperModel);

        if(isWrongMode!=1){
            //保存答案, 保存答案的时候直接使用paper id
            String paperId = paperModel.getId();
            // A paper id that is empty or "0" counts as no paper. Example: minorId "12" with paper
            // "34" gives "12_34", while chapter "5", section "7" and type 2 give "12_5_7_2".
            if (!TextUtils.isEmpty(paperId) && !"0".equals(paperId)) {
                answerKey = minorId + "_" + paperId;
            } else {
                // 没有试卷id时使用章节id、小节id和题目类型作为保存key
                answerKey = minorId + "_" + chapterId + "_" + sectionId + "_" + questionType;
            }
        }

        calculateNumberOfTopicTypes();
        // An extra zero-count entry follows the per-group counts before they go to QuestionHodler;
        // the analysis loader does not add it.
        BorderModel borderModel = new BorderModel();
        borderModel.setNumber(0);
        numList.add(borderModel);
        QuestionHodler.setQuestionTestBroders(numList);
        initAnswerList();
        initQuestionItemInfoModel();
        initQuestionPaperData();
        initPaperSheetFragment();
        analysisVisableArray = new int[list.size() - 1];
        if (isFavoriteMode == 1) {
            for (int i = 0; i < analysisVisableArray.length; i++) {
                analysisVisableArray[i] = 1;
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter = new QuestionFragmentAdapter(getSupportFragmentManager(), list);
                    pager.setAdapter(adapter);
                    // Practice always opens at the first page. In timed test 3 the submit button
                    // is shown and the view-answer button is hidden.
                    pager.setCurrentItem(0);
                    if (isTestMode == 3) {
                        llSubmitSheet.setVisibility(View.VISIBLE);
                        llViewAnswer.setVisibility(View.GONE);
                    }
                    if(isWrongMode==1){
                        llDelete.setVisibility(View.VISIBLE);
                        llDelete.setOnClickListener(QuestionExerciseActivity.this);
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshTab(pager.getCurrentItem());
                        }
                    }, 100);
                    dismissProgressDialog();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    ToastUtils.showShortToast(QuestionExerciseActivity.this, getString(R.string.question_data_is_wrong_please_try_again));
                    finishActivity();
                }
            }
        });
    }

    /**
     * Writes the whole answeredList under answerKey, and does nothing when no key was set, as in
     * analysis and wrong-question modes. It is called on every page change, on case sub-page
     * changes and before leaving through the dialog.
     */
    private void saveLocalAnswer() {
        if (!TextUtils.isEmpty(answerKey)) {
            QuestionHodler.setLocalAnswers(answerKey, answeredList);
        }
    }

    /**
     * Called after a successful submit, so the next open with the same key starts from blank
     * answers.
     */
    private void removeLocalAnswer() {
        if (!TextUtils.isEmpty(answerKey)) {
            QuestionHodler.removeLocalAnswer(answerKey);
        }
    }

    /**
     * 错题模式
     */
    private void initWrongMode() throws Exception {
        // Hides the tab and asks the presenter for wrong-question data, which comes back through
        // refreshWrongDetail. The same call reloads the data after a delete.
        llQuestionTab.setVisibility(View.GONE);
        if (sourceType ==1) //章节
            mPresenter.requestWrongChapterDetail(chapterId,year);
        else  //试卷
            mPresenter.requestWrongPaperDetail(paperId);
    }

    @Override
    public void refreshWrongDetail(final TestPaperModel paper) {
        try {
            // Rebuilds every page from the returned paper with the same steps as runTestMode, but
            // with no answerKey. After a delete it returns to lastPostion, clamped to
            // questionTotal - 1: with lastPostion 4 and questionTotal now 4, page 3 opens. The
            // clamp compares against the leaf-question count, not the page count.
            paperModel = paper;
            questionTotal = getTestQuestionPaperTotal(paperModel);

            calculateNumberOfTopicTypes();
            BorderModel borderModel = new BorderModel();
            borderModel.setNumber(0);
            numList.add(borderModel);
            QuestionHodler.setQuestionTestBroders(numList);
            initAnswerList();
            initQuestionItemInfoModel();
            initQuestionPaperData();
            initPaperSheetFragment();
            analysisVisableArray = new int[list.size() - 1];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        adapter = new QuestionFragmentAdapter(getSupportFragmentManager(), list);
                        pager.setAdapter(adapter);
                        if(lastPostion>=questionTotal){
                            pager.setCurrentItem(questionTotal-1);
                        }else{
                            pager.setCurrentItem(lastPostion);
                        }
                        if (isTestMode == 3) {
                            llSubmitSheet.setVisibility(View.VISIBLE);
                            llViewAnswer.setVisibility(View.GONE);
                        }
                        if(isWrongMode==1){
                            llDelete.setVisibility(View.VISIBLE);
                            llDelete.setOnClickListener(QuestionExerciseActivity.this);
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshTab(pager.getCurrentItem());
                            }
                        }, 100);
                        hideLoading();
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                        ToastUtils.showShortToast(QuestionExerciseActivity.this, getString(R.string.question_data_is_wrong_please_try_again));
                        finishActivity();
                    }
                }
            });

        } catch (Exception e) {
            // A build failure here shows a server-error toast and keeps the screen open, whereas
            // the worker-thread loaders finish it.
            e.printStackTrace();
            ToastUtils.showLongToast(this, R.string.question_http_response_error_server);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }


    private void deleteWrongQuestion() {
        // Remembers the page for the reload, then asks the presenter to delete the current
        // question; refreshByDelete reloads through initWrongMode. On the sheet page neither
        // branch matches and topic id 0 is sent. A case page passes -1 to getQuestionTopicId.
        lastPostion=curPosition;
        showProgressDialog();
        int topicid = 0;
        if (list.get(curPosition) instanceof QuestionFragment)
            topicid = ((QuestionFragment) list.get(curPosition)).getQuestionTopicId();
        else if (list.get(curPosition) instanceof CaseQuestionFragment)
            topicid = ((CaseQuestionFragment) list.get(curPosition)).getQuestionTopicId(-1);
        mPresenter.deleteWrongQuestion(String.valueOf(topicid),sourceType);
    }

    /**
     * Static flag written through the static setter and read through the instance getter, so every
     * instance shares it.
     */
    private static boolean isSheetCurrent = false;

    public static void setSheetCurrent(boolean isCurrent) {
        isSheetCurrent = isCurrent;
    }

    public boolean isSheetCurrent() {
        return isSheetCurrent;
    }





    public int[] getAnalysisVisableArray() {
        return analysisVisableArray;
    }


    @Override
    public void changeFavoriteState(boolean isFavoriteQuestion){
        // Sets the favorite flag on the current fragment and on the matching question in
        // paperModel, so the model returned on exit carries the change, then updates the button.
        // The search stops at the first topic with a matching id and leaves all three loops
        // through done. On the sheet page neither fragment branch runs and topic stays 0. Search
        // errors go to Bugly, and the button is still updated.
        int topic = 0;
        boolean done = false;
        if (list.get(curPosition) instanceof QuestionFragment) {
            topic = ((QuestionFragment) list.get(curPosition)).getQuestionTopicId();
            ((QuestionFragment) list.get(curPosition)).setFavorite(isFavoriteQuestion);
        } else if (list.get(curPosition) instanceof CaseQuestionFragment) {
            topic = ((CaseQuestionFragment) list.get(curPosition)).getQuestionTopicId(-1);
            ((CaseQuestionFragment) list.get(curPosition)).setFavorite(isFavoriteQuestion);
        }
        //更新paperModel
        try{
            for (int i = 0; i < paperModel.getGroup_list().length; i++) {
                for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list().length; j++) {
                    if (paperModel.getGroup_list()[i].getTopic_list()[j].getType() == CASE_QUESTION_TYPE) {
                        for (int k = 0; paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null && k < paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {

                            if(paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list()[k].getId()==topic){
                                paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list()[k].setFavorite(isFavoriteQuestion);
                                done = true;
                                break;
                            }
                        }

                    } else {
                        if(paperModel.getGroup_list()[i].getTopic_list()[j].getId()==topic){
                            paperModel.getGroup_list()[i].getTopic_list()[j].setFavorite(isFavoriteQuestion);
                            done = true;
                            break;
                        }
                    }
                    if(done)break;
                }
                if(done)break;
            }
        }catch (Exception e){
            CrashReport.postCatchedException(e);
        }

        if(isFavoriteQuestion){
            //如果收藏题目
            collectIv.setImageResource(R.drawable.question_ic_collect);
            collectTv.setText(getString(R.string.question_already_collect));
        }
        else{
            collectIv.setImageResource(R.drawable.question_ic_not_collect);
            collectTv.setText(getString(R.string.question_collect));
        }
    }


    private void clickFavourite(){
        // Sends add or cancel depending on the fragment's current flag; the button itself changes
        // only in changeFavoriteState. spoint follows the sourceId rule in onEventMainThread:
        // analysis mode reuses paperModel's sourceId, plain chapter practice uses chapterId, and
        // every other mode uses the paper id.
        boolean isFavorite = false;
        int topic =0;
        if (list.get(curPosition) instanceof QuestionFragment) {
            isFavorite = ((QuestionFragment) list.get(curPosition)).isFavorite();
            topic = ((QuestionFragment) list.get(curPosition)).getQuestionTopicId();
        } else if (list.get(curPosition) instanceof CaseQuestionFragment) {
            isFavorite = ((CaseQuestionFragment) list.get(curPosition)).isFavorite();
            topic = ((CaseQuestionFragment) list.get(curPosition)).getQuestionTopicId(-1);
        }
        String spoint = "";
        if (isAnalysisMode != -1) {
            spoint = paperModel.getSourceId();
        } else {
            if (isTestMode == 0 && isWrongMode == 0 && isFavoriteMode == 0) {
                spoint = chapterId;
            } else {
                spoint = paperModel.getId();
            }
        }

        if(!isFavorite){
            mPresenter.addFavorite(minorId,spoint,sourceType,topic);

        }
        else{
            mPresenter.cancelFavorite(minorId,spoint,sourceType,topic);
        }



    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.question_activity_exercise_wrong_delete_layout) {
            deleteWrongQuestion();
        } else if (id == R.id.question_activity_exercise_sheet_layout) {
            // The sheet is always the last page.
            pager.setCurrentItem(list.size() - 1);
        } else if (id == R.id.question_activity_exercise_collect_layout) {
            clickFavourite();
        } else if (id == R.id.question_activity_exercise_view_answer_layout) {
            refreshViewAnswerWhenClick();
        } else if (id == R.id.question_activity_exercise_submit_sheet_layout) {
            // When every question is answered the paper is submitted at once without the dialog,
            // with elapsed seconds from getAnswerTime. The outcome arrives as an
            // ACTION_SUBMIT_PAPER_SHEET event.
            if (isAllAnswered(answeredList)) {
                showProgressDialog();
                String answer = JSON.toJSONString(getAnsweredList());
                QuestionManager.getInstance().submitPaperAnswerList(QuestionExerciseActivity.this,
                        minorId, paperModel.getId(), answer, String.valueOf(getAnswerTime()));
            } else {
                showSubmitDlg();
            }
        } else if (id == R.id.question_activity_exercise_guide_layout) {
            guideRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same checks as the title-bar button.
        onUserBack();
    }

    @Override
    protected void onDestroy() {
        // Clears the timer flag and the queued time messages so the worker stops posting, and
        // removes the EventBus registration made in setupContent.
        super.onDestroy();
        isRunning = false;
        timeHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * 模板测试时显示倒计时的时间
     *
     * @param hour
     * @param min
     * @param sec
     * @return hour:min:sec
     */
    private String timeFormat(String hour, String min, String sec) {
        // The three parameters are not read; the output comes from the hour, min and sec fields.
        // Values from 0 to 9 get a leading zero and other values print as they are, so 1, 5 and 9
        // give 01:05:09.
        String h = "";
        String m = "";
        String s = "";
        if (this.sec < 0 || this.sec > 9)
            s = this.sec + "";
        else
            s = "0" + this.sec;
        if (this.min < 0 || this.min > 9)
            m = this.min + "";
        else
            m = "0" + this.min;
        if (this.hour < 0 || this.hour > 9)
            h = this.hour + "";
        else
            h = "0" + this.hour;
        return h + ":" + m + ":" + s;
    }

    /**
     * 根据当前页更新标题
     */
    private void updateTitle() {
        // The title is the current question number over questionTotal. For a case page the number
        // comes from its visible sub-question, and the sheet page shows the answer-sheet title
        // instead.
        if (list.get(curPosition) instanceof QuestionFragment) {
            setTitleString(String.format(getString(R.string.question_topic_index_title),
                    ((QuestionFragment) list.get(curPosition)).getCurrPosition(), questionTotal));
        } else if (list.get(curPosition) instanceof CaseQuestionFragment) {
            setTitleString(String.format(getString(R.string.question_topic_index_title),
                    ((CaseQuestionFragment) list.get(curPosition)).getCaseCurrentPageNumber(), questionTotal));
        } else if (list.get(curPosition) instanceof PaperSheetFragment) {
            setTitleString(getString(R.string.question_answer_sheet));
        }
    }

    public void showTimeOverDlg() {
        // Shown when the countdown reaches zero. Confirming submits all answers together with the
        // elapsed time.
        DialogFactory.newTipBuilder()
                .title(getString(R.string.question_time_out))
                .content(getString(R.string.question_auto_submit_pager))
                .middle(getString(R.string.question_confirm))
                .autoClose(true)
                .middleClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        showProgressDialog();
                        String answer = JSON.toJSONString(getAnsweredList());
                        QuestionManager.getInstance().submitPaperAnswerList(QuestionExerciseActivity.this,
                                minorId, paperModel.getId(), answer, String.valueOf(getAnswerTime()));
                    }
                })
                .show(getSupportFragmentManager());
    }

    private void showSubmitDlg() {
        // Asks for confirmation before submitting a paper that still has unanswered questions.
        DialogFactory.newTipBuilder()
                .title(getString(R.string.question_warm_tip))
                .content(getString(R.string.question_make_sure_you_hand_in_the_paper))
                .left(getString(R.string.question_cancel))
                .right(getString(R.string.question_confirm))
                .autoClose(true)
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        // isRequest is set to false after the first confirm and set back when the
                        // submit result arrives, so a double tap cannot submit twice.
                        if (isRequest) {
                            isRequest = false;
                            showProgressDialog();
                            String answer = JSON.toJSONString(getAnsweredList());
                            QuestionManager.getInstance().submitPaperAnswerList(QuestionExerciseActivity.this,
                                    minorId, paperModel.getId(), answer, String.valueOf(getAnswerTime()));
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }


    private boolean isRequest = true;
    private void showDlg(){
        // Confirming saves answers locally, returns the paper model as the result and finishes;
        // cancelling keeps the page open.
        DialogFactory.newTipBuilder()
                .title(getString(R.string.question_tip))
                .content(getString(R.string.question_not_answer_confirm_quit))
                .left(getString(R.string.question_cancel))
                .right(getString(R.string.question_confirm))
                .autoClose(true)
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        saveLocalAnswer();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model",paperModel);
                        intent.putExtras(bundle);
                        QuestionExerciseActivity.this.setResult(RESULT_OK, intent);
                        finishActivity();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * EventBus 2 delivers events to a method of this name on the main thread. A paper-sheet submit
     * always clears the progress dialog and sets isRequest back to true, and on failure the screen
     * stays open. On success answeredList goes to QuestionHodler, where runPaperAnalysisMode reads
     * it back; then the report opens, local answers are removed and the screen closes.
     */
    public void onEventMainThread(QuestionEvent event) {
        switch (event.eventType) {
            case QuestionEventType.ACTION_SUBMIT_PAPER_SHEET://提交整卷
                dismissProgressDialog();
                isRequest = true;
                if (event.getResult() == QuestionConst.Result.SUCCESS) {
                    isAnswerSumbitted = true;
                    PaperRecordModel paperRecordModel = (PaperRecordModel) event.readSerializable("model");
                    if (paperRecordModel != null) {
                        Bundle bundle = new Bundle();
                        // The sourceId set here is what clickFavourite later sends as spoint in
                        // analysis mode: chapterId for plain chapter practice, otherwise the
                        // paper's own id.
                        if (isTestMode == 0 && isWrongMode == 0 && isFavoriteMode == 0) {
                            paperModel.setSourceId(chapterId);
                        } else {
                            paperModel.setSourceId(paperModel.getId());
                        }
                        bundle.putSerializable("model", paperModel);
                        bundle.putString("name", paperModel.getName());
                        bundle.putInt("origin", 0);
                        bundle.putInt("report_origin", 0);
                        bundle.putDouble("practice_score", paperRecordModel.getScore());
                        bundle.putBoolean("is_pass", paperRecordModel.is_pass());
                        bundle.putInt("practice_id", paperRecordModel.getPractice_id());
                        bundle.putInt("source_type", sourceType);
                        QuestionHodler.setUserAnswers(answeredList);
                        QuestionJumper.practiceReport(bundle);
                    } else {
                        ToastUtils.showLongToast(QuestionExerciseActivity.this, getString(R.string.question_data_is_wrong_see_in_practice_record));
                    }
                    removeLocalAnswer();
                    finishActivity();
                }
                break;
            case QuestionEventType.ACTION_PRACTICE_SUBMIT://提交章节小节/试卷
                dismissProgressDialog();
                // Chapter or section submit. It also finishes the parent activity when this screen
                // is embedded in one, and always uses chapterId as the source id.
                if (event.getResult() == QuestionConst.Result.SUCCESS) {
                    isAnswerSumbitted = true;
                    if(getParent()!=null){
                        getParent().finish();
                    }
                    PracticeRecordModel practiceRecordModel = (PracticeRecordModel) event.readSerializable("model");
                    if (practiceRecordModel != null) {
                        Bundle bundle = new Bundle();
                        paperModel.setSourceId(chapterId);
                        bundle.putSerializable("model", paperModel);
                        bundle.putInt("origin", 0);
                        bundle.putInt("report_origin", 0);
                        bundle.putString("name", csName);
                        bundle.putString("subject_name", subjectName);
                        bundle.putDouble("practice_score", practiceRecordModel.getScore());
                        bundle.putBoolean("is_pass", practiceRecordModel.is_pass());
                        bundle.putInt("chpater_mode", isChapterMode);
                        bundle.putInt("source_type", sourceType);
                        QuestionHodler.setUserAnswers(answeredList);
                        QuestionJumper.practiceReport(bundle);
                    } else {
                        ToastUtils.showLongToast(QuestionExerciseActivity.this, getString(R.string.question_data_is_wrong_see_in_practice_record));
                    }
                    removeLocalAnswer();
                    finishActivity();
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void refreshByDelete() {
        try {
            initWrongMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the analysis panel of the visible question. Hiding it re-enables answering and sets
     * recite mode 0 on the option list; showing it checks the answer, locks answering and sets
     * recite mode 1. The wrong-mode 0 and 1 branches do the same thing, and other values change
     * only the panel and the button. The label then switches between show and close.
     */
    public void refreshViewAnswerWhenClick(){
        if (list.get(curPosition) instanceof CaseQuestionFragment) {
            // On a case page the toggle acts on the inner question at the case's current position.
            // analysisVisableArray is not updated for it, so only single-question pages have their
            // state restored on scroll.
            final int casePosition = ((CaseQuestionFragment) list.get(curPosition)).getCaseCurrentPosition();
            if (((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition) instanceof QuestionFragment) {
                if (((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getLlAnalysis() == null) {
                    return;
                }
                if (((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getLlAnalysis().getVisibility() == View.VISIBLE) {
                    ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getLlAnalysis().setVisibility(View.GONE);
                    ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getContainerView().postDelayed(new Runnable() {
                        // The scroll runs 200 ms later and reads curPosition at that time, which
                        // is why the type is checked again in case the page has changed.
                        @Override
                        public void run() {
                            if (((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition) instanceof QuestionFragment) {
                                ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getContainerView().fullScroll(View.FOCUS_UP);
                            }
                        }
                    }, 200);

                    if (isWrongMode == 0) {
                        ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).answerEnable(true);
                        ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getTestOptionListAdapter().setIsReciteMode(0);
                        ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getTestOptionListAdapter().notifyDataSetChanged();
                    }
                    if (isWrongMode == 1) {
                        ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).answerEnable(true);
                        ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getTestOptionListAdapter().setIsReciteMode(0);
                        ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getTestOptionListAdapter().notifyDataSetChanged();
                    }
                    ivViewAnswer.setImageResource(R.drawable.question_ic_answer_examine);
                    tvViewAnswer.setText("查看答案");
                    tvViewAnswer.setTextColor(getResources().getColor(R.color.resource_library_777777));
                } else {
                    ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getLlAnalysis().setVisibility(View.VISIBLE);
                    ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).checkAnswer();
                    ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getContainerView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition) instanceof QuestionFragment) {
                                ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getContainerView().fullScroll(View.FOCUS_DOWN);
                            }
                        }
                    }, 200);
                    if (isWrongMode == 0) {
                        ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).answerEnable(false);
                        ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getTestOptionListAdapter().setIsReciteMode(1);
                        ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getTestOptionListAdapter().notifyDataSetChanged();
                    }
                    if (isWrongMode == 1) {
                        ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).answerEnable(false);
                        ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getTestOptionListAdapter().setIsReciteMode(1);
                        ((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(casePosition)).getTestOptionListAdapter().notifyDataSetChanged();
                    }
                    ivViewAnswer.setImageResource(R.drawable.question_ic_answer_close);
                    tvViewAnswer.setText("关闭答案");
                    tvViewAnswer.setTextColor(getResources().getColor(R.color.resource_library_777777));
                }
            }
        } else if (list.get(curPosition) instanceof QuestionFragment) {
            if (((QuestionFragment) list.get(curPosition)).getLlAnalysis() == null) {
                return;
            }
            if (((QuestionFragment) list.get(curPosition)).getLlAnalysis().getVisibility() == View.VISIBLE) {
                // Records the state by page index so that refreshViewAnswerWhenScroll can restore
                // it.
                analysisVisableArray[curPosition] = 0;
                ((QuestionFragment) list.get(curPosition)).getLlAnalysis().setVisibility(View.GONE);
                ((QuestionFragment) list.get(curPosition)).getContainerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list.get(curPosition) instanceof QuestionFragment) {
                            ((QuestionFragment) list.get(curPosition)).getContainerView().fullScroll(View.FOCUS_UP);
                        }

                    }
                }, 200);
                if (isWrongMode == 0) {
                    ((QuestionFragment) list.get(curPosition)).answerEnable(true);
                    ((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().setIsReciteMode(0);
                    ((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().notifyDataSetChanged();
                }
                if (isWrongMode == 1) {
                    ((QuestionFragment) list.get(curPosition)).answerEnable(true);
                    ((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().setIsReciteMode(0);
                    ((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().notifyDataSetChanged();
                }

                ivViewAnswer.setImageResource(R.drawable.question_ic_answer_examine);
                tvViewAnswer.setText("查看答案");
                tvViewAnswer.setTextColor(getResources().getColor(R.color.resource_library_777777));
            } else {
                ((QuestionFragment) list.get(curPosition)).getLlAnalysis().setVisibility(View.VISIBLE);
                ((QuestionFragment) list.get(curPosition)).getContainerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list.get(curPosition) instanceof QuestionFragment) {
                            ((QuestionFragment) list.get(curPosition)).getContainerView().fullScroll(View.FOCUS_DOWN);
                        }

                    }
                }, 200);
                analysisVisableArray[curPosition] = 1;
                ((QuestionFragment) list.get(curPosition)).checkAnswer();
                if (isWrongMode == 0) {
                    ((QuestionFragment) list.get(curPosition)).answerEnable(false);
                    ((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().setIsReciteMode(1);
                    ((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().notifyDataSetChanged();
                }
                if (isWrongMode == 1) {
                    ((QuestionFragment) list.get(curPosition)).answerEnable(false);
                    ((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().setIsReciteMode(1);
                    ((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().notifyDataSetChanged();
                }
                ivViewAnswer.setImageResource(R.drawable.question_ic_answer_close);
                tvViewAnswer.setText("关闭答案");
                tvViewAnswer.setTextColor(getResources().getColor(R.color.resource_library_777777));
            }
        }

    }
    /**
     * 翻页时根据记录的状态刷新答案解析的显示
     */
    public void refreshViewAnswerWhenScroll() {
        // Re-applies the recorded panel state when a single-question page becomes current; case
        // pages and the sheet are left alone. It returns early while the fragment's option adapter
        // is null. In wrong-question mode the recite flag on the options is left unchanged, and
        // only the panel and label follow the record.
        if (list.get(curPosition) instanceof QuestionFragment) {
            if (((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter() == null) {
                return;
            }
            if (analysisVisableArray[curPosition] == 1) {
                ((QuestionFragment) list.get(curPosition)).checkAnswer();
                if (isWrongMode == 0) {
                    ((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().setIsReciteMode(1);
                    ((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().notifyDataSetChanged();
                }

                ivViewAnswer.setImageResource(R.drawable.question_ic_answer_close);
                tvViewAnswer.setText("关闭答案");
                tvViewAnswer.setTextColor(getResources().getColor(R.color.resource_library_777777));
                ViewGroup llAnalysis = ((QuestionFragment) list.get(curPosition)).getLlAnalysis();
                if (llAnalysis != null) {
                    llAnalysis.setVisibility(View.VISIBLE);
                }

            } else {
                if (isWrongMode == 0) {
                    ((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().setIsReciteMode(0);
                    ((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().notifyDataSetChanged();
                }

                ivViewAnswer.setImageResource(R.drawable.question_ic_answer_examine);
                tvViewAnswer.setText("查看答案");
                tvViewAnswer.setTextColor(getResources().getColor(R.color.resource_library_777777));
                ViewGroup llAnalysis = ((QuestionFragment) list.get(curPosition)).getLlAnalysis();
                if (llAnalysis != null) {
                    llAnalysis.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Rebuilt by every loader, including each wrong-question reload after a delete.
     */
    private QuestionFragmentAdapter adapter;

}
