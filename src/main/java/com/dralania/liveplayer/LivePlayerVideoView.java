/*
 * Places and moves a video surface inside a FrameLayout by writing its layout margins and size.
 * Callers set the portrait and landscape regions and the shrink ratio with initVideoRegion.
 * showVideoView then computes a rectangle from the orientation, the full-screen flag and the
 * current corner, and hands it to resizeVideoView. A tap on the surface toggles full screen. A
 * horizontal fling moves the small view between the bottom-left and bottom-right corners or, from
 * the corner on the fling's side, slides it off screen. Each move runs through a margin-based
 * animation whose end callback reports either a slide or a swipe-out to the registered listener.
 */
package com.dralania.liveplayer;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.valravia.student.ui.activities.web.LiveCourseActivity;
import com.hk.zenvenix.common.util.MyLog;

public class LivePlayerVideoView {
	private static final String TAG = "LivePlayerVideoView";
	public static final int kViewPortrait = 0;
	public static final int kViewLandscape = 1;
	private static final int kMinFlingX = 80;
	private static final int kMinFlingY = 50;
	private static final int kMinVelocityX = 0;
	private static final int kMinVelocityY = 0;
	private static final int kCornerPositionNone = 0;
	private static final int kCornerPositionLeftTop = 1;
	private static final int kCornerPositionRightTop = 2;
	private static final int kCornerPositionLeftBottom = 3;
	private static final int kCornerPositionRightBottom = 4;

	private static final int kSwipeOutNone = 0;
	private static final int kSwipeOutLeft = 1;
	private static final int kSwipeOutRight = 2;

	// video view的位置尺寸
	private int viewX = 0;
	private int viewY = 0;
	private int viewWidth = 0;
	private int viewHeight = 0;
	// video view是否可见
	private boolean visibility = false;
	// video view是否全屏
	private boolean fullScreen = false;
	// 视频画面区域
	private SurfaceView surfaceView = null;

	private GestureDetector gestureDetector = null;

	// video view可显示区域
	private Rect portraitVideoActiveRegion;
	private Rect landscapeVideoActiveRegion;

	// 缩小时的显示比例
	private double videoDisplayRatio = 0;
	// 当前显示方向
	private int currentOrientation = LivePlayerVideoView.kViewPortrait;
	// 当前所在的位置
	private int currentVideoPosition;

	private Context context = null;

	private LivePlayerVideoMotionListener actionListener = null;
	private Animation.AnimationListener animationListener = null;
	/**
	 * Set by onFling before a swipe-out animation and read in onAnimationEnd to tell which edge
	 * the view left by; reset at the start of each fling made outside full screen and by
	 * hideVideoView.
	 */
	private int swipeOutDirection = kSwipeOutNone;

	/**
	 * When true the portrait region is always used and the touch listener is removed, so taps and
	 * flings are not handled.
	 */
	private boolean isSingleClassRoom = false;

	public interface LivePlayerVideoMotionListener {
		/**
		 * on video view panning.
		 */
		void onVideoSlide();

		/**
		 * on video view swipe out
		 * 
		 * @param direction
		 *            1 if the view was swiped out to the right, otherwise 0
		 */
		void onVideoSwipeOut(int direction);

		/**
		 * scale video view complete.
		 * 
		 * @param isFullScreen
		 *            whether the view is in full-screen mode
		 */
		void onVideoShrinkComplete(boolean isFullScreen);
	}

	public interface VideoViewRenderListener {
		/**
		 * on renderer size changed.
		 * 
		 * @param width
		 *            renderer width
		 * @param height
		 *            renderer height
		 */
		void onViewSizeChanged(int width, int height);
	}

