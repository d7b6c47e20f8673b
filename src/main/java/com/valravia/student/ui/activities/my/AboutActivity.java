/*
 * Shows the app version and, outside the official environment, a nav-bar menu for switching the
 * server environment. initBundleExtra sets isOfficial from AppConfig.getEnvironment(), and
 * findViewById and initTitle both read it, so that step must run first. Picking a different
 * environment saves it in the "environment" preferences under "run_environment", shows a restart
 * notice and kills the process two seconds later.
 */
package com.valravia.student.ui.activities.my;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppConfig;
import com.valravia.student.ui.activities.BaseActivity;
import com.common.lib.dialog.ListDialog;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.navigation.NavBarMenu;
import com.common.lib.navigation.NavBarMenuItem;
import com.common.lib.navigation.OnNavBarMenuListener;
import com.common.lib.utils.SharePreferenceUtil;
import com.hk.zenvenix.common.util.ToastUtils;

public class AboutActivity extends BaseActivity {
    /**
     * True when the environment string is "official". It is set in initBundleExtra and decides
     * both the version text and whether the menu exists.
     */
    boolean isOfficial;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initBundleExtra() {
        isOfficial = "official".equals(AppConfig.getEnvironment());
    }

    @Override
    protected void findViewById() {
        TextView current_version = (TextView) findViewById(R.id.activity_about_version);
        if (isOfficial) {
            // Official builds show "version:name". Other builds append the environment name in
            // parentheses after the version name.
            current_version.setText(getString(R.string.common_version) + ":" + AppConfig.APP_VERSION_NAME);
        } else {
            String enviromentName = "(" + AppConfig.getEnvironmentName() + ")";
            current_version.setText(getString(R.string.common_version) + ":" + AppConfig.APP_VERSION_NAME + enviromentName);
        }
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle(R.string.common_about_we);

        if (!isOfficial) {
            navBarLayout.setNavBarMenuListener(new OnNavBarMenuListener() {
                @Override
                public NavBarMenu onCreateOptionsMenu() {
                    NavBarMenu menu = new NavBarMenu();
                    // Adds a single item titled "版本" with id 0, which onOptionsItemSelected
                    // checks.
                    menu.addItem(0, 0, "版本", 1, true);
                    return menu;
                }

                @Override
                public void onPrepareOptionsMenu(NavBarMenu menu) {

                }

                @Override
                public boolean onOptionsItemSelected(NavBarMenuItem item) {
                    int id = item.getItemId();
                    if (id == 0) {
                        // Dialog rows map by index: 0 gives "official", 1 gives "beta", and any
                        // other index gives "dev".
                        final String[] enviromentArray = { "正式版", "Bate版", "Test版" };
                        final ListDialog listDialog = new ListDialog(AboutActivity.this, 0);
                        listDialog.setList(enviromentArray);
                        listDialog.setConfirmClickListener(new ListDialog.OnClickListener() {
                            @Override
                            public void onClick(ListDialog dialog, int which) {
                                String environmentString;
                                switch (which) {
                                    case 0:
                                        environmentString = "official";
                                        break;
                                    case 1:
                                        environmentString = "beta";
                                        break;
                                    default:
                                        environmentString = "dev";
                                        break;
                                }
                                // 判断与之前的环境是否一样,不一样则保存并退出
                                if (!AppConfig.getEnvironmentName().equals(environmentString)) {
                                    // 保存
                                    new SharePreferenceUtil(AboutActivity.this, "environment").putString(
                                            "run_environment", environmentString);
                                    // 提示
                                    ToastUtils.showShortToast(AboutActivity.this, "程序将自动关闭, 请重新启动!");
                                    // 延时
                                    Handler mHandler = new Handler();
                                    // The two-second delay lets the toast show before killProcess
                                    // ends the app. Picking the environment that is already in use
                                    // saves nothing and skips this.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        }
                                    }, 2000);
                                }
                            }
                        });
                        listDialog.show();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void initData(Bundle arg0) {
    }
}
