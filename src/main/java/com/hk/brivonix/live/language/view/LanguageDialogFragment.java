/*
 * Runs a timed spoken-language evaluation as a full-screen, transparent dialog that the presenter
 * drives through the view methods below: a ready screen with text, image and countdown, then
 * recording with reset and commit buttons, a committing tip, and finally a scored result that
 * closes itself. The evaluation state in mEvaState moves only through notifyEvaStateChange, which
 * asks handleView to redraw first and records the new state only if handleView accepted it. Timed
 * work (countdown ticks, the delayed tip, auto dismiss) runs on a private HandlerThread and is
 * passed as messages to a main-looper handler, which alone touches views. Each start or result
 * animation begins only after both its SVGA file and its sound have loaded, which two latches
 * track. init must run before the presenter calls anything here, and dismissAllowingStateLoss and
 * onDestroy tear the handlers, latches and sound pool down.
 */
package com.hk.brivonix.live.language.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.language.model.LanguageModel;
import com.hk.brivonix.live.language.presenter.LanguageContract;
import com.hk.brivonix.live.language.presenter.LanguagePresenter;
import com.hk.brivonix.live_common.base.BaseLiveDialogFragment;
import com.hk.brivonix.live_common.listener.OnVideoPageListener;
import com.hk.brivonix.util.DestroyableCountdownLatch;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the view of the evaluation contract and also receives its own clicks and its dialog's
 * show event, passing them on to mPresenter.
 */
public class LanguageDialogFragment extends BaseLiveDialogFragment implements LanguageContract.View, View.OnClickListener, DialogInterface.OnShowListener {
    /**
     * 播出启动动画
     */
    private static final int WHAT_PLAY_START_SVGA = 4;
    /**
     * 播出结果动画
     */
    private static final int WHAT_PLAY_RESULT_SVGA = 5;
    /**
     * 倒计时
     */
    private static final int WHAT_COUNTDOWN = 1;
    /**
     * 结果界面自动关闭
     */
    private static final int WHAT_DISMISS = 2;
    /**
     * 提交完成后提示开始计算得分的时间
     */
    private static final int WHAT_ZENBERIX_TIP = 3;
    /**
     * 启动页面中倒计时语音和文案
     */
    private static final int ANIM_COUNTDOWN = 1;
    /**
     * 启动页面中游戏文案
     */
    private static final int ANIM_CONTENT_BOX = 2;
    /**
     * Evaluation states in the order the screen moves through them; evaluatedHasStarted compares
     * them with greater-than, so their numeric order must stay ascending.
     */
    private static final int STATE_EVALUATE_READY = 1;
    private static final int STATE_EVALUATING = 2;
    private static final int STATE_EVALUATE_COMMITTING = 3;
    private static final int STATE_EVALUATED = 4;
    /**
     * Delay in milliseconds before the result screen closes itself; it is armed both when the
     * result animation loads and when it fails to load.
     */
    private static final int RESULT_DISMISS_DELAYED = 5000;
    /**
     * Result levels passed to notifyViewResult; INVALID is also sent with every non-result state,
     * and it maps to no animation, no sound and no score image.
     */
    public static final int RESULT_LEVEL_INVALID = -1;
    public static final int RESULT_LEVEL_ZERO = 0;
    public static final int RESULT_LEVEL_ONE = 1;
    public static final int RESULT_LEVEL_TWO = 2;
    public static final int RESULT_LEVEL_THREE = 3;
    public static final String TAG = "LanguageDialogFragment";
    /**
     * JsonData key
     */
    private static final String LANGUAGE_DATA = "LANGUAGE_DATA";
    /**
     * Bundle key for the live flag read by isLive, written by newInstance next to the JSON data.
     */
    private static final String IS_LIVE = "IS_LIVE";
    /**
     * -1 means no state has been shown yet; notifyEvaStateChange skips onEvaluateStateChange for
     * the first transition out of it.
     */
    private int mEvaState = -1;
    /**
     * Created at the end of init; every callback checks it for null because parser, animator and
     * click callbacks may arrive before init or after destroy.
     */
    LanguageContract.Presenter mPresenter;
    /**
     * Main-looper handler that performs every UI change requested from the background thread;
     * nulled on dismiss and on destroy, which silently stops later posts.
     */
    private Handler mMainHandler;
    /**
     * Handler on the private HandlerThread that runs the countdown, delayed-dismiss and tip
     * runnables; its looper is quit in onDestroy.
     */
    private Handler mThreadHandler;
    private LanguageModel mLanguageModel;
    private DialogInterface.OnShowListener mOnShowListener;
    /**
     * True while a countdown has been scheduled; stopCountdown uses getAndSet so the countdown
     * text is cleared only once per run.
     */
    private AtomicBoolean mCountdownIng = new AtomicBoolean(false);
    /**
     * Seconds left, seeded from the model's limitSecond in setLanguageModel and decremented by
     * mCountdownRun on the background thread.
     */
    private int mCountdownNum;
    private Runnable mCountdownRun;
    /**
     * Set when an auto-dismiss is scheduled so later requests do not push it back; only
     * stopDismissDelayed clears it.
     */
    private AtomicBoolean mDismissDelaying = new AtomicBoolean(false);
    private Runnable mDismissDelayedRun;
    private Runnable mZenberixTipRun;
    private SoundPool mSoundPool;
    /**
     * Stream of the most recent playSound call, used to mute, unmute or stop whatever sound is
     * playing.
     */
    private int mStreamId;
    private String mSubRoomNumber;
    private String mCourseNumber;
    private String mRoomNumber;
    private String mLessonNumber;
    // ------------------- VIEW START ----------------------//
    private ImageView mLanguageImg;
    private TextView mLanguageText;
    private TextView mCountdownText;
    private View mEvaluateStateBg;
    /**
     * 与mEvaluateStateBg始终保持一致，
     */
    private SVGAImageView mSVGAEvaluateState;
    private ImageView mAudioExceptionImg;
    private View mLanguageLoadFailedCloseBtn;

    private Group mOptionGroup;
    private ImageView mResetBtn;
    private ImageView mCommitBtn;

