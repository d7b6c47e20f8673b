/*
 * A compound view that records the learner speaking a reference text, has it scored through
 * SpeechEvaluateUtil, and passes each outcome to one registered listener. startAiAudio stores the
 * lesson number, shows the wave group, hides the loading group, and starts a new evaluator whose
 * callbacks forward results. Stopping happens in one of two ways: the evaluator reports onStop, or
 * the user taps the wave view, which reports the lesson number and then calls stopAiAudio. Both
 * paths swap the wave group for the loading group. startAiAudio must run first so that evaluator
 * and lessonNum are set.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.ixtavan.lib.speech.SpeechEvaluator;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.EvaluateResultListener;
import com.hk.brivonix.practice.model.EvaluateResultModel;
import com.hk.brivonix.practice.util.SpeechEvaluateUtil;
import com.hk.zenvenix.common.util.ViewQuery;

public class AiSpokenAudioView extends ConstraintLayout implements View.OnClickListener {

    protected ViewQuery viewQuery;
    /**
     * Optional. Every callback checks it for null, so events that arrive before
     * setAudioRecognitionListener is called are dropped.
     */
    private AiSpokenAudioRecognitionListener listener;

    /**
     * Set on each startAiAudio call and handed back by onWaveClick, so a tap reports the lesson of
     * the latest start.
     */
    private String lessonNum;

    /**
     * Replaced on each startAiAudio call; stopAiAudio stops only the most recent evaluator.
     */
    private SpeechEvaluator evaluator;

    public AiSpokenAudioView(@NonNull Context context) {
        this(context, null);
    }

    public AiSpokenAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiSpokenAudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Inflating with this as root attaches the layout to the view. Only the wave view gets the
        // click handler.
        viewQuery = ViewQuery.with(LayoutInflater.from(getContext()).inflate(R.layout.practice_view_ai_spoken, this));
        viewQuery.id(R.id.practice_view_ai_spoken_svg_view).clicked(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.practice_view_ai_spoken_svg_view) {
            if (listener != null) {
                // The listener hears about the tap before the evaluation is stopped and the
                // loading group appears.
                listener.onWaveClick(lessonNum);
            }
            stopAiAudio();
        }
    }

    public interface AiSpokenAudioRecognitionListener {
        void onWaveClick(String lessonNum);

        /**
         * stop is false when audioBean holds a scored result from onSuccess, and true with a null
         * audioBean when the evaluator stops. Implementations must handle the null.
         */
        void onAudioRecognitionSuccess(boolean stop, EvaluateResultModel audioBean);

        void onAudioRecognitionFail(int errorNo, String failInfo);
    }

    public void setAudioRecognitionListener(AiSpokenAudioRecognitionListener listener) {
        this.listener = listener;
    }

    public void startAiAudio(String referenceText,final String lessonNum) {
        this.lessonNum = lessonNum;
        // Runs on every start, before createEvaluator, so the helper is ready before the evaluator
        // is built.
        SpeechEvaluateUtil.init(getContext());
        viewQuery.id(R.id.practice_view_ai_spoken_svg_group).visible();
        viewQuery.id(R.id.practice_view_ai_spoken_in_loading_group).gone();
        evaluator = SpeechEvaluateUtil.createEvaluator();
        SpeechEvaluateUtil.startEvaluate(evaluator, referenceText, 60.0, new EvaluateResultListener() {
            @Override
            public void onSuccess(EvaluateResultModel resultModel) {
                String success = JSON.toJSONString(resultModel);
                Log.e("success", success);
                // Null results are logged but not forwarded, so the listener only ever gets a
                // model when stop is false.
                if (resultModel != null) {
                    if (listener != null) {
                        listener.onAudioRecognitionSuccess(false, resultModel);
                    }
                }
            }

            @Override
            public void onStop(int second) {
                Log.e("yuyinti", "AiSpokenAudioView onStop second = " + second);
                Log.e("stop", second + "s");
                if (listener != null) {
                    listener.onAudioRecognitionSuccess(true, null);
                }
                // Same view swap as stopAiAudio, so both ways of stopping leave the view in the
                // loading state.
                viewQuery.id(R.id.practice_view_ai_spoken_svg_group).gone();
                viewQuery.id(R.id.practice_view_ai_spoken_in_loading_group).visible();
            }

            @Override
            public void onFail(int errorNo, String failInfo) {
                Log.e("yuyinti", "AiSpokenAudioView onFail message = " + failInfo + " code = " + errorNo);
                Log.e("fail", errorNo + failInfo);
                if (listener != null) {
                    listener.onAudioRecognitionFail(errorNo, failInfo);
                }
            }
        });
    }

    private void stopAiAudio() {
        SpeechEvaluateUtil.stopEvaluate(evaluator);
        viewQuery.id(R.id.practice_view_ai_spoken_svg_group).gone();
        viewQuery.id(R.id.practice_view_ai_spoken_in_loading_group).visible();
    }
}
