/*
 * Provides a video surface that resizes itself to fit its layout area while keeping the video's
 * aspect ratio, centred in a RelativeLayout parent. The player's size callback reads the video
 * dimensions, and updateDisplayParams skips sizes that are not positive. updateLogicVideoSize
 * builds a target box from the inherited layout dimensions and shrinks one side to match the video
 * ratio. It then either applies new layout params or, when the size is unchanged, re-fixes the
 * surface buffer.
 */
package com.valravia.player.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.player.BasePlayer;

/**
 * 系统SurfaceView
 */
public final class SystemVideoView extends VideoView implements
		BasePlayer.OnVideoSizeChangedListener {

	private static final String TAG = SystemVideoView.class.getSimpleName();

	private Context mContext;
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	/**
	 * Video width divided by height; it stays 0 until both sizes are positive.
	 */
	private double mVideoAspectRatio = 0.0;

	private MediaController mMediaController;

	public SystemVideoView(Context context) {
		super(context);
		init(context);
	}

	public SystemVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SystemVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mVideoWidth = 0;
		mVideoHeight = 0;
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

		// Caches the holder in the inherited field that getSurfaceHolder and updateLogicVideoSize
		// use.
		mSurfaceHolder = getHolder();
	}

	public void setMediaController(MediaController mc) {
		mMediaController = mc;
	}

	public SurfaceHolder getSurfaceHolder() {
		return mSurfaceHolder;
	}

	@Override
	public void onVideoSizeChanged(BasePlayer bp, int width, int height) {
		Logger.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
		// Takes the size from the player's getters rather than from the callback arguments.
		mVideoWidth = bp.getVideoWidth();
		mVideoHeight = bp.getVideoHeight();
		updateDisplayParams();
	}

	@Override
	protected void updateDisplayParams() {
		// Zero or negative sizes skip the resize.
		if (mVideoWidth > 0 && mVideoHeight > 0) {
			mVideoAspectRatio = (1.0 * mVideoWidth) / mVideoHeight;
			updateLogicVideoSize();
		}
	}

	protected boolean updateLogicVideoSize() {
		Logger.d(TAG, "updateLogicVideoSize");
		boolean isChanged = false;

		int videoWidth = mVideoWidth;
		int videoHeight = mVideoHeight;

		if (videoWidth != 0 && videoHeight != 0) {
			mVideoAspectRatio = (videoWidth * 1.0) / videoHeight;

			int targetVideoWidth = 0;
			int targetVideoHeight = 0;

			// For a positive ratio, the larger layout side becomes the target width, so a
			// 1080x1920 layout is treated as a 1920x1080 box.
			if (mVideoAspectRatio > 0) {
				if (mLayoutWidth > mLayoutHeight) {
					targetVideoWidth = mLayoutWidth;
					targetVideoHeight = mLayoutHeight;

				} else {
					targetVideoWidth = mLayoutHeight;
					targetVideoHeight = mLayoutWidth;
				}
			} else {
				if (mLayoutWidth > mLayoutHeight) {
					targetVideoWidth = mLayoutHeight;
					targetVideoHeight = mLayoutWidth;

				} else {
					targetVideoWidth = mLayoutWidth;
					targetVideoHeight = mLayoutHeight;
				}
			}
			
			Logger.d(TAG, "targetVideoWidth : " + targetVideoWidth + " , targetVideoHeight : " + targetVideoHeight);
			double aspectRatio = (targetVideoWidth * 1.0) / targetVideoHeight;

			// Fits the video inside the box, truncating. A 640x480 video is narrower than a
			// 1920x1080 box, so its width becomes 1080*640/480 = 1440, giving 1440x1080. A
			// 1920x800 video is wider, so its height becomes 800. Equal ratios keep the box.
			if (mVideoAspectRatio > aspectRatio) {
				targetVideoHeight = targetVideoWidth * videoHeight / videoWidth;
			} else if (mVideoAspectRatio < aspectRatio) {
				targetVideoWidth = targetVideoHeight * videoWidth / videoHeight;
			}

			Logger.d(TAG, "videoWidth:" + mVideoWidth + ", videoHeight:" + mVideoHeight + ", mMeasuredWidth:" + mMeasuredWidth + ", mMeasuredHeight:" + mMeasuredHeight + ", targetVideoWidth:" + targetVideoWidth + ", targetVideoHeight:" + targetVideoHeight);

			// New params are set only when the fitted size differs; otherwise the surface buffer
			// is re-fixed to the current size, and the return value reports which path ran.
			if (targetVideoWidth != mMeasuredWidth || targetVideoHeight != mMeasuredHeight) {
				isChanged = true;
				mMeasuredWidth = targetVideoWidth;
				mMeasuredHeight = targetVideoHeight;
				
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mMeasuredWidth, mMeasuredHeight);
				// Centres the scaled surface in its parent.
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				setLayoutParams(layoutParams);
				Logger.d(TAG, "changed, mMeasuredWidth:" + mMeasuredWidth + ", mMeasuredHeight:" + mMeasuredHeight);

			} else {
				if (mSurfaceHolder != null) {
					mSurfaceHolder.setFixedSize(mMeasuredWidth, mMeasuredHeight);
				}
			}
		}

		return isChanged;
	}
}
