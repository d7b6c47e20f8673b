/*
 * Drives the room settings panel: camera, forbid-all, beauty, PPT display mode, uplink and
 * downlink type, and resolution. init finds the views, attaches the switch and PPT listeners, and
 * then asks the view model for the forbid state, link types and resolution. The interface
 * callbacks setLinkType and setResolution check the matching radio buttons before they attach
 * those groups' listeners, so the initial selection is not sent back. Switch and radio changes go
 * to the view model or the live player, and most also log a click event through the hubble
 * manager. Rows are hidden by role and by room media type.
 */
package com.baijiahulian.liveplayer.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.dialogs.LPCommonDialog;
import com.baijiahulian.liveplayer.manager.LPHubbleManager;
import com.baijiahulian.liveplayer.utils.LPDialogUtil;
import com.baijiahulian.liveplayer.viewmodels.LPSettingViewModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPSettingModule;
import com.baijiahulian.liveplayer.views.LPFakeSwitchButton;

import javax.inject.Inject;

public class LPSettingFragment extends LPBaseFragment implements LPSettingViewModel.LPSettingFragmentInterface, View.OnClickListener {

    /**
     * Filled by LPSettingFragment$$InjectAdapter from the graph built with the module that
     * getModule returns.
     */
    @Inject
    LPSettingViewModel viewModel;
    private LinearLayout mCameraLayout, mForbidLayout;
    private RelativeLayout mResolutionLayout;
    private LPFakeSwitchButton mButtonVideo, mButtonForbid;
    private LPCommonDialog mDialog;
    private RadioGroup mRgResolution, mRgShow, mRgDownLink, mRgUpLink;
    private LPFakeSwitchButton mButtonBeautify;

    /**
     * Set only when the teacher confirms the TCP switch during recording. The dialog's dismiss
     * listener reads it to decide whether to revert the radio, and then clears it, because
     * dismissal also runs after a confirm.
     */
    private boolean isRecordingChange = false;

