/*
 * Host activity for offline playback that shows the offline play layout with no title bar and in
 * fullscreen; its bundle, view, title and data hooks do nothing.
 */
package com.valravia.student.ui.activities.offline;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseActivity;
import com.common.lib.navigation.NavBarLayout;

public class OfflinePlayActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window changes come before super.onCreate, because Android requires
        // requestWindowFeature to be called before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_play;
    }
    
    @Override
    protected void initBundleExtra() {
    
    }
    
    @Override
    protected void findViewById() {
    }
    
    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
    
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {

    }
    
}
