/*
 * Drives the live room's top bar as the view side of a presenter contract, turning taps on back,
 * share, menu, announcement and settings into presenter calls. The presenter in turn pushes the
 * title, summary and announcement state back through the setters here. A red notice marker is
 * shown when an announcement's text plus link differs from the one last stored for the current
 * room. Battery level and clock are driven by two broadcast receivers created in init, registered
 * in onResume and unregistered in onPause, so the indicators only update while the fragment is
 * resumed.
 */
package com.baijiahulian.live.ui.topbar;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.base.BaseFragment;
import com.baijiahulian.live.ui.utils.BatteryBroadcastReciver;
import com.baijiahulian.live.ui.utils.SharePreferenceManagerUtil;
import com.baijiahulian.live.ui.utils.SkinAnalysisEngine;
import com.zenberix.playback.broadcast.TimeChangeBroadcastReciver;
import com.baijiahulian.live.ui.utils.TimeUtils;
import com.zenberix.playback.widget.custom.BatteryView;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.imodels.IAnnouncementModel;

public class TopBarZFragment extends BaseFragment implements TopBarContract.View {

    private View mAfficheView, mAfficheNoticeView, batteryAnodeView;
    private TextView mTitleView, mSummaryView, mSettingView, timeChangeView;
    private ImageView batteryChargingImage;
    private BatteryView batteryView;

    private BatteryBroadcastReciver batteryReciver;
    private TimeChangeBroadcastReciver timeReciver;

    private TopBarContract.Presenter presenter;

    private LinearLayout mNewll;

    @Override
    public void setPresenter(TopBarContract.Presenter presenter) {
        super.setBasePresenter(presenter);
        this.presenter = presenter;
    }

    /**
     * Uses the query helper, so it must run while query is still set; init calls it after the
     * views are bound.
     */
    private void initSkin() {
        SkinAnalysisEngine.instance()
                .setImageViewSkin((ImageView) query.id(R.id.fragment_top_bar_back).view())
                .setImageViewSkin((ImageView) query.id(R.id.fragment_top_bar_affiche).view())
                .setImageViewSkin((ImageView) query.id(R.id.fragment_top_bar_menu).view());
    }

    private void setCurrentTime() {
        timeChangeView.setText(TimeUtils.getCurrentTime());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topbar_z;
    }

