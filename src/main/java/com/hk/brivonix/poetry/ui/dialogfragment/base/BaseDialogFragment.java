/*
 * Base for dialog fragments that size and style their own window. onCreateView asks the subclass
 * hooks for alignment and margins, turns non-zero margins into a fixed width or height, inflates
 * getLayoutId, clears the window background and hands the view to initView. onStart then dims what
 * is behind the dialog, picks gravity through setWindowParams, and adds a slide animation when
 * bottom-aligned.
 */
package com.hk.brivonix.poetry.ui.dialogfragment.base;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.hk.brivonix.poetry.R;
import com.hk.zenvenix.common.util.ScreenUtil;

public abstract class BaseDialogFragment extends DialogFragment {

    private Window window;
    private FrameLayout contentContainer;
    private int contentBackgroundColor = -1;

    protected boolean bottomAligned = false;
    /**
     * These defaults survive whenever the matching margin hook returns 0.
     */
    protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int landscapeMargin = 0;
    private int portraitMargin = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        window = getDialog().getWindow();

        bottomAligned = isBottomAligned();
        landscapeMargin = getHorizontalMargin();
        if (landscapeMargin != 0) {
            // Width is the screen width minus both side margins, e.g. 1080 - 2*40 = 1000 px.
            width = ScreenUtil.getScreenWidth(getActivity()) - 2 * landscapeMargin;
        }
        portraitMargin = getVerticalMargin();
        if (portraitMargin != 0) {
            // Height also removes the status bar, e.g. 1920 - 60 - 2*100 = 1660 px.
            height = ScreenUtil.getScreenHeight(getActivity()) - ScreenUtil.getStatusBarHeight(getActivity()) - 2 * portraitMargin;
        }

        // The window content view serves only as parent for layout params; attachToRoot is false
        // because DialogFragment adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), (ViewGroup) window.findViewById(android.R.id.content), false);

        // A transparent window background lets the layout's own shape show, and setLayout applies
        // the computed size.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(width, height);
        initView(view);


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            // getDialog() is checked because onStart can run without one; the window is read again
            // here.
            window = getDialog().getWindow();

            // hide the title divider of the dialog, if present
            try {
                // If no divider exists, findViewById returns null and the resulting exception is
                // caught and printed, so styling goes on.
                int dividerId = getDialog().getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = getDialog().findViewById(dividerId);
                divider.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            WindowManager.LayoutParams lp = window.getAttributes();
            // A 0.5 dim only shows because FLAG_DIM_BEHIND is also set.
            lp.dimAmount = 0.5f;
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            if (bottomAligned) {
                lp.windowAnimations = R.style.BJBaseDialogFragmentAnim;
            }
            // setWindowParams runs before setAttributes, so a subclass override of gravity or
            // other fields is applied in the same call.
            setWindowParams(lp);
            window.setAttributes(lp);

        }

    }

    /**
     * Default gravity: bottom-centre for bottom-aligned dialogs, centred otherwise.
     */
    protected void setWindowParams(WindowManager.LayoutParams lp) {

        if (bottomAligned) {
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            lp.gravity = Gravity.CENTER;
        }
    }

    protected abstract void initView(View view);

    protected abstract int getHorizontalMargin();

    protected abstract int getVerticalMargin();

    protected abstract boolean isBottomAligned();

    protected abstract int getLayoutId();

}
