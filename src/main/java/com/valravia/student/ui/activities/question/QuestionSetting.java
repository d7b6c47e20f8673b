/*
 * Collects chapter-practice settings before an exercise starts. The subject, chapter and section
 * ids come from the launching intent, two grids offer question type and question count, and two
 * toggles set recite mode and new-questions-only. The start button sends these values through
 * QuestionApi.getQuestionTopic. whetherHasDataListener then opens QuestionExerciseActivity with
 * the same values only when the response holds at least one question, and shows a toast otherwise.
 */
package com.valravia.student.ui.activities.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.question.adapter.QuestionAmountAdapter;
import com.valravia.student.ui.activities.question.adapter.QuestionTypeAdapter;
import com.valravia.student.ui.activities.question.api.QuestionApi;
import com.hk.brivonix.question.model.QuestionListModel;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节练习设置界面
 */

public class QuestionSetting extends BaseActivity implements View.OnClickListener {
    private ImageView ivRecite;
    private ImageView ivOnlyNew;
    private GridView gvQuestionType;
    private GridView gvQuestionAmount;
    private TextView tvStartPractice;

    private String minorId;
    private String chapterId;
    private String sectionId;
    private String csName;
    private String subjectName;                 //科目名
    /**
     * Holds 0 or 1; turning it on forces onlyNew to 0 and stops the only-new toggle from taking
     * clicks, so the toggles cannot set both to 1.
     */
    private int isReciteMode = 0;              //背题模式
    /**
     * Holds 0 or 1, sent as the only-new flag in the request and as "state" to the exercise
     * screen.
     */
    private int onlyNew = 0;                   //只做新题
    private QuestionTypeAdapter typeAdapter;
    private QuestionAmountAdapter amountAdapter;
    /**
     * These two values are the starting selections handed to the adapters; the values actually
     * sent are read back with getType and getAmount when practice starts.
     */
    private int questionType = 0;                //全部
    private int questionAmount = 5;

    private TextView tvOnlyNew;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_setting;
    }

    @Override
    protected void initBundleExtra() {

        // Expects the extras keys id, chapterid, sectionid, name and SUBJECTNAME; each is
        // forwarded to the exercise screen, with name sent as CSNAME.
        Bundle bundle = getIntent().getExtras();
        minorId = bundle.getString("id");
        chapterId = bundle.getString("chapterid");
        sectionId = bundle.getString("sectionid");
        csName = bundle.getString("name");
        subjectName = bundle.getString("SUBJECTNAME");
    }

    @Override
    protected void findViewById() {
        ivRecite = (ImageView) findViewById(R.id.recite_toggle);
        ivOnlyNew = (ImageView) findViewById(R.id.only_new_toggle);
        gvQuestionType = (GridView) findViewById(R.id.gv_question_type);
        gvQuestionAmount = (GridView) findViewById(R.id.gv_question_amount);
        tvStartPractice = (TextView) findViewById(R.id.tv_start_practice);
        tvOnlyNew = (TextView) findViewById(R.id.tv_only_new);

        ivRecite.setOnClickListener(this);
        ivOnlyNew.setOnClickListener(this);
        tvStartPractice.setOnClickListener(this);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setTitle("章节练习");
        navBarLayout.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Five type labels in display order; the adapter starts at position questionType.
        List<String> listType = new ArrayList<>();
        listType.add("全部");
        listType.add("单选题");
        listType.add("多选题");
        listType.add("判断题");
        listType.add("案例题");
        typeAdapter = new QuestionTypeAdapter(QuestionSetting.this, listType, questionType);
        gvQuestionType.setAdapter(typeAdapter);

        List<Integer> list = new ArrayList<>();
        // Builds eight counts: 5, 10, 15, 20, 25, 30, 35 for i = 1 to 7, then 0 as the last entry.
        for (int i = 1; i < 8; i++) {
            list.add(i * 5);
        }
        list.add(0);
        amountAdapter = new QuestionAmountAdapter(QuestionSetting.this, list, questionAmount);
        gvQuestionAmount.setAdapter(amountAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recite_toggle:
                if (isReciteMode == 0) {
                    isReciteMode = 1;
                    // Turning recite mode on clears onlyNew, shows its toggle as off, stops it
                    // from taking clicks and greys its label. Turning recite mode off re-enables
                    // the toggle but leaves onlyNew at 0.
                    onlyNew = 0;
                    ivRecite.setImageResource(R.drawable.bt_open);

                    ivOnlyNew.setImageResource(R.drawable.bt_off);
                    ivOnlyNew.setClickable(false);
                    tvOnlyNew.setTextColor(getResources().getColor(R.color.gray_500_n));

                } else if (isReciteMode == 1) {
                    isReciteMode = 0;
                    ivRecite.setImageResource(R.drawable.bt_off);
                    ivOnlyNew.setClickable(true);
                    tvOnlyNew.setTextColor(getResources().getColor(R.color.text_dark_normal));
                }

                break;
            case R.id.only_new_toggle:
                if (onlyNew == 0) {
                    onlyNew = 1;
                    ivOnlyNew.setImageResource(R.drawable.bt_open);

                } else if (onlyNew == 1) {
                    onlyNew = 0;
                    ivOnlyNew.setImageResource(R.drawable.bt_off);
                }

                break;
            case R.id.tv_start_practice:
                showLoading();
                // Arguments go as strings in the order type, only-new flag, subject id, count,
                // chapter id, section id; the loader is hidden again in whetherHasDataListener.
                QuestionApi.getQuestionTopic(String.valueOf(typeAdapter.getType()),
                        String.valueOf(onlyNew), minorId, String.valueOf(amountAdapter.getAmount()), chapterId,
                        sectionId, whetherHasDataListener);
                break;
        }
    }


//当点击开始做题时加载数据，如果相应位置有题，进入做题界面，否则Toast提示
    private HttpListener whetherHasDataListener = new HttpListener() {
        @Override
        public void onSucceed(HttpResponse result, RequestParams params) {
            // hideLoading is posted through runOnUiThread so it runs on the UI thread whichever
            // thread delivers the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
            QuestionListModel model = result.getResult(QuestionListModel.class);
            // The fetched list only decides whether to go on: the exercise screen gets the filter
            // values, not the questions, with recite mode under ISRECITEMODE and ISANALYSISMODE
            // fixed at -1.
            if (model.getList().length > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("id", minorId);
                bundle.putString("chapterid", chapterId);
                bundle.putString("sectionid", sectionId);
                bundle.putInt("ISRECITEMODE", isReciteMode);
                bundle.putInt("state", onlyNew);
                bundle.putInt("type", typeAdapter.getType());
                bundle.putInt("total", amountAdapter.getAmount());
                bundle.putString("CSNAME", csName);
                bundle.putString("SUBJECTNAME", subjectName);
                bundle.putInt("ISANALYSISMODE",-1);

                Intent intent = new Intent(QuestionSetting.this, QuestionExerciseActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                ToastUtils.showShortToast(QuestionSetting.this, "没有找到相关题目");
            }
        }

        @Override
        public void onFailure(int errorCode, String reason, RequestParams params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
            // A failure shows the reason text from the HTTP layer as a short toast.
            ToastUtils.showShortToast(QuestionSetting.this,reason);
        }
    };


}
