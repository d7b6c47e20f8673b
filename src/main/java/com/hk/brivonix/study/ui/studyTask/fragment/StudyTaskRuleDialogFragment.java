/*
 * Shows a dialog that lists task rules as question-and-answer rows, read from a serialized
 * StudyTaskRule. newInstance packs the rule object and a type string into the arguments. bindViews
 * reads both, sizes the container and sets the title according to the type, then prepares a
 * vertical RecyclerView. initData fills an inner adapter with the rule list, and because it uses
 * mRecyclerView and mTaskRule it depends on bindViews having run first.
 */
package com.hk.brivonix.study.ui.studyTask.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskRule;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

public class StudyTaskRuleDialogFragment extends StudentBaseDialogFragment {

    public static final String STUDY_TASK_RULE_DATA = "study_task_Rule_data";
    public static final String STUDY_TASK_RULE_WEEK_TYPE = "study_task_rule_week";
    public static final String STUDY_TASK_RULE_STUDY_TYPE = "study_task_rule_study";
    private StudyTaskRule mTaskRule;
    private StudyTaskRuleDialogAdapter adapter;
    private RecyclerView mRecyclerView;


    /**
     * The rule is stored under "object" and the type under "type", and bindViews reads the same
     * keys, so both places must change together. The type should be STUDY_TASK_RULE_WEEK_TYPE or
     * STUDY_TASK_RULE_STUDY_TYPE. It must not be null, because both switches below throw
     * NullPointerException when switching on a null String.
     */
    public static StudyTaskRuleDialogFragment newInstance(StudyTaskRule studyTaskRule, String type) {
        StudyTaskRuleDialogFragment dialogFragment = new StudyTaskRuleDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", studyTaskRule);
        bundle.putString("type", type);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Only the week type gets its own title; the study type and any unknown string fall back to
     * the general rule text.
     */
    private String getRuleTitle(String type) {
        switch (type) {
            case STUDY_TASK_RULE_WEEK_TYPE:
                return getString(R.string.study_task_week_rule_txt);
            case STUDY_TASK_RULE_STUDY_TYPE:
                return getString(R.string.study_task_rule_tx);
            default:
                return getString(R.string.study_task_rule_tx);
        }
    }

    /**
     * Heights are converted from dp, so at a density of 2.0 the week dialog is 560 px tall and
     * every other type is 864 px.
     */
    private int getWindowHeightByType(String type) {
        switch (type) {
            case STUDY_TASK_RULE_WEEK_TYPE:
                return DpPx.dip2px(getContext(), 280);
            case STUDY_TASK_RULE_STUDY_TYPE:
            default:
                return DpPx.dip2px(getContext(), 432);
        }
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        // Casts the argument back to StudyTaskRule; without that argument mTaskRule stays null and
        // initData fails when it reads the rules.
        mTaskRule = (StudyTaskRule) getArguments().getSerializable("object");
        String type = getArguments().getString("type");
        RelativeLayout layout = viewQuery.id(R.id.student_dialog_study_task_rule_rela)
                .view(RelativeLayout.class);
        // Only the height of the existing layout params is replaced, so the width and margins from
        // the layout file are kept.
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        lp.height = getWindowHeightByType(type);
        layout.setLayoutParams(lp);
        mRecyclerView = viewQuery.id(R.id.study_task_rule_recycler_view).view(RecyclerView.class);
        viewQuery.id(R.id.study_task_rule_tx_tv).view(TextView.class).setText(getRuleTitle(type));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        viewQuery.id(R.id.study_dialog_task_rule_close).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed means a tap after onSaveInstanceState does
                // not throw.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_study_task_rule;
    }

    @Override
    protected void initData() {
        adapter = new StudyTaskRuleDialogAdapter();
        mRecyclerView.setAdapter(adapter);
        // addData appends the rules to the adapter, and each TaskRule becomes one row.
        adapter.addData(mTaskRule.rules);
        adapter.notifyDataSetChanged();
    }

    public class StudyTaskRuleDialogAdapter extends StudentBaseQuickAdapter<StudyTaskRule.TaskRule, BaseViewHolder> {

        public StudyTaskRuleDialogAdapter() {
            super(R.layout.study_dialog_task_rule_item_view, "");
        }

        @Override
        protected void convertItem(BaseViewHolder helper, StudyTaskRule.TaskRule item) {
            TextView title = helper.getView(R.id.study_dialog_task_rule_title);
            TextView des = helper.getView(R.id.study_dialog_task_rule_des);
            title.setText(item.question);
            des.setText(item.answer);

        }
    }
}
