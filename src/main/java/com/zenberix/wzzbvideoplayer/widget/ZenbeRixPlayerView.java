/*
 * Hosts one render view, either texture-based or surface-based, centred in this FrameLayout, and
 * hands that render's surface holder to the attached player once the surface exists. XML
 * attributes choose the starting render type and aspect ratio, but no render is built until
 * setVideoPlayer runs init. Video size, sample aspect ratio and aspect ratio are kept in fields,
 * so each render that setRenderType creates starts with the last known values. Surface callbacks
 * set or clear the holder that bindRender reuses.
 */
package com.zenberix.wzzbvideoplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixtavan.dov.media.MediaPlayer;
import com.zenberix.wzzbvideoplayer.R;
import com.zenberix.wzzbvideoplayer.listeners.OnVideoSizeChangedListener;
import com.zenberix.wzzbvideoplayer.log.BJLog;
import com.zenberix.wzzbvideoplayer.player.IPlayer;
import com.zenberix.wzzbvideoplayer.render.AspectRatio;
import com.zenberix.wzzbvideoplayer.render.IRender;
import com.zenberix.wzzbvideoplayer.render.RenderSurfaceView;
import com.zenberix.wzzbvideoplayer.render.RenderTextureView;

public class ZenbeRixPlayerView extends FrameLayout {

    private final static String TAG = "ZenbeRixPlayerView";

    /**
     * 渲染视图
     */
    private IRender mRender;
    private IRender.IRenderHolder mRenderHolder;
    private IRender.IRenderCallback mRenderCallback;

    private OnVideoSizeChangedListener videoSizeChangedListener;

    private IPlayer internalPlayer;
    private MediaPlayer internalBJPlayer;

    // 0 为 TextureView，1 为 SurfaceView
    private int mRenderType = 1;
    /**
     * Kept as an AspectRatio ordinal and turned back with AspectRatio.values()[...], so the XML
     * integer must match an enum position.
     */
    private int mAspectRatio = AspectRatio.AspectRatio_16_9.ordinal();
    /**
     * Last values from onVideoSizeChange, zero until its first call; setRenderType copies them
     * into each render it builds.
     */
    private int mVideoHeight, mVideoWidth, mVideoSarNum, mVideoSarDen;

    public ZenbeRixPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public ZenbeRixPlayerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZenbeRixPlayerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the callback is created here; the render it attaches to is built later in
        // setRenderType.
        initRender();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BJVideoView,
                0, 0);
        if (typedArray.hasValue(R.styleable.BJVideoView_aspect_ratio)) {
            mAspectRatio = typedArray.getInt(R.styleable.BJVideoView_aspect_ratio,
                    AspectRatio.AspectRatio_16_9.ordinal());
        }
        if (typedArray.hasValue(R.styleable.BJVideoView_render_type)) {
            mRenderType = typedArray.getInt(R.styleable.BJVideoView_render_type, 1);
            // The downgrade runs only when the attribute is present; without it the field already
            // holds its default of 1.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                //低于 5.0 时固定使用 SurfaceView
                mRenderType = 1;
            }
        }
        typedArray.recycle();
    }

    private void initRender() {
        mRenderCallback = new IRender.IRenderCallback() {
            @Override
            public void onSurfaceChanged(IRender.IRenderHolder holder, int format, int width, int height) {
                // Reports the surface's width and height, not the decoded video size.
                if (videoSizeChangedListener != null) {
                    videoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            }

            @Override
            public void onSurfaceCreated(IRender.IRenderHolder holder, int width, int height) {
                BJLog.d(TAG, "onSurfaceCreated : width = " + width + ", height = " + height);
                mRenderHolder = holder;
                // The current player is bound to each new surface, so it is attached as soon as
                // the render's surface exists.
                bindRenderHolder(mRenderHolder);

                if (videoSizeChangedListener != null) {
                    videoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            }

            @Override
            public void onSurfaceDestroy(IRender.IRenderHolder holder) {
                BJLog.d(TAG, "onSurfaceDestroy...");
                // With the holder cleared, bindRender does nothing until the next
                // onSurfaceCreated.
                mRenderHolder = null;
            }
        };
    }

    /**
     * A null holder means no surface yet; the player is bound later from onSurfaceCreated.
     */
    private void bindRenderHolder(IRender.IRenderHolder mRenderHolder) {
        if (mRenderHolder != null) {
            mRenderHolder.bindPlayer(internalPlayer);
        }
    }

    public void setVideoPlayer(IPlayer player) {
        this.internalPlayer = player;
        // The render is built only now, because setRenderType calls setSurface on this player.
        init();
    }

    private void init() {
        setRenderType(mRenderType);
        setAspectRatio(AspectRatio.values()[mAspectRatio]);
    }

    private void releaseRender() {
        if (mRender != null) {
            mRender.release();
            mRender = null;
        }
    }


    /********************Outer********************/
    public void bindRender() {
        //将播放器重新绑定到当前的 renderHolder
        bindRenderHolder(mRenderHolder);
    }

    int getVideoWidth() {
        return mVideoWidth;
    }

    int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Stores the values so a later render switch can restore them, then passes only width and
     * height to the current render; the sample aspect ratio reaches a render only when
     * setRenderType creates it.
     */
    public void onVideoSizeChange(int w, int h, int sar_num, int sar_den) {
        mVideoWidth = w;
        mVideoHeight = h;
        mVideoSarNum = sar_num;
        mVideoSarDen = sar_den;

        if (mRender != null) {
            mRender.updateVideoSize(w, h);
        }
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        mAspectRatio = aspectRatio.ordinal();
        if (mRender != null) {
            mRender.updateAspectRatio(aspectRatio);
        }
    }

    public void setOnVideoSizeListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    public void setRenderType(int renderType) {
        setRenderType(renderType, false);
    }

    /**
     *
     * @param renderType 0 为 TextureView，1 为 SurfaceView
     * @param holderExist 当前未使用
     */
    public void setRenderType(int renderType, boolean holderExist) {
        // The previous render is removed and released before its replacement is built, so this
        // layout holds one render child at a time.
        removeAllViews();
        releaseRender();
        mRenderType = renderType;

        switch (renderType) {
            case 0:
                // Type 0 gives a texture render that takes over its surface texture; type 1 gives
                // a surface render.
                mRender = new RenderTextureView(getContext());
                ((RenderTextureView) mRender).setTakeOverSurfaceTexture(true);
                break;
            case 1:
                mRender = new RenderSurfaceView(getContext());
                break;
            default:
                break;
        }

        // The old holder belonged to the released render, so it is dropped and the player's
        // surface detached; the new render rebinds through onSurfaceCreated.
        mRenderHolder = null;
        internalPlayer.setSurface(null);
        mRender.setRenderCallback(mRenderCallback);
        mRender.updateVideoSize(mVideoWidth, mVideoHeight);
        mRender.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
        mRender.updateAspectRatio(AspectRatio.values()[mAspectRatio]);

        // The render view is wrapped to its own measured size and centred in this layout.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(mRender.getRenderView(), params);
    }

    /**
     * Needs a render, which exists only after setVideoPlayer has run.
     */
    public Bitmap takeSnapshot() {
        return mRender.takeSnapshot();
    }
}
