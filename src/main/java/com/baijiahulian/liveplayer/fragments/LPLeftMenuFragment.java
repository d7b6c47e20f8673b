/*
 * Fragment for the column of left-side buttons (add menu, pen, microphone, camera) that shows
 * their state and forwards their clicks. init finds the four buttons, hides those a student or
 * visitor may not use, wires the click listeners and starts the injected view model. The view
 * model then calls back through the LPLeftMenuInterface methods to change icons, alpha and
 * visibility. Two flags tie the handlers together: isPenDraw blocks the add and mic buttons while
 * the pen is on, and isRecording decides whether volume levels change the mic icon. onDestroyView
 * stops the view model again.
 */
package com.baijiahulian.liveplayer.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.dialogs.LPLeftMenuButtonDialog;
import com.baijiahulian.liveplayer.manager.LPHubbleManager;
import com.baijiahulian.liveplayer.viewmodels.LPLeftMenuViewModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPLeftMenuModule;

import javax.inject.Inject;

/**
 * 左边的操作按钮
 */
public class LPLeftMenuFragment extends LPBaseFragment implements LPLeftMenuViewModel.LPLeftMenuInterface {
    @Inject
    LPLeftMenuViewModel viewModel;

    private ImageView ivAdd;

    private ImageView ivPen;
    private ImageView ivMic;
    private ImageView ivVideo;

    /**
     * True while drawing mode is on. Only penClickListener toggles it, and the add and mic click
     * handlers check it.
     */
    private boolean isPenDraw = false;
    /**
     * Set by enablePen and disablePen. While it is false, pen clicks are ignored.
     */
    private boolean isPenDrawAllowed = true;
    /**
     * Starts true. closeLocalAudio clears it so that changeVolume stops replacing the muted icon
     * with level icons.
     */
    private boolean isRecording = true;

