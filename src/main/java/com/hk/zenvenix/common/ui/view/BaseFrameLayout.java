/*
 * FrameLayout base with activity-style hooks. Each of the four constructors calls onCreate after
 * super. onResume and onPause are empty for subclasses to override and for the host to call.
 * onDestroy closes the loading dialog that showProgressDialog creates lazily.
 */
package com.hk.zenvenix.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.zenvenix.common.ui.dialog.LoadingDialog;

public class BaseFrameLayout extends FrameLayout {

	private LoadingDialog mProgressDialog;

	public BaseFrameLayout(@NonNull Context context) {
		super(context);

		// onCreate runs during construction, before any subclass field initializers.
		onCreate();
	}

	public BaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		onCreate();
	}

	public BaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		onCreate();
	}

	public BaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		onCreate();
	}

	public void onCreate() {

	}

	public void onResume() {

	}

	public void onPause() {

	}

	public void onDestroy() {
		dismissProgressDialog();
	}

	public void dismissProgressDialog() {
		// Dismisses only when the dialog exists, is showing, and the context is an Activity.
		if(mProgressDialog != null && mProgressDialog.isShowing() && getContext() instanceof Activity) {
			mProgressDialog.dismissLoading();
		}
	}

	public void showProgressDialog() {
		// Created on first use and then reused.
		if(mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(getContext());
		}

		// Shown only for an Activity that is not finishing.
		if(getContext() instanceof Activity && !((Activity)getContext()).isFinishing()) {
			mProgressDialog.showLoading();
		}
	}

	public void showProgressDialog(boolean touchClose) {
		if(mProgressDialog == null) {
			// touchClose applies only when this call is the one that creates the dialog.
			mProgressDialog = new LoadingDialog(getContext(), touchClose);
		}

		if(getContext() instanceof Activity && !((Activity)getContext()).isFinishing()) {
			mProgressDialog.showLoading();
		}
	}
}
