/*
 * Runs a spoken-language evaluation: it records audio and streams it over a WebSocket, then hands
 * the first result message to a listener. startRecording checks the network and permissions and
 * then starts the recorder. The recorder calls back into this class: onPreReading builds a JSON
 * header, onReading sends that header once, replays the cached audio and then sends live chunks,
 * and onReadFinished sends the "EOS" marker unless a pause is active. The atomic flags, the chunk
 * cache and the socket field are shared between these callbacks and the public controls.
 * setLanguageModel must run before recording starts, or no header is built and the audio is never
 * sent.
 */
package com.hk.brivonix.live.language.manager;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hk.brivonix.live.language.model.AudioResultModel;
import com.hk.brivonix.live.language.model.LanguageModel;
import com.hk.brivonix.live_common.audio.AudioPlayerManager;
import com.hk.brivonix.live_common.audio.impl.AudioIWebSocketImpl;
import com.hk.brivonix.live_common.audio.impl.AudioRecordImpl;
import com.hk.brivonix.live_common.audio.interfaces.AudioListener;
import com.hk.brivonix.live_common.audio.interfaces.EvaluateResultListener;
import com.hk.brivonix.live_common.audio.interfaces.IAudioRecord;
import com.hk.brivonix.live_common.audio.interfaces.IAudioRecordConfig;
import com.hk.brivonix.util.PermissionTipUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.ToastUtils;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * 语音评测管理类
 **/
public class LanguageEvaluateManager implements AudioListener {

    /**
     * The context is cast to FragmentActivity for every permission request, so callers must pass
     * an activity of that type.
     */
    private Context mContext;

    /**
     * pauseRecording sets this flag, and realStartRecording and stopRecording clear it. While it
     * is set, onReadFinished does not send the end marker.
     */
    private AtomicBoolean mAudioPausing = new AtomicBoolean(false);

    private IAudioRecord mAudioRecord;

    private AudioPlayerManager.OnAudioControlListener mAudioControlListener;
    private AudioPlayerManager mPlayerManager;

    /**
     * This text frame tells the server that the audio stream has ended.
     */
    private static final String mEndMsg = "EOS";

    private AudioIWebSocketImpl mIWebSocket;
    private EvaluateResultListener mResultListener;
    private LanguageWebSocketListener mSocketListener;
    private OnAudioInitialListener mOnAudioInitialListener;

    /**
     * The header is built at most once per recording and is cleared again by resetRecording.
     */
    private JsonObject mFirstObjMsg;
    /**
     * Ensures that only one onReading call sends the header and replays the cache. It is reset to
     * false by resetRecording.
     */
    private AtomicBoolean mHasFirstSent = new AtomicBoolean(false);
    /**
     * Holds every non-empty chunk since the last reset, including chunks already sent. This lets
     * chunks recorded before the socket connected be replayed after the header.
     */
    private LinkedBlockingQueue<ByteString> mAudioCache = new LinkedBlockingQueue<>();

    private LanguageModel mLanguageModel;
    private OnPermissionListener mPermissionListener;
    private OnStartRecordListener mOnStartRecordListener;

    private AtomicBoolean mHasResult = new AtomicBoolean(false);

    /**
     * This close code is passed to the socket when a recording is reset.
     */
    public static int CLOSE_CODE_RESET = 1001;

    public LanguageEvaluateManager(Context context) {
        mContext = context;
    }

    /**
     * 初始化音频信息
     **/
    private void initAudio() {
        // The recorder is created lazily and registers this manager as its listener, so the
        // recorder's callbacks arrive in this class.
        if (mAudioRecord == null) {
            mAudioRecord = new AudioRecordImpl();
            ((AudioRecordImpl) mAudioRecord).setAudioListener(this);
        }
    }