    private ConstraintLayout mZenberixContainer;
    SVGAImageView mSVGAStartView;
    private ImageView mZenberixImg;

    private Group mResultGroup;
    private SVGAImageView mSVGAResult;
    private ImageView mResultScoreIc;
    private TextView mResultText;
    private View mResultCloseBtn;
    /**
     * socket断开连接
     */
    private ImageView mSocketConnectFailedBtn;
    /**
     * Counts down once when the countdown SVGA is decoded and once when its sound has loaded;
     * after both, its callback posts WHAT_PLAY_START_SVGA so picture and sound start together.
     */
    DestroyableCountdownLatch mSVGAStartLatch;
    /**
     * Same pairing for the result animation and its sound, leading to WHAT_PLAY_RESULT_SVGA.
     */
    private DestroyableCountdownLatch mSVGAResultLatch;
    private TextView mZenberixTip;
    private ImageView mZenberixTipImg;
    private Group mZenberixTipGroup;
    /**
     * Sample ids filled in by the SoundPool load listener; -1 until the matching sound has loaded.
     */
    private int mSVGAStartSoundId = -1;
    private int mSVGAResultSoundId = -1;
    private SVGAParser mSVGAParser;
    /**
     * Guideline whose end offset init sets to a quarter of the 16:9 content area, measured from
     * the right.
     */
    private Guideline mGuideSpaceRight;
    // ------------------- VIEW END ----------------------//


    private SVGACallback getResultAnimCallback(final int level) {
        // Reports the end or pause of the result animation to the presenter with the level it was
        // started for, captured when the callback was made.
        return new SVGACallback() {
            @Override
            public void onFinished() {
                if (mPresenter != null) {
                    mPresenter.onResultAnimFinished(level);
                }
            }

            @Override
            public void onPause() {
                if (mPresenter != null) {
                    mPresenter.onResultAnimPaused(level);
                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        };
    }

    /**
     * Builds the decode callback for a result animation; level and errorDesc are captured so the
     * score image and text match the animation that finally loads.
     */
    private SVGAParser.ParseCompletion getResultParseCompletion(final int level, final String errorDesc) {
        return new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // The view is nulled only when torn down, so a decode that finishes after teardown
                // does nothing.
                if (mSVGAResult == null) {
                    return;
                }
                // Arms the auto-close here rather than after playback, so the dialog closes 5 s
                // after decoding even if the sound never loads and the animation never starts.
                startDismissDelayed(RESULT_DISMISS_DELAYED);//最多5s关闭页面
                mResultGroup.setVisibility(View.VISIBLE);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                mSVGAResult.setImageDrawable(drawable);
                mSVGAResult.setCallback(getResultAnimCallback(level));
                // First of the two result-latch counts; the other comes from the sound load
                // listener, and playback starts only when both have arrived.
                if (mSVGAResultLatch != null) {
                    mSVGAResultLatch.countDown();
                }
                handleResultView(level, errorDesc);
            }

            // On a decode failure the score image and text are still shown and the dialog still
            // closes after 5 s, but the result group stays as it was and no animation plays.
            @Override
            public void onError() {
                if (mSVGAResult == null) {
                    return;
                }
                startDismissDelayed(RESULT_DISMISS_DELAYED);//最多5s关闭页面
                handleResultView(level, errorDesc);
            }
        };
    }

