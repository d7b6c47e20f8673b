/*
 * Builds the room's top bar: back, share, settings, assistant call, speak-queue toggle, title and
 * online user count. init binds the views, wires the click handlers, fills in the title and count,
 * and starts the injected view model, which pushes later counts through changeOnlineUserCount.
 * Most buttons forward to the router view model and log a click event through the hubble manager.
 * The fragment keeps one piece of state, whether the speak queue is shown, which the video button
 * flips and callers can read.
 */
package com.baijiahulian.liveplayer.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.manager.LPHubbleManager;
import com.baijiahulian.liveplayer.utils.LPRxUtils;
import com.baijiahulian.liveplayer.viewmodels.LPTopMenuViewModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPTopMenuModule;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LPTopMenuFragment extends LPBaseFragment implements LPTopMenuViewModel.LPTopMenuInterface {

    private ImageView ivBack, ivShare, ivSetting, ivCall, ivVideo,ivUserCountArrow;
    private TextView tvTitle, tvUserCount;
    private LinearLayout llUserCount;

    /**
     * Starts true; each tap on the video button that passes the throttle flips it.
     */
    private boolean isSpeakQueueShowing = true;

    @Inject
    LPTopMenuViewModel vmTopMenu;

    @Override
    protected Object getModule() {
        return new LPTopMenuModule(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lp_fragment_top_menu;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        ivBack = (ImageView) view.findViewById(R.id.lp_fragment_top_menu_back);
        ivShare = (ImageView) view.findViewById(R.id.lp_fragment_top_menu_share);
        ivSetting = (ImageView) view.findViewById(R.id.lp_fragment_top_menu_setting);
        ivCall = (ImageView) view.findViewById(R.id.lp_fragment_top_menu_call);
        ivVideo = (ImageView) view.findViewById(R.id.lp_fragment_top_menu_video);
        ivUserCountArrow = (ImageView) view.findViewById(R.id.lp_fragment_top_menu_user_count_arrow);
        tvTitle = (TextView) view.findViewById(R.id.lp_fragment_top_menu_title);
        tvUserCount = (TextView) view.findViewById(R.id.lp_fragment_top_menu_user_count);
        llUserCount = (LinearLayout) view.findViewById(R.id.lp_fragment_top_menu_user_count_container);

        // The listeners use the views bound above, so this call must follow the findViewById
        // lines.
        registerListener();
        tvTitle.setText(getLPSdkContext().getRoomInfo().title);
        // Shows zero online users until the view model calls changeOnlineUserCount.
        tvUserCount.setText(String.format(getResources().getString(R.string.lp_user_online), 0));
        if (getLPSdkContext().getRoomInfo().roomType == LPConstants.LPClassType.Signal){
            ivShare.setVisibility(View.INVISIBLE);
        }else {
            ivShare.setVisibility(View.VISIBLE);
        }
        if (getLPSdkContext().getFeatureConfig().isCallHelpEnable())
            ivCall.setVisibility(View.VISIBLE);
        else ivCall.setVisibility(View.GONE);
        // This check runs after the room-type check, so the share button's final visibility
        // follows this feature flag alone.
        if (getLPSdkContext().getFeatureConfig().isShareEnable()) {
            ivShare.setVisibility(View.VISIBLE);
        } else {
            ivShare.setVisibility(View.GONE);
        }

        vmTopMenu.start();
    }

    private void registerListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRouterViewModel().navigateToSetting();
                getLPSdkContext().getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Setting));
            }
        });
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visitors get a hint from the view model instead of the call screen, and no click
                // event is logged for them.
                if (vmTopMenu.isVisitor()) {
                    vmTopMenu.visitorHint(LPConstants.LPFeatureType.AssistantCall);
                } else {
                    getRouterViewModel().showCall();
                    getLPSdkContext().getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Call));
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Compares the room id, as a string, with the current user's number. When they
                // match, a short toast appears instead of the share screen; the share click is
                // logged either way.
                if (String.valueOf(getLPSdkContext().getRoomInfo().roomId).equals(getLPSdkContext().getCurrentUser().number))
                    Toast.makeText(getContext(),"体验教室没有分享功能哦",Toast.LENGTH_SHORT).show();
                else getRouterViewModel().showShare();
                getLPSdkContext().getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Share));
            }
        });
        // throttleFirst passes only the first tap in each animation-duration window, so quick
        // repeated taps toggle once. observeOn keeps the handler on the main thread, where it
        // changes the icon.
        LPRxUtils.clicks(ivVideo).throttleFirst(getResources().getInteger(R.integer.lp_anim_duration), TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        // Trace from the initial true: the first tap sets false, shows the
                        // open-video icon, logs the open-speak event and passes false to
                        // navigateToSpeakQueue; the next passing tap reverses each step.
                        isSpeakQueueShowing = !isSpeakQueueShowing;
                        if (isSpeakQueueShowing) {
                            ivVideo.setImageResource(R.drawable.lp_icon_topmenu_video_close);
                            sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Close_Speak));
                        } else{
                            ivVideo.setImageResource(R.drawable.lp_icon_topmenu_video_open);
                            sdkContext.getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_Open_Speak));
                        }
                        getRouterViewModel().navigateToSpeakQueue(isSpeakQueueShowing);
                    }
                });
        llUserCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRouterViewModel().navigateToUserList();
                getLPSdkContext().getHubbleManager().onClickEvent(String.valueOf(LPHubbleManager.LP_Click_OnlineUsers));
            }
        });
    }

    @Override
    public void changeOnlineUserCount(int count) {
        // Fills the count into the same online-users format string that init uses with zero.
        tvUserCount.setText(String.format(getResources().getString(R.string.lp_user_online), count));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        vmTopMenu.stop();
    }

    /**
     * Reports the toggle kept by the video button; it is true until the first tap that passes the
     * throttle.
     */
    public boolean isSpeakQueueShowing() {
        return isSpeakQueueShowing;
    }
}
