/*
 * Dialog fragment base that binds views through a ViewQuery over the inflated content and calls
 * initData once the view exists. It keeps a Reading helper that is configured on every resume and
 * released with the view. It also adds a show path that commits with state loss, for when the host
 * state may already be saved.
 */
package com.hk.zenvenix.common.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hk.zenvenix.common.model.Reading;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;

public abstract class StudentBaseDialogFragment extends BaseDialogFragment {

    protected ViewQuery viewQuery;
    private Reading mReadingMode;

    @Override
    protected void bindContentView(View contentView) {
        viewQuery = ViewQuery.with(contentView);
        bindViews(viewQuery);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view and set to null, so the next resume builds a new one.
        if (this.mReadingMode != null) {
            this.mReadingMode.release();
            this.mReadingMode = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReadingMode == null) {
            mReadingMode = new Reading(this);
        }
        // Configured on every resume, not only when first created.
        mReadingMode.config();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initData();
    }

    protected abstract void initData();

    protected abstract void bindViews(ViewQuery query);

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        showAllowingStateLoss(manager, tag, false);
    }

    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag, boolean now) {
        // Already added means already shown; returning here avoids adding the fragment twice.
        if (isAdded()) return;
        try {

            Field dismissedField;
            Class<?> clz = Class.forName("androidx.fragment.app.DialogFragment");
            dismissedField = clz.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            // Sets the two flags that DialogFragment's own show sets before adding itself, since
            // that method is bypassed here.
            dismissedField.set(this, false);

            Field shownByMeField;
            shownByMeField = clz.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, true);

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // With now set the commit runs synchronously; otherwise the transaction is queued.
            if (now) {
                ft.commitNowAllowingStateLoss();
            } else {
                ft.commitAllowingStateLoss();
            }

        } catch (Exception e) {
            // Any failure, including a missing field, is reported and logged, and the dialog is
            // not shown.
            CrashReport.postCatchedException(e);
            Log.e("s_tag", e.getMessage());
        }
    }
}