    /**
     * Kept in a field so it can be detached and reattached around programmatic checks, and
     * attached from setLinkType.
     */
    private RadioGroup.OnCheckedChangeListener upLinkListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.lp_fragment_setting_uplink_rb_one) {
                // Only a teacher switching to TCP while recording must confirm first, and
                // confirming stops the recording. Every other TCP selection applies at once.
                if (viewModel.isRecording() && getLPSdkContext().getCurrentUser().type == LPConstants.LPUserType.Teacher) {
                    mDialog = LPDialogUtil.showCommonDialog(getActivity().getSupportFragmentManager(), getString(R.string.lp_record_change_up_stream), getString(R.string.lp_confirm), new LPCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View view, LPCommonDialog dialog) {
                            // The flag is raised before the dialog is dismissed, so that the
                            // dismiss listener below sees the confirm.
                            isRecordingChange = true;
                            viewModel.setUpLinkWay(LPConstants.LPLinkType.TCP);
                            // Repeats the teacher check, so requestRecordCourse(false) only ever
                            // runs for a teacher.
                            if(sdkContext.getCurrentUser().type == LPConstants.LPUserType.Teacher)
                                getLPSdkContext().getRoomServer().requestRecordCourse(false);
                            mDialog.dismissAllowingStateLoss();
                        }
                    }, getString(R.string.lp_cancel), new LPCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View view, LPCommonDialog dialog) {
                            mDialog.dismissAllowingStateLoss();
                        }
                    });
                    // Runs the show transaction now so the DialogFragment's Dialog exists before
                    // getDialog() is used to attach the dismiss listener.
                    getActivity().getSupportFragmentManager().executePendingTransactions();
                    mDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // For example, the user taps TCP while recording, then cancels or
                            // dismisses the dialog, and the flag is false. The radio goes back to
                            // UDP with the listener removed, so the revert neither calls
                            // setUpLinkWay nor opens the dialog again. After a confirm, the flag
                            // is true and TCP stays selected.
                            if (!isRecordingChange) {
                                mRgUpLink.setOnCheckedChangeListener(null);
                                mRgUpLink.check(R.id.lp_fragment_setting_uplink_rb_two);
                                mRgUpLink.setOnCheckedChangeListener(upLinkListener);
                            }
                            isRecordingChange = false;
                        }
                    });
                } else {
                    viewModel.setUpLinkWay(LPConstants.LPLinkType.TCP);
                }
            } else if (checkedId == R.id.lp_fragment_setting_uplink_rb_two) {
                // Choosing UDP never asks for confirmation.
                viewModel.setUpLinkWay(LPConstants.LPLinkType.UDP);
            }
        }
    };

    @Override
    protected Object getModule() {
        // The module is built with this fragment, which gives the injected view model a link to
        // this screen.
        return new LPSettingModule(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lp_fragment_setting;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Views must be looked up first, because registerListner and initDatas both use the fields
        // that initViews assigns.
        initViews();
        registerListner();
        initDatas();
    }

    private void initViews() {
        mCameraLayout = (LinearLayout) view.findViewById(R.id.lp_fragment_setting_camera_layout);
        mForbidLayout = (LinearLayout) view.findViewById(R.id.lp_fragment_setting_forbid_layout);
        mResolutionLayout = (RelativeLayout) view.findViewById(R.id.lp_fragment_setting_resolution_layout);
        mRgResolution = (RadioGroup) view.findViewById(R.id.lp_fragment_setting_resolution_rg);
        mButtonVideo = (LPFakeSwitchButton) view.findViewById(R.id.lp_fragment_setting_video);
        mButtonForbid = (LPFakeSwitchButton) view.findViewById(R.id.lp_fragment_setting_forbid);
        mRgShow = (RadioGroup) view.findViewById(R.id.lp_fragment_setting_show_rg);
        mRgDownLink = (RadioGroup) view.findViewById(R.id.lp_fragment_setting_downlink_rg);
        mRgUpLink = (RadioGroup) view.findViewById(R.id.lp_fragment_setting_uplink_rg);
        mButtonBeautify = (LPFakeSwitchButton) view.findViewById(R.id.lp_fragment_setting_beauty);
        // The beauty switch is shown for every role and media type.
        mButtonBeautify.setVisibility(View.VISIBLE);
    }

    private void initDatas() {
        mButtonVideo.setOpen(viewModel.getVideoViewModel().isLocalVideoOn());
        // Starts off; updateForbidButton later sets the real state.
        mButtonForbid.setOpen(false);
        mButtonBeautify.setOpen(viewModel.getVideoViewModel().beautyFilterOn);
        // These calls start the state sync; the link type and resolution then reach the radio
        // groups through setLinkType and setResolution.
        viewModel.getForbidAllChange();
        viewModel.getLinkType();
        viewModel.getResolutionType();
        // Only teachers see the forbid-all and camera rows.
        if (getLPSdkContext().getCurrentUser().type != LPConstants.LPUserType.Teacher) {
            mForbidLayout.setVisibility(View.GONE);
            mCameraLayout.setVisibility(View.GONE);
        } else {
            mForbidLayout.setVisibility(View.VISIBLE);
            mCameraLayout.setVisibility(View.VISIBLE);
        }
        //如果是纯音频直播，则视频设置不显示
        if (getLPSdkContext().getRoomInfo().mediaType == LPConstants.LPMediaType.Audio) {
            mCameraLayout.setVisibility(View.GONE);
            mResolutionLayout.setVisibility(View.GONE);
        } else {
            mResolutionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updateForbidButton(boolean status) {
        mButtonForbid.setOpen(status);
    }

    @Override
    public void showVideoButtonStatus(boolean status) {
        mButtonVideo.setOpen(status);
    }

    @Override
    public void onDestroy() {
        viewModel.onDestroy();
        super.onDestroy();
    }

    /**
     * Has the same effect as the user turning the camera switch off: the switch is unset, local
     * video is closed and the close-camera click is logged.
     */
    public void onOpenCameraFailed() {
        mButtonVideo.setOpen(false);
        viewModel.getVideoViewModel().closeLocalVideo();
        sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Close_Camera));
    }

    private void registerListner() {
        // Each toggle opens or closes local video and logs the matching click event ID as a
        // string.
        mButtonVideo.setOnChangeListener(new LPFakeSwitchButton.OnChangeListener() {
            @Override
            public void onChange(LPFakeSwitchButton sb, boolean state) {
                if (state) {
                    viewModel.getVideoViewModel().openLocalVideo();
                    sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Open_Camera));
                } else {
                    viewModel.getVideoViewModel().closeLocalVideo();
                    sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Close_Camera));
                }
            }
        });
        mButtonForbid.setOnChangeListener(new LPFakeSwitchButton.OnChangeListener() {
            @Override
            public void onChange(LPFakeSwitchButton sb, boolean state) {
                // The new state is sent to the view model before the click is logged, for on and
                // off alike.
                viewModel.setForbidAllChange(state);
                if (state) {
                    sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Open_Forbidden_All));
                } else {
                    sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Close_Forbidden_All));
                }
            }
        });
        mRgShow.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked IDs other than the two buttons do nothing.
                if (checkedId == R.id.lp_fragment_setting_show_rb_full) {
                    viewModel.setPPTShowWay(LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN);
                    sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Setting_FullScreen));
                } else if (checkedId == R.id.lp_fragment_setting_show_rb_big) {
                    viewModel.setPPTShowWay(LPConstants.LPPPTShowWay.SHOW_COVERED);
                    sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Setting_Covered));
                }
            }
        });
        mRgShow.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.lp_fragment_setting_show_rb_full) {
                    viewModel.setPPTShowWay(LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN);
                    sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Setting_FullScreen));
                } else if (checkedId == R.id.lp_fragment_setting_show_rb_big) {
                    viewModel.setPPTShowWay(LPConstants.LPPPTShowWay.SHOW_COVERED);
                    sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Setting_Covered));
                }
            }
        });
        mButtonBeautify.setOnChangeListener(new LPFakeSwitchButton.OnChangeListener() {
            @Override
            public void onChange(LPFakeSwitchButton sb, boolean state) {
                // Beauty maps to level 1 when on and 0 when off, and no click event is logged.
                if (state)
                    getLPSdkContext().getLivePlayer().setBeautyLevel(1);
                else
                    getLPSdkContext().getLivePlayer().setBeautyLevel(0);
            }
        });
    }

    @Override
    public void setLinkType(LPConstants.LPLinkType downlinkType, LPConstants.LPLinkType uplinkType) {
        // Link types other than TCP or UDP leave a group unchanged. If this method runs again, the
        // listeners attached by the earlier call are still in place and will fire on these checks;
        // for the uplink that can bring up the recording dialog.
        if (downlinkType == LPConstants.LPLinkType.TCP) {
            mRgDownLink.check(R.id.lp_fragment_setting_downlink_rb_one);
        } else if (downlinkType == LPConstants.LPLinkType.UDP) {
            mRgDownLink.check(R.id.lp_fragment_setting_downlink_rb_two);
        }

        if (uplinkType == LPConstants.LPLinkType.TCP) {
            mRgUpLink.check(R.id.lp_fragment_setting_uplink_rb_one);
        } else if (uplinkType == LPConstants.LPLinkType.UDP) {
            mRgUpLink.check(R.id.lp_fragment_setting_uplink_rb_two);
        }

        // Downlink changes go straight to the view model, with no confirmation.
        mRgDownLink.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.lp_fragment_setting_downlink_rb_one) {
                    viewModel.setDownLinkWay(LPConstants.LPLinkType.TCP);
                } else if (checkedId == R.id.lp_fragment_setting_downlink_rb_two) {
                    viewModel.setDownLinkWay(LPConstants.LPLinkType.UDP);
                }
            }
        });

        mRgUpLink.setOnCheckedChangeListener(upLinkListener);
    }

    @Override
    public void setResolution(LPConstants.LPResolutionType type) {
        // Any type other than HIGH, null included, selects the low button.
        if (type == LPConstants.LPResolutionType.HIGH) {
            mRgResolution.check(R.id.lp_fragment_setting_resolutinon_high_rb);
        } else {
            mRgResolution.check(R.id.lp_fragment_setting_resolutinon_low_rb);
        }

        // Attached after the initial check, so setting the current resolution does not call
        // setResolutionType.
        mRgResolution.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.lp_fragment_setting_resolutinon_low_rb) {
                    viewModel.setResolutionType(LPConstants.LPResolutionType.LOW);
                } else if (checkedId == R.id.lp_fragment_setting_resolutinon_high_rb) {
                    viewModel.setResolutionType(LPConstants.LPResolutionType.HIGH);
                }
            }
        });
    }
}
