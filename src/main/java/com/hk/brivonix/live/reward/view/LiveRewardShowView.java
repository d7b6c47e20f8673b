/*
 * Plays a gift animation with the sender's name and the gift text when play() is given a gift.
 * play() brings the view tagged "live_reward_view" to the front, scales the user-info block in
 * from zero over one second, maps the gift's identification to a row of giftFiles and starts that
 * Lottie file. The composition comes from LottieCompositionCache, keyed by the row index, or is
 * loaded from assets and cached. The container is shown when playback starts and hidden when the
 * Lottie animation ends, which also fires the OnAnimationEndListener; the view registers as the
 * Lottie listener in initData2 and removes itself in onDestroy.
 */
package com.hk.brivonix.live.reward.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.valravia.android.zenberix_basesdk.base.BaseBusinessView;
import com.valravia.android.zenberix_basesdk.util.LVTCUtil;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.reward.LottieCompositionCache;
import com.hk.brivonix.live.reward.model.RewardFlowerModel;
import com.hk.brivonix.util.SoundPoolHelperImpl;

public class LiveRewardShowView extends BaseBusinessView implements Animator.AnimatorListener {
    /**
     * Each row pairs an image-assets folder (column 0) with a Lottie JSON asset (column 1); the
     * row index is both the index play() picks and the cache key.
     */
    private static final String[][] giftFiles = new String[4][2];

    static {
        giftFiles[0][0] = "live_gift_lily";
        giftFiles[0][1] = "live_gift_lily.json";
        giftFiles[1][0] = "live_gift_star";
        giftFiles[1][1] = "live_gift_star.json";
        giftFiles[2][0] = "live_gift_windMill";
        giftFiles[2][1] = "live_gift_windMill.json";
        giftFiles[3][0] = "live_gift_dreamwz";
        giftFiles[3][1] = "live_gift_dreamwz.json";
    }

    public interface OnAnimationEndListener {
        void onEnd();
    }

    private LottieAnimationView mAnimationView;

    private TextView mUserName;
    private TextView mGiftName;
    private LinearLayout mUserInfo;
    private AnimatorSet mScaleAnimation;
    private ConstraintLayout mLayout;

    private RewardFlowerModel.Gift mGift;
    private OnAnimationEndListener mOnAnimatorListener;

    public LiveRewardShowView(Context c) {
        super(c);
    }

    @Override
    protected void release2() {
        // Releases the sound pool instance obtained for this activity; onDestroy makes the same
        // call.
        SoundPoolHelperImpl.getInstance(getActivity()).release();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_view_reward_show;
    }

    @Override
    protected void initViews() {
        mAnimationView = findView(R.id.live_reward_show_animator);
        mLayout = findView(R.id.live_reward_show_container);

        mUserName = findView(R.id.live_reward_show_userName);
        mGiftName = findView(R.id.live_reward_show_giftName);
        mUserInfo = findView(R.id.live_reward_show_userInfo);

        // Both axes scale from 0 to 1, so the user info grows in from nothing; the set is built
        // once here and restarted on every play().
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mUserInfo, "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mUserInfo, "scaleY", 0, 1);

        mScaleAnimation = new AnimatorSet();
        mScaleAnimation.setDuration(1000);
        mScaleAnimation.setInterpolator(new LinearInterpolator());
        mScaleAnimation.playTogether(scaleX, scaleY);
    }

    @Override
    protected void initData2() {
        mAnimationView.addAnimatorListener(this);
    }

    private void loadAnimFile(int currentIndex) {
        LottieCompositionFactory
                .fromAsset(getActivity(), giftFiles[currentIndex][1])
                .addListener(composition -> {
                    // Stored under the row index as a string, which is the key playAnimByIndex
                    // looks up, so later plays of the same gift skip asset loading.
                    LottieCompositionCache.getInstance().put(String.valueOf(currentIndex), composition);
                    if (null != mAnimationView) {
                        mAnimationView.setComposition(composition);
                        if (mLayout != null) {
                            // The container is made visible just before playback, and
                            // onAnimationEnd hides it again.
                            mLayout.setVisibility(View.VISIBLE);
                        }
                        mAnimationView.playAnimation();
                    }
                });
    }

