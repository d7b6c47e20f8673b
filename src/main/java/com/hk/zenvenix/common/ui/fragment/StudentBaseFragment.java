/*
 * Fragment base that binds views through a ViewQuery in initView and owns one lazily created
 * loading dialog, which is dismissed again when the view is destroyed.
 */
package com.hk.zenvenix.common.ui.fragment;

import android.view.View;

import com.dralania.base.ui.fragment.BaseFragment;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

public abstract class StudentBaseFragment extends BaseFragment {

    protected String tabName;
    protected ViewQuery viewQuery;
    private LoadingDialog progressDialog;

    private boolean isStudentBaseActivity() {
        return getActivity() instanceof StudentBaseActivity;
    }

    protected abstract void bindViews(ViewQuery query);

    public void dismissProgressDialog() {
        // Skipped once the Activity is gone or destroyed.
        if (progressDialog != null && getActivity() != null && !getActivity().isDestroyed()) {
            progressDialog.dismissLoading();
        }
    }

    /**
     * Every instance of the same class gets the same tag.
     */
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    public String getTabName() {
        return this.tabName;
    }

    @Override
    protected void initView(View view) {
        viewQuery = ViewQuery.with(view);
        bindViews(viewQuery);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the dialog from outliving the view.
        dismissProgressDialog();
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public synchronized void showProgressDialog() {
        // Only the first call creates the dialog, so the background choice of whichever overload
        // ran first sticks for later calls.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getContext());
        }
        progressDialog.showLoading();
    }

    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * 显示加载的进度
     */
    public synchronized void showProgressDialog(boolean isShowBackground) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getContext(), isShowBackground);
        }
        progressDialog.showLoading();
    }

}
