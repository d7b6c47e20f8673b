/*
 * Base activity that runs a fixed setup sequence: onCreate sets the layout from getLayoutId, then
 * calls initViews, initListeners and initData in that order, so listeners can rely on the views
 * and data loading can rely on both. A touch that no child consumes hides the soft keyboard when a
 * view holds focus. Each gain of window focus reapplies fullscreen flags, and the first focus
 * change of the instance calls onActivityRenderOver.
 */
package com.valravia.android.zenberix_basesdk.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 提供基础的生命周期及部分方法封装
 * 编辑界面焦点，处理类似界面的通用基础类
 *
 */

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Becomes true after the first onWindowFocusChanged, so onActivityRenderOver runs once per
     * instance even though focus changes repeatedly.
     */
    private boolean isRenderOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drops the saved entry under this key before super.onCreate reads the bundle, so fragment
        // state stored under it is not restored.
        if (null != savedInstanceState) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews so its views can be looked up.
        setContentView(getLayoutId());
        //初始化View
        initViews();
        //初始化监听事件
        initListeners();
        //初始化业务数据
        initData(savedInstanceState);
    }
    /**
     * 添加界面的监听事件
     */
    protected abstract void initListeners();
    /**
     * 用于指定对应的界面类
     * @return 界面布局的Layout文件
     */
    protected abstract int getLayoutId();


    /**
     * 用于初始化过程中的加载数据
     * @param savedInstanceState Bundle
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 用于初始化界面中的View
     */
    protected abstract void initViews();

    protected abstract void onActivityRenderOver();

    /**
     * 可以使软引盘失去焦点
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a focused view the touch is consumed: the result is whether the keyboard was
        // hidden, and super.onTouchEvent is skipped.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
    /**
     * 在系统支持的版本上进入沉浸式全屏模式
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //4.1以下版本
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    //4.1及以上版本
                    int uiOption = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Hides the navigation and status bars; with the sticky immersive flag a
                        // swipe only shows the bars for a while.
                        uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;       // hide status bar
                    }
                    getWindow().getDecorView().setSystemUiVisibility(uiOption);
                }
            }
        }
        // Runs on the first focus change whether focus was gained or lost.
        if (!isRenderOver) {
            onActivityRenderOver();
            isRenderOver = true;
        }
    }
}