    /**
     * Picks the score drawable for the level and sets the description, then sizes the close
     * button's spacer from the result animation's height once it has been laid out.
     */
    private void handleResultView(@LanguageDialogFragment.ResultLevel int level, String errorDesc) {
        int resScore = -1;
        switch (level) {
            case RESULT_LEVEL_ZERO:
                resScore = R.drawable.live_icon_language_score_zero;
                break;
            case RESULT_LEVEL_ONE:
                resScore = R.drawable.live_icon_language_score_one;
                break;
            case RESULT_LEVEL_TWO:
                resScore = R.drawable.live_icon_language_score_two;
                break;
            case RESULT_LEVEL_THREE:
                resScore = R.drawable.live_icon_language_score_three;
                break;
        }
        // Levels outside zero to three leave resScore at -1, so the image keeps whatever it showed
        // before.
        if (mResultScoreIc != null && resScore > 0) {
            mResultScoreIc.setImageResource(resScore);
        }
        // An empty or null description keeps the layout's default text.
        if (mResultText != null && !TextUtils.isEmpty(errorDesc)) {
            mResultText.setText(errorDesc);
        }
        // 调整关闭按钮的右边距
        if (mSVGAResult != null) {
            // The animation's height is only known after layout, so the spacer is sized in a
            // one-shot global layout listener.
            mSVGAResult.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mSVGAResult == null || contentView == null) {
                        return;
                    }
                    // Removed on the first call so the spacer is resized once and not on every
                    // later layout pass.
                    mSVGAResult.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Space focusSpace = contentView.findViewById(R.id.space_result_close);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) focusSpace.getLayoutParams();
                    // Keeps the spacer width at 273/810 of the animation height, in integer
                    // pixels; for a height of 810 the width is 273, and for 600 it is 163800 / 810
                    // = 202.
                    layoutParams.width = (mSVGAResult.getHeight() * 273) / 810;
                    focusSpace.requestLayout();
                }
            });
        }
    }

    /**
     * Applies the visibility and animations for one evaluation state and returns whether the state
     * was applied; false leaves mEvaState unchanged in notifyEvaStateChange.
     */
    private boolean handleView(int state, LanguageModel languageModel, @LanguageDialogFragment.ResultLevel int level, String errorDesc) {
        boolean handled = true;
        switch (state) {
            case STATE_EVALUATE_READY:
                // The ready screen cannot be built without question text, so a missing model,
                // paper or content rejects the transition and the dialog stays in its previous
                // state.
                if (languageModel == null || languageModel.spokenPaper == null || TextUtils.isEmpty(languageModel.spokenPaper.content)) {
                    handled = false;
                    break;
                }
                mAudioExceptionImg.setVisibility(View.GONE);
                mOptionGroup.setVisibility(View.GONE);
                mResultGroup.setVisibility(View.GONE);
                // The cover image is hidden on load failure and shown only after a successful
                // load, so a paper without a working cover URL shows only text.
                ImageLoader.with(mActivity).load(languageModel.spokenPaper.coverUrl, mLanguageImg, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (mLanguageImg != null) {
                            mLanguageImg.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide continue its normal failure handling after
                        // the image has been hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null && mLanguageImg != null) {
                            mLanguageImg.setImageDrawable(resource);
                            mLanguageImg.setVisibility(View.VISIBLE);
                        }
                        // Returning true tells Glide the drawable has already been set here, so it
                        // does not set it on the target again.
                        return true;
                    }
                });
                loadEvaluateStateAnim(state, "language_evaluate_ready.svga", 0);
                mLanguageText.setText(languageModel.spokenPaper.content);
                mLanguageText.setVisibility(View.VISIBLE);
                // A zero delay runs the first tick at once, so the full limitSecond value shows as
                // soon as the ready screen appears.
                startCountdown(0);
                mZenberixTip.setText(mActivity.getString(R.string.live_language_evaluate_ready));
                mZenberixTipGroup.setVisibility(View.VISIBLE);
                break;
            // Recording hides the ready tip and shows the reset and commit buttons; the countdown
            // keeps running.
            case STATE_EVALUATING:
                mAudioExceptionImg.setVisibility(View.GONE);
                mZenberixTipGroup.setVisibility(View.GONE);
                mResultGroup.setVisibility(View.GONE);
                loadEvaluateStateAnim(state, "language_evaluating.svga", 0);
                mOptionGroup.setVisibility(View.VISIBLE);
                break;
            // Committing stops the countdown and hides its text, swaps in the committing
            // animation, and shows the scoring tip only after 500 ms through the background
            // handler.
            case STATE_EVALUATE_COMMITTING:
                stopCountdown();
                loadEvaluateStateAnim(state, "language_committing.svga", 0);
                mOptionGroup.setVisibility(View.GONE);
                mZenberixTipGroup.setVisibility(View.GONE);
                startZenberixTipDelayed(500);
                break;
            // The result hides the recording controls and state animation; the result group itself
            // becomes visible only when its animation decodes.
            case STATE_EVALUATED:
                mOptionGroup.setVisibility(View.GONE);
                mZenberixContainer.setVisibility(View.GONE);
                mSVGAEvaluateState.setVisibility(View.GONE);
                mEvaluateStateBg.setVisibility(View.GONE);
                loadResultAnim(level, errorDesc);
                break;
            // Unknown states are rejected so they never reach mEvaState.
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Returns the screen to the ready look after an audio failure without changing mEvaState, so a
     * later notifyViewReady with the same state is still ignored.
     */
    private void handleViewOnSpecialFailure() {
        mLanguageLoadFailedCloseBtn.setVisibility(View.GONE);
        mOptionGroup.setVisibility(View.GONE);
        loadEvaluateStateAnim(STATE_EVALUATE_READY, "language_evaluate_ready.svga", 0);
        mZenberixTip.setText(mActivity.getString(R.string.live_language_evaluate_ready));
        mZenberixTipGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the looping state animation for a state by decoding fileName from assets; the
     * background stays unclickable until a ready-state animation has loaded, so a click cannot
     * start evaluation early.
     */
    private void loadEvaluateStateAnim(final int state, final String fileName, @DrawableRes final int defaultImgRes) {
        if (mSVGAParser == null || mSVGAEvaluateState == null || TextUtils.isEmpty(fileName)) {
            return;
        }
        // Made unclickable first so a click during decoding cannot reach onStartClick.
        mEvaluateStateBg.setClickable(false);
        // The requested file name is stored on the view so a decode that finishes after a newer
        // request can tell it is stale.
        mSVGAEvaluateState.setTag(R.string.live_language_evaluate_state_tag, fileName);
        mSVGAEvaluateState.setTag(R.string.live_language_evaluate_state_tag_def, defaultImgRes);
        mSVGAEvaluateState.clearAnimation();
        mSVGAEvaluateState.setImageDrawable(null);
        mSVGAEvaluateState.setVisibility(View.VISIBLE);
        mEvaluateStateBg.setVisibility(View.VISIBLE);
        mSVGAParser.decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // Applies the drawable only if this file is still the latest request; a late ready
                // animation cannot replace a newer evaluating or committing one.
                if (mSVGAEvaluateState != null && fileName.equals(mSVGAEvaluateState.getTag(R.string.live_language_evaluate_state_tag))) {
                    // Only the ready state makes the background clickable, since its click is what
                    // starts the evaluation.
                    if (state == STATE_EVALUATE_READY) {
                        mEvaluateStateBg.setClickable(true);
                    }
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mSVGAEvaluateState.setImageDrawable(drawable);
                    mSVGAEvaluateState.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                    mSVGAEvaluateState.startAnimation();
                }
            }

            @Override
            public void onError() {
                // On a decode error the fallback drawable is used only when the stored fallback
                // tag matches this request, and only the ready state restores clickability.
                if (mSVGAEvaluateState != null && String.valueOf(defaultImgRes).equals(mSVGAEvaluateState.getTag(R.string.live_language_evaluate_state_tag_def))) {
                    if (state == STATE_EVALUATE_READY) {
                        mEvaluateStateBg.setClickable(true);
                    }
                    mSVGAEvaluateState.setImageDrawable(getResources().getDrawable(defaultImgRes));
                }
            }
        });
    }

    /**
     * Maps the level to a silent result animation and a separate sound; both feed
     * mSVGAResultLatch, so they start together.
     */
    private void loadResultAnim(@LanguageDialogFragment.ResultLevel int level, String errorDesc) {
        String fileName = null;
        int soundResId = -1;
        switch (level) {
            case RESULT_LEVEL_ONE:
                fileName = "language_goodjob_no_sound.svga";
                soundResId = R.raw.language_goodjob_sound;
                break;
            case RESULT_LEVEL_TWO:
                fileName = "language_perfect_no_sound.svga";
                soundResId = R.raw.language_perfect_sound;
                break;
            case RESULT_LEVEL_THREE:
                fileName = "language_amazing_no_sound.svga";
                soundResId = R.raw.language_amazing_sound;
                break;
            case RESULT_LEVEL_ZERO:
                fileName = "language_try_next_time_no_sound.svga";
                soundResId = R.raw.language_try_next_time_sound;
                break;
        }
        // With no animation to play, for example RESULT_LEVEL_INVALID, the dialog just closes
        // after 5 s.
        if (mSVGAParser == null || fileName == null) {
            startDismissDelayed(RESULT_DISMISS_DELAYED);//最多5s关闭页面
        } else {
            mSVGAParser.decodeFromAssets(fileName, getResultParseCompletion(level, errorDesc));
            // Every known level sets a sound, so this check only guards the unmapped case.
            if (soundResId != -1) {
                loadSound(soundResId, false);
            }
        }
    }

    /**
     * Loads a raw sound into the shared SoundPool; loadStartOrEnd true means the start sound,
     * false the result sound, and selects which sample id and latch the completion updates.
     */
    private void loadSound(int rawResId, final boolean loadStartOrEnd) {
        if (mSoundPool == null) {
            return;
        }
        // setOnLoadCompleteListener replaces any earlier listener, so the flag from the most
        // recent loadSound call decides which id and latch receive the next completed load.
        mSoundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (loadStartOrEnd) {
                mSVGAStartSoundId = sampleId;
                if (mSVGAStartLatch != null) {
                    mSVGAStartLatch.countDown();
                }
            } else {
                mSVGAResultSoundId = sampleId;
                if (mSVGAResultLatch != null) {
                    mSVGAResultLatch.countDown();
                }
            }
        });
        // The priority argument 1 is the value the SoundPool documentation recommends for this
        // parameter; loading is asynchronous and ends in the listener above.
        mSoundPool.load(getViewContext(), rawResId, 1);
    }

    /**
     * Decodes and prepares one of the opening animations; the presenter is told when each one
     * finishes or fails to decode, which lets it move to the next step.
     */
    private void loadStartAnim(final int localState) {
        if (mSVGAParser == null) {
            return;
        }
        String fileName = null;
        boolean clearsAfterStop = true;
        int soundResId = -1;
        switch (localState) {
            case ANIM_COUNTDOWN:
                soundResId = R.raw.language_evaluate_countdown_sound;
                fileName = "language_evaluate_countdown_no_sound.svga";
                break;
            case ANIM_CONTENT_BOX:
                fileName = "language_content_box.svga";
                clearsAfterStop = false;
                break;
        }
        // The countdown animation clears itself after stopping; the content box keeps its last
        // frame so the box stays on screen.
        final boolean clearsAfterStopOnFinish = clearsAfterStop;
        if (fileName != null) {
            mSVGAParser.decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (mSVGAStartView == null) {
                        return;
                    }
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mSVGAStartView.setClearsAfterStop(clearsAfterStopOnFinish);
                    mSVGAStartView.setImageDrawable(drawable);
                    mSVGAStartView.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            if (mPresenter != null) {
                                switch (localState) {
                                    case ANIM_COUNTDOWN:
                                        mPresenter.onCountdownAnimFinished();
                                        break;
                                    case ANIM_CONTENT_BOX:
                                        mPresenter.onContentBoxAnimFinished();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                    // The content box plays as soon as it decodes; the countdown only counts down
                    // its latch and waits for its sound, after which the main handler starts both.
                    if (localState != ANIM_COUNTDOWN) {
                        mSVGAStartView.startAnimation();
                    } else if (mSVGAStartLatch != null) {
                        mSVGAStartLatch.countDown();
                    }
                }

                // A decode error is reported to the presenter so the sequence can go on without
                // that animation.
                @Override
                public void onError() {
                    if (mPresenter != null) {
                        switch (localState) {
                            case ANIM_COUNTDOWN:
                                mPresenter.onCountdownAnimError();
                                break;
                            case ANIM_CONTENT_BOX:
                                mPresenter.onContentBoxAnimError();
                                break;
                        }
                    }
                }
            });
        }
        // Only the countdown has a sound; the content box plays silently.
        if (soundResId != -1) {
            loadSound(soundResId, true);
        }
    }


    /**
     * Stores the raw JSON and the live flag in the arguments, so they survive re-creation and are
     * read back by getJsonDataStr and isLive.
     */
    public static LanguageDialogFragment newInstance(String data, boolean isLive) {
        Bundle args = new Bundle();
        args.putString(LANGUAGE_DATA, data);
        args.putBoolean(IS_LIVE, isLive);
        LanguageDialogFragment languageDialogFragment = new LanguageDialogFragment();
        languageDialogFragment.setArguments(args);
        return languageDialogFragment;
    }

    /**
     * Ignores a repeat of the current state; for a new one, handleView decides whether it applies,
     * and only then is mEvaState updated and the change hook called.
     */
    @SuppressLint("WrongConstant")
    private void notifyEvaStateChange(int state, @LanguageDialogFragment.ResultLevel int level, String errorDesc) {
        if (state == mEvaState) {
            return;
        }
        // A rejected state, such as READY without content, leaves mEvaState unchanged, so the same
        // state can be attempted again later.
        if (handleView(state, mLanguageModel, level, errorDesc)) {
            int oldState = mEvaState;
            mEvaState = state;
            // The hook is skipped on the first transition out of -1, because there is no earlier
            // state.
            if (oldState != -1) {
                onEvaluateStateChange(oldState, state);
            }
        }
    }

    private void onEvaluateStateChange(int oldState, int newState) {
    }

    /**
     * Plays a loaded sample once at full volume; with a sample id of -1, meaning not loaded, the
     * stream id returned is zero.
     */
    private void playSound(int resId) {
        if (mSoundPool == null) {
            return;
        }
        mStreamId = mSoundPool.play(resId, 1f, 1f, 1, 0, 1f);
    }

    private void setSoftwareLayerType(SVGAImageView svgaImageView) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            svgaImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Schedules the next countdown tick on the background thread; any pending tick is removed
     * first so only one chain of ticks runs.
     */
    private void startCountdown(long delayMillis) {
        if (mThreadHandler == null || mCountdownRun == null) {
            return;
        }
        mCountdownIng.compareAndSet(false, true);
        mThreadHandler.removeCallbacks(mCountdownRun);
        mThreadHandler.postDelayed(mCountdownRun, delayMillis);
    }

    /**
     * Schedules the dialog to close after delayMillis; while one close is pending, later calls do
     * nothing, so the first deadline holds.
     */
    private void startDismissDelayed(long delayMillis) {
        if (mThreadHandler != null && mDismissDelayedRun != null && mDismissDelaying.compareAndSet(false, true)) {
            mThreadHandler.removeCallbacks(mDismissDelayedRun);
            mThreadHandler.postDelayed(mDismissDelayedRun, delayMillis);
        }
    }

    /**
     * Posts the committing tip; stopZenberixTipDelayed removes it if the tip is no longer wanted.
     */
    private void startZenberixTipDelayed(long delayMillis) {
        if (mThreadHandler != null) {
            mThreadHandler.postDelayed(mZenberixTipRun, delayMillis);
        }
    }

    /**
     * Cancels pending ticks and clears the countdown text only if a countdown was running;
     * mCountdownNum keeps its value.
     */
    private void stopCountdown() {
        if (mCountdownIng.getAndSet(false)) {
            if (mThreadHandler != null) {
                mThreadHandler.removeCallbacks(mCountdownRun);
            }
            if (mCountdownText != null) {
                mCountdownText.setVisibility(View.GONE);
                mCountdownText.setText("");
            }
        }
    }

    /**
     * Clears the flag before removing the runnable, so a later startDismissDelayed can schedule a
     * new close.
     */
    private void stopDismissDelayed() {
        mDismissDelaying.set(false);
        if (mThreadHandler != null) {
            mThreadHandler.removeCallbacks(mDismissDelayedRun);
        }
    }

    private void stopZenberixTipDelayed() {
        if (mThreadHandler != null) {
            mThreadHandler.removeCallbacks(mZenberixTipRun);
        }
    }

    @Override
    public void closeDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * Besides dismissing, stops the animations, destroys both latches so no playback message is
     * posted later, clears and drops the main handler, and stops and releases the sound pool.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // These views are assigned in init, so this relies on init having run before any dismiss.
        mSVGAStartView.clearAnimation();
        mSVGAEvaluateState.clearAnimation();
        mSVGAResult.clearAnimation();
        if (mSVGAStartLatch != null) {
            mSVGAStartLatch.destroy();
            mSVGAStartLatch = null;
        }
        if (mSVGAResultLatch != null) {
            mSVGAResultLatch.destroy();
            mSVGAResultLatch = null;
        }
        // With mMainHandler null, background runnables that still fire post nothing.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        // The pool is released, and nulling it makes later loadSound, playSound and volume calls
        // do nothing.
        if (mSoundPool != null) {
            mSoundPool.stop(mStreamId);
            mSoundPool.release();
            mSoundPool = null;
        }

    }

    @Override
    public boolean evaluateResultShowing() {
        return mEvaState == STATE_EVALUATED;
    }

    /**
     * True for evaluating, committing and evaluated; false for ready and for the initial -1.
     */
    @Override
    public boolean evaluatedHasStarted() {
        return mEvaState > STATE_EVALUATE_READY;
    }

    @Override
    public String getCourseNumber() {
        return mCourseNumber;
    }

    @Override
    public int getCurrCountdownTime() {
        return mCountdownNum;
    }

    /**
     * Returns the JSON string given to newInstance, or null when there are no arguments.
     */
    @Override
    public String getJsonDataStr() {
        return getArguments() != null ? getArguments().getString(LANGUAGE_DATA) : null;
    }

    @Override
    public LanguageModel getLanguageModel() {
        return mLanguageModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_language_evaluate;
    }

    @Override
    public String getLessonNumber() {
        return mLessonNumber;
    }

    @Override
    public LanguageContract.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public String getRoomNumber() {
        return mRoomNumber;
    }

    @Override
    public String getSubRoomNumber() {
        return mSubRoomNumber;
    }

    /**
     * Returns a new listener each call that forwards page pause and resume to the presenter and
     * mutes or unmutes the last played stream.
     */
    public OnVideoPageListener getVideoPageListener() {
        return new OnVideoPageListener() {
            @Override
            public void onDestroy() {
            }

            @Override
            public void onPause() {
                if (mPresenter != null) {
                    mPresenter.onPagePause();
                }
                if (mSoundPool != null) {
                    // Only the stream from the most recent playSound is muted; volume 0 silences
                    // it without stopping it.
                    mSoundPool.setVolume(mStreamId, 0, 0);
                }
            }

            @Override
            public void onResume() {
                if (mPresenter != null) {
                    mPresenter.onPageResume();
                }
                if (mSoundPool != null) {
                    mSoundPool.setVolume(mStreamId, 1, 1);
                }
            }

            @Override
            public void onStarted() {
            }
        };
    }

    @Override
    public Context getViewContext() {
        return mActivity;
    }

    /**
     * Finds the views, sizes the layout once it has been measured, sets up the background thread,
     * the runnables, the main handler, the SVGA parser, the sound pool and both latches, and only
     * then creates the presenter and tells it the view is ready.
     */
    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(), com.baijiahulian.live.ui.R.color.live_transparent));
        mSVGAStartView = contentView.findViewById(R.id.view_start_animator);
        setSoftwareLayerType(mSVGAStartView);
        mGuideSpaceRight = contentView.findViewById(R.id.guideline_space_right);
        // Measurements exist only at pre-draw; by then init has finished, so mMainHandler is set
        // and the work can be posted to it.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so the guideline is computed only for the first frame.
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (mMainHandler != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            float contentWidth = contentView.getMeasuredWidth();
                            float contentHeight = contentView.getMeasuredHeight();
                            float leftSpace = 0;
                            // On screens wider than 16:9 the content is taken as a 16:9 box
                            // centred horizontally; for 2400x1080, the box is 1920 wide and
                            // leftSpace is (2400 - 1920) / 2 = 240.
                            if (contentWidth / contentHeight >= 16f / 9) {
                                // 上下撑满 左右留空
                                leftSpace = (contentWidth - contentHeight * (16f / 9)) / 2;
                            }
                            // 1/4 处
                            float rightSpace = (contentWidth - leftSpace * 2) / 4 + leftSpace;
                            // rightSpace is a quarter of the box width plus the side margin; for
                            // 2400x1080 that is (2400 - 480) / 4 + 240 = 720, so the guideline
                            // sits 720 px from the right edge.
                            mGuideSpaceRight.setGuidelineEnd((int) rightSpace);
                        }
                    });
                }
                return false;
            }
        });
        mLanguageLoadFailedCloseBtn = contentView.findViewById(R.id.view_language_load_failed);
        mCountdownText = contentView.findViewById(R.id.view_countdown_text);
        mLanguageText = contentView.findViewById(R.id.view_language_text);
        mLanguageImg = contentView.findViewById(R.id.view_language_img);
        mSVGAEvaluateState = contentView.findViewById(R.id.view_evaluate_state);
        setSoftwareLayerType(mSVGAEvaluateState);
        mAudioExceptionImg = contentView.findViewById(R.id.view_audio_exception);
        mEvaluateStateBg = contentView.findViewById(R.id.view_evaluate_state_bg);
        mOptionGroup = contentView.findViewById(R.id.group_language_recording);
        mResetBtn = contentView.findViewById(R.id.view_language_reset);
        mCommitBtn = contentView.findViewById(R.id.view_language_commit);
        mZenberixContainer = contentView.findViewById(R.id.view_zenberix_container);
        mZenberixTipGroup = contentView.findViewById(R.id.group_zenberix_tip);
        mZenberixTipImg = contentView.findViewById(R.id.view_zenberix_tip_img);
        mZenberixImg = contentView.findViewById(R.id.view_zenberix_img);
        mZenberixTip = contentView.findViewById(R.id.view_zenberix_tip_text);
        mResultGroup = contentView.findViewById(R.id.group_result);
        mSVGAResult = contentView.findViewById(R.id.view_result_animator);
        setSoftwareLayerType(mSVGAResult);
        mResultText = contentView.findViewById(R.id.view_result_desc_text);
        mResultScoreIc = contentView.findViewById(R.id.view_result_score_img);
        mResultCloseBtn = contentView.findViewById(R.id.view_result_close);
        mSocketConnectFailedBtn = contentView.findViewById(R.id.view_connect_failed_close_btn);
        ImageView contentBg = contentView.findViewById(R.id.view_language_bg);
        // Repeats the 16:9 calculation to fit the background image into the space left of the
        // quarter-width column, then sizes the countdown spacer from the background's height.
        contentBg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentBg.getViewTreeObserver().removeOnPreDrawListener(this);
                if (mMainHandler != null) {
                    mMainHandler.post(() -> {
                        float screenWidth = contentView.getMeasuredWidth();
                        float screenHeight = contentView.getMeasuredHeight();
                        float leftSpace = 0;
                        if (screenWidth / screenHeight >= 16f / 9) {
                            // 上下撑满 左右留空
                            leftSpace = (screenWidth - screenHeight * (16f / 9)) / 2;
                        }
                        // 1/4 处
                        float rightSpace = (screenWidth - leftSpace * 2) / 4 + leftSpace;
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentBg.getLayoutParams();
                        // Uses the screen size from ScreenUtil, not the content size; for a
                        // 2400x1080 screen and rightSpace 720, the available area is 1680x1080.
                        int availableWidth = ScreenUtil.getScreenWidth(getContext()) - (int) rightSpace;
                        int availableHeight = ScreenUtil.getScreenHeight(getContext());
                        // If the area is at least 4:3 wide (1680 * 3 / 4 = 1260 >= 1080) the
                        // height is fixed to fill it; otherwise the width is fixed, with the other
                        // side left to the layout.
                        if ((availableWidth * 3 / 4) >= availableHeight) {
                            layoutParams.height = availableHeight;
                        } else {
                            layoutParams.width = availableWidth;
                        }
                        // 倒计时动画,需要动态调整右边距
                        Space focusSpace = contentView.findViewById(R.id.space_countdown);
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) focusSpace.getLayoutParams();
                        // Keeps the spacer at 56/375 of the background height by dividing the two
                        // dimension resources in pixels; a background 750 px high gives 750 * 56 /
                        // 375 = 112 px at any density.
                        marginLayoutParams.width = (contentBg.getHeight() * getResources().getDimensionPixelSize(R.dimen.resource_library_56dp))
                                / getResources().getDimensionPixelSize(R.dimen.resource_library_375dp);
                        focusSpace.requestLayout();
                    });
                }
                return false;
            }
        });

        mLanguageLoadFailedCloseBtn.setOnClickListener(this);
        mEvaluateStateBg.setOnClickListener(this);
        mResetBtn.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
        mResultCloseBtn.setOnClickListener(this);
        mSocketConnectFailedBtn.setOnClickListener(this);
        // The timer runnables run on this thread so their delays do not depend on how busy the
        // main thread is; they only send messages back to it.
        HandlerThread handlerThread = new HandlerThread(LanguageDialogFragment.class.getSimpleName(), Thread.MAX_PRIORITY);
        handlerThread.start();
        mThreadHandler = new Handler(handlerThread.getLooper());
        // Each tick sends the current number to the main handler and reschedules itself after one
        // second; with limitSecond 3 the texts shown are 3s, 2s, 1s and 0s, and
        // onCountdownFinished runs once on this background thread.
        mCountdownRun = new Runnable() {
            @Override
            public void run() {
                // A negative count or a missing main handler stops the chain without notifying the
                // presenter.
                if (mMainHandler != null && mCountdownNum >= 0) {
                    Message message = mMainHandler.obtainMessage();
                    message.what = WHAT_COUNTDOWN;
                    // At zero the final 0 is shown and the presenter is told; no further tick is
                    // scheduled.
                    if (mCountdownNum <= 0) {
                        mCountdownNum = 0;
                        message.arg1 = mCountdownNum;
                        mMainHandler.sendMessageAtFrontOfQueue(message);
                        if (mPresenter != null) {
                            mPresenter.onCountdownFinished();
                        }
                    } else {
                        // arg1 takes the value before the decrement, so the number shown is the
                        // seconds left at this tick.
                        message.arg1 = mCountdownNum--;
                        mMainHandler.sendMessageAtFrontOfQueue(message);
                        // The count is zero or more after decrementing from a positive value, so
                        // this check does not stop the chain; the tick at zero ends it.
                        if (mCountdownNum >= 0) {
                            startCountdown(1000);
                        }
                    }
                }
            }
        };
        // Runs after the delay to ask the main handler to close the dialog; front of queue so the
        // close is not held behind pending UI messages.
        mDismissDelayedRun = new Runnable() {
            @Override
            public void run() {
                if (mMainHandler != null) {
                    Message message = mMainHandler.obtainMessage();
                    message.what = WHAT_DISMISS;
                    mMainHandler.sendMessageAtFrontOfQueue(message);
                }
            }
        };
        // Shows the committing tip through the main handler; it is sent in normal order, unlike
        // the countdown and dismiss messages.
        mZenberixTipRun = new Runnable() {
            @Override
            public void run() {
                if (mMainHandler != null) {
                    Message message = mMainHandler.obtainMessage();
                    message.what = WHAT_ZENBERIX_TIP;
                    mMainHandler.sendMessage(message);
                }
            }
        };
        // The only place that runs the background requests on the UI; it is created after the
        // runnables but before any of them can run, since nothing is scheduled until the presenter
        // acts.
        mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_COUNTDOWN:
                        // A negative arg1 is ignored so the countdown text never shows a negative
                        // value.
                        if (mCountdownText != null && msg.arg1 >= 0) {
                            mCountdownText.setText(String.format("%ds", msg.arg1));
                            mCountdownText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case WHAT_DISMISS:
                        closeDialog();
                        break;
                    case WHAT_ZENBERIX_TIP:
                        if (mZenberixTipGroup != null && mZenberixTip != null && mZenberixTipImg != null) {
                            mZenberixTip.setText(getResources().getString(R.string.live_language_evaluate_committing));
                            mZenberixTipGroup.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Reached after both the countdown animation and its sound are ready; a sample
                    // id of -1 simply plays nothing.
                    case WHAT_PLAY_START_SVGA:
                        playSound(mSVGAStartSoundId);
                        if (mSVGAStartView != null) {
                            mSVGAStartView.startAnimation();
                        }
                        break;
                    // Reached after both the result animation and its sound are ready, so the
                    // sound starts together with the first frame.
                    case WHAT_PLAY_RESULT_SVGA:
                        playSound(mSVGAResultSoundId);
                        if (mSVGAResult != null) {
                            mSVGAResult.startAnimation();
                        }
                        break;
                }
            }
        };
        mSVGAParser = new SVGAParser(getViewContext());
        // The SoundPool.Builder API exists only from Lollipop; older systems use the deprecated
        // constructor, and both allow one stream at a time, so a new sound replaces the current
        // one.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSoundPool = new SoundPool.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                    .setMaxStreams(1)
                    .build();
        } else {
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // The count of 2 matches the two countDown calls for the start animation: one after
        // decoding in loadStartAnim and one after the sound loads in loadSound.
        mSVGAStartLatch = new DestroyableCountdownLatch(2, new DestroyableCountdownLatch.Callback() {
            @Override
            public void error(Exception e) {
            }

            @Override
            public void onDestroyed() {
            }

            @Override
            public void callback() {
                if (mMainHandler != null) {
                    mMainHandler.removeMessages(WHAT_PLAY_START_SVGA);
                    mMainHandler.sendEmptyMessage(WHAT_PLAY_START_SVGA);
                }
            }
        });
        mSVGAStartLatch.start();
        // Also 2: one countDown after the result animation decodes and one after the result sound
        // loads.
        mSVGAResultLatch = new DestroyableCountdownLatch(2, new DestroyableCountdownLatch.Callback() {
            @Override
            public void error(Exception e) {
            }

            @Override
            public void onDestroyed() {
            }

            @Override
            public void callback() {
                if (mMainHandler != null) {
                    mMainHandler.removeMessages(WHAT_PLAY_RESULT_SVGA);
                    mMainHandler.sendEmptyMessage(WHAT_PLAY_RESULT_SVGA);
                }
            }
        });
        mSVGAResultLatch.start();
        // Created last so every view, handler and latch exists before the presenter's first
        // callback.
        mPresenter = new LanguagePresenter(this);
        mPresenter.onViewInitReady();
    }

    @Override
    public boolean isLive() {
        // Defaults to false when there are no arguments or the flag is missing.
        return getArguments() != null ? getArguments().getBoolean(IS_LIVE, false) : false;
    }

    @Override
    public boolean isViewCommitting() {
        return mEvaState == STATE_EVALUATE_COMMITTING;
    }

    @Override
    public boolean isViewEvaluating() {
        return mEvaState == STATE_EVALUATING;
    }

    /**
     * Shows the ready look again together with the audio-initialisation failure icon.
     */
    @Override
    public void notifyViewAudioInitFailure() {
        handleViewOnSpecialFailure();
        mAudioExceptionImg.setImageResource(R.drawable.live_icon_language_audio_init_failure);
        mAudioExceptionImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyViewCommitting() {
        notifyEvaStateChange(STATE_EVALUATE_COMMITTING, RESULT_LEVEL_INVALID, null);
    }

    /**
     * Hides every working control and the evaluation animation, leaving only the close button for
     * the lost connection, and shows a short toast; mEvaState is left unchanged.
     */
    @Override
    public void notifyViewConnectFailed() {
        if (mLanguageLoadFailedCloseBtn != null) {
            mLanguageLoadFailedCloseBtn.setVisibility(View.GONE);
        }
        if (mAudioExceptionImg != null) {
            mAudioExceptionImg.setVisibility(View.GONE);
        }
        if (mZenberixContainer != null) {
            mZenberixContainer.setVisibility(View.GONE);
        }
        if (mOptionGroup != null) {
            mOptionGroup.setVisibility(View.GONE);
        }
        if (mEvaluateStateBg != null) {
            mEvaluateStateBg.setVisibility(View.GONE);
        }
        if (mSVGAEvaluateState != null) {
            mSVGAEvaluateState.setVisibility(View.GONE);
        }
        if (mSocketConnectFailedBtn != null) {
            mSocketConnectFailedBtn.setVisibility(View.VISIBLE);
        }
        ToastUtils.showShortToast(getViewContext(), getString(R.string.live_language_evaluate_socket_connect_failed));
    }

    @Override
    public void notifyViewEvaluating() {
        notifyEvaStateChange(STATE_EVALUATING, RESULT_LEVEL_INVALID, null);
    }

    /**
     * Shows the close button for a failed paper load; other views are left as they are.
     */
    @Override
    public void notifyViewLanguageDataFailed() {
        mLanguageLoadFailedCloseBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the refused-permission icon without resetting the screen, unlike
     * notifyViewStartAudioFailure, which also restores the ready look.
     */
    @Override
    public void notifyViewPermissionNoShowing() {
        mAudioExceptionImg.setImageResource(R.drawable.live_icon_language_permission_refused_no_showing);
        mAudioExceptionImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyViewReady() {
        notifyEvaStateChange(STATE_EVALUATE_READY, RESULT_LEVEL_INVALID, null);
    }

    @Override
    public void notifyViewResult(@LanguageDialogFragment.ResultLevel int level, String errorDesc) {
        notifyEvaStateChange(STATE_EVALUATED, level, errorDesc);
    }

    @Override
    public void notifyViewStartAudioFailure() {
        handleViewOnSpecialFailure();
        mAudioExceptionImg.setImageResource(R.drawable.live_icon_language_permission_refused_no_showing);
        mAudioExceptionImg.setVisibility(View.VISIBLE);
    }

    /**
     * Sends each button's click to the matching presenter call; the clickable state background
     * stands for the start button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_connect_failed_close_btn) {
            if (mPresenter != null) {
                mPresenter.onConnectFailedCloseClick();
            }
        } else if (id == R.id.view_language_load_failed) {
            if (mPresenter != null) {
                mPresenter.onLanguageLoadFailedCloseClick();
            }
        } else if (id == R.id.view_evaluate_state_bg) {
            if (mPresenter != null) {
                mPresenter.onStartClick();
            }
        } else if (id == R.id.view_language_reset) {
            if (mPresenter != null) {
                mPresenter.onResetClick();
            }
        } else if (id == R.id.view_language_commit) {
            if (mPresenter != null) {
                mPresenter.onCommitClick();
            }
        } else if (id == R.id.view_result_close) {
            // Cancels the pending auto-close first, so the presenter's close handling is not
            // followed by a second close from the timer.
            stopDismissDelayed();
            if (mPresenter != null) {
                mPresenter.onCloseClick();
            }
        }
    }

    /**
     * Makes the dialog transparent and not closable by outside touches; FLAG_NOT_FOCUSABLE keeps
     * input focus on the activity window.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Copies the activity's system UI flags so showing the dialog does not change the host's
        // status and navigation bar state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        }
        return dialog;
    }

    /**
     * Tears down the presenter, quits the background looper after clearing its queue, and drops
     * both handlers and the runnables so nothing can post after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        // Clearing the queue before quit means pending ticks, tips and closes are discarded, not
        // run.
        if (mThreadHandler != null) {
            mThreadHandler.removeCallbacksAndMessages(null);
            mThreadHandler.getLooper().quit();
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        mThreadHandler = null;
        mMainHandler = null;
        mCountdownRun = null;
        mZenberixTipRun = null;
    }

    /**
     * Passes the show event to an outside listener first, then tells the presenter the dialog is
     * visible.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (mOnShowListener != null) {
            mOnShowListener.onShow(dialog);
        }
        if (mPresenter != null) {
            mPresenter.onDialogShow();
        }
    }

    @Override
    public void setCourseNumber(String courseNumber) {
        mCourseNumber = courseNumber;
    }

    /**
     * Also resets the countdown to the paper's time limit, so it expects a model whose spokenPaper
     * is set.
     */
    @Override
    public void setLanguageModel(LanguageModel languageModel) {
        mLanguageModel = languageModel;
        mCountdownNum = languageModel.spokenPaper.limitSecond;
    }

    @Override
    public void setLessonNumber(String lessonNumber) {
        mLessonNumber = lessonNumber;
    }

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        mOnShowListener = onShowListener;
    }

    @Override
    public void setRoomNumber(String roomNumber) {
        mRoomNumber = roomNumber;
    }

    @Override
    public void setSubRoomNumber(String subRoomNumber) {
        mSubRoomNumber = subRoomNumber;
    }

    /**
     * Full-screen window with no dimming, so whatever is behind the transparent parts stays fully
     * visible.
     */
    @Override
    protected void setWindowParams(WindowManager.LayoutParams lp) {
        lp.dimAmount = 0f;
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void startContentBoxAnim() {
        loadStartAnim(ANIM_CONTENT_BOX);
    }

    @Override
    public void startCountdownAnim() {
        loadStartAnim(ANIM_COUNTDOWN);
    }

    /**
     * Slides the image in horizontally over 200 ms with constant speed, making its container
     * visible when the slide starts and telling the presenter at start and end.
     */
    @Override
    public void startZenberixAnim() {
        // translationX runs from minus the image width to its left position; for a width of 120
        // and a left of 300, it moves from -120 to 300 px.
        float start = - mZenberixImg.getWidth();
        float end = mZenberixImg.getLeft();
        ValueAnimator animator = ObjectAnimator.ofFloat(mZenberixImg, "translationX", start, end);
        animator.setDuration(200);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        // Cancel and repeat are ignored; the presenter hears only start and end, and
        // onAnimationEnd also fires after a cancel.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mZenberixContainer.setVisibility(View.VISIBLE);
                mZenberixImg.setVisibility(View.VISIBLE);
                if (mPresenter != null) {
                    mPresenter.onZenberixAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mPresenter != null) {
                    mPresenter.onZenberixAnimEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Marks parameters that carry one of the RESULT_LEVEL values; it has no members and source
     * retention, so it adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @java.lang.annotation.Target(ElementType.PARAMETER)
    public @interface ResultLevel {
    }
}
