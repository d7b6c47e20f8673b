/*
 * Runs one speech evaluation at a time. In live mode it opens a WebSocket, sends a JSON meta
 * request, streams recorder chunks as binary frames and sends a stop action when recording ends.
 * In file mode it posts an existing file over HTTP. Recorder and socket events arrive through the
 * RecorderListener and SpeechEvalCallback methods and go to the caller's listener, which is
 * wrapped in an InternalEvalListener with a MainThreadExecutor. A main-looper Handler holds both
 * the auto-stop timer and the post-recording timeout, and clearState cancels both, closes the
 * socket, drops the listener and resets isEvaluating.
 */
package com.ixtavan.lib.speech;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixtavan.lib.audiorecorder.Mp3Recorder;
import com.ixtavan.lib.audiorecorder.RecException;
import com.ixtavan.lib.audiorecorder.Recorder;
import com.ixtavan.lib.audiorecorder.RecorderListener;
import com.ixtavan.lib.audiorecorder.WavRecorder;
import com.ixtavan.lib.speech.executor.MainThreadExecutor;
import com.ixtavan.lib.speech.http.HttpCallback;
import com.ixtavan.lib.speech.http.HttpClient;
import com.ixtavan.lib.speech.http.HttpException;
import com.ixtavan.lib.speech.listener.ConnectionListener;
import com.ixtavan.lib.speech.listener.EvaluatorListener;
import com.ixtavan.lib.speech.listener.InternalEvalListener;
import com.ixtavan.lib.speech.listener.SpeechEvalCallback;
import com.ixtavan.lib.speech.params.ParamValidator;
import com.ixtavan.lib.speech.params.SpeechEvalParams;
import com.ixtavan.lib.speech.request.MetaRequest;
import com.ixtavan.lib.speech.request.MetaRequestBuilder;
import com.ixtavan.lib.speech.response.EvaluatorResponse;
import com.ixtavan.lib.speech.response.EvaluatorResult;
import com.ixtavan.lib.speech.websocket.BinaryRequest;
import com.ixtavan.lib.speech.websocket.TextRequest;
import com.ixtavan.lib.speech.websocket.WebSocketClient;
import com.ixtavan.lib.utils.XLog;
import com.google.gson.Gson;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

public class EvaluateService implements RecorderListener, SpeechEvalCallback {

    private final Gson gson = new Gson();

    /**
     * Upper bound, in seconds, for the auto-stop timer; stopAfter also uses it in place of
     * non-positive values.
     */
    private static final int MAX_LENGTH = 300;
    /**
     * Fallback wait, in seconds, for the server's answer after recording stops, used when the
     * params give no positive value.
     */
    private static final int TIME_TO_WAIT_AFTER_RECORDING = 3;

    private Context context;
    private String appId;
    private SpeechEvalParams speechEvalParams;
    private Recorder recorder;
    private WebSocketClient client;

    /**
     * Becomes true when a session starts and false only in clearState; SpeechEvaluator reads it to
     * refuse overlapping sessions.
     */
    private AtomicBoolean isEvaluating = new AtomicBoolean(false);
    /**
     * Both timers run on the main thread, and removeCallbacksAndMessages(null) cancels every
     * pending one at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    //过滤掉重复的音量回调
    private int volume;

    /**
     * Null between sessions, so every callback copies it to a local and checks for null before
     * using it.
     */
    private EvaluatorListener evaluatorListener;

    private ParamValidator validator;

    EvaluateService(Context context, String appId, SpeechEvalParams speechEvalParams) {
        validator = new ParamValidator();
        this.context = context;
        this.appId = appId;
        this.speechEvalParams = speechEvalParams;
    }

    /**
     * Combines the appId and params fixed at construction with the per-call text and lexicon; the
     * built meta carries the request id that callers report.
     */
    private MetaRequest buildMetaRequest(String spokenText,
                                         Integer lexiconType,
                                         Map<String, String> lexicon) {
        MetaRequest metaRequest = new MetaRequestBuilder()
                .setAppId(appId)
                .setSpokenText(spokenText)
                .setLexiconType(lexiconType)
                .setLexicon(lexicon)
                .setSpeechEvalParams(speechEvalParams)
                .build();
        return metaRequest;
    }

