/*
 * Adds a ViewQuery over the inflated view and splits initView into bindViews then initData, in
 * that fixed order. show adds the fragment with an immediate commit that tolerates saved state and
 * does nothing if the fragment is already added.
 */
package com.hk.brivonix.poetry.ui.dialogfragment.base;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

public abstract class PoetryBaseDialogFragment extends BaseDialogFragment {

    protected ViewQuery query;

    @Override
    protected void initView(View view) {
        query = ViewQuery.with(view);
        bindViews(query);
        initData();
    }

    protected abstract void bindViews(ViewQuery query);


    protected abstract void initData();


    @Override
    public void show(FragmentManager manager, String tag) {
        try {

            // The isAdded guard stops the same instance from being added twice; an
            // IllegalStateException during the commit is swallowed, so show then silently does
            // nothing.
            if (isAdded()) {
                return;
            }
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitNowAllowingStateLoss();
        } catch (IllegalStateException exception) {

        }

    }

    public void showToast(String text) {
        ToastUtils.showShortToast(getContext(),text);

    }
}
