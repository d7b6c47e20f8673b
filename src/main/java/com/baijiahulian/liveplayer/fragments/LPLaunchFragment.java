/*
 * Runs the loading screen shown while a view model works through the steps of entering a live
 * room. It plays a frame animation and a circular progress bar that shrinks from full as steps
 * complete. The fragment hands itself to an injection module so the view model can call back
 * through the interface methods with progress, network prompts and entry failures. Network prompts
 * open Wi-Fi settings and watch connectivity; a suitable connection resumes the view model, drops
 * the watch and closes the prompt. The view model is torn down on the back button and in
 * onDestroyView.
 */
package com.baijiahulian.liveplayer.fragments;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.dialogs.LPCommonDialog;
import com.baijiahulian.liveplayer.utils.LPColorCompat;
import com.baijiahulian.liveplayer.utils.LPDialogUtil;
import com.baijiahulian.liveplayer.utils.LPRxUtils;
import com.baijiahulian.liveplayer.viewmodels.LPLaunchViewModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPLaunchModule;
import com.baijiahulian.liveplayer.views.LPTextCircleProgressBar;
import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.nineoldandroids.animation.ObjectAnimator;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LPLaunchFragment extends LPBaseFragment implements LPLaunchViewModel.LPInitFragmentInterface {

    private ImageView ivBack;
    private ImageView ivAnimBook;
    /**
     * Frame animation taken from the image's drawable; it runs only between onResume and onPause,
     * and the back button also stops it.
     */
    private AnimationDrawable animationDrawable;
    private LPTextCircleProgressBar pbInit;

    @Inject
    LPLaunchViewModel mLaunchViewModel;

    /**
     * The single progress tween, kept so that a newer update can cancel one still running.
     */
    private ObjectAnimator animation;

    /**
     * Shared by both network prompts; each Wi-Fi settings click overwrites it, so only the latest
     * watch can be released here.
     */
    private Subscription networkSubscription;
    /**
     * Holds only the failure dialogs (time exceeded, room server failure, room full) so onPause
     * can dismiss them; the network prompts are not stored here.
     */
    private LPCommonDialog dialog;

    @Override
    protected Object getModule() {
        // The module receives this fragment so the injected view model can report back through
        // LPInitFragmentInterface.
        return new LPLaunchModule(this);
    }

    public int getLayoutId() {
        return R.layout.lp_fragment_init;
    }

    public void init(Bundle savedInstanceState) {
        ivBack = (ImageView) view.findViewById(R.id.lp_fragment_init_back);
        ivAnimBook = (ImageView) view.findViewById(R.id.lp_fragment_init_anim);
        // The cast needs the layout to give this image an AnimationDrawable, otherwise init throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) ivAnimBook.getDrawable();

        pbInit = (LPTextCircleProgressBar) view.findViewById(R.id.lp_fragment_init_progressbar);
        pbInit.setTextColor(LPColorCompat.getMainColor(getLPSdkContext(), getContext()));
        // Inverse mode with the secondary progress at 1000 starts the ring full; updateProgressBar
        // then lowers it toward zero as steps finish.
        pbInit.setInverse(true);
        pbInit.setSecondaryProgress(1000);

        // Stops the animation and the view model before leaving, so no further callbacks reach a
        // fragment that is going away.
        LPRxUtils.clicks(ivBack).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (animationDrawable != null)
                    animationDrawable.stop();
                mLaunchViewModel.onDestroy();
                if (getActivity() != null) getActivity().onBackPressed();
            }
        });

        // The client-ready time is recorded before start so it comes before any step the view
        // model reports.
        if (mLaunchViewModel != null) {
            /*长传埋点值*/
            sdkContext.getHubbleManager().enterRoomPayloadPut("time_client_ready", String.valueOf(System.currentTimeMillis()));
            mLaunchViewModel.start();
        }
    }

    /**
     * 更新进度条
     */
    @Override
    public void showLoadingPercent(int percentage) {
        updateProgressBar(percentage);
    }

    @Override
    public void showNoNetwork() {
        // Assumes the host is LPLivePlayerActivity; the prompt appears only while that activity
        // reports it is running.
        if (((LPLivePlayerActivity) getActivity()).isRunning())
            LPDialogUtil.showCommonDialog(getFragmentManager(),
                    getString(R.string.lp_no_net_hint),
                    getString(R.string.lp_cancel), new LPCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v, final LPCommonDialog dialog) {
                            dialog.dismissAllowingStateLoss();
                        }
                    },
                    getString(R.string.lp_set_wifi), new LPCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v, final LPCommonDialog dialog) {
                            /* 订阅网络状态变化 */
                            networkSubscription = new ReactiveNetwork().observeConnectivity(getContext())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<ConnectivityStatus>() {
                                        @Override
                                        public void call(ConnectivityStatus connectivityStatus) {
                                            // Here either Wi-Fi or mobile data is enough to
                                            // continue, because the problem was having no network
                                            // at all.
                                            if (connectivityStatus == ConnectivityStatus.WIFI_CONNECTED ||
                                                    connectivityStatus == ConnectivityStatus.MOBILE_CONNECTED) {
                                                mLaunchViewModel.resume();
                                                LPRxUtils.unSubscribe(networkSubscription);
                                                if (dialog != null)
                                                    dialog.dismissAllowingStateLoss();
                                            }
                                        }
                                    });
                            // Sends the user to the system Wi-Fi settings; the subscription above
                            // decides when loading carries on.
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
    }

    @Override
    public void showMobileNetwork() {
        // Shown when only mobile data is available, with the same running-activity condition as
        // the no-network prompt.
        if (((LPLivePlayerActivity) getActivity()).isRunning())
            LPDialogUtil.showCommonDialog(getFragmentManager(),
                    getString(R.string.lp_3g_hint),
                    getString(R.string.lp_set_wifi), new LPCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v, final LPCommonDialog dialog) {
                            /* 订阅网络状态变化 */
                            networkSubscription = new ReactiveNetwork().observeConnectivity(getContext())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<ConnectivityStatus>() {
                                        @Override
                                        public void call(ConnectivityStatus connectivityStatus) {
                                            // Only Wi-Fi resumes loading here, since mobile data
                                            // was already connected and the user chose to switch.
                                            if (connectivityStatus == ConnectivityStatus.WIFI_CONNECTED) {
                                                mLaunchViewModel.resume();
                                                LPRxUtils.unSubscribe(networkSubscription);
                                                if (dialog != null)
                                                    dialog.dismissAllowingStateLoss();
                                            }
                                        }
                                    });
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    },
                    getString(R.string.lp_continue), new LPCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v, LPCommonDialog dialog) {
                            // Continuing on mobile data drops any pending Wi-Fi watch, records the
                            // user's consent in the SDK context, then resumes.
                            LPRxUtils.unSubscribe(networkSubscription);
                            getLPSdkContext().setIsUserAgreedMobileNetwork(true);
                            mLaunchViewModel.resume();
                            dialog.dismissAllowingStateLoss();
                        }
                    });
    }

    @Override
    public void showTimeExceeded() {
        // Unlike the room server and room-full prompts, this one also requires the host activity
        // to be running.
        if (isAdded() && ((LPLivePlayerActivity) getActivity()).isRunning()) {
            dialog = LPDialogUtil.showCommonDialog(getFragmentManager(),
                    "进不去教室？",
                    getString(R.string.lp_cancel), new LPCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v, final LPCommonDialog dialog) {
                            dialog.dismissAllowingStateLoss();
                        }
                    },
                    getString(R.string.lp_refresh), new LPCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v, LPCommonDialog dialog) {
                            // Refresh calls restart rather than resume, running the launch
                            // sequence again instead of continuing where it stopped.
                            mLaunchViewModel.restart();
                            dialog.dismissAllowingStateLoss();
                        }
                    });
        }
    }

    @Override
    public void showRoomserverFailed() {
        // Only checks that the fragment is attached, so it can appear even when the host is not
        // reported as running.
        if (isAdded()) {
            dialog = LPDialogUtil.showCommonDialog(getFragmentManager(),
                    "进不去教室？",
                    getString(R.string.lp_cancel), new LPCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v, final LPCommonDialog dialog) {
                            dialog.dismissAllowingStateLoss();
                        }
                    },
                    getString(R.string.lp_refresh), new LPCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v, LPCommonDialog dialog) {
                            mLaunchViewModel.restart();
                            dialog.dismissAllowingStateLoss();
                        }
                    });
        }
    }

    @Override
    public void showStudentFull() {
        if (isAdded()) {
            dialog = LPDialogUtil.showCommonDialog(getFragmentManager(), "房间人数超过限制", getString(R.string.lp_exit), new LPCommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(View v, LPCommonDialog dialog) {
                    // Exit leaves through the activity's back handling, the same path the back
                    // button uses.
                    if (getActivity() != null) getActivity().onBackPressed();
                    dialog.dismissAllowingStateLoss();
                }
            }, getString(R.string.lp_retry), new LPCommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(View v, LPCommonDialog dialog) {
                    // Retry restarts the whole launch sequence in case a place has freed up.
                    mLaunchViewModel.restart();
                    dialog.dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animationDrawable != null)
            animationDrawable.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (animationDrawable != null)
            animationDrawable.stop();
        // Closes any stored failure dialog when the screen pauses; the network prompts are left
        // open.
        if (dialog != null) dialog.dismiss();
    }

    private void updateProgressBar(int percentage) {
        int start = pbInit.getSecondaryProgress();
        // With 4 total steps and percentage 1, end is (4 - 1) * (1000 / 4) = 750; at percentage 4
        // it reaches 0. Integer division leaves a gap: with 3 steps each is 333, so step 0 targets
        // 999, not 1000.
        int end = (mLaunchViewModel.getTotalSteps() - percentage) * (1000 / mLaunchViewModel.getTotalSteps());
        // Cancelling leaves the bar at its current value, which the next line reads back as the
        // new start, so quick updates do not jump.
        if (animation != null && animation.isRunning()) {
            animation.cancel();
        }

        // The property name makes the animator call setSecondaryProgress on the bar for each
        // frame, moving from start to end over 500 ms.
        animation = ObjectAnimator.ofInt(pbInit, "secondaryProgress", start, end);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases any connectivity watch and destroys the view model as the views go, so neither
        // touches a detached fragment.
        LPRxUtils.unSubscribe(networkSubscription);
        mLaunchViewModel.onDestroy();
    }
}
