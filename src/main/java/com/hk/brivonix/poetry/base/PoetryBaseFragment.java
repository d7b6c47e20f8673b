/*
 * Fragment counterpart of PoetryBaseActivity. onCreateView inflates the subclass layout, binds $
 * to it, and runs initView then initData before returning the view. The dialog, progress and toast
 * helpers use the fragment's context and the manager that holds this fragment. isAlive judges the
 * fragment by the state of its host activity.
 */
package com.hk.brivonix.poetry.base;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hk.brivonix.poetry.ui.dialogfragment.PoetryCommonDialogFragment;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * @FileName:com.hk.brivonix.poetry.base.PoetryBaseFragment
 */
public abstract class PoetryBaseFragment extends Fragment {

    public ViewQuery $;
    /**
     * Root view from the latest onCreateView call; it is replaced each time the view is recreated.
     */
    private View view;
    /**
     * 进度 dialog
     */
    private LoadingDialog progressDialog;

    /**
     * 取消进度框
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismissLoading();
        }
    }

    public abstract void initData();

    public abstract void initView();

    /**
     * <br>
     * <b>Description:</b> 判断当前Activity是否仍有效<br>
     *
     * @return true, 仍然存活; false, 已经死亡
     */
    public boolean isAlive() {
        boolean isActivityAlive = false;
        // A detached fragment has no activity and counts as not alive.
        if (getActivity() == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isActivityAlive = (!getActivity().isDestroyed() && !getActivity().isFinishing());
        } else {
            isActivityAlive = (!getActivity().isFinishing());
        }
        return isActivityAlive;
    }

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(getLayoutId(), null);
        $ = ViewQuery.with(view);

        // These run on every view creation, not once per fragment instance, so they repeat
        // whenever the fragment's view is rebuilt.
        initView();
        initData();

        return view;
    }

    public void showDialog(PoetryCommonDialogFragment.Builder builder,
                           PoetryCommonDialogFragment.OnButtonClickListener onButtonClickListener) {
        PoetryCommonDialogFragment dialogFragment = PoetryCommonDialogFragment.newInstance(builder);
        // Uses getFragmentManager(), the manager that holds this fragment, with the same
        // "commondialog" tag as the activity version.
        dialogFragment.show(getFragmentManager(),
                "commondialog");
        if (onButtonClickListener != null) {
            dialogFragment.setOnButtonClickListener(onButtonClickListener);
        }
    }

    /**
     * 显示进度框
     */
    public synchronized void showProgressDialog() {
        if (progressDialog == null) {
            // The dialog is bound to the context current at the first call and is reused by later
            // calls.
            progressDialog = new LoadingDialog(getContext());
        }
        progressDialog.showLoading();
    }

    /**
     * <br>
     * <b>Description:</b> 短时间显示Toast提示(来自String)<br>
     *
     * @param string 要显示的内容
     */
    public void showToast(String string) {
        if (!TextUtils.isEmpty(string)) {
            // Empty or null strings are skipped before getContext() is used.
            ToastUtils.showShortToast(getContext(), string);
        }
    }


}