    /**
     * Leaves the recorder alone; callers that must stop it do so first. Once the listener is
     * nulled, any late socket or recorder callback is dropped.
     */
    private void clearState() {
        XLog.d("clearState");
        handler.removeCallbacksAndMessages(null);
        if (client != null) {
            client.close();
        }
        evaluatorListener = null;
        isEvaluating.set(false);
    }

    /**
     * The previous client is closed before a new one is made, so only one socket reports to this
     * service. A timeout from params is applied only when positive; otherwise the client keeps its
     * own setting.
     */
    private void connectSocket() {
        XLog.d("startConnect");
        if (client != null) {
            client.close();
        }
        client = new WebSocketClient(appId, new ConnectionListener(this));
        double timeoutInSecond = speechEvalParams.getTimeoutInSecond();
        if (timeoutInSecond > 0) {
            client.setTimeoutInSecond(timeoutInSecond);
        }
        client.connect();
    }

    /**
     * A non-empty path from params wins. Otherwise the file is speech_eval plus the suffix as
     * given, in the external cache dir, or in the internal cache dir when getExternalCacheDir
     * returns null.
     */
    private File getAudioFile(String suffix) {
        File tmp;
        String filePath = speechEvalParams.getAudioFile();
        if (filePath != null && filePath.length() > 0) {
            tmp = new File(filePath);
            return tmp;
        } else if (context.getExternalCacheDir() != null) {
            tmp = new File(context.getExternalCacheDir(), "speech_eval" + suffix);
        } else {
            tmp = new File(context.getCacheDir(), "speech_eval" + suffix);
        }
        XLog.d("file path = " + tmp.getAbsolutePath());
        return tmp;
    }


