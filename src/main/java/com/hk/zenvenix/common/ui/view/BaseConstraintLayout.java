/*
 * Abstract ConstraintLayout base that runs subclass setup from the constructor and offers a lazily
 * created loading dialog and short toasts. Each constructor chains to the three-argument one,
 * which calls onDefStyle and then onCreate. A subclass inflates its content with setContentView,
 * which also fills viewQuery.
 */
package com.hk.zenvenix.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

public abstract class BaseConstraintLayout extends ConstraintLayout {

	private LoadingDialog progressDialog;

	protected ViewQuery viewQuery;

	public BaseConstraintLayout(Context context) {
		this(context, null);
	}

	public BaseConstraintLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Both hooks run inside this constructor, before the subclass's own field initializers, so
		// they cannot rely on those fields.
		onDefStyle(attrs);
		onCreate();
	}

	public abstract void onCreate();

	public void onDefStyle(AttributeSet attrs) {
	}

	public void dismissProgressDialog() {
		// Dismisses only when the dialog exists and the context is an Activity.
		if(progressDialog != null && getContext() instanceof Activity) {
			progressDialog.dismissLoading();
		}
	}

	protected void setContentView(@LayoutRes int resource){

		// Inflates into this layout. With attachToRoot true, viewQuery wraps this layout itself.
		View view = LayoutInflater.from(getContext()).inflate(resource,this,true);
		viewQuery = ViewQuery.with(view);
	}

	public void showProgressDialog() {
		// The dialog is created once and reused, so the touchClose overload has effect only if it
		// is the call that creates it.
		if(progressDialog == null) {
			progressDialog = new LoadingDialog(getContext());
		}

		// The dialog is shown only for an Activity that is not finishing. Any other context
		// creates the dialog but never shows it.
		if(getContext() instanceof Activity && !((Activity)getContext()).isFinishing()) {
			progressDialog.showLoading();
		}
	}

	public void showProgressDialog(boolean touchClose) {
		if(progressDialog == null) {
			progressDialog = new LoadingDialog(getContext(), touchClose);
		}

		if(getContext() instanceof Activity && !((Activity)getContext()).isFinishing()) {
			progressDialog.showLoading();
		}
	}

	public void showToast(String msg) {
		ToastUtils.showShortToast(msg);
	}
}
