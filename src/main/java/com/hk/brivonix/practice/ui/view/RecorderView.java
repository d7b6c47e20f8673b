/*
 * Provides a tap-to-record panel that records audio into an .mp3 file in the app cache and reports
 * it through OnRecorderListener. A tap on the icon starts the AudioRecorder, a pulse animation and
 * a one-second countdown on mHandler. A second tap, or the countdown reaching mSecond, asks the
 * recorder to stop. Messages handled by RecorderHandler then either finish the recording or abort
 * it. Finishing hands the path and seconds to the listener when at least three seconds were
 * counted. Aborting resets the panel. isRecording, mCurrentSecond and mFilePath are read and
 * written by onClick, the countdown and the handler, all on the main thread.
 */
package com.hk.brivonix.practice.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.util.AudioRecorder;
import com.hk.brivonix.practice.util.StorageUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import java.io.File;
import java.lang.ref.WeakReference;

public class RecorderView extends ConstraintLayout implements View.OnClickListener {
    protected ViewQuery viewQuery;
    private OnRecorderListener mOnRecorderListener;
    private Handler mHandler;
    /**
     * Upper limit of the countdown in seconds; setDuration replaces this default, and the time
     * label shows it after the slash.
     */
    private int mSecond = 20;//录音时长
    /**
     * Counts one-second ticks since the start, not measured recording time; it stays 0 until the
     * first tick, one second after the start.
     */
    private int mCurrentSecond;// 当前录音时间
    private AudioRecorder audioRecorder;
    private AnimatorSet mAnimatorSet;
    /**
     * Set only by the dismiss button; finishRecording clears it on the short-recording path
     * instead of showing the too-short toast.
     */
    private boolean mIsDismissStop = false;//是否中途dismiss停止录音
    /**
     * Decides whether an icon tap starts or stops recording, and is passed to onDialogDismiss.
     */
    private boolean isRecording;
    private String mFilePath;

    public RecorderView(Context context) {
        this(context, null);
    }

    public RecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private String getCurrentSecondStr() {
        return mCurrentSecond + "\"";
    }

    /**
     * Builds a fresh path for each start, such as cache/audio/R_ followed by the current
     * milliseconds and .mp3, and creates the audio folder on first use.
     */
    private String getFilePath() {
        String fileName = "R_" + System.currentTimeMillis() + ".mp3";
        String dir = StorageUtil.getCacheDirector(getContext()) + File.separator + "audio";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String filePath = dir + File.separator + fileName;
        return filePath;
    }

