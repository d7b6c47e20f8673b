/*
 * Shows one remote participant's stream on a renderer SurfaceView and acts as the callback target
 * of an injected LPRemoteVideoViewModel, which calls openRemoteVideo and closeRemoteVideo. init
 * starts the view model and onDestroyView stops it. openRemoteVideo builds a TCP or UDP play URL,
 * starts playback on the SDK's shared LivePlayer and stores the returned stream id in the video
 * view model under the remote user id. closeRemoteVideo and onPause look that id up again to stop
 * playback, and onResume starts playback again for the remembered remote model. A lazily built
 * popup menu lets the user switch to full screen or close the remote speaker or video.
 */
package com.baijiahulian.liveplayer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiahulian.avsdk.liveplayer.LivePlayer;
import com.baijiahulian.avsdk.liveplayer.ViERenderer;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.dialogs.LPIOSPopupDialog;
import com.baijiahulian.liveplayer.manager.LPHubbleManager;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomActiveUserModel;
import com.baijiahulian.liveplayer.utils.LPMediaUtil;
import com.baijiahulian.liveplayer.viewmodels.LPRemoteVideoViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPRemoteVideoModule;

import javax.inject.Inject;

public class LPRemoteVideoFragment extends LPBaseAnimSwitchFragment implements LPRemoteVideoViewModel.LPRemoteVideoInterface {

    /**
     * Filled by the generated inject adapter, which sets this field before passing the same object
     * to the superclass binding.
     */
    @Inject
    LPRemoteVideoViewModel      viewModel;
    private TextView            tvNameLabel;
    /**
     * Remote user id kept as a string; it is the key for the stream id in the video view model,
     * and an empty or null value makes close and pause do nothing.
     */
    private String              stuUserId;

