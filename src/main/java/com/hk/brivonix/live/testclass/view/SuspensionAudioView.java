/*
 * Drives a floating player through TestClassAudioUtil. The first tap on play calls playUrl, and
 * the listener from getAudioControlListener reports start, pause, progress and stop back. Its
 * start and stop callbacks set the started flag, which decides whether later taps toggle playback
 * or start it afresh. Closing stops the audio and hides the view.
 */
package com.hk.brivonix.live.testclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.brivonix.live.R;
import com.hk.brivonix.live_common.audio.AudioPlayerManager;
import com.hk.brivonix.util.TestClassAudioUtil;

/**
 * The floating audio window of a question in class: play/pause, the time and a close button.
 */
public class SuspensionAudioView extends FrameLayout implements View.OnClickListener {

    private int mContainerId;
    private String mUrl;
    private String mTotalTime;
    /**
     * Passed to playUrl as it is; -1 stays until setProgressTotalTime is called.
     */
    private long progressTotalTime = -1;
    /**
     * True from onStart until onStop, so a paused clip still counts as started and a tap resumes
     * it through playOrPause instead of reloading the URL.
     */
    private boolean started;
    private ImageView playView;
    private TextView timeView;

    public SuspensionAudioView(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    public SuspensionAudioView(@NonNull Context context, @IdRes int id) {
        this(context, (AttributeSet) null);
        this.mContainerId = id;
    }

    public SuspensionAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.live_view_suspension_audio, this);
        playView = findViewById(R.id.live_view_suspension_audio_play);
        timeView = findViewById(R.id.live_view_suspension_audio_time);
        playView.setOnClickListener(this);
        findViewById(R.id.live_view_suspension_audio_close).setOnClickListener(this);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setProgressTotalTime(long time) {
        progressTotalTime = time;
    }

    public void setTotalTime(String totalTime) {
        mTotalTime = totalTime;
        timeView.setText(totalTime);
    }

    public AudioPlayerManager.OnAudioControlListener getAudioControlListener() {
        // Each call builds a new listener, and every listener writes into this view's fields. The
        // callbacks update views, so they must arrive on the main thread.
        return new AudioPlayerManager.OnAudioControlListener() {
            @Override
            public void onError(String msg) {
                onStop();
            }

            @Override
            public void onComplete() {
                onStop();
            }

            @Override
            public void onStart() {
                started = true;
                playView.setSelected(true);
            }

            @Override
            public void onStop() {
                started = false;
                playView.setSelected(false);
                // After a stop, the label goes back to the total time that setTotalTime showed.
                timeView.setText(mTotalTime);
            }

            @Override
            public void onPause() {
                playView.setSelected(false);
            }

            @Override
            public void onProgress(long currentTime) {
                // Progress arrives in milliseconds and is cut to whole seconds, so 65400 becomes
                // 65 before formatting.
                timeView.setText(TestClassAudioUtil.timeFormat((int) (currentTime / 1000)));
            }

            @Override
            public void onTotalTime(long totalTime) {
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the play button and the close button have this listener, so every click that is not
        // on close is a play-button click.
        if (v.getId() == R.id.live_view_suspension_audio_close) {
            TestClassAudioUtil.stopAudio();
            // Hidden rather than removed from its parent.
            setVisibility(GONE);
        } else if (started) {
            TestClassAudioUtil.playOrPause();
        } else {
            TestClassAudioUtil.playUrl(this, mUrl, progressTotalTime);
        }
    }
}
