/*
 * Hosts the login flow. It embeds a navigation host for the login graph, slides in from the bottom
 * and back out, and closes itself when a LoginEvent arrives on the EventBus. Activity results and
 * back presses are routed to the fragments inside the navigation host, found as children of the
 * primary navigation fragment. Resources set up in setupContent, the EventBus registration and the
 * GeeTest captcha, are released in onDestroy along with the login listener and OneKeyManager.
 */
package com.hk.brivonix.login.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.login.R;
import com.hk.brivonix.login.manager.OneKeyManager;
import com.hk.brivonix.login.ui.fragment.OneKeyLoginFragment;
import com.hk.brivonix.login.util.CaptchaUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.util.List;

@Route(path = "/login/entry")
public class LoginActivity extends StudentBaseActivity {

    @Override
    protected void setupContent(ViewQuery view) {
        hideTitle();
        adjustTopOffsetDefault(-1);
        hideTitleBottomLine();
        showLoginFragment();
        // The registration is undone in onDestroy; without it, onEventMainThread would never be
        // called.
        EventBus.getDefault().register(this);
        CaptchaUtil.getInstance().initGeeTest(this);
    }

    /**
     * Puts the login graph's host into the layout as the primary navigation fragment, which
     * onActivityResult and onBackPressed look up; the graph starts at the one-key login page.
     */
    private void showLoginFragment() {
        NavHostFragment navHostFragment = NavHostFragment.create(R.xml.login_navigation);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_nav_host, navHostFragment)
                .setPrimaryNavigationFragment(navHostFragment)
                .commitNow();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.bottom_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login_host;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the result only to the first child of the navigation host that is added and
        // visible, that is, the page on screen; other pages do not receive it.
        Fragment fragment = getSupportFragmentManager().getPrimaryNavigationFragment();
        if (null != fragment) {
            List<Fragment> list = fragment.getChildFragmentManager().getFragments();
            for (Fragment item : list) {
                if (null != item && item.isAdded() && item.isVisible()) {
                    item.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().getPrimaryNavigationFragment();
        if (null != fragment) {
            List<Fragment> list = fragment.getChildFragmentManager().getFragments();
            for (Fragment item : list) {
                // If a one-key login page is among the host's children, cancel its pending login
                // before the default back handling runs.
                if (item instanceof OneKeyLoginFragment) {
                    ((OneKeyLoginFragment) item).cancelLogin();
                    break;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter transition is set before super.onCreate, and finish pairs it with the
        // bottom-out exit.
        overridePendingTransition(R.anim.bottom_in, R.anim.no_anim);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dismissProgressDialog();
        // Clears the application-wide login listener when the login screen goes away.
        BaseApplication.getInstance().setLoginListener(null);
        OneKeyManager.finish();
        CaptchaUtil.getInstance().destroy();
    }

    /**
     * Any LoginEvent posted on the default bus closes this screen; the onEventMainThread name
     * makes the bus deliver it on the main thread.
     */
    public void onEventMainThread(LoginEvent event) {
        finish();
    }

}
