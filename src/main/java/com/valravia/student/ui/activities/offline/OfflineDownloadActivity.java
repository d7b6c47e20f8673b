/*
 * Supplies the offline download screen's layout resource to BaseActivity and leaves every other
 * hook empty, so no extras, views, title or data are handled in this class.
 */
package com.valravia.student.ui.activities.offline;

import android.os.Bundle;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseActivity;
import com.common.lib.navigation.NavBarLayout;

public class OfflineDownloadActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_download;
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
