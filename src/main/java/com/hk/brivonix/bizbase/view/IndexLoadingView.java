package com.hk.brivonix.bizbase.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.ui.view.WzLoadingView;

/**
 * 首页骨架图
 */
public class IndexLoadingView extends BaseConstraintLayout {

    /**
     * Assigned only in onCreate, so setAutoPlay, start and stop throw NullPointerException if they
     * are called before the layout is created.
     */
    private WzLoadingView mWzLoadingView;

    public IndexLoadingView(Context context) {
        super(context);
    }

    public IndexLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_view_index_loading);
        mWzLoadingView = findViewById(R.id.index_view_index_loading);
    }

    public void setAutoPlay(boolean play){
        mWzLoadingView.setAutoPlay(play);
    }

    public void start() {
        mWzLoadingView.start();
    }

    public void stop() {
        mWzLoadingView.stop();
    }

}
