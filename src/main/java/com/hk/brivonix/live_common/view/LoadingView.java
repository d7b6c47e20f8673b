/*
 * A BaseView that inflates the loading layout as it is constructed and is toggled by start and
 * stop. Both bring it to the front of its parent first, so it draws over its siblings when it is
 * visible.
 */
package com.hk.brivonix.live_common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hk.brivonix.live.R;

public class LoadingView extends BaseView {
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public LoadingView(Context context, int defStyleAttr) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs from BaseView's constructor, so the layout is in place as soon as any
        // constructor returns.
        setContentView(R.layout.common_dialog_fragment_loading_view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    public void start(){
        bringToFront();
        setVisibility(VISIBLE);
    }

    public void stop(){
        bringToFront();
        setVisibility(GONE);
    }


}
