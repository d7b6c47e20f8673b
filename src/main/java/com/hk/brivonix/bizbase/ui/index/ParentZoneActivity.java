/*
 * Shows the parent zone layout with the title hidden and ImmersionBar managing the status bar.
 */
package com.hk.brivonix.bizbase.ui.index;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;

@Route(path = "/bizbase/" + "parentZone")
public class ParentZoneActivity extends StudentBaseActivity {
    @Override
    protected void setupContent(ViewQuery viewQuery) {
        // Leaves the navigation bar out of ImmersionBar's handling and switches the status bar's
        // dark mode automatically.
        ImmersionBar.with(this).navigationBarEnable(false).autoStatusBarDarkModeEnable(true).init();
        hideTitle();
        initStatusBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_parent_zone;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isScrollBehaviorDisabled() {
        // Returning true turns off the base activity's scroll behaviour for this page.
        return true;
    }
}
