/*
 * Hosts one rendering child, the holder view, in a black FrameLayout and keeps the settings that
 * must survive a holder swap: aspect ratio, preferred view type, corner radius and the SurfaceView
 * media-overlay flag. setHolderView detaches the old and new holders, pushes the stored radius and
 * overlay flag into the new one and adds it at index 0 filling the frame. getViewType reports the
 * current holder's real type, falling back to the preferred type when there is none.
 */
package com.zenberix.livecore.wrapper.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.wrapper.util.LPSurfaceViewUtil;

public abstract class LPBaseVideoView extends FrameLayout {

	/**
	 * Null until setHolderView and again after release; subclasses read it directly.
	 */
	View holderView;
	LPConstants.LPVideoViewType viewType = LPConstants.LPVideoViewType.TEXTURE_VIEW;
	private LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fill;
	private boolean zOrderMediaOverlay = false;
	private float cornerRadius;

	public LPBaseVideoView(@NonNull Context context) {
		this(context, null);
	}

	public LPBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LPBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public LPBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		setBackgroundColor(Color.BLACK);
	}

	public LPConstants.LPAspectRatio getAspectRatio() {
		return aspectRatio;
	}

	View getHolderView() {
		return holderView;
	}

	LPConstants.LPVideoViewType getPreferredViewType() {
		return viewType;
	}

	public LPConstants.LPVideoViewType getViewType() {
		if (holderView == null) {
			return viewType;
		}
		// Whatever LPSurfaceViewUtil treats as a surface holder reports SURFACE_VIEW; every other
		// holder reports TEXTURE_VIEW.
		if (LPSurfaceViewUtil.isSurfaceView(holderView)) {
			return LPConstants.LPVideoViewType.SURFACE_VIEW;
		} else {
			return LPConstants.LPVideoViewType.TEXTURE_VIEW;
		}
	}

	/**
	 * Takes the holder out of the layout and drops the reference, so a later holder is the only
	 * rendering child.
	 */
	void release() {
		removeView(holderView);
		this.holderView = null;
	}

	public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public void setCorners(float radius) {
		// Saved even below Lollipop so setHolderView can pass the radius to later holders.
		cornerRadius = radius;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//设置外轮廓
			setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					Rect rect = new Rect();
					view.getGlobalVisibleRect(rect);
					// Sized from the visible on-screen rect and placed at the origin, so a view
					// half clipped by its parent gets a rounded rect only as large as its visible
					// part.
					Rect selfRect = new Rect(0, 0,
							rect.right - rect.left - 0, rect.bottom - rect.top - 0);
					outline.setRoundRect(selfRect, radius);
				}
			});
			setClipToOutline(true);
		}
	}

	void setHolderView(View holderView) {
		// A view can have only one parent, so the new holder is first removed from wherever it
		// sits; addView would throw otherwise.
		if (holderView.getParent() != null && holderView.getParent() instanceof ViewGroup) {
			((ViewGroup) holderView.getParent()).removeView(holderView);
		}
		if (this.holderView != null && this.holderView.getParent() != null && this.holderView.getParent() instanceof ViewGroup) {
			((ViewGroup) this.holderView.getParent()).removeView(this.holderView);
		}
		this.holderView = holderView;
		// Both XStream holder types receive the saved radius, so rounding set before the swap
		// still applies.
		if (this.holderView instanceof LPXStreamSnapView) {
			((LPXStreamSnapView) this.holderView).setCorners(cornerRadius);
		}
		if (this.holderView instanceof LPXStreamVideoViews) {
			((LPXStreamVideoViews) this.holderView).setCorners(cornerRadius);
		}
		// The stored overlay flag is applied before addView, because a SurfaceView's z-order has
		// to be set before it joins the window.
		if (LPSurfaceViewUtil.isSurfaceView(this.holderView)) {
			LPSurfaceViewUtil.getFirstSurfaceView(this.holderView).setZOrderMediaOverlay(zOrderMediaOverlay);
		}
		addView(this.holderView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewType(LPConstants.LPVideoViewType viewType) {
		this.viewType = viewType;
	}

	public void setZOrderMediaOverlay(boolean isMediaOverlay) {
		if (zOrderMediaOverlay == isMediaOverlay) {
			return;
		}
		// For TextureView holders the flag is not recorded, so a later SurfaceView holder keeps
		// the earlier value.
		if (getViewType() == LPConstants.LPVideoViewType.TEXTURE_VIEW) {
			return;
		}
		zOrderMediaOverlay = isMediaOverlay;
		int position = indexOfChild(holderView);
		// If the holder is not a child here, the flag is stored but applied only when
		// setHolderView adds the next holder.
		if (position == -1) {
			return;
		}
		if (isMediaOverlay) {
			// Detaching and re-adding at the same index makes the surface take the new z-order.
			removeView(holderView);
			SurfaceView surfaceView = LPSurfaceViewUtil.getFirstSurfaceView(holderView);
			if (surfaceView != null) {
				surfaceView.setZOrderMediaOverlay(true);
			}
			if (holderView != null && ViewCompat.isAttachedToWindow(holderView)) {
				holderView.invalidate();
			}
			addView(holderView, position, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			removeView(holderView);
			SurfaceView surfaceView = LPSurfaceViewUtil.getFirstSurfaceView(holderView);
			if (surfaceView != null) {
				surfaceView.setZOrderMediaOverlay(false);
			}
			if (holderView != null && ViewCompat.isAttachedToWindow(holderView)) {
				holderView.invalidate();
			}
			addView(holderView, position, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setZOrderOnTop(boolean isZOrderOnTop) {
		// Unlike the overlay flag this value is not stored, so a holder set later does not inherit
		// it.
		SurfaceView surfaceView = LPSurfaceViewUtil.getFirstSurfaceView(holderView);
		if (surfaceView != null) {
			surfaceView.setZOrderOnTop(isZOrderOnTop);
		}
		if (holderView != null && ViewCompat.isAttachedToWindow(holderView)) {
			holderView.invalidate();
		}
	}

}
