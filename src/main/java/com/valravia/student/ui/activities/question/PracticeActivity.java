/*
 * Shows the practice history in two swipeable tabs, chapter practice and sprint papers, and turns
 * a fetched practice detail into a report screen. initData builds the tab pages with the pager
 * adapter, and onReceive handles the two detail broadcasts registered in setBroadcastFilter. On
 * success it builds one PracticeLocalItemModel per question, with case questions (type 4) split
 * into one entry per sub-question. It saves that list in the shared user settings and starts
 * PracticeReportActivity or PaperReportActivity with the model, ORIGIN 1 and the practice name. On
 * failure it shows the broadcast's message as a toast.
 */
package com.valravia.student.ui.activities.question;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.question.fragment.PracticeChapterFragment;
import com.valravia.student.ui.activities.question.fragment.PracticePaperFragment;
import com.hk.brivonix.question.model.BorderModel;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionListModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习历史
 */
public class PracticeActivity extends BaseActivity {

    private ViewPager viewPager;

    private SmartTabLayout smartTabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practice;
    }

    @Override
    protected void initBundleExtra() {
    }

    @Override
    protected void findViewById() {
        smartTabLayout = (SmartTabLayout) this.findViewById(R.id.fragment_paractice_viewpagertab);
        viewPager = (ViewPager) this.findViewById(R.id.fragment_course_viewpager);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setTitle("练习记录");
        navBarLayout.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Tab order follows the add calls: the first page lists chapter practice and the second
        // the sprint papers, and SmartTabLayout takes its titles from these labels once it is
        // bound to the pager below.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this).add("章节练习", PracticeChapterFragment.class).add("冲刺密卷", PracticePaperFragment.class).create());
        viewPager.setAdapter(adapter);
        smartTabLayout.setViewPager(viewPager);
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        // Only these two actions are added on top of the base filter, so onReceive acts on nothing
        // else beyond its super call.
        filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_DETAIL_CHAPTER);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_DETAIL_PAPER);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        super.onReceive(action, resultCode, data);
        // The loading indicator is hidden for every received action, success or failure, before
        // the action is checked.
        hideLoading();

        // 获取练习详情
        if (Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_DETAIL_CHAPTER.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == resultCode) {
            // The detail arrives as a serialized QuestionListModel under "model"; when it is null,
            // no answers are saved and no report is opened.
            QuestionListModel detailModel = (QuestionListModel) data.getSerializable("model");
            if (detailModel != null) {
                // Entries are appended in the same flattened order that PracticeReportActivity
                // uses for its correct answers and grid, so the i-th entry here must match the
                // i-th question or sub-question there.
                List<PracticeLocalItemModel> answeredList = new ArrayList<PracticeLocalItemModel>();
                for (int i = 0; i < detailModel.getList().length; i++) {
                    // 是案例题
                    if (detailModel.getList()[i].getType() == 4) {
                        for (int j = 0; j < detailModel.getList()[i].getTopic_list().length; j++) {
                            PracticeLocalItemModel item = new PracticeLocalItemModel();
                            // Each sub-question entry carries the id of its parent case question,
                            // not its own, so several entries can share one topic_id.
                            item.setTopic_id(detailModel.getList()[i].getId());
                            String answer = detailModel.getList()[i].getTopic_list()[j].getAnswer();
                            // An empty stored answer becomes an empty array, which the report
                            // reads as unanswered.
                            if (answer.length() == 0) {
                                item.setAnswer(new String[0]);
                            }
                            else {
                                // 去除逗号
                                String[] ansewers = new String[answer.length() - answer.length() / 2];
                                // The array is sized for single-character options separated by
                                // single commas: "A,B,C" has length 5, so 5 - 5/2 = 3 slots, and
                                // the loop below copies A, B and C, skipping each comma.
                                int index = 0;
                                for (int k = 0; k < answer.length(); k++) {
                                    if (!",".equals(answer.substring(k, k + 1))) {
                                        ansewers[index] = answer.substring(k, k + 1);
                                        index++;
                                    }
                                }
                                item.setAnswer(ansewers);
                            }
                            answeredList.add(item);
                        }
                    }
                    // 非案例题
                    else {
                        PracticeLocalItemModel item = new PracticeLocalItemModel();
                        item.setTopic_id(detailModel.getList()[i].getId());
                        String answer = detailModel.getList()[i].getAnswer();
                        if (answer.length() == 0) {
                            item.setAnswer(new String[0]);
                        }
                        else {
                            // Same comma stripping as for sub-questions: a single choice "B" gives
                            // 1 - 0 = 1 slot holding B.
                            String[] ansewers = new String[answer.length() - answer.length() / 2];
                            int index = 0;
                            for (int k = 0; k < answer.length(); k++) {
                                if (!",".equals(answer.substring(k, k + 1))) {
                                    ansewers[index] = answer.substring(k, k + 1);
                                    index++;
                                }
                            }
                            item.setAnswer(ansewers);
                        }
                        answeredList.add(item);
                    }
                }
                // The answers go into the shared user settings rather than the intent;
                // PracticeReportActivity reads them back with getUserAnswers in its initData.
                AppContext.getInstance().userSetting.setUserAnswers(answeredList);
                Bundle reportBundle = new Bundle();
                reportBundle.putSerializable("model", detailModel);
                // ORIGIN 1 makes the report show the practice name alone, without a subject
                // prefix.
                reportBundle.putInt("ORIGIN", 1);
                reportBundle.putString("CSNAME", detailModel.getPractice_name());
                Intent intent = new Intent(PracticeActivity.this, PracticeReportActivity.class);
                intent.putExtras(reportBundle);
                startActivity(intent);
            }
        }
        // A failed chapter fetch only shows the message from the broadcast data and opens nothing.
        if (Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_DETAIL_CHAPTER.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == resultCode) {
            ToastUtils.showShortToast(PracticeActivity.this, data.getString("message"));
        }

        // 获取试卷练习详情
        if (Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_DETAIL_PAPER.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == resultCode) {
            TestPaperModel paperModel = (TestPaperModel) data.getSerializable("model");
            if (paperModel != null) {
                // numList gets one BorderModel per group, holding how many answer entries that
                // group contributes; it is saved next to the answers for the paper report.
                List<BorderModel> numList = new ArrayList<BorderModel>();
                List<PracticeLocalItemModel> answeredList = new ArrayList<PracticeLocalItemModel>();
                for (int i = 0; i < paperModel.getGroup_list().length; i++) {
                    int singleNumber = 0;
                    // 是否为案列题
                    if (paperModel.getGroup_list()[i].getName().equals("案例题")) {
                        // A group with that case name counts every sub-question of every topic in
                        // it: two case topics with 3 and 2 sub-questions give 5.
                        for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list().length; j++) {
                            for (int k = 0; k < paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
                                singleNumber++;
                            }
                        }
                        BorderModel bm = new BorderModel();
                        bm.setNumber(singleNumber);
                        numList.add(bm);
                    }
                    else {
                        // Outside a case-named group, every topic counts 1, and a type-4 topic
                        // counts its sub-questions instead, e.g. a case question with 3
                        // sub-questions adds 3.
                        int caseNumber = 0;
                        for (int m = 0; m < paperModel.getGroup_list()[i].getTopic_list().length; m++) {
                            if (paperModel.getGroup_list()[i].getTopic_list()[m].getType() == 4) {
                                caseNumber += paperModel.getGroup_list()[i].getTopic_list()[m].getTopic_list().length;
                            }
                            else {
                                caseNumber++;
                            }
                        }
                        BorderModel bm = new BorderModel();
                        bm.setNumber(caseNumber);
                        numList.add(bm);
                    }
                    // Answers are collected per question and per sub-question, as the group count
                    // above counts them.
                    for (int k = 0; k < paperModel.getGroup_list()[i].getTopic_list().length; k++) {
                        if (paperModel.getGroup_list()[i].getTopic_list()[k].getType() == 4) {
                            for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list()[k].getTopic_list().length; j++) {
                                // 每道案例题的具体问题
                                PracticeLocalItemModel item = new PracticeLocalItemModel();
                                // Paper entries get no topic_id; only their answers are filled, in
                                // group, question and sub-question order.
                                String answer = paperModel.getGroup_list()[i].getTopic_list()[k].getTopic_list()[j].getAnswer();

                                if (answer.length() == 0) {
                                    item.setAnswer(new String[0]);
                                }
                                else {
                                    // Sized as in the chapter branch: "A,D" has length 3, so 3 - 1
                                    // = 2 slots.
                                    String[] ansewers = new String[answer.length() - answer.length() / 2];
                                    int aIndex = 0;
                                    for (int num = 0; num < answer.length(); num++) {
                                        if (!",".equals(answer.substring(num, num + 1))) {
                                            ansewers[aIndex] = answer.substring(num, num + 1);
                                            aIndex++;
                                        }
                                    }
                                    item.setAnswer(ansewers);
                                }
                                answeredList.add(item);
                            }
                        }
                        else {
                            PracticeLocalItemModel item = new PracticeLocalItemModel();
                            // 答案
                            String answer = paperModel.getGroup_list()[i].getTopic_list()[k].getAnswer();
                            // An empty answer again means unanswered and yields an empty array.
                            if (answer.length() == 0) {
                                item.setAnswer(new String[0]);
                            }
                            else {
                                String[] ansewers = new String[answer.length() - answer.length() / 2];
                                int aIndex = 0;
                                for (int j = 0; j < answer.length(); j++) {
                                    if (!",".equals(answer.substring(j, j + 1))) {
                                        ansewers[aIndex] = answer.substring(j, j + 1);
                                        aIndex++;
                                    }
                                }
                                item.setAnswer(ansewers);
                            }
                            answeredList.add(item);
                        }
                    }
                }
                // Both lists are saved before the report starts, because they are not passed in
                // the intent.
                AppContext.getInstance().userSetting.setUserAnswers(answeredList);
                AppContext.getInstance().userSetting.setQuestionTestBroders(numList);

                Bundle reportBundle = new Bundle();
                reportBundle.putSerializable("model", paperModel);
                reportBundle.putString("CSNAME", paperModel.getPractice_name());
                reportBundle.putInt("ORIGIN", 1);

                // Papers go to PaperReportActivity, which gets the same model, name and ORIGIN
                // keys as the chapter report.
                Intent intent = new Intent(PracticeActivity.this, PaperReportActivity.class);
                intent.putExtras(reportBundle);
                startActivity(intent);
            }
        }
        // Failure handling mirrors the chapter case: toast only.
        if (Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_DETAIL_PAPER.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == resultCode) {
            ToastUtils.showShortToast(PracticeActivity.this, data.getString("message"));
        }
    }

}
