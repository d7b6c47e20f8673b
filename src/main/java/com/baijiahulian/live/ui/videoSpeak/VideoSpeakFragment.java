/*
 * Shows the video tiles of students who are on the mic and runs the local student's raise-hand and
 * on-mic flow. The presenter reports media events (initMediaList, mediaNew, mediaChange,
 * mediaClose) and mic events (microllSuccess, microllChange, microllDown). These update
 * allMediaLists and the tile grid, where each tile carries its user id under KEY_VIEW_TAG so later
 * events can find it. The isMicUp and isApplyMicUp flags are shared by changeUserState and
 * updateOrder, which use them to pick the hand-raise box visibility and its text.
 * initRecordingView inserts the local preview at child 0, and microllChange and microllDown treat
 * child 0 as that tile. Collapse and expand controls animate the panel and the hint together.
 */
package com.baijiahulian.live.ui.videoSpeak;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.base.BaseFragment;
import com.baijiahulian.live.ui.micpresenter.MicUpContract;
import com.baijiahulian.live.ui.microphone.MicHelper;
import com.zenberix.livecore.utils.DisplayUtils;
import com.baijiahulian.live.ui.utils.ImageLoader;
import com.baijiahulian.live.ui.utils.SkinAnalysisEngine;
import com.baijiahulian.live.ui.viewsupport.HaloView;
import com.baijiahulian.live.ui.viewsupport.MicrollWaitView;
import com.baijiahulian.live.ui.viewsupport.VideoGridView;
import com.baijiahulian.live.ui.viewsupport.VideoRenderView;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.livecore.models.LPMediaModel;
import com.zenberix.livecore.models.imodels.IMediaModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomActiveUserModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollPickModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoSpeakFragment extends BaseFragment implements MicUpContract.View {
    /**
     * Argument key read in init into leftMargin, which initViews applies as the container's left
     * margin.
     */
    public static final String RIGHT_MARGIN = "right_margin";
    public static final String BOTTOM_MARGIN = "bottom_margin";

    /**
     * Last audio and video attach values handled by microllChange; each new value is compared with
     * these to decide whether to show a toast.
     */
    private boolean isAudioAttach;
    private boolean isVideoAttach;
    private MicUpContract.Presenter presenter;
    private TextView microllHint;
    private MicrollWaitView microllWaitView;
    private VideoGridView videoGridView;
    private TextView mineExtra;
    private ImageView videoEmptyIv;
    private RelativeLayout zoomVideoRl;
    private ImageView zoomSpreadOutIv;
    private RelativeLayout zoomPackUpIv;
    private LinearLayout zoomMsgLl;
    private HaloView mHaloView;
    private ImageView videoPickUpIv;
    private RelativeLayout mineCoverFl;
    private ImageView mineCoverIv;
    private LinearLayout videoSpeakLl;
    private LinearLayout activeUserEmptyLL;
    private FrameLayout coverFl;

    /**
     * Tag key under which every tile stores its user id, so changed, closed or local users can be
     * matched to their tile.
     */
    public static final int KEY_VIEW_TAG = R.id.item_tag_key_id;
    private Map<String, AtomicBoolean> mClickableWithKey = new ConcurrentHashMap<>();
    /**
     * Built in init: little is 90x68 dp and big is 180x136 dp, exactly twice the little size on
     * each side. A lone tile uses big and several tiles use little.
     */
    private LinearLayout.LayoutParams littleParams;
    private LinearLayout.LayoutParams bigParams;
    /**
     * Duration in milliseconds shared by every collapse and expand animation, including the hint
     * that moves with the panel.
     */
    private int animatorDuration = 200;
    private boolean isMicUp; // 当前是否为发言状态
    private boolean isApplyMicUp; // 当前是否申请发言
    /**
     * Filled only by initMediaList; later insert and remove events change the grid directly, not
     * this list.
     */
    private List<IMediaModel> allMediaLists = new ArrayList<>();//通过这个集合存储所有在麦上的人
    private LinearLayout containerLL;
    /**
     * Bound to the thread that creates the fragment; it runs the delayed hint exits, and onDestroy
     * clears its queue.
     */
    private final Handler mHandler = new Handler();
    private int leftMargin;


    /**
     * Starts playback for a tile. If audio is on and video off, only audio plays; if video is on,
     * the stream is drawn into the tile's player view; if both are off, nothing is called. Unlike
     * playVideo, the player's result is ignored.
     */
    private void changeAV(IMediaModel mMediaViewModel, VideoRenderView mLPRenderItemView) {
        if (presenter == null || presenter.getPlayer() == null || mLPRenderItemView == null)
            return;

        if (mMediaViewModel.isAudioOn() && !mMediaViewModel.isVideoOn()) {
            presenter.getPlayer().playAudio(mMediaViewModel.getUser().getUserId());
        } else if (mMediaViewModel.isVideoOn()) {
            presenter.getPlayer().playVideo(mMediaViewModel.getUser().getUserId(), mLPRenderItemView.getLPPlayerView());
        }
    }


    /**
     * 切换空页面状态
     */
    private void changeEmptyState() {
        // The local tile counts as a child, so the empty hint stays hidden while the student is on
        // the mic, even with no other speakers.
        if (videoGridView.getChildCount() == 0) {
            activeUserEmptyLL.setVisibility(View.VISIBLE);
        } else {
            activeUserEmptyLL.setVisibility(View.GONE);
        }
    }

    /**
     * 根据个人状态切换举手框的显示
     */
    private void changeUserState() {
        // While not speaking, the hand-raise box is shown; once speaking, it is hidden and reset
        // so that it starts from its initial state next time.
        if (!isMicUp) {
            microllWaitView.setVisibility(View.VISIBLE);
        } else {
            microllWaitView.setVisibility(View.GONE);
            microllWaitView.reset();
        }
    }

    private int getResColor(Context context, int sourceId) {
        return ContextCompat.getColor(context, sourceId);
    }

    private String getResString(Context context, int sourceId) {
        return context.getResources().getString(sourceId);
    }

    /**
     * 初始化布局
     */
    private void initGridView() {
        // Rebuilds the grid from allMediaLists. Any tiles already present, including a local
        // preview, are removed first, and only the first four entries get a tile.
        if (presenter == null)
            return;

        videoGridView.removeAllViews();
        // 渲染用户，最多 4 个
        for (int i = 0; i < 4 && i < allMediaLists.size(); i++) {
            final IMediaModel mMediaViewModel = allMediaLists.get(i);
            final VideoRenderView mLPRenderItemView = new VideoRenderView(getActivity());

            // With exactly one entry the tile takes bigParams; with two to four, every tile takes
            // littleParams.
            if (allMediaLists.size() == 1) {
                videoGridView.addView(mLPRenderItemView, bigParams);
            } else {
                videoGridView.addView(mLPRenderItemView, littleParams);
            }
            // Entries must be LPResRoomActiveUserModel instances for this cast to succeed; names
            // are shortened by MicHelper before display.
            mLPRenderItemView.setNameAndGroup(MicHelper.dealWithLengthName(mMediaViewModel.getUser().getName()), updateSelfGroup(((LPResRoomActiveUserModel) mMediaViewModel).groupId));
            mLPRenderItemView.setTag(KEY_VIEW_TAG, mMediaViewModel.getUser().getUserId());

            // A tile shows loading while video is expected, and the video-off state otherwise.
            if (mMediaViewModel.isVideoOn()) {
                mLPRenderItemView.changeLoadingState();
            } else {
                mLPRenderItemView.changeVideoFalseState();
            }

            // 播放音视频
            if (playVideo(mMediaViewModel, mLPRenderItemView)) {
                // Loading is hidden only when playVideo reports that video started; audio-only
                // tiles keep their video-off state.
                mLPRenderItemView.getLoadingView().setVisibility(View.GONE);
            }

        }

        changeEmptyState();
    }

    private void initViews() {
        zoomVideoRl = (RelativeLayout) rootView.findViewById(R.id.fragment_video_speak_video_rl);
        containerLL = (LinearLayout) rootView.findViewById(R.id.fragment_video_speak_container_ll);
        zoomMsgLl = (LinearLayout) rootView.findViewById(R.id.fragment_video_speak_mine_container_msg_ll);
        zoomPackUpIv = (RelativeLayout) rootView.findViewById(R.id.fragment_video_speak_zoom_pack_up_rl);
        zoomSpreadOutIv = (ImageView) rootView.findViewById(R.id.fragment_video_spread_out_iv);
        videoSpeakLl = (LinearLayout) rootView.findViewById(R.id.fragment_mine_ll);
        // The grid is created in code, not taken from the layout, and is added to zoomVideoRl
        // below at index 0, so it is drawn before the other children.
        videoGridView = new VideoGridView(getActivity());
        microllHint = (TextView) rootView.findViewById(R.id.fragment_video_speak_microll_hint);
        microllWaitView = (MicrollWaitView) rootView.findViewById(R.id.fragment_video_speak_microll_apply_mwv);
        mineExtra = (TextView) rootView.findViewById(R.id.fragment_video_speak_microll_mine_extra);
        activeUserEmptyLL = (LinearLayout) rootView.findViewById(R.id.fragment_video_speak_active_user_empty_ll);
        videoEmptyIv = (ImageView) rootView.findViewById(R.id.fragment_video_speak_active_user_empty_iv);
        mHaloView = (HaloView) rootView.findViewById(R.id.fragment_video_speak_microll_halo);
        videoPickUpIv = (ImageView) rootView.findViewById(R.id.fragment_video_speak_pack_up_iv);
        mHaloView.cancelAnim();
        mineCoverFl = (RelativeLayout) rootView.findViewById(R.id.fragment_video_speak_microll_success_cover_fl);
        mineCoverIv = (ImageView) rootView.findViewById(R.id.fragment_video_speak_microll_success_cover_iv);

        // This cast requires containerLL's parent to be a LinearLayout; the margin comes from the
        // fragment argument read in init before this method runs.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) containerLL.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        containerLL.setLayoutParams(layoutParams);

        zoomVideoRl.setBackgroundResource(SkinAnalysisEngine.getResourceId(zoomVideoRl.getTag(), R.drawable.shape_top_bg_corner_5dp_color_white_50));
        zoomMsgLl.setBackgroundResource(SkinAnalysisEngine.getResourceId(zoomMsgLl.getTag(), R.drawable.shape_bg_bottom_corner_5dp));
        // Same 180x136 dp as bigParams, so one big tile or a 2x2 block of little tiles fills the
        // grid.
        int mineRlWidth = DisplayUtils.dip2px(getContext(), 180);
        int mineRlheight = DisplayUtils.dip2px(getContext(), 136);

        RelativeLayout.LayoutParams mineRlPrame = new RelativeLayout.LayoutParams(mineRlWidth, mineRlheight);
        zoomVideoRl.addView(videoGridView, 0, mineRlPrame);

        SkinAnalysisEngine.instance()
                .setTextColor(getActivity(), mineExtra)
                .setImageViewSkin(videoEmptyIv)
                .setImageViewSkin(zoomSpreadOutIv)
                .setImageViewSkin(videoPickUpIv)
                .setViewSkin(microllWaitView)
                .setViewSkin(zoomVideoRl)
                .setViewSkin(zoomMsgLl);


        // Halo start and end colours come from skin lookups keyed by string resources, with green
        // defaults passed as fallbacks.
        mHaloView.setColorRanges(getResColor(getContext(), SkinAnalysisEngine.getResourceId(getResString(getContext(), R.string.tag_live_mic_voice_halo_start_color), R.color.live_mic_wave_green)),
                getResColor(getContext(), SkinAnalysisEngine.getResourceId(getResString(getContext(), R.string.tag_live_mic_voice_halo_end_color), R.color.live_green_alpha_20)));
    }


    private void notifyItemChanged(IMediaModel mediaModel) {
        int index = -1;
        for (int i = 0; i < videoGridView.getChildCount(); i++) {
            // Tiles are matched by the user id stored under KEY_VIEW_TAG; the last match wins, and
            // if none matches, index stays -1 and no tile is updated.
            if (videoGridView.getChildAt(i).getTag(KEY_VIEW_TAG).equals(mediaModel.getUser().getUserId())) {
                index = i;
            }
        }

        // A user without a tile, or an empty grid, is left untouched.
        if (index < 0)
            return;

        // Only the video-off state is set here; when video turns on, changeAV draws into the tile
        // without changing the loading view.
        if (!mediaModel.isVideoOn()) {
            ((VideoRenderView) videoGridView.getChildAt(index)).changeVideoFalseState();
        }

        changeAV(mediaModel, ((VideoRenderView) videoGridView.getChildAt(index)));

        changeEmptyState();
    }

    /**
     * At most four tiles are kept; a fifth user gets no tile, but the empty hint is still
     * refreshed.
     */
    private void notifyItemInserted(IMediaModel mediaModel) {
        if (videoGridView != null && videoGridView.getChildCount() < 4) {
            VideoRenderView lpRenderItemView = new VideoRenderView(getActivity());

            lpRenderItemView.setTag(KEY_VIEW_TAG, mediaModel.getUser().getUserId());

            // 实现添加子View的时候改变子View的宽高适配
            if (videoGridView.getChildCount() >= 1) {
                videoGridView.addView(lpRenderItemView, littleParams);
                videoGridView.getChildAt(0).setLayoutParams(littleParams);
            } else {
                videoGridView.addView(lpRenderItemView);
            }

            // This path casts to LPMediaModel and reads user.groupId, unlike initGridView, and the
            // name is shown without shortening.
            lpRenderItemView.setNameAndGroup(mediaModel.getUser().getName(), updateSelfGroup(((LPMediaModel) mediaModel).user.groupId));
            if (mediaModel.isVideoOn()) {
                lpRenderItemView.changeLoadingState();
            } else {
                lpRenderItemView.changeVideoFalseState();
            }

            // 播放音视频
            if (playVideo(mediaModel, lpRenderItemView))
                lpRenderItemView.getLoadingView().setVisibility(View.GONE);
        }

        changeEmptyState();
    }

    /**
     * Removes tiles whose tag equals the closed user's id, then restores the single-tile size.
     */
    private void notifyItemRemoved(IMediaModel mediaModel) {
        for (int i = 0; i < videoGridView.getChildCount(); i++) {
            if (videoGridView.getChildAt(i).getTag(KEY_VIEW_TAG).equals(mediaModel.getUser().getUserId())) {
                videoGridView.removeViewAt(i);
            }
        }

        // 实现移除子View的时候改变子View的宽高适配
        if (videoGridView.getChildCount() == 1) {
            videoGridView.getChildAt(0).setLayoutParams(bigParams);
        }
        changeEmptyState();
    }

    /**
     * Returns true only when video was requested and the player reported success. Audio-only
     * playback, an absent presenter or player, and both streams off all return false.
     */
    private boolean playVideo(IMediaModel mediaModel, VideoRenderView lpRenderItemView) {
        boolean isPlayVideoSuccess = false;
        if (presenter != null && presenter.getPlayer() != null) {
            if (mediaModel.isAudioOn() && !mediaModel.isVideoOn()) {
                presenter.getPlayer().playAudio(mediaModel.getUser().getUserId());

            } else if (mediaModel.isVideoOn()) {
                isPlayVideoSuccess = presenter.getPlayer().playVideo(mediaModel.getUser().getUserId(), lpRenderItemView.getLPPlayerView());
            }
        }
        return isPlayVideoSuccess;
    }

    /**
     * Both flags are cleared only when a presenter exists, right after the cancel request is sent.
     */
    private void requestMicrollApplyCancel() {
        if (presenter != null) {
            presenter.requestMicrollApplyCancel();
            isApplyMicUp = false;
            isMicUp = false;
        }
    }


    /**
     * Slides the hint in now and out 3000 ms later. The context is captured at call time and the
     * exit is skipped if it was null. Each call queues its own exit.
     */
    private void showMicrophoneHint(String hint) {
        microllHint.setText(hint);
        final Context ctx = getContext();
        MicHelper.leftEnterAnim(ctx, microllHint);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ctx == null)
                    return;

                MicHelper.leftExitAnim(ctx, microllHint);
            }
        }, 3000);
    }


    /**
     * 直播缩回动画
     */
    private void startZoomUserPackUp() {

        // Moves zoomMsgLl left by the panel width less 34 dp. For example, with a 300 px width and
        // a density of 3, 34 dp is 102 px, so it ends at translationX -198 px.
        zoomSpreadOutIv.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator rightOut = ObjectAnimator.ofFloat(zoomMsgLl, "translationX", 0,
                -videoSpeakLl.getMeasuredWidth() + DisplayUtils.dip2px(getActivity(), 34));

        set.setDuration(animatorDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(rightOut);

        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The skinned background is applied again once the slide finishes.
                zoomMsgLl.setBackgroundResource(SkinAnalysisEngine.getResourceId(zoomMsgLl.getTag(), R.drawable.shape_bg_bottom_corner_5dp));
            }
        });
        set.start();

    }

    /**
     * 直播展开动画
     */
    private void startZoomUserPackUpSpreadOut() {
        zoomVideoRl.setPivotX(0);
        zoomVideoRl.setPivotY(zoomVideoRl.getMeasuredHeight());
        AnimatorSet set = new AnimatorSet();
        // Starts one panel width to the left and one panel height down, then moves to rest, so the
        // panel enters from the lower left.
        ObjectAnimator openAnimX = ObjectAnimator.ofFloat(zoomVideoRl, "translationX", -zoomVideoRl.getMeasuredWidth(), 0);
        ObjectAnimator openAnimY = ObjectAnimator.ofFloat(zoomVideoRl, "translationY", zoomVideoRl.getMeasuredHeight(), 0);

        set.setDuration(animatorDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(openAnimX).with(openAnimY);

        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The collapse control appears only after the panel is fully back, not during the
                // slide.
                zoomPackUpIv.setVisibility(View.VISIBLE);
            }
        });
        set.start();

    }


    private void startZoomVideoPackUp() {
        int width = zoomVideoRl.getMeasuredWidth();
        final int height = zoomVideoRl.getMeasuredHeight();
        AnimatorSet set = new AnimatorSet();
        zoomVideoRl.setPivotX(0);
        zoomVideoRl.setPivotY(zoomVideoRl.getMeasuredHeight());
        // The reverse of the expand motion: the panel moves one width left and one height down
        // from rest.
        ObjectAnimator mLRAnimator = ObjectAnimator.ofFloat(zoomVideoRl, "translationX", 0, -zoomVideoRl.getMeasuredWidth());
        ObjectAnimator mTRAnimator = ObjectAnimator.ofFloat(zoomVideoRl, "translationY", 0, zoomVideoRl.getMeasuredHeight());

        set.setDuration(animatorDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(mLRAnimator).with(mTRAnimator);

        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The collapse control is hidden as soon as the animation starts, so it cannot be
                // tapped mid-slide.
                zoomPackUpIv.setVisibility(View.GONE);
            }
        });
        set.start();
        /*提示文案同步动画*/
        ObjectAnimator animator = ObjectAnimator.ofFloat(microllHint, "translationY", 0, height);
        animator.setDuration(animatorDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /*画廊展开动画*/
    private void startZoomVideoSpreadOut() {
        int width = zoomVideoRl.getMeasuredWidth();
        final int height = zoomVideoRl.getMeasuredHeight();
        AnimatorSet set = new AnimatorSet();
        // zoomMsgLl slides back from one panel width to the left to its rest position.
        final ObjectAnimator openAnim = ObjectAnimator.ofFloat(zoomMsgLl, "translationX", -videoSpeakLl.getMeasuredWidth(), 0);

        set.setDuration(animatorDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(openAnim);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                zoomMsgLl.setBackgroundResource(SkinAnalysisEngine.getResourceId(zoomMsgLl.getTag(), R.drawable.shape_bg_bottom_corner_5dp));

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The expand control disappears when the slide begins.
                zoomSpreadOutIv.setVisibility(View.GONE);

            }
        });
        set.start();

        set.start();
        /*提示文案同步动画*/
        ObjectAnimator animator = ObjectAnimator.ofFloat(microllHint, "translationY", -height, 0);
        animator.setDuration(animatorDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }


    /**
     * 根据发言和举手状态更新提示文案
     */
    private void updateOrder() {
        // Speaking takes priority; otherwise the text depends on whether a hand-raise request is
        // pending.
        if (isMicUp) {
            mineExtra.setText(getString(R.string.live_video_speak_mic_up_ing));
        } else {
            if (!isApplyMicUp) {
                mineExtra.setText("举手与老师互动吧");
            } else {
                mineExtra.setText("已举手,请耐心等待");
            }
        }

    }

    /**
     * Builds the group label for a tile. The Gsx client type and an absent presenter give an empty
     * label; an empty group name falls back to a fixed teacher name, and any other name is
     * shortened and formatted.
     */
    private String updateSelfGroup(String groupId) {
        if (presenter != null && presenter.getClientType() == LiveSDKWithUI.LPClientType.Gsx) {
            return "";
        }

        String mGroup;
        if (presenter != null) {
            String group = presenter.getGroupName(groupId);
            if (TextUtils.isEmpty(group)) {
                mGroup = String.format(getContext().getString(R.string.live_mic_teacher_format), "示例老师");
            } else {
                mGroup = String.format(getContext().getString(R.string.live_mic_teacher_format), MicHelper.dealWithLengthName(group));
            }
        } else
            mGroup = "";
        return mGroup;
    }


    @Override
    public void checkMicrollWaitViewStatus() {
        if (presenter != null) {
            // Passes whether the hand-raise box is selected to the presenter, which decides the
            // console view.
            presenter.showConsoleView(microllWaitView.isSelected());
        }
    }

    @Override
    public void checkPermissionFailed() {
        // Clears both flags and resets the box without touching the grid or the recorder.
        isApplyMicUp = false;
        isMicUp = false;
        microllWaitView.reset();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_speak_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Tile sizes are converted from dp with the activity's density, once per init.
        littleParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getActivity(), 90),
                DisplayUtils.dip2px(getActivity(), 68));

        bigParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getActivity(), 180),
                DisplayUtils.dip2px(getActivity(), 136));
        Bundle arguments = getArguments();
        // The argument must be read before initViews, which applies leftMargin to the container.
        if (arguments != null) {
            leftMargin = arguments.getInt(RIGHT_MARGIN);
        }
        initViews();
        zoomPackUpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapse shows the expand control at once and runs both pack-up animations
                // together.
                zoomSpreadOutIv.setVisibility(View.VISIBLE);
                startZoomVideoPackUp();
                startZoomUserPackUp();
            }
        });

        zoomSpreadOutIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expand runs both spread-out animations and stops the halo animation.
                startZoomUserPackUpSpreadOut();
                startZoomVideoSpreadOut();
                mHaloView.cancelAnim();
            }
        });


        microllWaitView.setOnSelectStateChangeListener(new MicrollWaitView.OnSelectStateChangeListener() {
            @Override
            public void selectStateChange(MicrollWaitView.SelectState state) {
                // A hand-raise request goes through the permission checks in requestMicroll; a
                // cancel notifies the presenter and clears both flags.
                switch (state) {
                    case REQUEST_MICROLL:
                        requestMicroll();
                        break;
                    case CANCEL_MICROLL:
                        requestMicrollApplyCancel();
                        break;
                }
            }
        });

    }

    @Override
    public void initMediaList(List<IMediaModel> mediaMints) {
        // The incoming entries are copied into this fragment's own list, replacing the previous
        // contents, and then the grid is rebuilt.
        allMediaLists.clear();
        allMediaLists.addAll(mediaMints);
        initGridView();
    }

    @Override
    public void initRecordingView() {
        // The second constructor argument marks this as the local recorder tile; its preview
        // surface is handed to the recorder right away.
        VideoRenderView myRecordView = new VideoRenderView(getActivity(), true);
        presenter.getRecorder().setPreview(myRecordView.getRecorderView());
        // 隐藏loading
        myRecordView.getLoadingView().setVisibility(View.GONE);

        // 添加本地视频进入列表
        myRecordView.setTag(KEY_VIEW_TAG, presenter.getCurrentUser().getUserId());

        if (presenter != null) {
            myRecordView.setNameAndGroup(MicHelper.dealWithLengthName(presenter.getCurrentUser().getName()), updateSelfGroup(presenter.getCurrentUserGroupId()));
        }
        // The local tile is inserted at index 0, the position that microllChange and microllDown
        // check.
        videoGridView.addView(myRecordView, 0);

        videoGridView.resetChildParams();

        if (presenter != null) {
            // 开启本地录制推流
            presenter.mediaPublish();
            // Publishing starts with both audio and video on, and a pick response with argument 0
            // is sent.
            presenter.setRecordingAudioVideo(true, true);

            presenter.requestMicrollPick(0);
        }
        mineCoverFl.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(getActivity(), presenter.getCurrentUser().getAvatar(), mineCoverIv);

        // Marks the student as speaking with no pending request, so changeUserState hides the
        // hand-raise box.
        isMicUp = true;
        isApplyMicUp = false;
        showMicrophoneHint("连麦成功");
        changeEmptyState();
        changeUserState();
    }

    @Override
    public void mediaChange(IMediaModel mediaModel) {
        notifyItemChanged(mediaModel);
    }

    @Override
    public void mediaClose(IMediaModel mMediaViewModel) {

        if (presenter != null && presenter.getPlayer() != null) {
            // Playback for the user is closed before the tile is removed.
            presenter.getPlayer().playAVClose(mMediaViewModel.getUser().getUserId());
        }

        notifyItemRemoved(mMediaViewModel);
    }

    @Override
    public void mediaNew(IMediaModel mediaModel) {
        notifyItemInserted(mediaModel);
    }

    @Override
    public void microllApply() {
        // Marks the request as pending so the status text changes; presenter-side coin bookkeeping
        // runs only if a presenter exists.
        isApplyMicUp = true;

        if (presenter != null) {
            presenter.goldCoinsIncrease(2, 1);
        }


        updateOrder();
    }

    @Override
    public void microllChange(boolean isAudioAttach, boolean isVideoAttach) {
        // A toast appears only for a stream whose value changed; the new values are stored below
        // for the next comparison.
        if (isAudioAttach != this.isAudioAttach) {
            UIToastUtil.getInstance().showToast(getActivity(), isAudioAttach ? "老师打开了您的音频" : "老师关闭了您的音频");
        }

        if (isVideoAttach != this.isVideoAttach) {
            UIToastUtil.getInstance().showToast(getActivity(), isVideoAttach ? "老师打开了您的视频" : "老师关闭了您的视频");
        }

        this.isAudioAttach = isAudioAttach;
        this.isVideoAttach = isVideoAttach;

        // When any stream is attached, child 0 is taken as the local tile: audio only gives the
        // video-off state, anything else hides loading.
        if (isAudioAttach || isVideoAttach) {

            if (isAudioAttach && !isVideoAttach && presenter != null) {
                if (videoGridView.getChildAt(0) != null)
                    ((VideoRenderView) videoGridView.getChildAt(0)).changeVideoFalseState();
            } else {
                if (videoGridView.getChildAt(0) != null)

                    ((VideoRenderView) videoGridView.getChildAt(0)).getLoadingView().setVisibility(View.GONE);
            }

        } else {
            // When both streams are off, child 0 is removed only if it is a VideoRenderView tagged
            // with the current user's id.
            if (videoGridView.getChildAt(0) != null && videoGridView.getChildAt(0) instanceof VideoRenderView && presenter != null
                    && presenter.getCurrentUser().getUserId().equals(videoGridView.getChildAt(0).getTag(KEY_VIEW_TAG))) {
                videoGridView.removeViewAt(0);
            }
        }

        if (presenter != null) {
            // Both streams off means the mic session ended: the cover is hidden, the flags are
            // cleared and the end hint is shown if attached.
            if (!isAudioAttach && !isVideoAttach) {
                mineCoverFl.setVisibility(View.GONE);
                isMicUp = false;
                isApplyMicUp = false;
                changeEmptyState();
                if (isAdded()) {
                    showMicrophoneHint("连麦结束");
                }
            }

            // The recorder follows the new flags. For example, an update of (true, false) after
            // (true, true) toasts only for video and records audio only.
            presenter.setRecordingAudioVideo(isAudioAttach, isVideoAttach);
            if (!isAudioAttach && !isVideoAttach) {
                presenter.mediaStopPublish();
            }
        }

        videoGridView.resetChildParams();
        changeUserState();
    }

    @Override
    public void microllDown() {
        // Recording and publishing stop before the local tile is removed.
        if (presenter != null) {
            presenter.setRecordingAudioVideo(false, false);
            presenter.mediaStopPublish();
        }
        // Removes child 0 only when it is the local tile.
        if (videoGridView.getChildAt(0) != null && presenter != null
                && presenter.getCurrentUser().getUserId().equals(videoGridView.getChildAt(0).getTag(KEY_VIEW_TAG))) {
            videoGridView.removeViewAt(0);
        }

        showMicrollDownState();


        changeUserState();
    }

    @Override
    public void microllOrderUpdate() {
        updateOrder();
    }

    @Override
    public void microllSuccess(LPResRoomMicrollPickModel microllPickModel) {
        // With no pending request, the pick is answered with argument 2 and the student does not
        // go on the mic.
        if (!isApplyMicUp && presenter != null) {
            presenter.requestMicrollPick(2);
        } else {
            // The attach flags are set to true before the preview is built, so a later
            // microllChange toasts only for streams that change from on.
            isAudioAttach = true;
            isVideoAttach = true;

            initRecordingView();

            if (presenter != null) {
                presenter.goldCoinsIncrease(2, 2);
            }

        }

    }

    @Override
    public void microllSuccessNotice(LPResRoomMicrollPickModel microllPickModel) {
        // A hint appears only for another student's pick made in mode 1; this path requires a
        // non-null presenter.
        if (!microllPickModel.studentNum.equals(presenter.getCurrentUser().getUser().getNumber())) {
            if (microllPickModel.mode == 1) {
                showMicrophoneHint("随机连麦");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending hint exits are removed so none runs after destruction; the wait view's
        // animations are released and the view is dropped.
        mHandler.removeCallbacksAndMessages(null);
        microllWaitView.releaseAllAnim();
        microllWaitView = null;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        if (presenter != null) {

            // The local recorder tile is removed by user id and the state drops back to not
            // speaking, but only when a presenter is set.
            videoGridView.removeRecordView(presenter.getCurrentUser().getUserId());

            presenter.mediaOnStop();

            showMicrollDownState();

        }
        super.onStop();
    }

    @Override
    public void requestMicroll() {
        if (presenter == null)
            return;

        // The camera check runs only if the mic check passes. The request is sent only when the
        // room param chain down to chatExtension is present; otherwise no flag changes.
        if (presenter.checkMicPermission() && presenter.checkCreamPermission()) {
            if (presenter.getRoomParam() != null
                    && presenter.getRoomParam().lPExtraInfo != null
                    && presenter.getRoomParam().lPExtraInfo.chatExtension != null) {
                isApplyMicUp = true;
                presenter.requestMicrollApply(presenter.getRoomParam().lPExtraInfo.chatExtension.isContinueStudent);
            }
        }
    }

    /**
     * Resets to not speaking and not applying, restores tile sizes, hides the cover, refreshes the
     * box and empty hint, and shows the end hint only while the fragment is added.
     */
    public void showMicrollDownState() {
        isMicUp = false;
        isApplyMicUp = false;


        changeUserState();

        videoGridView.resetChildParams();
        mineCoverFl.setVisibility(View.GONE);
        changeUserState();
        changeEmptyState();
        if (isAdded()) {
            showMicrophoneHint("连麦结束");
        }
    }

    @Override
    public void videoRenderComplete(String userNumber) {

        if (videoGridView != null) {
            // The grid decides which tile's cover to clear from the user number.
            videoGridView.notifyCover(userNumber);
        }
    }

    @Override
    public void setPresenter(MicUpContract.Presenter presenter) {
        // The presenter is stored both in the base class and here; most methods skip presenter
        // work while it is null.
        super.setBasePresenter(presenter);
        this.presenter = presenter;
    }

}