    /**
     * Gives the server a grace period after recording stops. If nothing clears the handler first,
     * it reports WEBSOCKET_ERROR, and onErrorOfEval then cancels the session. Clearing the handler
     * first also removes the auto-stop timer. A wait of 0 falls back to 3 and becomes 3000 ms; a
     * wait of 1.5 becomes 1500 ms. The client's retries are capped at the same deadline.
     */
    private void postErrorAfterTimeout() {
        handler.removeCallbacksAndMessages(null);
        double timeToWaitAfterRecording = speechEvalParams.getTimeToWaitAfterRecording();
        if (timeToWaitAfterRecording <= 0) {
            timeToWaitAfterRecording = TIME_TO_WAIT_AFTER_RECORDING;
        }
        final long delayMillis = (long) (timeToWaitAfterRecording * 1000);
        if (client != null) {
            client.setStopRetryTime(System.currentTimeMillis() + delayMillis);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onErrorOfEval(ErrorUtils.create(SpeechCode.WEBSOCKET_ERROR));
                XLog.d("postErrorAfter " + delayMillis);
            }
        }, delayMillis);
    }

    private boolean recordPermissionIsGranted() {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Chunks are dropped silently when no socket exists.
     */
    private void sendAudio(byte[] bytes) {
        if (client != null) {
            client.send(new BinaryRequest(bytes));
        }
    }

    /**
     * Returns the request id so startRecord can hand it to onBeginOfSpeech.
     */
    private String sendMeta(String spokenText, Integer lexiconType, Map<String, String> lexicon) {
        MetaRequest metaRequest = buildMetaRequest(spokenText, lexiconType, lexicon);
        sendMeta(metaRequest);
        return metaRequest.getMeta().getRequestId();
    }

    /**
     * Only AUDIO_TYPE_MP3 selects the MP3 recorder; any other type records WAV. Passing this as
     * listener routes audio into onRecordProgress. onBeginOfSpeech fires only after start returns
     * without throwing.
     */
    private void startRecord(String requestId) throws RecException {
        XLog.d("onBeginOfEval: requestId=" + requestId);
        final EvaluatorListener l = evaluatorListener;
        int audio_type = speechEvalParams.getAudioType();
        boolean suppressNoise = speechEvalParams.isSuppressNoise();
        if (audio_type == SpeechConstants.AUDIO_TYPE_MP3) {
            recorder = new Mp3Recorder();
        } else {
            recorder = new WavRecorder();
        }

        recorder.start(getAudioFile(recorder.getFileType()), suppressNoise, this);
        if (l != null) {
            l.onBeginOfSpeech(requestId);
        }
    }

    /**
     * Values of 0 or 400 become 300 s, that is 300000 ms, while 12.5 becomes 12500 ms. On expiry
     * it runs the same path as a manual stop.
     */
    private void stopAfter(double seconds) {
        if (seconds <= 0 || seconds > MAX_LENGTH) {
            seconds = MAX_LENGTH;
        }
        final double finalSeconds = seconds;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                XLog.d("stopAfter " + finalSeconds);
                stopEvaluating();
            }
        };
        handler.postDelayed(runnable, (long) (seconds * 1000));
    }

    synchronized SpeechEvalParams getSpeechEvalParams() {
        return speechEvalParams;
    }

    synchronized boolean isEvaluating() {
        return isEvaluating.get();
    }

    boolean isPaused() {
        return recorder != null && recorder.isPaused();
    }

    /**
     * pause and resume do nothing until a recorder has been created by evaluate.
     */
    void pause() {
        if (recorder != null) {
            recorder.pause();
        }
    }

    void resume() {
        if (recorder != null) {
            recorder.resume();
        }
    }

    /**
     * With a recorder, it stops it with false rather than the true used by cancelEval and arms the
     * result timeout instead of clearing state, so the session stays open for the server's final
     * result. Without a recorder it clears state at once.
     */
    synchronized void stopEvaluating() {
        XLog.d("stop: ");
        if (recorder != null) {
            recorder.stop(false);
            postErrorAfterTimeout();
        } else {
            clearState();
        }
    }

    /**
     * cancelEval stops the recorder and clears state, which also removes the pending timeout.
     */
    @Override
    public void onEndOfEval() {
        XLog.d("onEndOfEval");
        cancelEval();
    }

    /**
     * The listener is told before cancelEval, because clearState nulls it.
     */
    @Override
    public void onErrorOfEval(SpeechError speechError) {
        XLog.d("onErrorOfEval");
        XLog.e(speechError);
        final EvaluatorListener l = evaluatorListener;
        if (l != null) {
            l.onError(speechError);
        }
        cancelEval();
    }

    @Override
    public void onRecordEnd(boolean isPaused) {
        XLog.d("onRecordEnd");
        if (client != null && !isPaused) {
            client.send(new TextRequest("{\"action\": \"stop\"}"));
        }
        final EvaluatorListener l = evaluatorListener;
        if (l != null) {
            l.onEndOfSpeech();
        }
    }

    @Override
    public void onRecordError(Throwable throwable) {
        XLog.d("onRecordError: ");
        XLog.e(throwable);
        final EvaluatorListener l = evaluatorListener;
        if (l != null) {
            l.onError(ErrorUtils.create(throwable));
        }
        clearState();
    }

    @Override
    public void onRecordProgress(byte[] bytes, int length, int volume) {
        // Copies exactly length bytes, because the recorder's buffer may hold more than the valid
        // data.
        final byte[] data = new byte[length];
        System.arraycopy(bytes, 0, data, 0, length);
        sendAudio(data);

        //过滤掉重复的音量回调
        final EvaluatorListener l = evaluatorListener;
        if (l != null) {
            // The volume field starts at 0, so volumes 0, 40, 40, -1, 42 report only 40 and 42.
            if (this.volume != volume && volume != -1) {
                l.onVolumeChanged(volume, data);
                this.volume = volume;
            }
        }
    }

    @Override
    public void onResultOfEval(EvaluatorResult result, boolean complete) {
        XLog.d("onResultOfEval");
        final EvaluatorListener l = evaluatorListener;
        if (l != null) {
            l.onResult(result, result.isLastResponse());
        }
    }

    /**
     * Needs no record permission and opens no socket. Only the meta part is serialized as the HTTP
     * content, whereas the socket path sends the whole MetaRequest. onBeginOfSpeech fires before
     * the upload starts.
     */
    synchronized int evaluateFile2(@NonNull String spokenText, @NonNull File file, @Nullable Integer lexiconType, @Nullable Map<String, String> lexicon, @NonNull EvaluatorListener listener) {
        int validateResult = validator.validate(speechEvalParams);
        if (validateResult != SpeechCode.OK) {
            XLog.e("startEvaluating: validate result = " + validateResult + " return ");
            return validateResult;
        }
        MetaRequest metaRequest = buildMetaRequest(spokenText, lexiconType, lexicon);
        final String requestId = metaRequest.getMeta().getRequestId();
        String content = gson.toJson(metaRequest.getMeta());
        // Set before the request is issued, so the callbacks, which may run at once on OkHttp's
        // thread, find this listener.
        evaluatorListener = new InternalEvalListener(listener, new MainThreadExecutor());
        evaluatorListener.onBeginOfSpeech(requestId);
        HttpClient.getInstance().evaluateFile(file, content, appId, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e) {
                EvaluatorListener l = evaluatorListener;
                if (l != null) {
                    // An HttpException keeps its own code; any other failure becomes RESPONSE.
                    SpeechError error = ErrorUtils.create(e instanceof HttpException
                            ? ((HttpException) e).code : SpeechCode.RESPONSE, e);
                    l.onError(error);
                }
            }

            @Override
            public void onSuccess(Call call, EvaluatorResponse response) {
                EvaluatorListener l = evaluatorListener;
                if (l != null) {
                    EvaluatorResult evaluatorResult = response.getEvaluatorResult();
                    // A response without a result is reported as RESULT_NULL instead of a result.
                    if (evaluatorResult != null) {
                        l.onResult(evaluatorResult, evaluatorResult.isLastResponse());
                    } else {
                        SpeechError error = ErrorUtils.create(SpeechCode.RESULT_NULL);
                        l.onError(error);
                    }
                }
            }
        });
        isEvaluating.set(true);
        return SpeechCode.OK;
    }

    /**
     * Sends the whole request as one JSON text frame, or nothing if no socket exists.
     */
    private void sendMeta(MetaRequest metaRequest) {
        String meta = gson.toJson(metaRequest);
        if (client != null) {
            client.send(new TextRequest(meta));
        }
    }

    /**
     * The steps run in this order: permission check, param check, connect, then the meta is sent
     * before recording starts, so the server gets it ahead of any audio frame. The listener and
     * flag are set before the timer and recorder, so early callbacks find them. If the recorder
     * fails to start, state is cleared and RECORD_INIT_FAILED is returned without onBeginOfSpeech.
     */
    synchronized int evaluate(@NonNull String spokenText, @Nullable Integer lexiconType, @Nullable
            Map<String, String> lexicon, double stopInSeconds, @NonNull EvaluatorListener listener) {
        if (!recordPermissionIsGranted()) {
            XLog.e("RECORD_PERMISSION_NOT_GRANTED");
            return SpeechCode.RECORD_PERMISSION_NOT_GRANTED;
        }
        int validateResult = validator.validate(speechEvalParams);
        if (validateResult != SpeechCode.OK) {
            XLog.e("startEvaluating: validate result = " + validateResult + " return ");
            return validateResult;
        }

        connectSocket();
        final String requestId = sendMeta(spokenText, lexiconType, lexicon);
        evaluatorListener = new InternalEvalListener(listener, new MainThreadExecutor());
        isEvaluating.set(true);

        stopAfter(stopInSeconds);
        try {
            startRecord(requestId);
        } catch (Throwable throwable) {
            XLog.e(throwable);
            clearState();
            return SpeechCode.RECORD_INIT_FAILED;
        }
        return SpeechCode.OK;
    }

    /**
     * Stops the recorder with true and clears state; with no recorder it only clears state.
     */
    synchronized void cancelEval() {
        XLog.d("cancelEval");
        if (recorder != null) {
            recorder.stop(true);
        }
        clearState();
    }

}
