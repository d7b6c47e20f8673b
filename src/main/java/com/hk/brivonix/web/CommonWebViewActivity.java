/*
 * Hosts a single CommonWebViewFragment under the tag webFragment and hands all back navigation to
 * it. setupContent reuses a fragment already restored under that tag instead of adding a second
 * one, and passes it the intent extras as arguments. The back key and onBackPressed both call the
 * fragment's finishForResult, which chooses between going back in page history and closing the
 * activity.
 */
package com.hk.brivonix.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valravia.hubble.utils.CrashReporter;
import com.hk.brivonix.web.util.WebSoftInputFix;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;

import java.lang.reflect.Field;

@Route(path = "/web/webPage")
public class CommonWebViewActivity extends StudentBaseActivity {

    private static final String FRAGMENT_TAG = "webFragment";

    private CommonWebViewFragment webViewFragment;

    /**
     * Sets Activity's private mCalled flag by reflection, so the framework's check that the
     * superclass onResume ran still passes after super.onResume threw. A missing field or denied
     * access is only printed.
     */
    private void callUpActivity() {
        try {
            Field field = Activity.class.getDeclaredField("mCalled");
            field.setAccessible(true);
            field.setBoolean(this, true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        hideTitle();
        hideTitleBottomLine();

        // Looking the fragment up by tag first keeps a recreated activity from stacking a new
        // fragment over the restored one. A fragment that is found but not attached is added
        // again.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            webViewFragment = new CommonWebViewFragment();
            webViewFragment.setArguments(getIntent().getExtras());
            addFragment(webViewFragment, R.id.common_webView_activity_container, FRAGMENT_TAG);
        } else if (fragment instanceof CommonWebViewFragment) {
            webViewFragment = (CommonWebViewFragment) fragment;
            webViewFragment.setArguments(getIntent().getExtras());
            if (!webViewFragment.isAdded()) {
                addFragment(webViewFragment, R.id.common_webView_activity_container, FRAGMENT_TAG);
            }
        }
        WebSoftInputFix.assistActivity(findViewById(R.id.common_webView_activity_container));
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes the back key on ACTION_DOWN and returns true, so default handling never sees
        // it; the matching ACTION_UP still goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_webview;
    }


    @Override
    public void onBackPressed() {
        // Does not call super, so the activity closes only when the fragment's finishForResult
        // finishes it; before the fragment exists, back does nothing.
        if (webViewFragment != null) {
            webViewFragment.finishForResult();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webViewFragment != null) {
                webViewFragment.finishForResult();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Only on Android P is an IllegalArgumentException from super.onResume caught, marked as
        // called through callUpActivity and reported instead of crashing.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P){
            try {
                super.onResume();
            } catch (IllegalArgumentException e) {
                callUpActivity();
                CrashReporter.postCatchedException(e);
            }
        }else {
            super.onResume();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected boolean isStatisticsEnabled() {
        return false;
    }
}
