package com.hk.brivonix.bizbase.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;

public class LoadingView extends BaseConstraintLayout {


    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, int defStyle) {
        super(context);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.common_dialog_fragment_loading_view);
    }

    public void start(){
        // Bringing the view to the front first places it above its siblings in the parent's
        // drawing order.
        bringToFront();
        setVisibility(VISIBLE);

    }

    public void stop(){
        bringToFront();
        // GONE also drops the view from layout measurement while it is hidden.
        setVisibility(GONE);
    }
}
