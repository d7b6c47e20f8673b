/*
 * Shows a floating audio player over a parent layout that switches between a collapsed GIF icon
 * and an expanded bar with a play/pause button, seek bar, time label and close button. Playback is
 * requested through HomeworkAudioUtil. State comes back through the listener from
 * getAudioControlListener, which sets mPlayStatus and drives the play icon, the GIF animation and
 * the seek bar, counted in seconds. Tapping the GIF runs ViewSizeChangeAnimation to widen the play
 * layout, and when it ends animationEnd swaps the visible children; a touch down in the host
 * container reverses this. While collapsed, the widget is dragged by changing its margins, and on
 * release MoveHandler slides it to the nearer side edge, using the handler that initParent creates
 * from onAttachedToWindow.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.dralania.base.interfaces.IBaseLayout;
import com.dralania.base.interfaces.OnInterceptTouchListener;
import com.dralania.base.util.StatusBarUtil;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.study.util.audio.AudioPlayerManager;
import com.hk.brivonix.practice.util.HomeworkAudioUtil;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SuspensionAudioView extends FrameLayout implements View.OnClickListener {
    private ViewQuery viewQuery;

    /**
     * Container id, 0 from every constructor except the id one; initParent then substitutes the
     * base activity container id.
     */
    private int mContainerId;
    private ViewGroup mParentView;

    private int mTouchSlop;

    /**
     * Changed only by the audio callbacks below; onClick and the seek bar read it to choose
     * between playUrl and playOrPause.
     */
    private int mPlayStatus;
    private static final int PLAY_STATUS_NONE = 0;
    private static final int PLAY_STATUS_PLAYING = 1;
    private static final int PLAY_STATUS_PAUSE = 2;
    /**
     * Sum of the status bar and action bar heights, taken in init; onTouchEvent never lets
     * topMargin drop below it.
     */
    private int mMinTopMargin;//最小的Top值

    private int mAnimMinWidth;//动画最小宽度
    private int mAnimMaxWidth;//动画最大宽度

    /**
     * Passed to playUrl together with mUrl; stays -1 until setProgressTotalTime is called.
     */
    private long progressTotalTime = -1;
    private String mTotalTime;
    private String mUrl;
    private MoveHandler mHandle;

    public SuspensionAudioView(@NonNull Context context) {
        this(context, null);
    }

    public SuspensionAudioView(@NonNull Context context, @IdRes int id) {
        super(context, null);
        this.mContainerId = id;
        init();
    }

    public SuspensionAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuspensionAudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        LayoutInflater.from(getContext()).inflate(R.layout.practice_view_suspension_audio, this);
        viewQuery = ViewQuery.with(this);
        viewQuery.id(R.id.practice_view_suspension_audio_gif).clicked(this);
        viewQuery.id(R.id.practice_view_suspension_audio_play).clicked(this);
        viewQuery.id(R.id.practice_view_suspension_audio_close).clicked(this);
        viewQuery.id(R.id.practice_view_suspension_audio_time).text(mTotalTime);
        // Measures the play layout once, just before it is first drawn: the collapsed width is set
        // to its height, so the collapsed shape is as wide as it is tall, and the expanded width
        // is its laid-out width. Both stay 0 until then. Returning false cancels that one drawing
        // pass.
        viewQuery.id(R.id.practice_view_suspension_audio_play_layout).view().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewQuery.id(R.id.practice_view_suspension_audio_play_layout).view().getViewTreeObserver().removeOnPreDrawListener(this);
                View view = viewQuery.id(R.id.practice_view_suspension_audio_play_layout).view();
                mAnimMinWidth = view.getHeight();
                mAnimMaxWidth = view.getWidth();
                return false;
            }
        });
        viewQuery.id(R.id.practice_view_suspension_audio_progress).view(AppCompatSeekBar.class).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // With nothing loaded, grabbing the thumb starts mUrl through playUrl and then
                // calls playOrPause, before onStopTrackingTouch issues the seek.
                if (mPlayStatus == PLAY_STATUS_NONE) {
                    HomeworkAudioUtil.playUrl(SuspensionAudioView.this, mUrl,progressTotalTime);
                    HomeworkAudioUtil.playOrPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's current progress is in seconds, the same units setMax and
                // setProgress use on this bar. A paused player is resumed after the seek.
                HomeworkAudioUtil.seekTo(seekBar.getProgress());
                if (mPlayStatus == PLAY_STATUS_PAUSE) {
                    HomeworkAudioUtil.playOrPause();
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setSplitTrack exists from API 21; false draws the track continuously under the thumb
            // instead of leaving a gap around it.
            viewQuery.id(R.id.practice_view_suspension_audio_progress).view(AppCompatSeekBar.class).setSplitTrack(false);
        }
        if (!TextUtils.isEmpty(mTotalTime)) {
            viewQuery.id(R.id.practice_view_suspension_audio_time).text(mTotalTime);
        }
        mMinTopMargin = StatusBarUtil.getStatusBarHeight(getContext()) + ScreenUtil.getActionBarHeight(getContext());
    }

    private void initParent(){//必须在onAttachedToWindow()执行 否则getParent()一直都是getHeight的0,0
        // Runs only while mParentView is null, so the touch listener and handler are created
        // against the first parent this view is attached to.
        if(mParentView == null){
            mParentView = (ViewGroup) getParent();
            if(mParentView != null){
                if(mContainerId == 0){
                    mContainerId = R.id.bjbase_activity_base_container;
                }
                IBaseLayout baseLayout = mParentView.findViewById(mContainerId);
                if(baseLayout != null){
                    // A touch down anywhere in the container while this view is shown and expanded
                    // (GIF hidden) shrinks the play layout back to mAnimMinWidth. Returning false
                    // leaves the event to normal dispatch.
                    baseLayout.setOnInterceptTouchListener(new OnInterceptTouchListener() {
                        @Override
                        public boolean onInterceptTouchEvent(MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN && getVisibility() == VISIBLE && !viewQuery.id(R.id.practice_view_suspension_audio_gif).isVisibility()) {
                                executeAnimation(mAnimMinWidth);
                            }
                            return false;
                        }
                    });
                }
                // The parent's width at attach time can still be 0 before layout; onTouchEvent
                // replaces the handler on release when the parent width differs.
                mHandle = new MoveHandler(this,mParentView.getWidth());
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initParent();
    }

    public void setProgressTotalTime(long time){
        progressTotalTime = time;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setTotalTime(String totalTime) {
        this.mTotalTime = totalTime;
        if (!TextUtils.isEmpty(mTotalTime) && viewQuery.isExist(R.id.practice_view_suspension_audio_progress)) {
            viewQuery.id(R.id.practice_view_suspension_audio_time).text(mTotalTime);
        }
    }

    /**
     * Its callbacks are the only place mPlayStatus changes and the seek bar and total time are
     * updated.
     */
    public AudioPlayerManager.OnAudioControlListener getAudioControlListener() {
        return mAudioControlListener;
    }

    private AudioPlayerManager.OnAudioControlListener mAudioControlListener = new AudioPlayerManager.OnAudioControlListener() {
        @Override
        public void onStart() {
            mPlayStatus = PLAY_STATUS_PLAYING;
            playChange();

        }

        @Override
        public void onPause() {
            mPlayStatus = PLAY_STATUS_PAUSE;
            playChange();
        }

        @Override
        public void onStop() {
            // onStop, onComplete and onError all return to NONE, so the next play tap calls
            // playUrl again rather than playOrPause.
            mPlayStatus = PLAY_STATUS_NONE;
            playChange();
        }

        @Override
        public void onComplete() {
            mPlayStatus = PLAY_STATUS_NONE;
            playChange();
        }

        @Override
        public void onError(String msg) {
            mPlayStatus = PLAY_STATUS_NONE;
            playChange();
        }

        @Override
        public void onTotalTime(long totalTime) {
            setTotalProgress(totalTime);
        }

        @Override
        public void onProgress(long time) {
            updateProgress(time);
        }
    };

    @Override
    public void setVisibility(int visibility) {
        // Only the collapsed state shows the GIF, so making the view visible restarts that GIF's
        // animation; an expanded view has nothing to restart.
        if (visibility == VISIBLE && viewQuery.id(R.id.practice_view_suspension_audio_gif).isVisibility()) {
            GifDrawable drawable = (GifDrawable) viewQuery.id(R.id.practice_view_suspension_audio_gif).view(GifImageView.class).getDrawable();
            drawable.start();
        }
        super.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // GIF tap: the GIF is stopped and the play layout widens to mAnimMaxWidth; animationEnd
        // then finds the GIF still visible and calls expand.
        if (v.getId() == R.id.practice_view_suspension_audio_gif) {
            Drawable drawable = viewQuery.id(R.id.practice_view_suspension_audio_gif).view(GifImageView.class).getDrawable();
            if (drawable != null && drawable instanceof GifDrawable) {
                ((GifDrawable) drawable).stop();
            }
            executeAnimation(mAnimMaxWidth);
        } else if (v.getId() == R.id.practice_view_suspension_audio_play) {
            // Playing or paused toggles the existing playback; with nothing loaded, playUrl starts
            // mUrl.
            switch (mPlayStatus) {
                case PLAY_STATUS_PLAYING:
                case PLAY_STATUS_PAUSE:
                    HomeworkAudioUtil.playOrPause();
                    break;
                case PLAY_STATUS_NONE:
                    HomeworkAudioUtil.playUrl(this, mUrl,progressTotalTime);
                    break;
            }
        } else if (v.getId() == R.id.practice_view_suspension_audio_close) {
            setVisibility(GONE);
            HomeworkAudioUtil.stopAudio();
        }
    }

    private int mLastX,mLastY;
    private boolean isIntercept;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = (int) ev.getRawX();
                mLastY = (int) ev.getRawY();
                View progressView = viewQuery.id(R.id.practice_view_suspension_audio_progress).view();
                int[] location = new int[2];
                progressView.getLocationOnScreen(location);
                isIntercept = !(mLastX > location[0] && mLastX < location[0] + progressView.getWidth() && mLastY > location[1] && mLastY < location[1] + progressView.getHeight());
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getRawY();
                if (Math.abs(y - mLastY) > mTouchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!viewQuery.id(R.id.practice_view_suspension_audio_gif).isVisibility()) {
                    return true;//展开状态下不可拖动
                }
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int dx = x - mLastX;
                int dy = y - mLastY;
                if(mParentView == null){
                    mParentView = (ViewGroup) getParent();
                }
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
                int left = marginLayoutParams.leftMargin + dx;
                int top = marginLayoutParams.topMargin + dy;

                // The right and bottom gaps use the unclamped left and top. Example: parent 1080
                // wide, view 150 wide, leftMargin 900, dx 50: left is 950 and right is -20, so
                // left becomes 930 and the view touches the right edge.
                int bottom = mParentView.getHeight() - top - getHeight();
                int right = mParentView.getWidth() - left - getWidth();
                if (left < 0) {//左边缘
                    left = 0;
                }
                if (top < mMinTopMargin) {//上边缘
                    top = mMinTopMargin;
                }

                if (right < 0) {//右边缘
                    left = mParentView.getWidth() - getWidth();
                }

                // This runs after the top clamp, so in a parent shorter than mMinTopMargin plus
                // this view's height, the bottom edge wins.
                if (bottom < 0) {//下边缘
                    top = mParentView.getHeight() - getHeight();
                }
                marginLayoutParams.leftMargin = left;
                marginLayoutParams.topMargin = top;
                setLayoutParams(marginLayoutParams);
                // Resets the reference point, so the next move applies only the delta since this
                // event.
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // On release while collapsed, the view slides to the nearer side. The handler is
                // rebuilt when the parent width no longer matches the width it was made with, for
                // example after a resize.
                if(viewQuery.id(R.id.practice_view_suspension_audio_gif).isVisibility()){
                    if (mHandle.screenWidth != mParentView.getWidth()) {
                        mHandle = new MoveHandler(this, mParentView.getWidth());
                    }
                    mHandle.sendEmptyMessage(MoveHandler.UP);
                }
                break;
        }
        return true;
    }

    /**
     * Called from each audio callback. The GIF follows the play state only while collapsed. The
     * button shows the pause icon while playing and the play icon in the other two states.
     */
    private void playChange() {
        if (viewQuery.id(R.id.practice_view_suspension_audio_gif).isVisibility()) {
            playAnimationChange();
        }

        viewQuery.id(R.id.practice_view_suspension_audio_play).image(mPlayStatus == PLAY_STATUS_PLAYING ? R.drawable.practice_ic_suspension_audio_pause : R.drawable.practice_ic_suspension_audio_play);
    }

    private void playAnimationChange() {
        Drawable mDrawable = viewQuery.id(R.id.practice_view_suspension_audio_gif).view(GifImageView.class).getDrawable();
        if (mDrawable != null && mDrawable instanceof GifDrawable) {
            if (mPlayStatus == PLAY_STATUS_PLAYING) {
                ((GifDrawable) mDrawable).start();
            } else {
                ((GifDrawable) mDrawable).stop();
            }
        }
    }

    /**
     * Animates the play layout's width from its width at start to a target. When the host's left
     * margin is positive, it reduces that margin by the same amount, so the right edge stays put;
     * with margin 0 the layout grows to the right. Weak references let the views be collected
     * while the animation object lives.
     */
    private static class ViewSizeChangeAnimation extends Animation {
        private WeakReference<View> mRoot;
        private WeakReference<View> mView;
        private int mTargetWidth;
        private int mWidth;
        private int mLeftMargin;

        public ViewSizeChangeAnimation(View rootView, View view, int targetWidth) {
            this.mRoot = new WeakReference<>(rootView);
            this.mView = new WeakReference<>(view);
            this.mTargetWidth = targetWidth;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (mRoot.get() != null && mView.get() != null) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mView.get().getLayoutParams();
                if (mTargetWidth < 0) {
                    return;
                }
                // Example: start width 48, target 300, margin 600. At interpolatedTime 0.5 the
                // step is 126, the width is 174 and leftMargin is 474, so the right edge stays at
                // 648. When shrinking the step is negative, and the margin grows back.
                int height = mTargetWidth - mWidth;
                int addHeight = (int) (height * interpolatedTime);
                layoutParams.width = mWidth + addHeight;
                mView.get().setLayoutParams(layoutParams);

                if (mLeftMargin > 0) {
                    MarginLayoutParams layoutParams2 = (MarginLayoutParams) mRoot.get().getLayoutParams();
                    layoutParams2.leftMargin = mLeftMargin - addHeight;
                    mRoot.get().setLayoutParams(layoutParams2);
                }
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            // The framework calls initialize with the animated view's current size before the
            // first frame, so the start width and the host's left margin are read when the
            // animation starts, not when it is built.
            this.mWidth = width;
            if (mRoot.get() != null) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mRoot.get().getLayoutParams();
                mLeftMargin = layoutParams.leftMargin;
            }
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * The animation runs on the play layout but moves this view's margin. It lasts 180 ms, and
     * mAnimationListener calls animationEnd when it finishes.
     */
    private void executeAnimation(int width) {
        View mRoot = viewQuery.id(R.id.practice_view_suspension_audio_play_layout).view();
        ViewSizeChangeAnimation animation = new ViewSizeChangeAnimation(this, mRoot, width);
        animation.setDuration(180);//动画持续时间
        animation.setAnimationListener(mAnimationListener);//监听动画完成事件
        mRoot.startAnimation(animation);
    }

    private void expand() {
        viewQuery.id(R.id.practice_view_suspension_audio_gif).gone();
        viewQuery.id(R.id.practice_view_suspension_audio_play).visible();
        viewQuery.id(R.id.practice_view_suspension_audio_line).visible();
        viewQuery.id(R.id.practice_view_suspension_audio_progress).visible();
        viewQuery.id(R.id.practice_view_suspension_audio_time).visible();
        viewQuery.id(R.id.practice_view_suspension_audio_close).visible();
    }

    private void reduce() {
        viewQuery.id(R.id.practice_view_suspension_audio_gif).visible();
        viewQuery.id(R.id.practice_view_suspension_audio_play).gone();
        viewQuery.id(R.id.practice_view_suspension_audio_line).gone();
        viewQuery.id(R.id.practice_view_suspension_audio_progress).gone();
        viewQuery.id(R.id.practice_view_suspension_audio_time).gone();
        viewQuery.id(R.id.practice_view_suspension_audio_close).gone();
        playAnimationChange();
    }

    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {         //动画开始时调用

        }

        @Override
        public void onAnimationEnd(Animation animation) {//动画结束时调用
            animationEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {          //动画重复时调用

        }
    };

    /**
     * GIF visibility tells which way the animation went. Visible means it widened after a GIF tap,
     * so the full controls replace the GIF. Hidden means it shrank, so the GIF returns and resumes
     * if audio is playing.
     */
    private void animationEnd() {
        if (viewQuery.id(R.id.practice_view_suspension_audio_gif).isVisibility()) {//展开动画完毕
            expand();
        } else {
            reduce();
        }
    }

    private void updateProgress(long time) {
        // Whole seconds, with milliseconds truncated: 65432 ms gives 65.
        int progress = (int) (time / 1000);
        viewQuery.id(R.id.practice_view_suspension_audio_progress).view(AppCompatSeekBar.class).setProgress(progress);

    }

    private void setTotalProgress(long totalTime) {
        // Zero or negative totals are ignored, leaving the previous max and label. Example: 185000
        // ms sets max 185 and labels it with timeFormat(185).
        if (totalTime > 0) {
            int progress = (int) (totalTime / 1000);
            viewQuery.id(R.id.practice_view_suspension_audio_time).text(HomeworkAudioUtil.timeFormat(progress));

            viewQuery.id(R.id.practice_view_suspension_audio_progress).view(AppCompatSeekBar.class).setMax(progress);
        }
    }

    private void resetProgress() {
        viewQuery.id(R.id.practice_view_suspension_audio_progress).view(AppCompatSeekBar.class).setProgress(0);
    }

    /**
     * Slides the view to a side edge in 2-pixel steps by posting MOVE messages to itself.
     * screenWidth is the parent width given at construction. The view is held weakly, and every
     * message is dropped once it is gone.
     */
    private static class MoveHandler extends Handler{
        private WeakReference<View> view;
        private final int screenWidth;

        MoveHandler(View view,int screenWidth){
            this.view = new WeakReference<>(view);
            this.screenWidth = screenWidth;
        }
        private static final int UP = 0;
        private static final int MOVE = 1;

        @Override
        public void handleMessage(Message msg) {
            if(view.get() == null){
                return;
            }
            switch (msg.what){
                case UP:
                    // The view's centre is compared with the midpoint. Example: width 1080, view
                    // 150, left 900: the centre is 975, which is more than 540, so the target is
                    // 930 and the loop posts 902, 904 … 930, which is 15 messages. From left 7 it
                    // posts 5, 3, 1, 0.
                    int width = view.get().getWidth();
                    int maxWidth = screenWidth - width;
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.get().getLayoutParams();
                    int left = marginLayoutParams.leftMargin;
                    if(left + width / 2 > screenWidth / 2){//停靠右边
                        // Every step is queued at once inside this loop; the looper then applies
                        // them one by one in order, each with its own layout pass.
                        while (left < maxWidth){
                            left += 2;
                            if(left > maxWidth)
                                left = maxWidth;
                            sendMessage(Message.obtain(this,MOVE,left,0));
                        }
                    } else {//停靠左边
                        while (left > 0){
                            left -= 2;
                            if(left < 0)
                                left = 0;
                            sendMessage(Message.obtain(this,MOVE,left,0));
                        }
                    }
                    break;
                case MOVE:
                    MarginLayoutParams marginLayoutParams1 = (MarginLayoutParams) view.get().getLayoutParams();
                    // arg1 carries the left margin computed for this step in UP.
                    marginLayoutParams1.leftMargin = msg.arg1;
                    view.get().setLayoutParams(marginLayoutParams1);
                    view.get().postInvalidate();
                    break;
            }
        }
    }
}
