/*
 * Each fragment inflates its layout in onCreateView and sets up in onActivityCreated, once the
 * host activity exists. The title goes onto the host's nav bar only when the host is a
 * BaseActivity, a receiver is registered only if setBroadcastFilter added actions, and init runs
 * last. onDestroyView dismisses the dialog and drops the receiver, so a fragment whose view is
 * rebuilt from the back stack registers again.
 */
package com.valravia.student.ui.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.appcompat.IAppContext;
import com.common.lib.broadcast.DataBroadcast;
import com.common.lib.navigation.NavBarLayout;
import com.valravia.jinyou.R;

/**
 * Base of the fragments: inflates getLayoutId(), lets createView look up its views, then runs
 * initTitle (on the hosting screen's nav bar, when needInitTitle) and init, and hands the app's
 * data broadcasts named in setBroadcastFilter to onReceive while the view lives.
 */
public abstract class BaseFragment extends Fragment implements DataBroadcast.DataBroadcasterListener {

	private BroadcastReceiver receiver;

	private ProgressDialog loadingDialog;

	/** Whether the page's data has been fetched; a subclass clears it to have it fetched again. */
	protected boolean isDataInitiated;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching; the fragment manager adds the returned view to container.
		View parentView = inflater.inflate(getLayoutId(), container, false);
		createView(inflater, container, parentView, savedInstanceState);
		return parentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A host that is not a BaseActivity has no navBarLayout, so initTitle is skipped there.
		if (needInitTitle() && getActivity() instanceof BaseActivity) {
			initTitle(((BaseActivity) getActivity()).navBarLayout);
		}
		IntentFilter filter = new IntentFilter();
		setBroadcastFilter(filter);
		if (filter.countActions() > 0) {
			receiver = IAppContext.getBroadcast().getReceiver(this);
			IAppContext.getBroadcast().registerReceiver(receiver, filter);
		}
		init(savedInstanceState);
	}

	public void showLoadingDialog() {
		// The no-argument form makes a dialog the back key cannot close, while showLoading makes a
		// cancelable one.
		showLoadingDialog(false);
	}

	/** A modal "loading" dialog; cancelable lets the back key close it. */
	public void showLoadingDialog(boolean cancelable) {
		// Before attach or after detach there is no activity to own the dialog, so nothing is
		// shown.
		if (getActivity() == null) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(getActivity());
			loadingDialog.setMessage(getString(R.string.common_loading));
		}
		loadingDialog.setCancelable(cancelable);
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showLoading() {
		showLoadingDialog(true);
	}

	public void hideLoading() {
		dismissLoadingDialog();
	}

	@Override
	public void onDestroyView() {
		// Ties the receiver to the view's life, so broadcasts stop while the fragment sits on the
		// back stack.
		dismissLoadingDialog();
		if (receiver != null) {
			IAppContext.getBroadcast().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroyView();
	}

	/** False when the host screen, not this fragment, decides when initTitle runs. */
	/** A key the screen hands to its fragment first; true when the fragment used it. */
	public boolean onKeyActionInFragment(int keyCode, KeyEvent event) {
		// By default every key is left to the screen.
		return false;
	}

	public boolean needInitTitle() {
		// Default true, so initTitle runs for every fragment hosted by a BaseActivity.
		return true;
	}

	public void initTitle(NavBarLayout navBarLayout) {
	}

	public void setBroadcastFilter(IntentFilter filter) {
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
	}

	public abstract int getLayoutId();

	public abstract void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState);

	public abstract void init(Bundle savedInstanceState);
}
