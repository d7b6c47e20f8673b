/*
 * Passes Button clicks to the listener only while no count runs; a running count is marked by a
 * non-null CountDownTimer, which startUp creates and finishTimedown clears. startUp ends any
 * earlier count, then formats the seconds left into the text once a second until the finished text
 * replaces it.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Button that counts down after a send (startUp): while counting it shows the timing text with
 * the seconds left ("%d"), then the finished text. The listener hears the taps, the start and the
 * end of the count.
 */
public class TimeDownButton extends Button {

    public interface TimeDownButtonListener {
        void onClick(View view);

        void onShouldTimedown(View view);

        void onFinishedTimedown(View view);
    }

    private String timingText = "%d";
    private String timingFinishedText;
    private TimeDownButtonListener listener;
    private CountDownTimer timer;

    public TimeDownButton(Context context) {
        this(context, null);
    }

    public TimeDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set through super so this wrapper owns the click; a later setOnClickListener call on
        // this button would replace it and lose the timing check.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !isTiming()) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setTimingText(String timingText) {
        this.timingText = timingText;
    }

    public void setTimingFinishedText(String timingFinishedText) {
        this.timingFinishedText = timingFinishedText;
    }

    public void setTimeDownListener(TimeDownButtonListener listener) {
        this.listener = listener;
    }

    public boolean isTiming() {
        return timer != null;
    }

    /** Counts seconds down to 0. */
    public void startUp(int seconds) {
        // An earlier count is ended first, which also sends onFinishedTimedown for it before
        // onShouldTimedown for the new one.
        cancelTimedown();
        if (listener != null) {
            listener.onShouldTimedown(this);
        }
        setText(String.format(timingText, seconds));
        // seconds * 1000L is a long product, so large counts do not overflow int. Example:
        // startUp(60) shows 60, and a tick with 59400 ms left shows round(59.4) = 59.
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(String.format(timingText, (int) Math.round(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                finishTimedown();
            }
        };
        timer.start();
    }

    /** Stops a running count and shows the finished text. */
    public void cancelTimedown() {
        if (timer != null) {
            timer.cancel();
            finishTimedown();
        }
    }

    private void finishTimedown() {
        timer = null;
        // With no finished text set, the button keeps the last number it showed.
        if (timingFinishedText != null) {
            setText(timingFinishedText);
        }
        if (listener != null) {
            listener.onFinishedTimedown(this);
        }
    }
}
