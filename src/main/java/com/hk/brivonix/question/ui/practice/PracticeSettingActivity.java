/*
 * Settings screen for a chapter exercise. The user picks an answer mode and a question type from
 * two three-column grids, can turn on the "only new" switch, and taps start. initData creates the
 * presenter and binds the intent extras to it before it builds the adapters, because the grid
 * labels and the title come from that presenter. A start click passes the two grid selections and
 * the switch state to the presenter, which calls back through showLoading and hideLoading.
 * onDestroy detaches the presenter so that late responses no longer reach this screen.
 */
package com.hk.brivonix.question.ui.practice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.question.R;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.v5.button.HKSwitch;
import com.hk.zenvenix.common.util.ViewQuery;

@Route(path = "/question/practiceSetting")
public class PracticeSettingActivity extends StudentBaseActivity implements PracticeSettingContract.View, View.OnClickListener {

    private PracticeSettingPresenter mPresenter;

    private QuestionTypeAdapter mTypeAdapter;
    private QuestionTypeAdapter mAnswerModeAdapter;

    /**
     * Holds the switch state as 1 when checked and 0 otherwise, and is set only when start is
     * clicked.
     */
    private int onlyNew = 0;

    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        setDefaultLeftIcon();
        hideTitleBottomLine();
        setTitleResource(R.string.question_chapter_exercise);
        // Only the start button is registered with this listener, so onClick deals with that one
        // id.
        viewQuery.id(R.id.question_activity_practice_setting_start_btn).clicked(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_activity_practice_setting;
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter = new PracticeSettingPresenter(this);
        // With no extras, every bound field stays null, and the title set below is then null.
        mPresenter.bindData(getIntent().getExtras());

        // The mode list has two labels and the type list has five, so the type grid fills one row
        // of three and a second row of two.
        mAnswerModeAdapter = new QuestionTypeAdapter(this, mPresenter.getModeList(), 0);
        viewQuery.id(R.id.question_activity_practice_setting_answer_mode_grid).view(RecyclerView.class).setLayoutManager(new GridLayoutManager(getContext(), 3));
        viewQuery.id(R.id.question_activity_practice_setting_answer_mode_grid).view(RecyclerView.class).setAdapter(mAnswerModeAdapter);

        mTypeAdapter = new QuestionTypeAdapter(this, mPresenter.getTypeList(), 0);
        viewQuery.id(R.id.question_activity_practice_setting_type_grid).view(RecyclerView.class).setLayoutManager(new GridLayoutManager(getContext(), 3));
        viewQuery.id(R.id.question_activity_practice_setting_type_grid).view(RecyclerView.class).setAdapter(mTypeAdapter);

        viewQuery.id(R.id.question_activity_practice_setting_title).text(mPresenter.getName());
    }

    @Override
    public void onClick(View v) {
        boolean onlyNewIsChecked = viewQuery.id(R.id.question_activity_practice_setting_only_new_toggle).view(HKSwitch.class).isChecked();

        // The id check keeps any other view that shares this listener from starting a request.
        if (v.getId() == R.id.question_activity_practice_setting_start_btn) {
            onlyNew = viewQuery.id(R.id.question_activity_practice_setting_only_new_toggle).view(HKSwitch.class).isChecked() ? 1 : 0;
            // The arguments are passed in the contract's order: type first, then onlyNew, then
            // mode.
            mPresenter.startAnswer(mTypeAdapter.getType(), onlyNew, mAnswerModeAdapter.getType());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mPresenter is null if initData never ran, and clearing it after destroy stops a second
        // destroy call.
        if (null != mPresenter) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, so the presenter's string lookups and API calls use this
        // activity's context.
        return this;
    }
}
