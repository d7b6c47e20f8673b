/*
 * Hosts the learning-stage selection screen. setupContent injects the routed extras, prepares a
 * StateView with a retry view and gets the ViewModel. initData then builds LearningTargetFragment
 * from the passed model's stages, or requests the stages and builds the fragment when the LiveData
 * reports success. A failure shows a toast and the retry view, whose retry button repeats the
 * request while the same observer handles the new result.
 */
package com.hk.brivonix.bizbase.ui.learningTarget;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.brivonix.bizbase.ui.learningTarget.mv.LearningTargetViewModel;
import com.hk.brivonix.bizbase.view.IndexRetryView;
import com.hk.brivonix.bizbase.view.StateView;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * 选择学习阶段页面
 */

@Route(path = "/bizbase/interest/interestLabel")
public class LearningTargetActivity extends StudentBaseActivity {
    private LearningTargetFragment mLearningTargetFragment;
    private LearningTargetViewModel mLearningTargetViewModel;
    private IndexRetryView mRetryView;
    private StateView mStateView;
    /**
     * Route extra "type", passed on to the fragment as its from type; -1 when absent.
     */
    @Autowired(name = "type")
    public int fromLauncher = -1;
    @Autowired(name = "object")
    public LearningTargetModel mLearningTargetModel;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_interest_label;
    }

    /**
     * Empty override that skips super, so the back key neither finishes the activity nor pops its
     * fragments.
     */
    @Override
    public void onBackPressed() {
    }

    public void hideStateView() {
        if (mStateView != null) {
            mStateView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(-1);
        // Fills fromLauncher and mLearningTargetModel from the intent; initData reads both, so
        // this has to run before it.
        ARouter.getInstance().inject(this);
        mStateView = StateView.inject(contentView);
        mRetryView = new IndexRetryView(this);
        mStateView.setRetryView(mRetryView);
        // Starts hidden; showRetry makes it visible only after a failed request.
        hideStateView();
        hideTitle();
        hideTitleBottomLine();
        mLearningTargetViewModel = new ViewModelProvider(this).get(LearningTargetViewModel.class);
    }

    @Override
    protected void initData(Bundle bundle) {
        if (mLearningTargetModel == null) {
            showProgressDialog();
            mLearningTargetViewModel.getLearningTargets(this);
            // Each successful result adds a new fragment into the content container, including
            // results from a retry.
            mLearningTargetViewModel.mLearningTargetData.observe(this, model -> {
                dismissProgressDialog();
                if (model.isApiSuccess) {
                    mLearningTargetFragment = LearningTargetFragment.newInstance(model.stages, fromLauncher);
                    addFragment(mLearningTargetFragment, R.id.bizbase_activity_interest_label_content);
                } else {
                    ToastUtils.showShortToast(model.msg);
                    showRetry();
                }
            });
        } else {
            mLearningTargetFragment = LearningTargetFragment.newInstance(mLearningTargetModel.stages, fromLauncher);
            addFragment(mLearningTargetFragment, R.id.bizbase_activity_interest_label_content);
        }
        mRetryView.setOnRetryViewButtonClick(new IndexRetryView.OnRetryViewButtonClick() {
            @Override
            public void onFindSolveClick() {
                CommonJumper.toNoNetwork();
            }

            @Override
            public void onRetryClick() {
                // 网络错误重试
                mLearningTargetViewModel.getLearningTargets(LearningTargetActivity.this);
                // Hides the retry view and shows the progress dialog while the repeated request
                // runs; the observer registered in initData dismisses the dialog.
                hideStateView();
                showProgressDialog();
            }
        });
    }

    /**
     * Dismisses the progress dialog before showing the retry state, so the retry view is not left
     * under the dialog.
     */
    public void showRetry() {
        dismissProgressDialog();
        if (mStateView != null) {
            mStateView.showRetry();
        }
    }
}
