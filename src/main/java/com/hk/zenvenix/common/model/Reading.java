/*
 * Lays a coloured mask view over a container so the screen is tinted while reading mode is on in
 * AppCacheHolder. Each constructor picks the container (an activity's content frame, a dialog's
 * decor view or a dialog fragment view's parent) and the mask's starting size. config() must run
 * after construction: it creates the mask on first use and applies the colour from ColorUtil, or
 * transparent when the mode is off. For the sizing variants, a pre-draw listener waits for the
 * mask to exist, measures the target view and posts the new size to the mask.
 */
package com.hk.zenvenix.common.model;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.ColorUtil;

/**
 * Reading Mode 护眼模式
 */

public class Reading {
	private ViewGroup mContentView;
	private View mMaskView;
	private int mWidth;
	private int mHeight;
	private int mColor;

	/**
	 * Sizes the mask to the fragment's root view; it stays a 1 by 1 placeholder until the first
	 * draw after config() has created the mask.
	 */
	public Reading(DialogFragment dialogFragment) {
		if (dialogFragment != null && dialogFragment.getView() != null) {
			mWidth = 1;
			mHeight = 1;
			final View view = dialogFragment.getView();
			view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// The listener removes itself once the mask exists, so the size is read only once.
					if (mMaskView != null) {
						view.getViewTreeObserver().removeOnPreDrawListener(this);
						// Pre-draw runs after layout, so these are the measured sizes.
						mHeight = view.getHeight();
						mWidth = view.getWidth();
						// The size change is posted so it runs after the current traversal rather
						// than inside the pre-draw callback.
						view.post(new Runnable() {
							@Override
							public void run() {
								if (mMaskView != null) {
									ViewGroup.LayoutParams layoutParams = mMaskView.getLayoutParams();
									if (layoutParams != null) {
										layoutParams.height = mHeight;
										layoutParams.width = mWidth;
										mMaskView.setLayoutParams(layoutParams);
									}
								}
							}
						});
						// Returning false cancels this drawing pass, so the mask is next drawn at
						// its new size.
						return false;
					}
					return true;
				}
			});
			// The mask goes into the fragment view's parent and sits beside it as a sibling; if
			// the parent is not a ViewGroup, mContentView stays null and config() does nothing.
			ViewParent parentView = dialogFragment.getView().getParent();
			if (parentView != null && parentView instanceof ViewGroup ) {
				mContentView = (ViewGroup)parentView;
			}
		}
	}

	public Reading(Activity activity) {
		if (activity != null) {
			// The mask fills the whole content area.
			mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
			mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
			mContentView = (ViewGroup)activity.findViewById(android.R.id.content);
		}
	}

	/**
	 * With fitContent true, the mask is sized to the content frame's first child once that child
	 * is measured; otherwise it fills the frame.
	 */
	public Reading(Activity activity, boolean fitContent) {
		if (activity != null) {
			mContentView = (ViewGroup)activity.findViewById(android.R.id.content);
			if (fitContent) {
				mHeight = 1;
				mWidth = 1;
				mContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Until the mask exists and the frame has a child to measure, each pass
						// returns true and drawing goes on unchanged.
						if (mMaskView != null && mContentView.getChildCount() > 0 && mContentView.getChildAt(0) != null) {
							mContentView.getViewTreeObserver().removeOnPreDrawListener(this);
							mHeight = mContentView.getChildAt(0).getHeight();
							mWidth = mContentView.getChildAt(0).getWidth();
							mContentView.post(() -> {
								if (mMaskView != null) {
									mMaskView.getLayoutParams().height = mHeight;
									mMaskView.getLayoutParams().width = mWidth;
									mMaskView.requestLayout();
								}
							});
							return false;
						}
						return true;
					}
				});
			} else {
				mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
				mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
			}
		}
	}

	/**
	 * Covers the dialog's decor view; with no dialog or no window, mContentView stays null and
	 * config() does nothing.
	 */
	public Reading(Dialog dialog) {
		if (dialog != null && dialog.getWindow() != null) {
			mWidth = 1;
			mHeight = 1;
			mContentView = (ViewGroup)dialog.getWindow().getDecorView();
			mContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (mMaskView != null) {
						mContentView.getViewTreeObserver().removeOnPreDrawListener(this);
						mHeight = mContentView.getHeight();
						mWidth = mContentView.getWidth();
						mContentView.post(() -> {
							if (mMaskView != null) {
								mMaskView.getLayoutParams().height = mHeight;
								mMaskView.getLayoutParams().width = mWidth;
								mMaskView.requestLayout();
							}
						});
						return false;
					}
					return true;
				}
			});
		}
	}

	/**
	 * Needs mContentView to be non-null, which config() checks. The size is whatever the
	 * constructor set: MATCH_PARENT, or the 1 by 1 placeholder that a pre-draw listener later
	 * replaces.
	 */
	private void createMaskView() {
		mMaskView = new View(mContentView.getContext());
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		layoutParams.width = mWidth;
		layoutParams.height = mHeight;
		mContentView.addView(mMaskView, layoutParams);
	}

	/**
	 * Needs mMaskView to be non-null. The view is only touched when the colour changes, so calling
	 * config() twice with reading mode on sets the background once.
	 */
	private void setBackgroundColor(int color) {
		if (this.mColor != color) {
			this.mColor = color;
			mMaskView.setBackgroundColor(mColor);
		}
	}

	/**
	 * Call this again whenever the reading mode setting may have changed; turning the mode off
	 * leaves the mask in place and makes it transparent instead of removing it.
	 */
	public void config() {
		if (mContentView != null) {
			AppCacheHolder holder = AppCacheHolder.getAppCacheHolder();
			if (holder.isOpenReadingMode()) {
				if (mMaskView == null) {
					createMaskView();
				}
				setBackgroundColor(ColorUtil.getReadingModeColor());
			} else if (mMaskView != null) {
				setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	/**
	 * Drops both references without taking the mask out of its parent; after this, config() does
	 * nothing and any posted resize is skipped because mMaskView is null.
	 */
	public void release() {
		mMaskView = null;
		mContentView = null;
	}
}