    /**
     * Colors only the elapsed part orange. With 5 of 20 seconds the text is 5" / 20" and the span
     * covers the first two characters; at 12 it covers three, because the span end is the length
     * of the elapsed string.
     */
    private Spannable getTimeSpannable() {
        int orange = getContext().getResources()
                .getColor(R.color.resource_library_FF6C00);
        String currentSecondStr = getCurrentSecondStr();
        Spannable span = new SpannableString(getTimeStr());
        span.setSpan(new ForegroundColorSpan(orange), 0, currentSecondStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private String getTimeStr() {
        return getCurrentSecondStr() + " / " + mSecond + "\"";
    }

    /**
     * Builds the pulse once: the background image scales from 1 to 1.2 and back on both axes each
     * second, repeating endlessly. Every later recording restarts the same set, and
     * finishRecording or the abort path ends it.
     */
    private void initRecordingAnim() {
        if (mAnimatorSet == null) {
            mAnimatorSet = new AnimatorSet();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(
                    viewQuery.id(R.id.practice_view_recorder_bg).view(ImageView.class),
                    "scaleX", 1f, 1.2f, 1f);
            animator2.setRepeatCount(ObjectAnimator.INFINITE);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(
                    viewQuery.id(R.id.practice_view_recorder_bg).view(ImageView.class),
                    "scaleY", 1f, 1.2f, 1f);
            animator1.setRepeatCount(ObjectAnimator.INFINITE);
            mAnimatorSet.playTogether(animator2, animator1);
            mAnimatorSet.setDuration(1000);
            mAnimatorSet.setInterpolator(new LinearInterpolator());
        }
        mAnimatorSet.start();
    }


    /**
     * Inflating with this view as parent attaches the layout and returns this view, so the
     * background is set on the RecorderView itself. The handler is created here, before any tap,
     * because both the recorder and the countdown use it.
     */
    public void init() {
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.practice_view_recorder, this);
        rootView.setBackground(getContext().getResources().getDrawable(R.drawable.practice_recoder_view_bg));
        mHandler = new RecorderHandler(this);
        viewQuery = ViewQuery.with(rootView);
        viewQuery.id(R.id.practice_view_recorder_ic).clicked(this);
        viewQuery.id(R.id.practice_view_recorder_dismiss).clicked(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.practice_view_recorder_dismiss) {
            mIsDismissStop = true;   // 中途dismiss后，录音结束时不提示太短的toast
            mOnRecorderListener.onDialogDismiss(isRecording);
        } else if (id == R.id.practice_view_recorder_ic) {
            if (isRecording) {
                stop();
            } else {
                // The recorder is created on the first start and then kept. It is given mHandler,
                // the same handler whose messages RecorderHandler processes.
                if (audioRecorder == null) {
                    audioRecorder = new AudioRecorder(mHandler, new AudioRecorder.RecordListener() {
                        @Override
                        public void initFail() {
                            ToastUtils.showShortToast("录音初始化失败！");
                        }

                        @Override
                        public void startRecordFail() {
                            ToastUtils.showShortToast("开启录音失败！");
                        }
                    });
                }
                // Each start gets a new file and a zeroed counter, so with the default limit the
                // label reads 0" / 20" until the first tick.
                mFilePath = getFilePath();
                mCurrentSecond = 0;
                viewQuery.id(R.id.practice_view_recorder_time).text(getTimeSpannable());
                audioRecorder.startRecording(mFilePath);
                // The first tick comes one second after the start, so mCurrentSecond lags real
                // time by up to one second.
                mHandler.postDelayed(mCountDownRunnable, 1000);
                ImageLoader.with(getContext()).load(R.drawable.practice_recorderview_recording, viewQuery.id(R.id.practice_view_recorder_ic).view(ImageView.class));
                viewQuery.id(R.id.practice_view_recorder_bg).visible();
                initRecordingAnim();
                viewQuery.id(R.id.practice_view_recorder_tip).text(getContext().getResources().getString(R.string.practice_recorder_stop_tip));
                // Set last, after recording and the UI have started, so the next icon tap goes to
                // stop().
                isRecording = true;
            }
        }
    }

    /**
     * Only asks the recorder to stop and changes no UI or state itself; that happens in
     * finishRecording or in the abort branch of RecorderHandler.
     */
    private void stop() {
        audioRecorder.stopRecording();
    }

    /**
     * Removing the countdown first keeps later ticks from changing mCurrentSecond or calling
     * stop() again.
     */
    protected void finishRecording() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mCountDownRunnable);
        }
        Context context = getContext();
        if (context != null && !((Activity) context).isDestroyed()) {
            viewQuery.id(R.id.practice_view_recorder_ic).image(R.drawable.practice_ic_transcription);
            mAnimatorSet.end();
            viewQuery.id(R.id.practice_view_recorder_bg).gone();
        }
        if (mOnRecorderListener != null) {
            // Under three counted ticks the file is not reported. A stop at 2.5 seconds gives
            // mCurrentSecond 2, shows the short toast unless the dismiss flag is set, and resets
            // the panel. Otherwise the path and count go to onRecordEnd. With no listener set,
            // this whole block is skipped.
            if (mCurrentSecond < 3) {
                if (mIsDismissStop) {
                    mIsDismissStop = false;
                } else {
                    ToastUtils.showShortToast(getContext(), getContext().getString(R.string.question_answer_audio_second_short));
                }
                reset();
            } else {
                isRecording = false;
                mOnRecorderListener.onRecordEnd(mFilePath, mCurrentSecond);
            }
        }
    }

    /**
     * Returns the panel to idle: start icon, start tip, counter 0, and the recorder is asked to
     * stop again if one exists. When the activity is destroyed, the image load uses the
     * application context instead.
     */
    public void reset() {
        if (!((FragmentActivity) getContext()).isDestroyed()) {
            ImageLoader.with(getContext()).load(R.drawable.practice_ic_transcription, viewQuery.id(R.id.practice_view_recorder_ic).view(ImageView.class));
        } else {
            ImageLoader.with(BaseApplication.getInstance()).load(R.drawable.practice_ic_transcription, viewQuery.id(R.id.practice_view_recorder_ic).view(ImageView.class));
        }
        if (audioRecorder != null) {
            audioRecorder.stopRecording();
        }
        isRecording = false;
        viewQuery.id(R.id.practice_view_recorder_tip).text(getContext().getResources().getString(R.string.practice_recorder_start_tip));
        mCurrentSecond = 0;
        viewQuery.id(R.id.practice_view_recorder_time).text(getTimeSpannable());
    }

    /**
     * Updates the limit and the label at once; a recording already running uses the new limit at
     * its next tick, because the runnable compares against mSecond each time.
     */
    public void setDuration(int second) {
        mSecond = second;
        viewQuery.id(R.id.practice_view_recorder_time).text(getTimeSpannable());
    }

    public void setOnRecorderListener(OnRecorderListener onRecorderListener) {
        mOnRecorderListener = onRecorderListener;
    }


    public interface OnRecorderListener {
        void onRecordEnd(String file, int second);

        void onDialogDismiss(boolean isRecording);
    }

    /**
     * Runs each second on the main looper: it increments the counter, redraws the label, then
     * reschedules while under the limit. With the default 20, the twentieth tick shows 20" / 20"
     * and calls stop() instead of posting again.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            mCurrentSecond++;
            viewQuery.id(R.id.practice_view_recorder_time).text(getTimeSpannable());
            if (mCurrentSecond < mSecond) {
                mHandler.postDelayed(this, 1000);
            } else {
                stop();
            }
        }
    };


    /**
     * Bound to the main looper so recorder messages are handled on the UI thread. Only what 1 goes
     * through the weak reference; cases 2 and 3 use the enclosing view's members directly.
     */
    private class RecorderHandler extends Handler {
        WeakReference<RecorderView> viewRef;

        RecorderHandler(RecorderView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // recording finished
                case 1:
                    if (viewRef.get() != null) {
                        viewRef.get().finishRecording();
                    }
                    break;
                // recording aborted
                case 2:
                // Aborted recordings never reach the listener. After the same teardown as
                // finishRecording, reset() asks the recorder to stop and restores the idle label
                // and tip.
                case 3:
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mCountDownRunnable);
                    }
                    Context context = getContext();
                    if (context != null && !((Activity) context).isDestroyed()) {
                        viewQuery.id(R.id.practice_view_recorder_ic).image(R.drawable.practice_ic_transcription);
                        mAnimatorSet.end();
                        viewQuery.id(R.id.practice_view_recorder_bg).gone();
                    }
                    reset();
                    break;
            }
        }
    }
}
