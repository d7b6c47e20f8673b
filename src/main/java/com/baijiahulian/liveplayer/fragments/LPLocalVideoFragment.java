/*
 * Fragment that shows the local camera preview and publishes the user's own audio and video. The
 * view model reports open and close events through LPLocalVideoInterface. Opening first calls
 * checkPublishMediaPlay, which sets the preview surface and starts publishing over TCP or UDP if
 * nothing is publishing yet, and then attaches video or audio to the live player. onResume replays
 * the stored media state, onPause detaches video and hides the surface, and onDestroyView releases
 * audio and stops the view model. A lazily built popup menu offers full screen, camera switching
 * and closing video.
 */
package com.baijiahulian.liveplayer.fragments;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtavan.wenzaizhibo.liveplayer.CameraGLSurfaceView;
import com.zenberix.livecore.utils.DisplayUtils;
import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.dialogs.LPIOSPopupDialog;
import com.baijiahulian.liveplayer.manager.LPHubbleManager;
import com.baijiahulian.liveplayer.models.LPMediaModel;
import com.baijiahulian.liveplayer.utils.LPMediaUtil;
import com.baijiahulian.liveplayer.viewmodels.LPLocalVideoViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPLocalVideoModule;

import javax.inject.Inject;

public class LPLocalVideoFragment extends LPBaseAnimSwitchFragment implements LPLocalVideoViewModel.LPLocalVideoInterface {

    @Inject
    LPLocalVideoViewModel viewModel;

    /**
     * Read once in init. It decides whether the menu offers camera switching, so a camera added or
     * removed later is not seen.
     */
    private int numberOfCameras;

    @Override
    protected Object getModule() {
        return new LPLocalVideoModule(this);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected View getLayoutView() {
        return new CameraGLSurfaceView(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Full screen is on when the video view model's current full-screen type is local video.
        isFullScreen = (viewModel.getVideoViewModel().getCurrentFullScreenType() == LPVideoViewModel.FULL_SCREEN_LOCAL_VIDEO);
        if (isFullScreen) {
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            // The width keeps a 4:3 shape against the visible height. For example, a 1080 px
            // screen with a 60 px status bar gives (1080-60)*4/3 = 1360 px wide. The view is
            // centred, its height fills the parent and the container turns black.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((DisplayUtils.getScreenHeightPixels(getContext()) - statusBarHeight) * 4 / 3,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            assert view != null;
            view.setLayoutParams(lp);
            container.setBackgroundColor(getResources().getColor(R.color.lp_black));
        }
        // A small preview is drawn as a media overlay above other surfaces in the window; in full
        // screen it is not.
        if (isFullScreen) {
            ((SurfaceView) view).setZOrderMediaOverlay(false);
        } else ((SurfaceView) view).setZOrderMediaOverlay(true);
        return view;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        numberOfCameras = Camera.getNumberOfCameras();
        viewModel.start();
    }


    public void showSurface() {
        // Does nothing unless the stored model says video is on. Then it restores match-parent
        // size, which undoes the 4:3 full-screen params, and attaches video if it is not already
        // attached.
        if (viewModel.getLocalVideoModel().videoOn) {
            if (view != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(lp);
                view.setVisibility(View.VISIBLE);
            }
            if (!getLPSdkContext().getLivePlayer().isVideoAttached()) {
                getLPSdkContext().getLivePlayer().attachVideo();
            }
        }
    }

    public void hideSurface() {
        if (view != null) {
            // Video is detached before the view goes GONE. With a null view nothing happens, not
            // even the detach.
            if (getLPSdkContext().getLivePlayer().isVideoAttached()) {
                getLPSdkContext().getLivePlayer().detachVideo();
            }
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMenu() {
        // The dialog is built on first use and kept, so its items reflect numberOfCameras at that
        // moment.
        if (popupDialog == null) {
            initPopupDialog();
        }
        popupDialog.show();
    }

    private void initPopupDialog() {
        popupDialog = new LPIOSPopupDialog(getActivity());
        if (numberOfCameras > 1)
            popupDialog.setItems(getResources().getString(R.string.lp_fullscreen), getResources().getString(R.string.lp_change_camera), getResources().getString(R.string.lp_close_video));
        else
            popupDialog.setItems(getResources().getString(R.string.lp_fullscreen), getResources().getString(R.string.lp_close_video));
        popupDialog.setOnItemClickListener(new LPIOSPopupDialog.LPIOSPopupDialogItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Position 1 enlarges the local video and records a click event. Position 2
                // switches camera when three items were set and closes video when only two were,
                // matching the second item of each list. Position 3 exists only in the three-item
                // list and closes video.
                switch (position) {
                    case 1:
                        viewModel.switchFullScreen(LPVideoViewModel.FULL_SCREEN_LOCAL_VIDEO, getRect());
                        sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Enlarge_Teacher_Video));
                        break;
                    case 2:
                        if (numberOfCameras > 1)
                            getLPSdkContext().getLivePlayer().switchCamera();
                        else
                            viewModel.getVideoViewModel().closeLocalVideo();
                        break;
                    case 3:
                        viewModel.getVideoViewModel().closeLocalVideo();
                        break;
                }
            }
        });
    }


