/*
 * Base class for share dialogs that slide in at the bottom of the screen. onCreateView inflates
 * the layout the subclass names, removes the title and background, makes the dialog
 * non-cancelable, then calls initData before initView. On every start, initParams sizes the window
 * to the full screen width and to its content height, pinned to the bottom with the share
 * animation. show adds the fragment without the state checks that would otherwise apply, by
 * setting DialogFragment's dismissed and shown flags through reflection, and dismiss likewise
 * allows state loss.
 */
package com.solsavio.student.shareui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valravia.plugins.share.util.DisplayUtils;

import java.lang.reflect.Field;

/**
 * 弹窗基类
 */

@SuppressLint("ValidFragment")
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Root view inflated in onCreateView; it is null until that runs.
     */
    public View mView;


    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start rather than once, so the bottom placement and width are reapplied
        // whenever the dialog becomes visible again.
        initParams();
    }

    public void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            // Dialog 宽度充满整个屏幕
            params.width = DisplayUtils.getScreenWidthPixels(getActivity());
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setWindowAnimations(R.style.ShareDialog);
            window.setAttributes(params);
        }
    }

    /**
     * 获取弹窗的布局资源ID
     *
     * @return 布局资源ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化视图
     */
    public abstract void initView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout attributes are dropped and the
        // window sizing in initParams governs the width.
        mView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        // 设置无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 不可取消
        getDialog().setCancelable(false);
        // initData runs before initView, and mView is already set for both, so views can be built
        // from data that is ready.
        initData();
        initView();
        return mView;
    }



    @Override
    public void show(FragmentManager manager, String tag) {
        // An already added fragment is not added a second time by a repeated show call.
        if (isAdded()) {
            return;
        }
        // Sets the flags that the normal show path would set, then commits at once while allowing
        // state loss; if a field lookup or the commit throws, the exception is only printed and
        // the dialog is not added.
        try {
            final Class<?> cls = Class.forName("androidx.fragment.app.DialogFragment");

            Field dismissed = cls.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);

            Field shownByMe = cls.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
