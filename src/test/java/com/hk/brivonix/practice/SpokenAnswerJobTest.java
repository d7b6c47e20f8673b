package com.hk.brivonix.practice;

import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.hk.brivonix.practice.ui.questiondetailv1_1.QuestionDetailActivityV1_1;
import com.hk.brivonix.practice.ui.questiondetailv1_1.QuestionDetailParamHelperV1_1;
import com.hk.brivonix.practice.ui.view.MyAiSpokenView;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.ixtavan.lib.audiorecorder.Mp3Recorder;
import com.ixtavan.lib.audiorecorder.RecorderListener;
import com.ixtavan.lib.speech.response.EvaluatorResult;
import com.ixtavan.lib.speech.response.WordInfosItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * A spoken question of a homework paper records the student reading (the device's microphone is
 * Robolectric's AudioRecord, fed four spoken words of 0.3 s with 0.2 s pauses; the MP3 encoder is ShadowLameUtil),
 * streams it to the scoring service (the stand-in's SpeechScorer) and shows the score that comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = ShadowLameUtil.class)
public class SpokenAnswerJobTest {

    private static final int RATE = 16000;
    private static final int SPOKEN = 4 * RATE * 3 / 10 + 3 * RATE / 5;

    @Rule
    public StandInServer server = new StandInServer();

    private volatile int played;

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void spokenAnswerIsRecordedScoredAndShown() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, played++) {
                    int at = played % (RATE / 2);
                    boolean word = played < SPOKEN && at < RATE * 3 / 10;
                    data[offset + i] = word ? (short) (8000 * Math.sin(2 * Math.PI * 220 * at / RATE)) : 0;
                }
                return size;
            }
        });
        ARouter.openDebug();
        try {
            ARouter.getInstance().destroy();
        } catch (InitException firstTest) {
            // not yet initialised in this process
        }
        ARouter.init(RuntimeEnvironment.getApplication());
        UserHolderUtil.getUserHolder().saveUser(new UserModel(), "token", null);
        UrlConstant.initConfig(1);
        QuestionDetailParamHelperV1_1.setParam(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        server.answer("spoken");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        BJActionUtil.sendToTarget(host, "bjhlstudent://o.c?a=homeworkPaper&number=h100");
        waitFor(400, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity paper = Robolectric.buildActivity(QuestionDetailActivityV1_1.class, next).setup().get();
        waitFor(400, () -> shown(paper, R.id.practice_fragment_ai_spoken_question_audio_mic));

        paper.findViewById(R.id.practice_fragment_ai_spoken_question_audio_mic).performClick();
        waitFor(400, () -> played > SPOKEN && frames().toString().contains("Good morning, my dear teacher."));
        paper.findViewById(R.id.practice_view_ai_spoken_svg_view).performClick();
        waitFor(400, () -> shown(paper, R.id.practice_fragment_ai_spoken_question_my_spoken_view));

        // stubs/server/data/.../batchQuestionDetail.spoken.json: the sentence to read. The scorer got all the audio the
        // recorder wrote, and heard four of the five words (each sounding for 10 MP3 frames, 0.36 s of a word's 0.4 s),
        // with pauses between them.
        MyAiSpokenView shownAnswer = paper.findViewById(R.id.practice_fragment_ai_spoken_question_my_spoken_view);
        EvaluatorResult result = new Gson().fromJson(shownAnswer.getTextAnswer(), EvaluatorResult.class);
        File recorded = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "speech_eval.mp3");
        assertEquals(recorded.length(), result.getByteSize());
        List<String> words = new ArrayList<>();
        for (WordInfosItem word : result.getWordInfos()) {
            words.add(word.getBaseInfo().getTextContent() + " " + word.getBaseInfo().getPronunciationScore());
        }
        assertEquals("[Good 90, morning 90, my 90, dear 90, teacher 0]", words.toString());
        assertEquals("integrity 72 fluency 77 overall 74", "integrity " + result.getIntegrity() + " fluency " + result.getFluency() + " overall " + result.getOverall());
        assertEquals("重新录音", ((android.widget.TextView) paper.findViewById(R.id.practice_fragment_ai_spoken_question_audio_text)).getText().toString());
    }

    @Test
    public void aRecordingStartedAsTheLastOneEndsReportsItsOwnEnd() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "again.mp3");
        Mp3Recorder recorder = new Mp3Recorder();
        List<String> ends = new ArrayList<>();
        Ends second = new Ends(ends, "second", null);
        recorder.start(file, false, new Ends(ends, "first", () -> { recorder.start(file, false, second); return null; }));
        recorder.stop(true);
        recorder.stop(true);
        assertEquals("[first, second]", ends.toString());
    }

    private static class Ends implements RecorderListener {
        private final List<String> ends;
        private final String name;
        private final Callable<?> then;

        Ends(List<String> ends, String name, Callable<?> then) {
            this.ends = ends;
            this.name = name;
            this.then = then;
        }

        @Override public void onRecordProgress(byte[] data, int len, int volume) { }
        @Override public void onRecordError(Throwable t) { ends.add(name + " error"); }

        @Override
        public void onRecordEnd(boolean normalEnd) {
            ends.add(name);
            try {
                if (then != null) {
                    then.call();
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    private List<StandInServer.Received> frames() {
        List<StandInServer.Received> frames = new ArrayList<>();
        for (StandInServer.Received r : server.received()) {
            if ("WS".equals(r.method) && r.path.equals("/speech-ws/ws")) {
                frames.add(r);
            }
        }
        return frames;
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
