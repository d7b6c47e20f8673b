/*
 * Shared base for poetry screens built on FragmentActivity. onCreate first applies an orientation
 * workaround on API 26, then sets the subclass layout and binds $ to the content view. It then
 * calls initView and initData in that order, so subclasses can use $ in both. The class also keeps
 * one lazily created loading dialog, shows common dialog fragments and short toasts, and reports
 * whether the activity is still usable.
 */
package com.hk.brivonix.poetry.base;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.poetry.ui.dialogfragment.PoetryCommonDialogFragment;
import com.hk.zenvenix.common.aop.SystemfixIntercept;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * @FileName:com.hk.brivonix.poetry.base.PoetryBaseActivity
 */
public abstract class PoetryBaseActivity extends FragmentActivity {


    /**
     * Created by the first showProgressDialog call and reused afterwards; it is null until then,
     * which dismissProgressDialog tolerates.
     */
    private LoadingDialog progressDialog;

    public ViewQuery $;

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismissLoading();
        }
    }

    protected abstract void initData();

    protected abstract void initView();

    /**
     * <br>
     * <b>Description:</b> 判断当前Activity是否仍有效<br>
     *
     * @return true, 仍然存活; false, 已经死亡
     */
    public boolean isAlive() {
        boolean isActivityAlive = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // isDestroyed exists only from API 17, so older releases fall back to isFinishing
            // alone.
            isActivityAlive = (!isDestroyed() && !isFinishing());
        } else {
            isActivityAlive = (!isFinishing());
        }
        return isActivityAlive;
    }

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, and only on API 26 for translucent or floating activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (SystemfixIntercept.isTranslucentOrFloating(this)) {
                SystemfixIntercept.fixOrientation(PoetryBaseActivity.this);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        $ = ViewQuery.with(findViewById(android.R.id.content));
        initView();
        initData();
    }

    public void showDialog(PoetryCommonDialogFragment.Builder builder,
                           PoetryCommonDialogFragment.OnButtonClickListener onButtonClickListener) {
        // Each call creates a new dialog under the tag "commondialog"; the listener is attached
        // after show() and is skipped when null.
        PoetryCommonDialogFragment dialogFragment = PoetryCommonDialogFragment.newInstance(builder);
        dialogFragment.show(getSupportFragmentManager(),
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
            progressDialog = new LoadingDialog(this);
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
        // Null or empty strings are ignored, so callers can pass server messages without checking
        // them.
        if (!TextUtils.isEmpty(string)) {
            ToastUtils.showShortToast(this, string);
        }
    }

}