    @Override
    protected Object getModule() {
        return new LPRemoteVideoModule(this);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected View getLayoutView() {
        // onCreateView and the playback code cast the fragment's view to SurfaceView, so the view
        // returned here must be the renderer surface.
        return ViERenderer.CreateRenderer(getContext(), true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        // Full screen means this remote video is the current full-screen type; then the surface is
        // not set as a media overlay, so it does not draw above other media surfaces.
        isFullScreen = viewModel.getVideoViewModel().getCurrentFullScreenType() == LPVideoViewModel.FULL_SCREEN_REMOTE_VIDEO;
        if (isFullScreen) {
            ((SurfaceView) view).setZOrderMediaOverlay(false);  // 全屏时不置于其他媒体层之上
        }else {
            ((SurfaceView) view).setZOrderMediaOverlay(true);
        }
        return view;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        viewModel.start();
        // Recomputed after the view model starts, so later z-order choices in onResume use the
        // current full-screen type.
        isFullScreen = viewModel.getVideoViewModel().getCurrentFullScreenType() == LPVideoViewModel.FULL_SCREEN_REMOTE_VIDEO;
    }

    public void showSurface() {
        if (view != null) {
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Match-parent params make the surface fill its FrameLayout parent again.
            view.setLayoutParams(lp);
            view.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShowable(){
        // True while the view model holds a remote model; closeRemoteVideo clears it to null.
        return viewModel.getRemoteVideoModel() != null;
    }

    public void hideSurface() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showMenu() {
        // Built once on first use, so the item list reflects the role at that moment.
        if (popupDialog == null) {
            initPopupDialog();
        }
        popupDialog.show();
    }

    @Override
    public void notifySaveStatus(){
        viewModel.saveInstance();
    }


    private void initPopupDialog() {
        popupDialog = new LPIOSPopupDialog(getActivity());
        // Teachers get three items and others get two, which changes what the positions in the
        // click switch mean.
        if (getLPSdkContext().getRole() == LPConstants.LPUserType.Teacher) {
            popupDialog.setItems(getResources().getString(R.string.lp_fullscreen),
                    getResources().getString(R.string.lp_close_speaking),
                    getResources().getString(R.string.lp_close_video));
        }else {
            popupDialog.setItems(getResources().getString(R.string.lp_fullscreen),
                    getResources().getString(R.string.lp_close_video));
        }
        popupDialog.setOnItemClickListener(new LPIOSPopupDialog.LPIOSPopupDialogItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                switch (position) {
                    // Positions start at 1; position 1 is full screen for every role.
                    case 1:
                        // 全屏
                        viewModel.switchFullScreen(LPVideoViewModel.FULL_SCREEN_REMOTE_VIDEO, getRect());
                        sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Enlarge_Student_Video));
                        break;
                    case 2:
                        // For a teacher, position 2 is close speaking; for others, position 2 is
                        // close video.
                        if (getLPSdkContext().getRole() == LPConstants.LPUserType.Teacher) {
                            viewModel.getVideoViewModel().closeRemoteSpeak();
                        }else {
                            // When a non-teacher closes the teacher's video, the teacher video is
                            // also flagged as closed.
                            if (viewModel.getRemoteVideoModel().type == LPConstants.LPUserType.Teacher) {
                                viewModel.getVideoViewModel().setTeacherVideoClosed(true);
                            }
                            viewModel.getVideoViewModel().closeRemoteVideo();
                        }
                        break;
                    // Only the teacher's list has a third item, which is close video.
                    case 3:
                        viewModel.getVideoViewModel().closeRemoteVideo();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void openRemoteVideo(final LPResRoomActiveUserModel lpMediaModel) {
        final LivePlayer livePlayer = getLPSdkContext().getLivePlayer();
        livePlayer.setVideoView((SurfaceView) view);

        stuUserId = String.valueOf(lpMediaModel.userId);
        String AVUrl = "";
        // Starts from the view model's downlink type, but a remote model marked TCP forces TCP; if
        // the type is neither TCP nor UDP, the URL stays empty.
        LPConstants.LPLinkType linkType = viewModel.getVideoViewModel().getDownLinkType();
        if (lpMediaModel.linkType == LPConstants.LPLinkType.TCP) {
            linkType = LPConstants.LPLinkType.TCP;
        }
        if (linkType == LPConstants.LPLinkType.TCP) {
            String streamName = LPMediaUtil.getStreamName(String.valueOf(getLPSdkContext().getRoomInfo().roomId), stuUserId, lpMediaModel.publishIndex);
            // The CDN address is passed as both of the first two arguments.
            AVUrl = LPMediaUtil.getTcpPlayUrl(getLPSdkContext().getNetworkConfig().cdn, getLPSdkContext().getNetworkConfig().cdn, streamName);
        }
        else if (linkType == LPConstants.LPLinkType.UDP) {
            // The UDP URL uses the downlink server the video view model currently selects, by
            // index into the master info's server list.
            int index = viewModel.getVideoViewModel().getCurrentUdpDownLinkIpAddrIndex();
            AVUrl = LPMediaUtil.getUdpPlayUrl(getLPSdkContext().getMasterInfo().downlinkServerList.get(index).ipAddr, getLPSdkContext().getMasterInfo().downlinkServerList.get(index).port);
        }

        int userId = 0;
        try {
            // A non-numeric user id leaves userId at 0 after the stack trace is printed.
            userId = Integer.parseInt(stuUserId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int streamId = livePlayer.playAV(AVUrl, false, userId, lpMediaModel.publishServer.ipAddr, lpMediaModel.publishServer.port);
        // The id from playAV is stored per user so that closing later can find the stream.
        viewModel.getVideoViewModel().setStreamId(stuUserId, streamId);
    }

    @Override
    public void closeRemoteVideo() {
        // Does nothing until openRemoteVideo has set a user id.
        if (!TextUtils.isEmpty(stuUserId)) {
            LivePlayer livePlayer = getLPSdkContext().getLivePlayer();
            livePlayer.playAVClose(viewModel.getVideoViewModel().getStreamId(stuUserId));

            // The stream id mapping is removed only when both video and audio are off; otherwise
            // it stays for reuse.
            if (!viewModel.getRemoteVideoModel().videoOn && !viewModel.getRemoteVideoModel().audioOn) {
                viewModel.getVideoViewModel().removeSteamId(stuUserId);
            }
            viewModel.setRemoteVideoModel(null);  // 关闭视频之后，要把离开的用户model设为null

            // If this remote video was full screen, full screen goes back to the PPT view.
            if (viewModel.getVideoViewModel().getCurrentFullScreenType() == LPVideoViewModel.FULL_SCREEN_REMOTE_VIDEO) {
                viewModel.switchFullScreen(LPVideoViewModel.FULL_SCREEN_PPT, getRect());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final LPResRoomActiveUserModel mediaModel = viewModel.getRemoteVideoModel();
        if (mediaModel != null) {
            // The z-order is set again on resume, based on the full-screen flag from init or
            // onCreateView.
            if (isFullScreen) {
                ((SurfaceView) view).setZOrderMediaOverlay(false);  // 全屏时不置于其他媒体层之上
            }else {
                ((SurfaceView) view).setZOrderMediaOverlay(true);
            }
            // Video playback restarts once a surface exists. The callback removes itself after one
            // use, so each resume opens the stream at most once.
            if (mediaModel.videoOn && !((SurfaceView) view).getHolder().getSurface().isValid()) {
                ((SurfaceView) view).getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        if (mediaModel != null) {
                            openRemoteVideo(mediaModel);
                        }
                        holder.removeCallback(this);
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    }


                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {

                    }
                });
            } else if (mediaModel.videoOn || mediaModel.audioOn) {
                // Reached when the surface is already valid, or when video is off but audio is on,
                // so playback opens at once.
                openRemoteVideo(mediaModel);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LivePlayer livePlayer = getLPSdkContext().getLivePlayer();
        if (!StringUtils.isEmpty(stuUserId)) {
            // Closes the stream but keeps stuUserId and the stored stream id, so onResume can open
            // it again from the remote model.
            livePlayer.playAVClose(viewModel.getVideoViewModel().getStreamId(stuUserId));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the start call in init.
        viewModel.stop();
    }
}