    private void initPlayerManager(Context context) {
        if (mPlayerManager == null) {
            // The player listener only fills the interface, so player events have no effect here.
            mAudioControlListener = new AudioPlayerManager.OnAudioControlListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onProgress(long progress) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onTotalTime(long totalTime) {

                }

                @Override
                public void onError(String errorMsg) {

                }
            };
            mPlayerManager = new AudioPlayerManager(context);
            mPlayerManager.addAudioListener(mAudioControlListener);
        }
    }

    /**
     * The socket and its callbacks are created once, but startConnect runs on every call,
     * including reconnecting an existing instance.
     */
    public void connectWebSocket() {
        if (mIWebSocket == null) {
            mIWebSocket = AudioIWebSocketImpl.of();
            mIWebSocket.setSocketListener(new WebSocketListener() {

                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    super.onOpen(webSocket, response);
                    if (mSocketListener != null) {
                        mSocketListener.onOpen();
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    super.onMessage(webSocket, bytes);
                    // Binary frames are decoded as UTF-8 and parsed into the same result model as
                    // text frames.
                    if (bytes != null && !TextUtils.isEmpty(bytes.utf8())) {
                        AudioResultModel resultModel = new Gson().fromJson(bytes.utf8(), AudioResultModel.class);
                        onReceiveMsg(resultModel);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    super.onMessage(webSocket, text);
                    if (!TextUtils.isEmpty(text)) {
                        AudioResultModel resultModel = new Gson().fromJson(text, AudioResultModel.class);
                        onReceiveMsg(resultModel);
                    }
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    super.onClosing(webSocket, code, reason);
                    // Setting the socket field to null here stops later onReading calls from
                    // sending anything.
                    stopSocket();
                    stopRecording();
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    super.onClosed(webSocket, code, reason);
                    if (mSocketListener != null) {
                        mSocketListener.onClosed(code, reason);
                    }
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
                    // The outside listener is told about the failure before the socket and
                    // recording are torn down.
                    super.onFailure(webSocket, t, response);
                    if (mSocketListener != null) {
                        mSocketListener.onFailure();
                    }
                    stopSocket();
                    stopRecording();
                }
            });
        }
        mIWebSocket.startConnect();
    }

    /**
     * 销毁实例
     **/
    public void destroy() {
        if (mIWebSocket != null) {
            // Reconnection is switched off before destroy so that the socket does not reopen
            // itself.
            mIWebSocket.setReconnectEnable(false);
            mIWebSocket.destroy();
            mIWebSocket = null;
        }
        stopRecording();
        releaseRecording();
        releasePlayer();
    }

    @Nullable
    public String getFilePath() {
        String filePath = null;
        if (mAudioRecord instanceof AudioRecordImpl) {
            File files = ((AudioRecordImpl) mAudioRecord).getSavedFile();
            if (files != null) {
                filePath = files.getAbsolutePath();
            }
        }
        return filePath;
    }

    public LanguageModel getLanguageModel() {
        return mLanguageModel;
    }

    /**
     * 是否录音
     **/
    public boolean isRecording() {
        return mAudioRecord != null && mAudioRecord.isAudioRecording();
    }

    /**
     * 录音权限被允许执行回调
     **/
    private void onAudioPermissionGranted() {
        initAudio();
        // The cast holds because initAudio has just created an AudioRecordImpl if none existed.
        IAudioRecordConfig audioRecordConfig = ((AudioRecordImpl) mAudioRecord).getAudioRecordConfig();
        // 当存在文件保存时，申请文件读写权限
        if (audioRecordConfig == null || audioRecordConfig.getSavedMP3File() == null) {
            if (mPermissionListener != null) {
                mPermissionListener.onGranted();
            }
            realStartRecording();
        } else {
            // 判断文件读写权限
            boolean checkPermission = PermissionsUtil.checkPermission((FragmentActivity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkPermission) {
                if (mPermissionListener != null) {
                    mPermissionListener.onGranted();
                }
                realStartRecording();
            } else {
                // The prompt includes the app's label taken from its application info.
                PermissionsUtil.request((FragmentActivity) mContext, String.format("保存录音文件，%s需要申请访问媒体内容和文件，是否继续？", mContext.getResources().getString(mContext.getApplicationInfo().labelRes)), new PermissionsUtil.OnRequestPermissionListener() {
                    @Override
                    public void onAllow() {
                        if (mPermissionListener != null) {
                            mPermissionListener.onGranted();
                        }
                        realStartRecording();
                    }

                    @Override
                    public void onRefuse(boolean never) {
                        if (mPermissionListener != null) {
                            mPermissionListener.onRefuse(never);
                        }
                    }

                    @Override
                    public void showDialog(String message, PermissionsUtil.Action action) {
                        PermissionTipUtil.showTipDialog((FragmentActivity) mContext, message, action, this);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onPreReading() {
        if (mLanguageModel != null && mLanguageModel.spokenPaper != null) {
            if (!TextUtils.isEmpty(mLanguageModel.spokenPaper.number) && !TextUtils.isEmpty(mLanguageModel.spokenPaper.content) && mFirstObjMsg == null) {
                mFirstObjMsg = new JsonObject();
                mFirstObjMsg.addProperty("number", mLanguageModel.spokenPaper.number);
                mFirstObjMsg.addProperty("content", mLanguageModel.spokenPaper.content);
                mFirstObjMsg.addProperty("audioFormat", "MP3");
                mFirstObjMsg.addProperty("limitSecond", mLanguageModel.spokenPaper.limitSecond);
                mFirstObjMsg.addProperty("device", "Android");
            }
        }
    }

    @Override
    public void onReading(ByteString bytes) {
        // 保存数据
        if (mAudioCache != null && bytes != null && bytes.size() > 0) {
            // 发送数据
            AudioIWebSocketImpl webSocket = mIWebSocket;
            if ((webSocket != null && webSocket.isConnected())) {
                // compareAndSet lets only the first connected chunk send the header and replay the
                // cache.
                if (mHasFirstSent != null && mFirstObjMsg != null && !mFirstObjMsg.isJsonNull() && mHasFirstSent.compareAndSet(false, true)) {
                    webSocket.sendMessage(mFirstObjMsg.toString());
                    for (ByteString byteString : mAudioCache) {
                        if (webSocket.isConnected()) {
                            webSocket.sendMessage(byteString);
                        }
                    }
                }
                // Live chunks are sent only after the header has gone out, so the server always
                // gets the header first.
                if (webSocket.isConnected() && mHasFirstSent.get()) {
                    webSocket.sendMessage(bytes);
                }
            }
            if (mAudioCache != null) {
                mAudioCache.offer(bytes);
            }
        }
    }

    @Override
    public void onReadFailure() {

    }

    @Override
    public void onReadFinished() {
        AudioIWebSocketImpl webSocket = mIWebSocket;
        // The end marker is held back during a pause, because the pause stops the recorder while
        // the evaluation is still open.
        if (webSocket != null && webSocket.isConnected() && !mAudioPausing.get()) {
            // 发送结束标识
            webSocket.sendMessage(mEndMsg);
        }
    }

    /**
     * 接收消息结果逻辑处理
     **/
    private void onReceiveMsg(AudioResultModel resultModel) {
        // The first result tears down the socket, the recorder and the player before it is sent
        // on, so each session delivers at most one result. A null status dispatches nothing.
        destroy();
        mHasResult.set(true);
        if (resultModel.Status == null) {
            return;
        }
        switch (resultModel.Status) {
            // "READING_COMPLETED" and "NORMAL_FINISHED" count as success, and any other status
            // goes to onEvaluateError.
            case "READING_COMPLETED":
            case "NORMAL_FINISHED":
                if (mResultListener != null) {
                    mResultListener.onEvaluateComplete(resultModel);
                }
                break;
            default:
                if (mResultListener != null) {
                    mResultListener.onEvaluateError(resultModel);
                }
                break;
        }
    }

    /**
     * 真实开始录音
     **/
    private void realStartRecording() {
        // Reports whether the recorder initialized. On failure it returns without recording.
        if (mAudioRecord.hasInitialized()) {
            if (mOnAudioInitialListener != null) {
                mOnAudioInitialListener.onInitialed();
            }
        } else {
            if (mOnAudioInitialListener != null) {
                mOnAudioInitialListener.onInitialFailure();
            }
            return;
        }
        // The pause flag is cleared so that onReadFinished can send the end marker for this
        // recording.
        mAudioPausing.set(false);
        if (mAudioRecord != null && !mAudioRecord.isAudioRecording()) {
            mAudioRecord.startRecording();
        }
    }

    @Override
    public void onRecordEnd() {

    }

    @Override
    public void onStartRecord() {
        if (mOnStartRecordListener != null) {
            mOnStartRecordListener.onStart();
        }
    }

    @Override
    public void onStartFailure() {
        if (mOnStartRecordListener != null) {
            mOnStartRecordListener.onStartFailure();
        }
    }

    /**
     * 暂停语音录音
     **/
    public void pauseRecording() {
        // The flag is set before the recorder stops, so any finish callback sees the pause and
        // holds back the end marker.
        mAudioPausing.set(true);
        if (mAudioRecord != null && mAudioRecord.isAudioRecording()) {
            mAudioRecord.stopRecording();
        }
    }

    /**
     * 重置录音
     **/
    public void resetRecording() {
        // Closes the socket with the reset code but keeps the socket reference. It then clears the
        // cache, the header and the sent flag so the next recording rebuilds and resends them.
        stopSocket(CLOSE_CODE_RESET, "");
        stopRecording();
        mAudioCache.clear();
        mFirstObjMsg = null;
        mHasFirstSent.set(false);
    }

    /**
     * 释放录音类
     **/
    private void releaseRecording() {
        // A recorder that never initialized is not released and stays referenced.
        if (mAudioRecord != null && mAudioRecord.hasInitialized()) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    /**
     * 释放播放器
     **/
    private void releasePlayer() {
        if (mPlayerManager != null) {
            mPlayerManager.release();
            mPlayerManager = null;
        }
    }

    public void setLanguageModel(LanguageModel languageModel) {
        mLanguageModel = languageModel;
    }

    public void setOnAudioInitialListener(OnAudioInitialListener onAudioInitialListener) {
        mOnAudioInitialListener = onAudioInitialListener;
    }

    public void setOnStartRecordListener(OnStartRecordListener onStartRecordListener) {
        mOnStartRecordListener = onStartRecordListener;
    }

    public void setPermissionRefuseListener(OnPermissionListener permissionListener) {
        mPermissionListener = permissionListener;
    }

    public void setResultListener(EvaluateResultListener resultListener) {
        mResultListener = resultListener;
    }

    public void setSocketListener(LanguageWebSocketListener socketListener) {
        mSocketListener = socketListener;
    }

    /**
     * 开始或暂停播放
     **/
    public void startOrPause() {
        // Does nothing until startPlayer has created a player.
        if (mPlayerManager != null) {
            mPlayerManager.startOrPause();
        }
    }

    /**
     * 开始播放
     **/
    public void startPlayer(String filePath) {
        // The player is created on the first play and reused until releasePlayer nulls it.
        initPlayerManager(mContext);
        mPlayerManager.play(filePath);
    }

    /**
     * 开始录音
     **/
    public void startRecording() {
        // Without a network connection a toast is shown and no permission is requested.
        if (!NetworkStatusUtil.isConnected(BaseApplication.getInstance())) {
            ToastUtils.showShortToast(mContext, "请检查网络连接");
            return;
        }
        // The microphone permission is checked first. If it is granted, the flow continues in
        // onAudioPermissionGranted, which may still ask for storage permission.
        boolean permission = PermissionsUtil.checkPermission((FragmentActivity) mContext, Manifest.permission.RECORD_AUDIO);
        if (permission) {
            onAudioPermissionGranted();
        } else {
            String labelName = mContext.getResources().getString(mContext.getApplicationInfo().labelRes);
            PermissionsUtil.request((FragmentActivity) mContext, String.format("即将开始录音，%s需要申请麦克风权限，是否继续？", labelName), new PermissionsUtil.OnRequestPermissionListener() {
                @Override
                public void onAllow() {
                    onAudioPermissionGranted();
                }

                @Override
                public void onRefuse(boolean never) {
                    if (mPermissionListener != null) {
                        mPermissionListener.onRefuse(never);
                    }
                }

                @Override
                public void showDialog(String message, PermissionsUtil.Action action) {
                    PermissionTipUtil.showTipDialog((FragmentActivity) mContext, message, action, this);
                }
            }, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * 停止播放
     **/
    public void stopPlayer() {
        if (mPlayerManager != null) {
            mPlayerManager.stop();
        }
    }

    public void stopRecording() {
        // getAndSet clears the pause flag whichever branch runs.
        boolean wasPausing = mAudioPausing.getAndSet(false);
        if (mAudioRecord != null && mAudioRecord.isAudioRecording()) {
            mAudioRecord.stopRecording();
        } else if (wasPausing) {
            // The pause already stopped the recorder, so the finish it held back is sent now.
            onReadFinished();
        }
    }

    /**
     * Stops the socket and clears the field, so connectWebSocket must build a new one.
     */
    private void stopSocket() {
        if (mIWebSocket != null) {
            mIWebSocket.stopConnect();
            mIWebSocket = null;
        }
    }

    /**
     * Stops with an explicit code and reason but keeps the reference, so a later connectWebSocket
     * reconnects the same instance.
     */
    private void stopSocket(int codeStatus, @Nullable String reason) {
        if (mIWebSocket != null) {
            mIWebSocket.stopConnect(codeStatus, reason);
        }
    }

    /**
     * Reports whether the recorder initialized before recording started.
     */
    public interface OnAudioInitialListener {
        void onInitialed();

        void onInitialFailure();
    }

    public interface OnPermissionListener {
        void onGranted();

        /**
         * Callers pass the permission utility's "never" flag here.
         */
        void onRefuse(boolean has);
    }

    /**
     * Forwards the recorder's start success or failure.
     */
    public interface OnStartRecordListener {
        void onStart();

        void onStartFailure();
    }

    /**
     * Reports socket open, failure and close events to the caller.
     */
    public interface LanguageWebSocketListener {
        void onOpen();

        void onFailure();

        void onClosed(int code, String reason);
    }
}
