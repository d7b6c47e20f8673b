/*
 * Base for full-screen translucent dialog fragments that inflate a subclass layout and hand it to
 * subclass hooks. onCreate picks the theme, onCreateView inflates getLayoutId() into rootView, and
 * onViewCreated applies the immersion bar, wraps rootView in a ViewQuery, then calls initViews
 * before initData. onStart dims the area behind the window, clears its background and records its
 * size in mWidthAndHeight, which onConfigurationChanged refreshes from the same window field.
 * showAllowingStateLoss adds the fragment through a transaction after setting DialogFragment's
 * shown flags by reflection.
 */
package com.hk.brivonix.bizbase.dialogFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.util.ViewUtil;
import com.hk.zenvenix.common.model.Reading;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Created on the first onResume and kept, so each later resume only calls config again on the
     * same object.
     */
    private Reading mReadingMode;
    protected View rootView;
    protected ViewQuery viewQuery;
    /**
     * Holds whatever ViewUtil.getWidthAndHeight returns for the dialog window; null until the
     * first onStart.
     */
    public Integer[] mWidthAndHeight;
    /**
     * Set in onStart and null before then, so onConfigurationChanged depends on onStart having run
     * first.
     */
    protected Window window;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity) context;
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).navigationBarColor(R.color.white).init();
    }

    /**
     * Subclasses return false to skip initImmersionBar in onViewCreated.
     */
    protected boolean shouldUseImmersionBar() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mWidthAndHeight = ViewUtil.getWidthAndHeight(window);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before the Dialog is built, since DialogFragment applies the style when it
        // creates the dialog after onCreate.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReadingMode == null) {
            mReadingMode = new Reading(this);
        }
        mReadingMode.config();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Half-strength dim, which only takes effect with FLAG_DIM_BEHIND set on the next line.
        params.dimAmount = 0.5f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Color 0 is fully transparent, so only the inflated layout's own backgrounds show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(params);
        mWidthAndHeight = ViewUtil.getWidthAndHeight(window);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (shouldUseImmersionBar()) {
            initImmersionBar();
        }
        // rootView comes from onCreateView, so this wraps the same view that was passed in as
        // view.
        viewQuery = ViewQuery.with(rootView);
        // Views are bound before initData runs, so initData can use them.
        initViews(viewQuery);
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(ViewQuery viewQuery);

    protected abstract void initData();

    public void showAllowingStateLoss(FragmentManager manager, String tag,
            boolean allowingStateLoss) {
        // A second call while the fragment is already added is ignored rather than adding it
        // twice.
        if (isAdded()) {
            return;
        }
        try {
            // Mark the dialog as shown by this fragment the same way DialogFragment.show() does
            Class dialogFragmentClass = Class.forName("androidx.fragment.app.DialogFragment");
            Field dismissed = dialogFragmentClass.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = dialogFragmentClass.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // true commits synchronously and false queues the commit; both skip the saved-state
            // check.
            if (allowingStateLoss) {
                ft.commitNowAllowingStateLoss();
            } else {
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // A missing field or a failed commit is reported to the crash reporter and logged, and
            // the dialog is not shown.
            CrashReport.postCatchedException(e);
            Log.e("s_tag",e.getMessage());
        }

    }
}