    /**
     * Creates the battery and time receivers but does not register them; registration happens only
     * in onResume.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        query.id(R.id.fragment_top_bar_back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.navigateToExit();
            }
        });

        query.id(R.id.fragment_top_bar_share).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.navigateToShare();
            }
        });
        mTitleView = (TextView) rootView.findViewById(R.id.fragment_top_bar_title);
        mSummaryView = (TextView) rootView.findViewById(R.id.fragment_top_bar_summary);
        mAfficheView = rootView.findViewById(R.id.fragment_top_bar_affiche_layout);
        mAfficheNoticeView = rootView.findViewById(R.id.fragment_top_bar_affiche_notice);
        mSettingView = (TextView) rootView.findViewById(R.id.fragment_top_bar_settings);
        mNewll = (LinearLayout) rootView.findViewById(R.id.fragment_top_bar_new_ll);
        batteryChargingImage = (ImageView) rootView.findViewById(R.id.fragment_battery_charging);
        batteryView = (BatteryView) rootView.findViewById(R.id.fragment_top_bar_status_battery);
        batteryAnodeView = rootView.findViewById(R.id.fragment_top_bar_battery_anode);
        timeChangeView = (TextView) rootView.findViewById(R.id.fragment_top_bar_time);


        // Reports an event id to the presenter before navigating; the null check makes the tap a
        // no-op when no presenter is set.
        rootView.findViewById(R.id.fragment_top_bar_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null){
                    presenter.onEventReport("4516393144051712");
                    presenter.navigateToMenu();
                }
            }
        });

        mAfficheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null){
                    presenter.onEventReport("50460589");
                    presenter.navigateToAffiche();
                    // Hides the notice marker once the announcement is opened.
                    mAfficheNoticeView.setVisibility(View.GONE);
                }

            }
        });
        mSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.navigateSettings();
            }
        });

        initSkin();

        batteryReciver = new BatteryBroadcastReciver();
        batteryReciver.setListener(new BatteryBroadcastReciver.BatteryChangeListener() {
            @Override
            public void batteryChange(int level, int scale, double batteryPercent, int chargeStatus) {
                batteryView.setChargeStatus(chargeStatus);
                batteryView.setCurrentElePercent(batteryPercent);
                batteryView.invalidate();
                // Only BATTERY_STATUS_CHARGING selects the anode and shows the charging icon; any
                // other status, full included, hides it.
                if (chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                    batteryAnodeView.setSelected(true);
                    batteryChargingImage.setVisibility(View.VISIBLE);
                } else {
                    batteryAnodeView.setSelected(false);
                    batteryChargingImage.setVisibility(View.GONE);
                }
            }
        });

        timeReciver = new TimeChangeBroadcastReciver();
        timeReciver.setListener(new TimeChangeBroadcastReciver.TimeChangeListener() {
            @Override
            public void timeChange() {
                setCurrentTime();
            }
        });
    }

    @Override
    public void getResolutionType(LPConstants.LPResolutionType resolutionType) {

    }

    /**
     * getIdentifier returns 0 when the platform has no such dimen, so the method then returns 0
     * instead of a height.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;

    }

    @Override
    public void setTitle(String title) {
        // A null or empty title hides the view instead of leaving an empty gap; the text is still
        // set either way.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitleView.setText(title);
    }

    @Override
    public void setSummary(String summary) {
        mSummaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        mSummaryView.setText(summary);
    }

    @Override
    public void notifyNewAffice(IAnnouncementModel jsAffice) {
        // An announcement that is null or has empty content clears the marker.
        if (jsAffice != null && !TextUtils.isEmpty(jsAffice.getContent())) {
            String content = jsAffice.getContent();
            if (!TextUtils.isEmpty(jsAffice.getLink())) {
                // The comparison key is content followed by the link, if any; for content "Hi" and
                // link "x" the key is "Hix".
                content += jsAffice.getLink();
            }
            // Any difference from the string stored for the current room id shows the marker; an
            // equal string hides it. Nothing is stored here, so the stored value only changes
            // elsewhere.
            if (!content.equals(SharePreferenceManagerUtil.loadLastAnnouncement(getContext(), presenter.getCurrentRoomId()))) {
                mAfficheNoticeView.setVisibility(View.VISIBLE);
            } else {
                mAfficheNoticeView.setVisibility(View.GONE);
            }
        }else {
            mAfficheNoticeView.setVisibility(View.GONE);
        }
    }

    public void dismissNotice() {
        mAfficheNoticeView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration also reads the current battery status and time right away, so the
        // indicators are correct before the next broadcast arrives.
        registerBroadCastReciver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here balances the registration in onResume, so each resume/pause cycle
        // adds and removes the receivers exactly once.
        unRegisterBroadCastReciver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, lookups through query are no longer possible, so query-based code such as
        // initSkin only works between init and this point.
        query = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding does nothing; becoming visible again asks the presenter for the resolution type.
        if (hidden) {
            return;
        }
        presenter.getResolutionType();
    }

    @Override
    public void showHideShare(boolean share) {
    }

    @Override
    public void release() {
    }

    public void registerBroadCastReciver() {
        // Each null check covers the case where init has not yet created the receiver.
        if (batteryReciver != null) {
            batteryReciver.registerReciver(getContext());
            batteryReciver.getCurrentBatteryStatus(getContext());
        }

        if (timeReciver != null) {
            timeReciver.registerReciver(getContext());
            setCurrentTime();
        }
    }

    public void unRegisterBroadCastReciver() {
        if (batteryReciver != null) {
            batteryReciver.unRegisterReceiver(getContext());
        }
        if (timeReciver != null) {
            timeReciver.unRegisterReceiver(getContext());
        }
    }
}
