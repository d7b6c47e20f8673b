/*
 * Fixes the creation order for subclasses. The layout is set before initBundleExtra and initData,
 * so both can find views, and values read from the intent in initBundleExtra are ready when
 * initData runs. Each fragment helper opens and commits its own transaction with
 * commitAllowingStateLoss, so it does not throw after state is saved, but such a change can be
 * lost if the activity is restored.
 */
package com.baijiahulian.liveplayer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Base of the live room activity: shows the layout getLayoutId names, then reads the intent
 * (initBundleExtra) and sets up the screen (initData); adds, removes, shows and hides fragments
 * in the layout's containers.
 */
public abstract class LPBaseActivity extends FragmentActivity {

    protected abstract int getLayoutId();

    protected abstract void initBundleExtra();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initBundleExtra();
        initData(savedInstanceState);
    }

    /**
     * Returns whichever fragment the manager holds for that container, including one restored from
     * saved state, or null when there is none.
     */
    protected Fragment findFragment(int containerId) {
        return getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * Adds without checking for an existing fragment, so calling this twice puts two fragments in
     * the container.
     */
    protected void addFragment(int containerId, Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragment);
        ft.commitAllowingStateLoss();
    }

    protected void removeFragment(Fragment fragment) {
        // Null fragments and fragments not yet added are ignored, so a second remove does nothing.
        if (fragment == null || !fragment.isAdded()) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    protected void showFragment(Fragment fragment) {
        if (fragment == null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    protected void hideFragment(Fragment fragment) {
        if (fragment == null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }
}
