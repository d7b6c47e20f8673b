/*
 * Hosts two login fragments in one container and swaps them when either asks. Both fragments are
 * built once in initData and share this activity as their switch listener. Tab 1 is shown first.
 */
package com.valravia.student.ui.activities.logon;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.common.lib.navigation.NavBarLayout;
import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseActivity;

/**
 * Login screen: shows the password login (tab 1) or the SMS login (tab 2); each fragment switches
 * to the other through onTabChange and opens MainActivity once the login succeeds.
 */
public class LogonActivity extends BaseActivity implements PwLoginFragment.OnLoginWayChangeListener {

	private PwLoginFragment pwLoginFragment;
	private ShortMessLoginFragment shortMessLoginFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_logon;
	}

	@Override
	protected void initBundleExtra() {
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.setTitle(R.string.login_login);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		pwLoginFragment = new PwLoginFragment();
		pwLoginFragment.setOnLoginWayChangeListener(this);
		shortMessLoginFragment = new ShortMessLoginFragment();
		shortMessLoginFragment.setOnLoginWayChangeListener(this);
		onTabChange(1);
	}

	@Override
	public void onTabChange(int index) {
		// Any index other than 2, such as 1 or 0, selects the password fragment.
		Fragment fragment = index == 2 ? shortMessLoginFragment : pwLoginFragment;
		// replace removes whichever fragment is already in the container, so only one login form
		// shows at a time.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.activity_logon_container, fragment).commit();
	}
}