    @Override
    public void openLocalVideo(LPMediaModel lpMediaModel) {
        // Publishing is started before the surface is shown and video attached.
        checkPublishMediaPlay(lpMediaModel.publishIndex);
        showSurface();
    }

    @Override
    public void closeLocalVideo(LPMediaModel lpMediaModel) {
        if (getLPSdkContext().getLivePlayer().isVideoAttached())
            getLPSdkContext().getLivePlayer().detachVideo();
        // If local video was in full screen, full screen passes back to the PPT.
        if (viewModel.getVideoViewModel().getCurrentFullScreenType() == LPVideoViewModel.FULL_SCREEN_LOCAL_VIDEO) {
            viewModel.switchFullScreen(LPVideoViewModel.FULL_SCREEN_PPT, getRect());
        }
    }

    @Override
    public void openLocalAudio(LPMediaModel lpMediaModel) {
        checkPublishMediaPlay(lpMediaModel.publishIndex);
        if (!getLPSdkContext().getLivePlayer().isAudioAttached())
            getLPSdkContext().getLivePlayer().attachAudio();
    }

    @Override
    public void closeLocalAudio(LPMediaModel lpMediaModel) {
        if (getLPSdkContext().getLivePlayer().isAudioAttached())
            getLPSdkContext().getLivePlayer().detachAudio();
    }

    @Override
    public void speakClosedByTeacher() {
        showToast(getString(R.string.lp_speak_terminated));
    }


    private void checkPublishMediaPlay(int publishIndex) {
        // The preview surface is set on every call, even when already publishing.
        getLPSdkContext().getLivePlayer().setLocalPreview((CameraGLSurfaceView) view);
        if (getLPSdkContext().getLivePlayer().isPublishing()) {//正在上行，不操作
        } else {//停止了上行，开启上行
            getLPSdkContext().getLivePlayer().setCaptureVideoDefinition(2);
            // The stream name combines room id, user id and publish index. Without a network
            // config the method returns here and nothing is published, although capture definition
            // 2 was already set.
            String streamName = LPMediaUtil.getStreamName(String.valueOf(getLPSdkContext().getRoomInfo().roomId), String.valueOf(getLPSdkContext().getCurrentUser().userId), publishIndex);
            if (getLPSdkContext().getNetworkConfig() == null)
                return;
            String publishUrl = LPMediaUtil.getTcpPublishUrl(getLPSdkContext().getNetworkConfig().cdn, streamName);
            // TCP publishes to the CDN URL with zero and an empty name. UDP uses the first uplink
            // server's address and port, so it needs at least one uplink server. It passes the
            // user id parsed as an int, which throws NumberFormatException if the id is not
            // numeric, along with the stream name. Any other link type publishes nothing.
            if (viewModel.getVideoViewModel().getUpLinkType() == LPConstants.LPLinkType.TCP) {
                getLPSdkContext().getLivePlayer().publishAV(publishUrl, 0, "");
            } else if (viewModel.getVideoViewModel().getUpLinkType() == LPConstants.LPLinkType.UDP){
                String publishUdpUrl = LPMediaUtil.getUdpPlayUrl(getLPSdkContext().getMasterInfo().uplinkServerList.get(0).ipAddr, getLPSdkContext().getMasterInfo().uplinkServerList.get(0).port);
                getLPSdkContext().getLivePlayer().publishAV(publishUdpUrl, Integer.parseInt(getLPSdkContext().getCurrentUser().userId), streamName);
            }
        }
    }

    @Override
    public void notifySaveStatus() {
        viewModel.saveInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the stored state: audio first, then video, which also asks the room server to
        // publish the model. A null model skips both.
        LPMediaModel mediaModel = viewModel.getLocalVideoModel();
        if (mediaModel != null) {
            if (mediaModel.audioOn)
                openLocalAudio(mediaModel);
            if (mediaModel.videoOn) {
                openLocalVideo(mediaModel);
                getLPSdkContext().getRoomServer().requestMediaPublish(mediaModel);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Video is detached, and a close signal sent, only if it was attached. hideSurface then
        // finds it detached and just hides the view. Audio stays attached until onDestroyView.
        if (getLPSdkContext().getLivePlayer().isVideoAttached()) {
            getLPSdkContext().getLivePlayer().detachVideo();
            viewModel.sendVideoCloseSignalOnly();
        }
        hideSurface();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Audio kept through pauses is released here before the view model stops.
        if (getLPSdkContext().getLivePlayer().isAudioAttached())
            getLPSdkContext().getLivePlayer().detachAudio();
        viewModel.stop();
    }

}
