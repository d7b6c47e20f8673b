/*
 * Shows the notice page a student reads before a staged test and decides where the start button
 * leads. The page reads the "number" extra and hands it to the presenter, which fetches the test
 * details. The presenter fills the requirement, duration and note, then enables and relabels the
 * start button. A click on an expired test goes straight to the homework detail. Otherwise a
 * reminder dialog appears first, and its confirm button takes the same navigation path.
 */
package com.hk.brivonix.practice.ui.stagetestexplain;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.StageTestExplainModel;
import com.hk.brivonix.practice.util.ActivityManager;
import com.hk.zenvenix.common.module.practice.IPracticeService;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * 阶段性测评－考前须知页
 */
@Route(path = "/practice/stageTestExplain")
public class StageTestExplainActivity extends StudentBaseActivity implements StageTestExplainContract.View, View.OnClickListener {

    /**
     * Created in initData and set to null in onDestroy, so it can be null after the activity is
     * destroyed.
     */
    private StageTestExplainPresenter mPresenter;
    /**
     * Null until fullData delivers the first successful response, so readers of this field must
     * handle null.
     */
    private StageTestExplainModel model;

    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(Color.parseColor("#F8F8F8"));

        setDefaultLeftIcon();
        setTitleResource(R.string.practice_test_explain);

        query.id(R.id.practice_activity_stage_test_explain_start).clicked(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_activity_stage_test_explain;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The number may be null, and it is passed unchanged to the presenter and later to
        // requestHomeworkDetail.
        String number = getIntent().getStringExtra("number");
        mPresenter = new StageTestExplainPresenter(this, number);
        mPresenter.requestData();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected int getActivityBgColorRes() {
        return R.color.resource_library_white;
    }

    @Override
    public void fullData(StageTestExplainModel model) {
        // Kept so the click handler can check expire and the reminder dialog can read lengthMin.
        this.model = model;

        viewQuery.id(R.id.practice_activity_stage_test_explain_answer_ask).text(model.requirement);
        // The duration text is built from the resource format string with lengthMin as its only
        // argument.
        viewQuery.id(R.id.practice_activity_stage_test_explain_duration).text(getString(R.string.practice_duration_minute, model.lengthMin));
        viewQuery.id(R.id.practice_activity_stage_test_explain_note).text(model.note);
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
    public void setStartButtonEnable(boolean enable) {
        viewQuery.id(R.id.practice_activity_stage_test_explain_start).enable(enable);
    }

    @Override
    public void refreshStartButton(String string) {
        viewQuery.id(R.id.practice_activity_stage_test_explain_start).visible();
        viewQuery.id(R.id.practice_activity_stage_test_explain_start).text(string);
    }

    @Override
    public void showExpiredTip() {
        viewQuery.id(R.id.practice_activity_stage_test_explain_expire_tip).visible();
    }

    @Override
    public void onClick(View v) {
        // The presenter disables this button before the request and re-enables it only on success,
        // so a click normally arrives after model is set; after a failed request it stays
        // disabled.
        if (v.getId() == R.id.practice_activity_stage_test_explain_start) {
            // A null model falls through to the reminder dialog rather than navigating.
            if (model != null && model.expire) {
                ARouter.getInstance().navigation(IPracticeService.class).requestHomeworkDetail(this, mPresenter.getHomeworkNumber(), null);
                ActivityManager.add(this);
            } else {
                showRemindDialog();
            }
        }
    }

    private void showRemindDialog() {
        // Falls back to 0 minutes in the reminder text when no model has arrived.
        int length = 0;
        if (model != null) {
            length = model.lengthMin;
        }
        HubbleUtil.onShowEventV2(getContext(), "7365370070067200");
        // The dialog closes itself after either button; cancel only logs a click event, while
        // confirm logs its own event and then follows the same navigation as the expired path.
        DialogFactory.newTipBuilder()
                .width(getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                .autoClose(true)
                .content(getString(R.string.start_test_remind, length))
                .left("取消")
                .leftClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        HubbleUtil.onClickEventV2(getContext(), "7365373585483776", null);
                    }
                })
                .right("开始测试")
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        HubbleUtil.onClickEventV2(getContext(), "7365215405959168", null);
                        ARouter.getInstance().navigation(IPracticeService.class).requestHomeworkDetail(StageTestExplainActivity.this, mPresenter.getHomeworkNumber(), null);
                        ActivityManager.add(StageTestExplainActivity.this);
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers an activity destroyed before initData ran, and clearing the field
        // drops the presenter's reference to this view.
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }
}
