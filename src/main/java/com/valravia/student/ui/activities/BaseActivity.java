/*
 * onCreate fixes the order every screen relies on. initBundleExtra runs before any view exists, so
 * it may only read the intent; the screen's layout, the empty view and the nav bar are then
 * stacked in the container; findViewById and initTitle follow, a receiver is registered only when
 * setBroadcastFilter added actions, and initData runs last. Loading can be shown two ways, on the
 * empty view over the layout or as a modal progress dialog, and onDestroy dismisses the dialog and
 * unregisters the receiver.
 */
package com.valravia.student.ui.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.lib.appcompat.IAppContext;
import com.common.lib.broadcast.DataBroadcast;
import com.common.lib.navigation.NavBarLayout;
import com.valravia.jinyou.R;
import com.valravia.student.ui.viewsupport.EmptyView;

/**
 * Base of the screens: builds the nav bar above the screen's layout, then runs the steps
 * initBundleExtra, findViewById, initTitle and initData, and hands the app's data broadcasts
 * named in setBroadcastFilter to onReceive while the screen lives.
 */
public abstract class BaseActivity extends FragmentActivity implements DataBroadcast.DataBroadcasterListener {

	protected NavBarLayout navBarLayout;

	/** The screen's own layout, inflated from getLayoutId(). */
	protected View rootView;

	private BroadcastReceiver receiver;

	/** Stands over the screen's layout while it loads or has nothing to show. */
	protected EmptyView emptyView;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBundleExtra();
		// The base layout must provide nav_bar_layout_container and, unless the bar overlays,
		// actionbar; a missing id makes the cast or addView fail.
		setContentView(R.layout.tools_activity_base);
		navBarLayout = new NavBarLayout(this);
		navBarLayout.setHomeAsUp(this);
		ViewGroup container = (ViewGroup) findViewById(R.id.nav_bar_layout_container);
		// A layout id of 0 means the screen has no layout of its own, and rootView then stays
		// null.
		if (getLayoutId() != 0) {
			rootView = LayoutInflater.from(this).inflate(getLayoutId(), container, false);
			container.addView(rootView);
		}
		emptyView = new EmptyView(this);
		emptyView.setBackgroundColor(0xFFFFFFFF);
		// Added after rootView, so it sits on top of it within the container.
		container.addView(emptyView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// In overlay mode the bar is added last, above both the layout and the empty view.
		if (setNavBarOverlay()) {
			container.addView(navBarLayout, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			((ViewGroup) findViewById(R.id.actionbar)).addView(navBarLayout);
		}
		findViewById();
		initTitle(navBarLayout);
		IntentFilter filter = new IntentFilter();
		setBroadcastFilter(filter);
		// No actions means no receiver, and onDestroy then skips unregistering because receiver
		// stays null.
		if (filter.countActions() > 0) {
			receiver = IAppContext.getBroadcast().getReceiver(this);
			IAppContext.getBroadcast().registerReceiver(receiver, filter);
		}
		initData(savedInstanceState);
	}

	/** Puts fragment into the view of the screen's layout with id containerId. */
	public void addFragment(int containerId, Fragment fragment) {
		// commitAllowingStateLoss lets the transaction run even after onSaveInstanceState, at the
		// cost of the change being lost if the screen is restored.
		getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
	}

	/** Shows fragment in the view with id containerId instead of what it showed. */
	public void replaceFragment(int containerId, Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
	}

	/** The fragment the screen's layout places under id (a <fragment> tag), or null. */
	public Fragment findFragment(int id) {
		return getSupportFragmentManager().findFragmentById(id);
	}

	public void showProgressLayout() {
		emptyView.showProgress();
	}

	public void hideProgressLayout() {
		emptyView.hide();
	}

	/** Shows the empty state over the layout; the button (a retry) calls listener. */
	public void showEmptyView(View.OnClickListener listener) {
		// The tip and button text come from string resources; listener decides what a retry does.
		emptyView.showEmpty(0, getString(R.string.bizbase_index_empty_tip),
				getString(R.string.common_no_network_reload), listener);
	}

	/** A modal "loading" dialog; cancelable lets the back key close it. */
	public void showProgressDialog(boolean cancelable) {
		// The dialog is built once and reused, so later calls only change whether it can be
		// cancelled.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.common_loading));
		}
		progressDialog.setCancelable(cancelable);
		// Showing a dialog on a finishing activity can throw a window error, so it is skipped, and
		// a dialog already showing is not shown twice.
		if (!isFinishing() && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showLoading() {
		showProgressDialog(true);
	}

	public void hideLoading() {
		dismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the window goes so the dialog does not leak it.
		dismissProgressDialog();
		if (receiver != null) {
			IAppContext.getBroadcast().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	/** True lays the nav bar over the top of the screen's layout instead of above it. */
	protected boolean setNavBarOverlay() {
		return false;
	}

	public void setBroadcastFilter(IntentFilter filter) {
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
	}

	protected abstract int getLayoutId();

	protected abstract void initBundleExtra();

	protected abstract void findViewById();

	protected abstract void initTitle(NavBarLayout navBarLayout);

	protected abstract void initData(Bundle savedInstanceState);
}
