package com.valravia.student.ui.activities.offline;

import android.os.Bundle;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseActivity;
import com.common.lib.navigation.NavBarLayout;

/**
 * Host whose layout supplies all content; no extras, views, title or data are handled here.
 */
public class OfflineVideoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_video;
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
