/*
 * Base class for dialog fragments that size, dim and place their window through subclass hooks.
 * onCreateView removes the title feature, works out width and height from the margin hooks,
 * inflates getLayoutId and passes the root to initView. onStart then applies the dim amount,
 * animation and gravity to the window attributes. showAllowingStateLoss adds the fragment without
 * the state checks of the standard show call.
 */
package com.hk.brivonix.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {

	/**
	 * These defaults apply only when a margin hook returns 0; onCreateView overwrites both fields.
	 */
	private int windowHeight = WindowManager.LayoutParams.WRAP_CONTENT;
	private int windowWidth = WindowManager.LayoutParams.MATCH_PARENT;
	private boolean isFloat = false;

	protected float getDimAmount() {
		return 0.5f;
	}

	protected int getWindowHeight() {
		return windowHeight;
	}

	protected int getWindowWidth() {
		return windowWidth;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Window window = getDialog().getWindow();
		isFloat = isFloatDialog();
		// requestFeature must run before the window has content, so it comes before inflating and
		// returning the root.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		int marginHorizontal = getHorizontalMargin();
		if (marginHorizontal != 0) {
			// A non-zero margin m gives screen width minus 2m; for example, 1080 and 20 give 1040.
			windowWidth = ScreenUtil.getScreenWidth(getActivity()) - marginHorizontal * 2;
		} else {
			windowWidth = getWindowWidth();
		}
		int marginVertical = getVerticalMargin();
		if (marginVertical != 0) {
			// Height also subtracts the status bar: a 1920 screen, a 60 bar and a margin of 100
			// give 1920 - 60 - 200 = 1660.
			windowHeight = ScreenUtil.getScreenHeight(getActivity()) - ScreenUtil.getStatusBarHeight(getActivity()) - marginVertical * 2;
		} else {
			windowHeight = getWindowHeight();
		}
		View root = inflater.inflate(getLayoutId(), (ViewGroup) window.findViewById(android.R.id.content), false);
		// A transparent background leaves only the layout's own background visible around the
		// content.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(windowWidth, windowHeight);
		initView(root);
		return root;
	}

	@Override
	public void onStart() {
		try {
			super.onStart();
		} catch (Exception e) {
			Log.e("HKDialog", "fragment start exception" + e.getMessage());
			// If the superclass start throws, all window setup below is skipped.
			return;
		}
		if (getDialog() == null) {
			onCreateDialog(null);
		}

		Window window = getDialog().getWindow();
		// 隐藏dialog标题分隔线
		try {
			// The platform title divider is looked up by name, and the null check skips it where
			// no such view is found.
			int dividerId = getDialog().getContext().getResources()
					.getIdentifier("android:id/titleDivider", null, null);
			View divider = getDialog().findViewById(dividerId);
			if (divider != null) {
				divider.setBackgroundColor(Color.TRANSPARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HKDialog", "fragment start1 exception" + e.getMessage());
		}

		try {
			WindowManager.LayoutParams params = window.getAttributes();
			params.dimAmount = getDimAmount();
			// FLAG_DIM_BEHIND is OR-ed in so existing flags stay set and dimAmount takes effect.
			params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			if (isFloat) {
				params.windowAnimations = R.style.DialogFragmentDefaultAnim;
			}
			setWindowParams(params);
			window.setAttributes(params);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HKDialog", "fragment start2 exception" + e.getMessage());
		}
	}

	protected void setWindowParams(WindowManager.LayoutParams lp) {
		if (isFloat) {
			// Subclasses may override this hook to change placement; by default float dialogs sit
			// at the bottom centre.
			lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
		} else {
			lp.gravity = Gravity.CENTER;
		}
	}

	public void showAllowingStateLoss(FragmentManager manager, String tag, boolean commitNow) {
		// Skip if already added
		if (isAdded()) {
			return;
		}
		try {
			// Sets the same private flags that DialogFragment.show() sets before committing, so a
			// later dismiss behaves as it does for a normally shown dialog. If the fields cannot
			// be found, the exception is logged and the dialog is not added.
			Class<?> class_DialogFragment = Class.forName("androidx.fragment.app.DialogFragment");
			Field mDismiss_Field = class_DialogFragment.getDeclaredField("mDismissed");
			mDismiss_Field.setAccessible(true);
			mDismiss_Field.set(this, false);
			Field mShownBy_Field = class_DialogFragment.getDeclaredField("mShownByMe");
			mShownBy_Field.setAccessible(true);
			mShownBy_Field.set(this, true);
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(this, tag);
			if (commitNow) {
				transaction.commitNowAllowingStateLoss();
			} else {
				transaction.commitAllowingStateLoss();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HKDialog", "fragment start exception" + e.getMessage());
		}
	}

	/**
	 * 水平margin值，0表示使用默认宽度
	 */
	protected abstract int getHorizontalMargin();

	/**
	 * 垂直margin值，0表示使用默认高度
	 */
	protected abstract int getVerticalMargin();

	/**
	 * 是否是底部浮动的弹窗
	 */
	protected abstract boolean isFloatDialog();

	/**
	 * 布局id
	 */
	protected abstract int getLayoutId();

	/**
	 * 初始化页面
	 *
	 * @param root 根view
	 */
	protected abstract void initView(View root);
}