    @Override
    protected Object getModule() {
        // Passes this fragment to the module used for injecting the view model.
        return new LPLeftMenuModule(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lp_fragment_left;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        ivAdd = (ImageView) view.findViewById(R.id.lp_fragment_left_add);
        ivPen = (ImageView) view.findViewById(R.id.lp_fragment_left_pen);
        ivMic = (ImageView) view.findViewById(R.id.lp_fragment_left_mic);
        ivVideo = (ImageView) view.findViewById(R.id.lp_fragment_left_video);


        // Students and visitors lose the add, pen and mic buttons. The camera button is also
        // removed when the room is audio-only. A student in a video room therefore starts with
        // only the camera button, until changeStuSpeakStatus shows the mic.
        if (getLPSdkContext().getRole() == LPConstants.LPUserType.Student || getLPSdkContext().getRole() == LPConstants.LPUserType.Visitor) {//只有老师才有+号菜单和画笔
            ivAdd.setVisibility(View.GONE);
            ivPen.setVisibility(View.GONE);
            ivMic.setVisibility(View.GONE);
            if (getLPSdkContext().getRoomInfo().mediaType == LPConstants.LPMediaType.Audio) {//纯音频不显示视频按钮
                ivVideo.setVisibility(View.GONE);
            }
        }
        registerListener();
        // The view model is started only after the views are found, since its callbacks write to
        // them.
        viewModel.start();
    }

    private void registerListener() {
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the pen is on. The dialog is told whether the current whiteboard
                // index is 0 and whether the data warehouse feature is on. It is placed at the add
                // button's window position, e.g. a button at x=24, y=300 gives setLocation(24,
                // 300).
                if (!isPenDraw) {
                    LPLeftMenuButtonDialog dialog = LPLeftMenuButtonDialog.newInstance(viewModel.getCurrentWBIndex() == 0, getLPSdkContext().getFeatureConfig().iDataWarehousesEnable());
                    int[] ivAddLocation = new int[2];
                    ivAdd.getLocationInWindow(ivAddLocation);
                    dialog.setLocation(ivAddLocation[0], ivAddLocation[1]);
                    dialog.setListener(mListener);
                    dialog.show(getFragmentManager(), LPLeftMenuButtonDialog.class.getSimpleName());
                    getLPSdkContext().getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Add_PPT));
                }
            }
        });
        ivMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mic toggling is blocked in pen mode; the camera button's handler below has no
                // such check.
                if (!isPenDraw)
                    viewModel.openOrCloseMic();
            }
        });
        ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.openOrCloseVideo();
            }
        });
        ivPen.setOnClickListener(penClickListener);
    }

    /**
     * Handles the add-menu dialog. Its animation callbacks hide and restore the add button, and
     * its item clicks are routed to the router view model.
     */
    private LPLeftMenuButtonDialog.LPLeftMenuDialogListener mListener = new LPLeftMenuButtonDialog.LPLeftMenuDialogListener() {
        @Override
        public void onAnimationStart() {
            // Hides the add button 10 ms later through a Handler on the calling thread's looper;
            // onAnimationEnd shows it again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivAdd.setVisibility(View.INVISIBLE);
                }
            }, 10);
        }

        @Override
        public void onAnimationEnd() {
            ivAdd.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFolderClicked() {
            getRouterViewModel().navigateToDataWarehouse();
        }

        @Override
        public void onPictureClicked() {
            getRouterViewModel().navigateToAlbum();
            getLPSdkContext().getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Picture));
        }

        @Override
        public void switchToWhiteBoard() {
            getRouterViewModel().switchToWhiteBoard();
        }

        @Override
        public void switchToPPT() {
            getRouterViewModel().switchToCurrentPage();
        }

    };

    @Override
    public void openLocalAudio() {
        isRecording = true;
        // Teachers and students or visitors use different mic icon sets. Any other role keeps its
        // current icon, but isRecording is still updated.
        if (getLPSdkContext().getRole() == LPConstants.LPUserType.Teacher)
            ivMic.setImageResource(R.drawable.lp_icon_mic_normal);
        else if (getLPSdkContext().getRole() == LPConstants.LPUserType.Student || getLPSdkContext().getRole() == LPConstants.LPUserType.Visitor)
            ivMic.setImageResource(R.drawable.lp_ic_stu_mic);
    }

    @Override
    public void closeLocalAudio() {
        isRecording = false;
        if (getLPSdkContext().getRole() == LPConstants.LPUserType.Teacher)
            ivMic.setImageResource(R.drawable.lp_icon_mic_off);
        else if (getLPSdkContext().getRole() == LPConstants.LPUserType.Student || getLPSdkContext().getRole() == LPConstants.LPUserType.Visitor)
            ivMic.setImageResource(R.drawable.lp_ic_stu_mic_close);
    }

    @Override
    public void openLocalVideo() {//只有视频模式有这个功能
        // The icon changes only in video rooms; for other media types the call has no effect.
        if (getLPSdkContext().getRoomInfo().mediaType == LPConstants.LPMediaType.Video)
            ivVideo.setImageResource(R.drawable.lp_ic_stu_camera);
    }

    @Override
    public void closeLocalVideo() {
        if (getLPSdkContext().getRoomInfo().mediaType == LPConstants.LPMediaType.Video)
            ivVideo.setImageResource(R.drawable.lp_ic_stu_camera_close);
    }

    @Override
    public void enablePen() {
        isPenDrawAllowed = true;
        // View.setAlpha needs Honeycomb or later. Older devices get no dimming, but the flag still
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ivPen.setAlpha(1f);
        }
    }

    @Override
    public void disablePen() {
        isPenDrawAllowed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ivPen.setAlpha(0.5f);
        }
    }


    /**
     * 根据上麦状态改变mic按钮的显示方式
     */
    public void changeStuSpeakStatus(boolean isSpeaking) {
        // Speaking shows the mic for every role, and for students or visitors in a video room it
        // also shows the camera button. Not speaking hides both buttons only for students and
        // visitors, so a teacher's mic stays as it is.
        if (isSpeaking) {
            ivMic.setVisibility(View.VISIBLE);
            if (getLPSdkContext().getRole() == LPConstants.LPUserType.Teacher)//老师
                ivMic.setImageResource(R.drawable.lp_icon_mic_normal);
            else if (getLPSdkContext().getRole() == LPConstants.LPUserType.Student || getLPSdkContext().getRole() == LPConstants.LPUserType.Visitor) {//学生
                ivMic.setImageResource(R.drawable.lp_ic_stu_mic);
                if (getLPSdkContext().getRoomInfo().mediaType == LPConstants.LPMediaType.Video)
                    ivVideo.setVisibility(View.VISIBLE);
            }
        } else {
            if (getLPSdkContext().getRole() == LPConstants.LPUserType.Student || getLPSdkContext().getRole() == LPConstants.LPUserType.Visitor) {
                ivMic.setVisibility(View.GONE);
                ivVideo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void changeVolume(int level) {
        // Levels map to icons: 0 idle, 1 and 2 the first level, 3 the second, 4 and 5 the third.
        // For example, level 3 gives the on_2 icon. Values outside 0 to 5 leave the icon
        // unchanged, and nothing changes while audio is closed.
        if (isRecording) {
            if (getLPSdkContext().getRole() == LPConstants.LPUserType.Teacher) {
                switch (level) {
                    case 0:
                        ivMic.setImageResource(R.drawable.lp_icon_mic_normal);
                        break;
                    case 1:
                    case 2:
                        ivMic.setImageResource(R.drawable.lp_icon_mic_on_1);
                        break;
                    case 3:
                        ivMic.setImageResource(R.drawable.lp_icon_mic_on_2);
                        break;
                    case 4:
                    case 5:
                        ivMic.setImageResource(R.drawable.lp_icon_mic_on_3);
                        break;

                    default:
                        break;
                }
            } else if (getLPSdkContext().getRole() == LPConstants.LPUserType.Student || getLPSdkContext().getRole() == LPConstants.LPUserType.Visitor) {
                switch (level) {
                    case 0:
                        ivMic.setImageResource(R.drawable.lp_ic_stu_mic);
                        break;
                    case 1:
                    case 2:
                        ivMic.setImageResource(R.drawable.lp_ic_stu_mic_on_1);
                        break;
                    case 3:
                        ivMic.setImageResource(R.drawable.lp_ic_stu_mic_on_2);
                        break;
                    case 4:
                    case 5:
                        ivMic.setImageResource(R.drawable.lp_ic_stu_mic_on_3);
                        break;

                    default:
                        break;
                }
            }
        }
    }


    /**
     * Toggles drawing mode, but only while isPenDrawAllowed is true.
     */
    private View.OnClickListener penClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isPenDrawAllowed) {
                isPenDraw = !isPenDraw;
                // Turning the pen on hides the speak queue and video, switches to the pen-on icon
                // and dims add and mic to half alpha. Turning it off reverses each of these steps.
                if (isPenDraw) {
                    getRouterViewModel().hideSpeakQueueAndVideo();
                    ivPen.setImageResource(R.drawable.lp_icon_pen_on);//画笔打开的时候，add和mic变淡
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ivAdd.setAlpha(0.5f);
                        ivMic.setAlpha(0.5f);
                    }
                    getLPSdkContext().getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Open_Pen));
                } else {
                    getRouterViewModel().showSpeakQueueAndVideo();
                    ivPen.setImageResource(R.drawable.lp_icon_pen_off);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ivAdd.setAlpha(1f);
                        ivMic.setAlpha(1f);
                    }
                    getLPSdkContext().getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Close_Pen));
                }
                // Called after either branch, so the canvas mode switches on every allowed click.
                getRouterViewModel().changePPTCanvasMode();
            }
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the start call made in init.
        viewModel.stop();
    }
}
