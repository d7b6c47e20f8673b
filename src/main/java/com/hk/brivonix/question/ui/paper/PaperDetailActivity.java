/*
 * Shows one paper's details and lets the user pick an answer mode before starting. On setup it
 * builds the three-column mode picker and the introduction list. initData then creates the
 * presenter, binds the intent extras and requests the paper, and the presenter calls refresh()
 * with the result. The start button hands the selected mode index to the presenter, which opens
 * the exercise.
 */
package com.hk.brivonix.question.ui.paper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.PaperIntroductionModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.brivonix.question.ui.practice.QuestionTypeAdapter;
import com.hk.zenvenix.common.list.VerticalItemDecoration;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/question/paperDetail")
public class PaperDetailActivity extends StudentBaseActivity implements PaperDetailContract.View, View.OnClickListener {

    /**
     * Created in initData, after setupContent, so it exists before the start button can be tapped.
     */
    private PaperDetailPresenter mPresenter;
    /**
     * Kept so onClick can read the selected mode from it.
     */
    private QuestionTypeAdapter mAnswerModeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.question_activity_paper_detail;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The list order fixes the mode index that the presenter reads: 0 is practice, 1 is recite and
     * 2 is test. The last argument, 0, is the initial selection.
     */
    private QuestionTypeAdapter createAnswerModeAdapter() {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.question_practice_mode));
        items.add(getString(R.string.question_recite_mode));
        items.add(getString(R.string.question_test_mode));
        mAnswerModeAdapter = new QuestionTypeAdapter(this, items, 0);
        return mAnswerModeAdapter;
    }

    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        hideTitleBottomLine();
        setTitleResource(R.string.question_sprint_paper);

        viewQuery.id(R.id.question_activity_paper_detail_start_practice).clicked(this);

        // Three grid columns put the three modes in one row.
        viewQuery.id(R.id.question_activity_paper_detail_answer_mode).view(RecyclerView.class).setLayoutManager(new GridLayoutManager(getContext(), 3));
        viewQuery.id(R.id.question_activity_paper_detail_answer_mode).view(RecyclerView.class).setAdapter(createAnswerModeAdapter());

        RecyclerView introductionView = viewQuery.id(R.id.question_activity_paper_detail_introduction).view(RecyclerView.class);
        // Nested scrolling is turned off for the introduction list, and its rows are spaced 5dp
        // apart.
        introductionView.setNestedScrollingEnabled(false);
        introductionView.addItemDecoration(new VerticalItemDecoration(getResources().getDimensionPixelOffset(R.dimen.resource_library_5dp)));
        introductionView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // bindData must run before requestData, because the paper id used in the request comes
        // from the extras.
        mPresenter = new PaperDetailPresenter(this);
        mPresenter.bindData(getIntent().getExtras());
        mPresenter.requestData();
    }

    @Override
    public void refresh(TestPaperModel model) {
        viewQuery.id(R.id.question_activity_paper_detail_title).text(model.getName());
        viewQuery.id(R.id.question_activity_paper_detail_year).text(String.valueOf(model.getYear()));
        // The topic count is shown with the "道" suffix, so 40 shows as "40道".
        viewQuery.id(R.id.question_activity_paper_detail_total_num).text(model.getTopic_amount() + "道");

        List<PaperIntroductionModel> items = new ArrayList<>();
        // Each paper group becomes one introduction row with its name and description; an empty
        // group list gives an empty list.
        for (int i = 0; i < model.getGroup_list().length; i++) {
            PaperIntroductionModel introductionModel = new PaperIntroductionModel();
            introductionModel.setName(model.getGroup_list()[i].getName());
            introductionModel.setDesc(model.getGroup_list()[i].getDesc());
            items.add(introductionModel);
        }
        // A new adapter is set on every refresh, replacing any earlier rows.
        viewQuery.id(R.id.question_activity_paper_detail_introduction).view(RecyclerView.class).setAdapter(new PaperIntroductionAdapter(items));
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // The mode is the adapter's current selection; the presenter does nothing if the paper has
        // not loaded yet.
        if (v.getId() == R.id.question_activity_paper_detail_start_practice)
            mPresenter.startAnswer(mAnswerModeAdapter.getType());
    }
}
