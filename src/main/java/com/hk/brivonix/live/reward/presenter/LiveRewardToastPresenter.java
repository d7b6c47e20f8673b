/*
 * Shows the three reward-phase toasts as custom centered short toasts, each only when the business
 * listener exists and allows reward toasts. The open toast adds a looping Lottie arrow and waits
 * until the animation asset has loaded before showing; the close and reminder toasts are text
 * only.
 */
package com.hk.brivonix.live.reward.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.hk.brivonix.live.LiveRoomBusinessListenerV1Impl;
import com.hk.brivonix.live.reward.LiveRewardToastContract;
import com.hk.brivonix.live.reward.view.LiveToastView;
import com.hk.brivonix.util.LiveToastUtils;
import com.hk.zenvenix.common.R;

public class LiveRewardToastPresenter implements LiveRewardToastContract.IPresenter {

    private Context mContext;

    private LiveRoomBusinessListenerV1Impl mBusinessListenerV1;

    public LiveRewardToastPresenter(Context context, LiveRoomBusinessListenerV1Impl businessListenerV1) {
        mContext = context;
        mBusinessListenerV1 = businessListenerV1;
    }

    private void showToast(View view) {
        LiveToastUtils.showCustomCenterToastView(view.getContext(), view, Toast.LENGTH_SHORT);
    }

    @Override
    public void onLiveRewardOpen() {
        // Every toast is skipped when there is no listener or it returns false for
        // isCanShowRewardToast.
        if (mBusinessListenerV1 != null && mBusinessListenerV1.isCanShowRewardToast()) {
            LiveToastView toastView = new LiveToastView(mContext);
            toastView.setTextSize(17);
            toastView.setText("点击礼盒参与互动吧");
            LottieAnimationView view = new LottieAnimationView(toastView.getContext());
            // Images for the animation are read from the live_gift_arrow assets folder, alongside
            // the JSON loaded below.
            view.setImageAssetsFolder("live_gift_arrow");
            view.setRepeatCount(LottieDrawable.INFINITE);
            view.setRepeatMode(LottieDrawable.RESTART);
            // Sized from the resource_library_135dp and resource_library_103dp dimensions and
            // added into the toast's animation container.
            view.setLayoutParams(new FrameLayout.LayoutParams(
                    mContext.getResources().getDimensionPixelSize(R.dimen.resource_library_135dp),
                    mContext.getResources().getDimensionPixelSize(R.dimen.resource_library_103dp)));
            ((ViewGroup)toastView.getAnimContentView()).addView(view);
            // Loading is asynchronous: the toast appears only once the composition arrives, so the
            // arrow is ready when it shows; if loading fails, this success listener is not called
            // and nothing is shown.
            LottieCompositionFactory.fromAsset(toastView.getContext(), "live_gift_arrow.json").addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition result) {
                    view.setComposition(result);
                    showToast(toastView);
                    view.playAnimation();
                }
            });
        }
    }

    @Override
    public void onLiveRewardClose() {
        if (mBusinessListenerV1 != null && mBusinessListenerV1.isCanShowRewardToast()) {
            LiveToastView toastView = new LiveToastView(mContext);
            // Text size 17 matches the open toast; the reminder below uses 15.
            toastView.setTextSize(17);
            toastView.setText("该阶段互动已结束");
            showToast(toastView);
        }
    }

    @Override
    public void onOverCore() {
        if (mBusinessListenerV1 != null && mBusinessListenerV1.isCanShowRewardToast()) {
            LiveToastView toastView = new LiveToastView(mContext);
            toastView.setTextSize(15);
            toastView.setText("老师已经收到了你满满的爱，要理性献花哟");
            showToast(toastView);
        }
    }
}
