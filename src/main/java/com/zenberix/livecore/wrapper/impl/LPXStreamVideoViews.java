/*
 * A RelativeLayout holding either one full LPXStreamSnapView or a split pair of left and right-top
 * views, plus an optional log view. Each add method records the layout type, and takeSnapShot uses
 * that type to pick which view to capture. switchView and release change only the stored
 * references, not the child views. A corner radius reaches the full view only if setCorners is
 * called before addFullView.
 */
package com.zenberix.livecore.wrapper.impl;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norsaro.rendermanager.videoRender.VideoView;
import com.zenberix.livecore.listener.OnSnapshotListener;

public class LPXStreamVideoViews extends RelativeLayout {

    private LPXStreamPlayerViewType viewType = LPXStreamPlayerViewType.VIEW_TYPE_FULL;
    private LPXStreamSnapView fullView;//全屏画面
    private LPXStreamSnapView leftView;//分屏下的左侧画面
    private LPXStreamSnapView rightTopView;//分屏下的右上画面

    private View newLogView;
    private float cornerRadius = 0;

    LPXStreamVideoViews(Context context) {
        super(context);
    }

    /**
     * Walks the view tree recursively and applies the value to every SurfaceView found.
     */
    private void setZOrderMediaOverlay(View v, boolean value) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                setZOrderMediaOverlay(((ViewGroup) v).getChildAt(i), value);
            }
        }

        if (v instanceof SurfaceView) {
            ((SurfaceView) v).setZOrderMediaOverlay(value);
        }
    }

    /**
     * The current cornerRadius is applied here; a later setCorners does not reach a view already
     * added.
     */
    public void addFullView(LPXStreamSnapView view) {
        fullView = view;
        if(fullView != null){
            fullView.setCorners(cornerRadius);
        }
        viewType = LPXStreamPlayerViewType.VIEW_TYPE_FULL;
        addView(view);
    }

    public void addLeftView(LPXStreamSnapView view) {
        leftView = view;
        viewType = LPXStreamPlayerViewType.VIEW_TYPE_SPLIT;
        addView(view);
    }

    public void addRightTopView(LPXStreamSnapView view) {
        rightTopView = view;
        viewType = LPXStreamPlayerViewType.VIEW_TYPE_SPLIT;
        addView(view);
    }

    /**
     * The view is removed from any previous parent first, since Android's addView rejects a child
     * that already has a parent.
     */
    public void addNewLogView(View view) {
        if (view == null){
            return;
        }
        if(view.getParent() != null && view.getParent() instanceof ViewGroup){
            ((ViewGroup)view.getParent()).removeView(view);
        }
        newLogView = view;
        addView(view);
    }

    /**
     * Swaps only the references, so getters and takeSnapShot change while the on-screen layout
     * stays the same.
     */
    public void switchView() {
        LPXStreamSnapView temView = leftView;
        leftView = rightTopView;
        rightTopView = temView;
    }

    /**
     * Needs the log view added and the layout measured; for 1200x900 it becomes 300x300 with left
     * margin 900, and integer division rounds, e.g. 1002/4*3 gives 750.
     */
    public void setLogLeft() {
        LayoutParams logParams = (LayoutParams)newLogView.getLayoutParams();
        logParams.width = getMeasuredWidth()/4;
        logParams.height = getMeasuredHeight()/3;
        logParams.leftMargin = getMeasuredWidth()/4*3;
        newLogView.setLayoutParams(logParams);
    }

    /**
     * Spans three quarters of the width from the left edge, with its height set to the measured
     * width.
     */
    public void setLogRight(){
        LayoutParams logParams = (LayoutParams)newLogView.getLayoutParams();
        logParams.width = getMeasuredWidth()/4*3;
        logParams.height = getMeasuredWidth();
        logParams.leftMargin = 0;
        newLogView.setLayoutParams(logParams);
    }

    public View getNewLogView() {
        return newLogView;
    }

    public void setCorners(float radius) {
        cornerRadius = radius;
    }

    void setViewType(LPXStreamPlayerViewType viewType) {
        this.viewType = viewType;
    }

    /**
     * In split mode the left view is captured in full; in full mode the full view is captured with
     * LEFT, so only its left three quarters; null views are skipped.
     */
    void takeSnapShot(OnSnapshotListener avListener) {
        switch (viewType) {
            case VIEW_TYPE_SPLIT:
                if(leftView != null){
                    leftView.takeSnapShot(LPXStreamSnapView.SnapShotType.FULL,avListener);
                }
                break;
            case VIEW_TYPE_FULL:
                if(fullView != null){
                    fullView.takeSnapShot(LPXStreamSnapView.SnapShotType.LEFT,avListener);
                }
                break;
        }

    }

    /**
     * Clears the references only; the views stay attached as children.
     */
    public void release() {
        fullView = null;
        rightTopView = null;
        leftView = null;
    }

    public VideoView getRightTopView() {
        return rightTopView;
    }

    public LPXStreamSnapView getLeftView() {
        return leftView;
    }

    public LPXStreamSnapView getFullView() {
        return fullView;
    }

    /**
     * Only the split views are paused; fullView is not forwarded.
     */
    public void onPause() {
        if (leftView != null) {
            leftView.onPause();
        }
        if (rightTopView != null) {
            rightTopView.onPause();
        }
    }

    public void onResume() {
        if (leftView != null) {
            leftView.onResume();
        }
        if (rightTopView != null) {
            rightTopView.onResume();
        }
    }

}