    private void playAnimByIndex(int currentIndex) {
        if (mAnimationView.isAnimating()) {
            // Cancelling first lets a new gift interrupt one that is still playing.
            mAnimationView.cancelAnimation();
        }
        // Set on every call because one view plays all four gifts, each with its own image folder.
        mAnimationView.setImageAssetsFolder(giftFiles[currentIndex][0]);
        // On a cache hit the composition plays at once; on a miss loadAnimFile plays it once the
        // asynchronous load completes.
        if (LottieCompositionCache.getInstance().get(String.valueOf(currentIndex)) != null) {
            LottieComposition composition = LottieCompositionCache.getInstance().get(String.valueOf(currentIndex));
            if (null != composition) {
                mAnimationView.setComposition(composition);
                if (mLayout != null) {
                    mLayout.setVisibility(View.VISIBLE);
                }
                mAnimationView.playAnimation();
            } else {
                loadAnimFile(currentIndex);
            }
        } else {
            loadAnimFile(currentIndex);
        }
    }

    public boolean isAnimating() {
        // Returns false until initViews has found the Lottie view.
        return mAnimationView != null && mAnimationView.isAnimating();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }


    @Override
    public void onAnimationEnd(Animator animation) {

        // Fires only for the Lottie view, the only animator this view listens to; the container
        // stays hidden until the next gift starts playing.
        if (mLayout != null) {
            mLayout.setVisibility(View.GONE);
        }

        if (mOnAnimatorListener != null) {
            mOnAnimatorListener.onEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onDestroy() {
        if (mAnimationView.isAnimating()) {
            mAnimationView.cancelAnimation();
        }
        mAnimationView.removeAnimatorListener(this);
        // Clears the view's drawable after detaching the listener, so the final teardown cannot
        // call back into onAnimationEnd.
        mAnimationView.setImageDrawable(null);
        mScaleAnimation.cancel();
        SoundPoolHelperImpl.getInstance(getActivity()).release();
    }

    public void play(@NonNull RewardFlowerModel.Gift gift) {
        mGift = gift;
        // Brings a different view, found by its tag, to the front when one exists; nothing happens
        // when the lookup returns null or it has no content view.
        BaseBusinessView baseBusinessView = LVTCUtil.findViewByTag("live_reward_view");
        if (baseBusinessView != null && baseBusinessView.getContentView() != null) {
            baseBusinessView.getContentView().bringToFront();
        }
        // mLayout is null until initViews has run; returning here skips the text, the scale
        // animation and playback, though mGift has already been stored.
        if (mLayout == null) {
            return;
        }
        mUserName.setText(gift.userName);
        // The gift name is put into a fixed prefix format.
        mGiftName.setText(String.format("送给老师%s", gift.name));
        // Stays -1 for any identification outside the four exact, case-sensitive names, so the
        // text and scale still show but no Lottie plays. For example "windmill" gives row 2, while
        // "windMill" matches nothing. identification must be non-null, because a switch on a null
        // String throws.
        int index = -1;
        mScaleAnimation.start();
        switch (gift.identification) {
            case "lily":
                index = 0;
                break;
            case "star":
                index = 1;
                break;
            case "windmill":
                index = 2;
                break;
            case "dreamwz":
                index = 3;
                break;
        }
        // Keeps -1 and any index past the table out of giftFiles.
        if (index > -1 && index < giftFiles.length) {
            playAnimByIndex(index);
        }
    }

    public void setOnAnimatorListener(OnAnimationEndListener onAnimatorListener) {
        mOnAnimatorListener = onAnimatorListener;
    }
}
