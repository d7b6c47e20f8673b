package com.dralania.base.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dralania.base.R;
import com.dralania.base.ui.view.CommonTitleBar;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Base activity: puts the page's layout (getLayoutId) under a title bar in an app bar, hands the
 * content to initContentView and then loads the data (initData).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected CommonTitleBar titleBar;
    protected AppBarLayout appBarLayout;
    protected View contentView;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected void initContentView(View contentView) {
    }

    /**
     * By default the content scrolls with the app bar (ScrollingViewBehavior); true lays the
     * content over the whole screen instead.
     */
    protected boolean isScrollBehaviorDisabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjbase_activity_base);
        titleBar = (CommonTitleBar) findViewById(R.id.bjbase_activity_base_title);
        appBarLayout = (AppBarLayout) findViewById(R.id.bjbase_activity_base_appbar_layout);
        ViewGroup container = (ViewGroup) findViewById(R.id.bjbase_activity_base_container);
        // Inflating into the container attaches the page and returns the container itself.
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), container);
        if (!isScrollBehaviorDisabled()) {
            ((CoordinatorLayout.LayoutParams) contentView.getLayoutParams()).setBehavior(new AppBarLayout.ScrollingViewBehavior());
        }
        initContentView(contentView);
        initData(savedInstanceState);
    }

    protected void setAppBarNoElevation() {
        appBarLayout.setStateListAnimator(null);
        appBarLayout.setElevation(0);
    }

    protected void setStatusBarColor2(int color) {
        getWindow().setStatusBarColor(color);
    }

    protected void setStatusBarTextDark() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * For a page drawn under a transparent status bar: moves the page content down by the status
     * bar's height.
     */
    protected void initStatusBar() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop() + height,
                contentView.getPaddingRight(), contentView.getPaddingBottom());
    }

    /**
     * For a page that draws its own top bar under a hidden title: shows the app bar at once.
     */
    protected void initTopBar() {
        appBarLayout.setExpanded(true, false);
    }

    protected void setTitleBarColor(int color) {
        titleBar.setBackgroundColor(color);
        appBarLayout.setBackgroundColor(color);
    }
}