	public LivePlayerVideoView(Context context) {

		// The touch listener is attached only when the renderer returns a surface.
		surfaceView = ViERenderer.CreateRenderer(context, true);
		if (null != surfaceView) {
			surfaceView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					MyLog.i(
							getClass().getName(),
							"onTouch-----"
									+ getActionName(event.getAction()));
					// Every event goes to the detector and is consumed by returning true, so the
					// detector sees the whole down-move-up sequence it needs to recognise taps and
					// flings; gestureDetector is assigned later in this constructor but is read
					// only when a touch arrives.
					gestureDetector.onTouchEvent(event);
					return true;
				}
			});
		}

		this.context = context;
		// Starts at bottom-right; calcVideoDisplayRegion builds a shrunken rectangle only for the
		// bottom-left and bottom-right corners.
		this.currentVideoPosition = kCornerPositionRightBottom;
		gestureDetector = new GestureDetector(context,
				new MyOnGestureListener());
		// One listener instance is shared by every move animation started by animationMoveVideo.
		animationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				MyLog.d(TAG, "onAnimationStart");

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				MyLog.d(TAG, "onAnimationEnd");
				// The final position is already in the layout margins, because the animation moves
				// the view by changing them, so clearing the animation does not make the view
				// jump.
				if (null != surfaceView)
					surfaceView.clearAnimation();
				// onFling sets visibility to false before a swipe-out starts, so this flag tells a
				// swipe-out apart from a corner-to-corner slide, which leaves it true.
				if (!visibility) {
					if (swipeOutDirection != kSwipeOutNone && actionListener != null) {
							actionListener.onVideoSwipeOut((swipeOutDirection == kSwipeOutRight) ? 1 : 0);
					}

				} else {
					if (null != actionListener) {
						actionListener.onVideoSlide();
					}
				}

			}
		};
	}
	
	/**
	 * Removing the touch listener here disables all gesture handling for single-classroom mode.
	 */
	public void setSingleClassRoom(boolean isSingleClassRoom){
		this.isSingleClassRoom = isSingleClassRoom;
		if(isSingleClassRoom)
			surfaceView.setOnTouchListener(null);
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public boolean isVisible() {
		return visibility;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setSwipeOutListener(LivePlayerVideoMotionListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Only a visible view is re-laid out; a hidden one picks up the new orientation the next time
	 * showVideoView computes its region.
	 */
	public void onOrientationChanged(int orientation) {
		currentOrientation = orientation;
		if (visibility) {
			Rect displayRect = calcVideoDisplayRegion();
			resizeVideoView(displayRect.left, displayRect.top,
					displayRect.width(), displayRect.height());

		}
	}

	/**
	 * Records the rectangle for the fling code and writes it as left and top margins plus size;
	 * the cast requires the surface to sit in a FrameLayout.
	 */
	public void resizeVideoView(int x, int y, int width, int height) {
		MyLog.d(TAG, "resizeVideoView, x=" + x + ",y=" + y + ",width=" + width
				+ ",height=" + height);
		viewX = x;
		viewY = y;
		viewWidth = width;
		viewHeight = height;
		if (null != surfaceView) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView
					.getLayoutParams();
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
			layoutParams.width = width;
			layoutParams.height = height;
			surfaceView.setLayoutParams(layoutParams);
		}

	}

	public void showVideoView() {
		MyLog.d(TAG, "showVideoView, visibility = " + visibility);
		// Does nothing when already visible, so a second call does not recompute or move the view.
		if (!visibility) {
			Rect videoDisplayRegion = calcVideoDisplayRegion();
			if (null == videoDisplayRegion) {
				MyLog.e(getClass().getName(),
						"showViewView, calcVideoDisplayRegion got null");
			} else {
				MyLog.d(TAG,
						"showVideoView, videoDisplayRegion : ["
								+ videoDisplayRegion.left + ","
								+ videoDisplayRegion.top + ","
								+ videoDisplayRegion.right + ","
								+ videoDisplayRegion.bottom + "]");
				resizeVideoView(videoDisplayRegion.left, videoDisplayRegion.top,
						videoDisplayRegion.width(), videoDisplayRegion.height());
				surfaceView.setVisibility(View.VISIBLE);
				visibility = true;
			}
		}
	}

	public void hideVideoView() {
		// Acts only while visible; after a fling swipe-out visibility is already false, so the
		// surface and swipeOutDirection are then left as they are.
		if (visibility) {
			surfaceView.setVisibility(View.GONE);
			swipeOutDirection = kSwipeOutNone;
			visibility = false;
		}
	}

	/**
	 * Must be called before showVideoView or any gesture, because calcVideoDisplayRegion and
	 * onFling read these regions and the ratio.
	 */
	public void initVideoRegion(Rect portraitActiveRegion,
			Rect landscapeActiveRegion, double videoDisplayRatio) {
		this.portraitVideoActiveRegion = portraitActiveRegion;
		this.landscapeVideoActiveRegion = landscapeActiveRegion;
		this.videoDisplayRatio = videoDisplayRatio;
	}

	/**
	 * Returns the whole active region in full-screen or single-classroom mode, otherwise a smaller
	 * rectangle sitting on the bottom edge at the current corner.
	 */
	private Rect calcVideoDisplayRegion() {
		Rect displayRegion = null;
		if(isSingleClassRoom){
			displayRegion = portraitVideoActiveRegion;
		}else{
			if (currentOrientation == kViewPortrait) {
				if (fullScreen == true) {
					displayRegion = portraitVideoActiveRegion;
				} else {
					// Sizes are rounded to the nearest integer and the low bit is cleared to make
					// them even; with a 1080x1920 region and ratio 0.3 this gives 324x576, placed
					// at bottom-right as (756,1344,1080,1920), and a value of 325 would become
					// 324.
					int videoWidth = ((int) Math
							.rint(portraitVideoActiveRegion.width()
									* videoDisplayRatio)) & ~1;
					int videoHeight = ((int) Math
							.rint(portraitVideoActiveRegion.height()
									* videoDisplayRatio)) & ~1;
					if (currentVideoPosition == kCornerPositionLeftBottom) {
						displayRegion = new Rect(portraitVideoActiveRegion.left,
								portraitVideoActiveRegion.bottom - videoHeight,
								portraitVideoActiveRegion.left + videoWidth,
								portraitVideoActiveRegion.bottom);
					} else if (currentVideoPosition == kCornerPositionRightBottom) {
						displayRegion = new Rect(portraitVideoActiveRegion.right
								- videoWidth,
								portraitVideoActiveRegion.bottom - videoHeight,
								portraitVideoActiveRegion.right,
								portraitVideoActiveRegion.bottom);
					}
				}
			} else if (currentOrientation == kViewLandscape) {
				// In landscape the region is rebuilt from the window's decor view on every call,
				// with the longer side as width, replacing what initVideoRegion stored; the
				// context must be a LiveCourseActivity for this cast.
				int width = ((LiveCourseActivity) context).getWindow().getDecorView().getWidth();
				int height = ((LiveCourseActivity) context).getWindow().getDecorView().getHeight();
				landscapeVideoActiveRegion = new Rect(	0,
														0,
														Math.max(width, height),
														Math.min(width, height));
				MyLog.d("rtcplayer", "calcVideoDisplayRegion landscapeVideoActiveRegion "+landscapeVideoActiveRegion.width()+","+landscapeVideoActiveRegion.height());
				if (fullScreen == true) {
					displayRegion = landscapeVideoActiveRegion;
				} else {
					// 4:3 video, height scaled by the display ratio
					double ratio = 4.0f / 3.0f;
					int videoHeight = (int)(landscapeVideoActiveRegion.height() * videoDisplayRatio);
					int videoWidth = (int)(videoHeight * ratio);
					if (currentVideoPosition == kCornerPositionLeftBottom) {
						displayRegion = new Rect(
								landscapeVideoActiveRegion.left,
								landscapeVideoActiveRegion.bottom - videoHeight,
								landscapeVideoActiveRegion.left + videoWidth,
								landscapeVideoActiveRegion.bottom);
					} else if (currentVideoPosition == kCornerPositionRightBottom) {
						displayRegion = new Rect(landscapeVideoActiveRegion.right
								- videoWidth,
								landscapeVideoActiveRegion.bottom - videoHeight,
								landscapeVideoActiveRegion.right,
								landscapeVideoActiveRegion.bottom);
					}
					MyLog.d("rtcplayer", "calcVideoDisplayRegion videoWidth = "+videoWidth+", videoHeight = "+videoHeight+", displayRegion = ["+displayRegion.left+","+displayRegion.top+","+displayRegion.right+","+displayRegion.bottom+"]");
				}
			}
		}
		return displayRegion;
	}

	private boolean isValidRegion(Rect rect) {
		// An empty or inverted Rect gives a zero or negative side and fails.
		return (rect.width() > 0 && rect.height() > 0 );
	}

	/**
	 * Names the action for log lines; any action other than down, up or move maps to an empty
	 * string.
	 */
	private String getActionName(int action) {
		String actionName = "";
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			actionName = "ACTION_DOWN";
			break;
		case MotionEvent.ACTION_UP:
			actionName = "ACTION_UP";
			break;
		case MotionEvent.ACTION_MOVE:
			actionName = "ACTION_MOVE";
			break;

		default:
			break;
		}
		return actionName;
	}

	/**
	 * Called after fullScreen has been flipped, so the recomputed region already matches the new
	 * mode, and the listener hears of it once the layout is updated.
	 */
	private void scaleVideoView(boolean fullScreen) {
		Rect displayRegion = calcVideoDisplayRegion();
		resizeVideoView(displayRegion.left, displayRegion.top,
				displayRegion.width(), displayRegion.height());
		if (null != actionListener)
			actionListener.onVideoShrinkComplete(fullScreen);
	}

	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			MyLog.i(getClass().getName(),
					"onSingleTapConfirmed-----" + getActionName(e.getAction()));
			// A confirmed single tap, one that is not part of a double tap, flips between full
			// screen and the shrunken corner view.
			if (!fullScreen) {
				fullScreen = true;
				scaleVideoView(true);
			} else {
				fullScreen = false;
				scaleVideoView(false);
			}

			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			MyLog.i(getClass().getName(),
					"onFling-----" + getActionName(e2.getAction()) + ",("
							+ e1.getX() + "," + e1.getY() + ") ,("
							+ e2.getX() + "," + e2.getY() + ")");

			if (fullScreen) {
				// do nothing
			} else {
				// Right to Left
				swipeOutDirection = kSwipeOutNone;
				// The finger must travel more than 80 px to the left, and the velocity check
				// passes for any nonzero speed; from bottom-left the view slides to -viewWidth,
				// wholly past the left edge, and is marked invisible, otherwise it slides to the
				// left edge of the active region.
				if (e1.getX() - e2.getX() > kMinFlingX
						&& Math.abs(velocityX) > kMinVelocityX) {
					MyLog.d(TAG, "Fling to left");
					if (currentVideoPosition == kCornerPositionLeftBottom) {
						swipeOutDirection = kSwipeOutLeft;
						visibility = false;
						animationMoveVideo(-viewWidth, false);

					} else {
						int moveToX = 0;
						if (currentOrientation == kViewLandscape) {
							// go to left corner
							moveToX = landscapeVideoActiveRegion.left;
						} else { // ! kViewLandscape
							moveToX = portraitVideoActiveRegion.left;
						}
						animationMoveVideo(moveToX, true);
						// The corner changes as the animation starts, so a region computed during
						// the slide already uses the new corner.
						currentVideoPosition = kCornerPositionLeftBottom;
					}

				}

				// left to right
				if (e2.getX() - e1.getX() > kMinFlingX
						&& Math.abs(velocityX) > kMinVelocityX) {
					MyLog.d(getClass().getName(), "Fling to right");
					if (currentVideoPosition == kCornerPositionRightBottom) {
						swipeOutDirection = kSwipeOutRight;
						visibility = false;
						// The target is the region's right edge plus the view width, so the view
						// ends wholly past the right edge.
						int moveToX = portraitVideoActiveRegion.right + viewWidth;
						if (currentOrientation == kViewLandscape) {
							moveToX = landscapeVideoActiveRegion.right + viewWidth;
						}
						animationMoveVideo(moveToX, false);
					} else {
						int moveToX = 0;
						if (currentOrientation == kViewLandscape) {
							// go to right corner
							moveToX = landscapeVideoActiveRegion.right
									- viewWidth;
						} else { // ! kViewLandscape
							// A left margin of right minus viewWidth lines the view's right side
							// up with the region's right edge.
							moveToX = portraitVideoActiveRegion.right
									- viewWidth;
						}
						animationMoveVideo(moveToX, true);
						currentVideoPosition = kCornerPositionRightBottom;
					}

				}
			}

			return false;
		}
	}

	/*
	 * animation to moving the video view
	 */
	private void animationMoveVideo(int moveToX, boolean isVisible) {
		// Only the horizontal position changes, because the current top margin is passed as the
		// target y.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
		MyTranslateAnimation translateAnimation = new MyTranslateAnimation(surfaceView, moveToX, lp.topMargin, isVisible);
		
		translateAnimation.setAnimationListener(animationListener);
		surfaceView.startAnimation(translateAnimation);
	}

	/**
	 * Moves a view by rewriting its FrameLayout margins on each frame instead of applying a
	 * matrix, so the layout position itself changes.
	 */
	private class MyTranslateAnimation extends Animation {
		private View view;
		private int toX;
		private int toY;
		private int fromX;
		private int fromY;
		private final int interval = 300;
		private boolean visibleAfterAnimation = true;

		public MyTranslateAnimation(View view, int toX, int toY, boolean visibleAfterAnimation) {
			super();
			this.view = view;
			this.toX = toX;
			this.toY = toY;
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			// The start position is read when the animation is constructed, so it must be created
			// right before it starts.
			this.fromX = lp.leftMargin;
			this.fromY = lp.topMargin;
			this.visibleAfterAnimation = visibleAfterAnimation;
			this.setInterpolator(new LinearInterpolator());
			this.setDuration(interval);
			this.setFillEnabled(true);
			this.setFillAfter(true);
			MyLog.d("MyTranslateAnimation", "MyTranslateAnimation from [ "+fromX+","+fromY+","+lp.width+","+lp.height+"],to[ "+toX+","+toY+","+lp.width+","+lp.height+"]");
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			MyLog.d("MyTranslateAnimation", "applyTransformation interpolatedTime = "+interpolatedTime);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			// The last frame lands exactly on the target; earlier frames interpolate linearly and
			// truncate, so going from 756 to 0 gives 378 at time 0.5.
			int newX = (interpolatedTime == 1.0f) ? toX : (int)(fromX + (toX-fromX) * interpolatedTime);
			int newY = (interpolatedTime == 1.0f) ? toY : (int)(fromY + (toY-fromY) * interpolatedTime);	
			// A new layout is requested only when the position actually changed.
			if (newX != lp.leftMargin || newY != lp.topMargin) {
				MyLog.d("MyTranslateAnimation", "applyTransformation new ["+newX+","+newY+"]");
				lp.leftMargin = newX;
				lp.topMargin = newY;
				view.setLayoutParams(lp);
			}
			// For a swipe-out the surface is hidden on the last frame.
			if (interpolatedTime == 1.0f && !visibleAfterAnimation) {
				view.setVisibility(View.GONE);
			}
		}

		@Override
		public boolean willChangeBounds() {
			// Returns false because the move is done through layout params, not by changing the
			// animated bounds.
			return false;
		}

	}
}
