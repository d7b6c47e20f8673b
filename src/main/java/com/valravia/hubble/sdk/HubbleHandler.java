/*
 * Message queue on HubbleClient's background looper: posts from any thread become messages
 * dispatched to one registered callback. Add-message and database-reload requests run once. The
 * upload message reposts itself every mInterval milliseconds, so one start keeps a forced upload
 * repeating until it is removed or the callback is cleared.
 */
package com.valravia.hubble.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public class HubbleHandler<O> extends Handler {

    private static final int MESSAGE_WHAT_ADD_MESSAGE = 16;
    private static final int MESSAGE_WHAT_SEND_DB_MESSAGE = 17;
    private static final int MESSAGE_WHAT_UPLOAD_MESSAGE = 21;

    /**
     * Five minutes, in milliseconds.
     */
    private int mInterval = 5 * 60 * 1000;
    private IHandlerCallback<O> mCallback;

    public interface IHandlerCallback<O> {
        void onSendMessage(O message);

        void onSendMessageByDatabase();

        void uploadMessage(boolean force);
    }


    public HubbleHandler(@NonNull Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);

        // With no callback the message is dropped, which also ends the repeating upload because
        // nothing reposts it.
        if (mCallback == null) {
            return;
        }

        switch (msg.what) {
            case MESSAGE_WHAT_ADD_MESSAGE:
                mCallback.onSendMessage(msg.obj == null ? null : (O) msg.obj);
                break;
            case MESSAGE_WHAT_SEND_DB_MESSAGE:
                mCallback.onSendMessageByDatabase();
                break;
            case MESSAGE_WHAT_UPLOAD_MESSAGE:
                mCallback.uploadMessage(true);

                // Reposted after the upload call, so each interval is measured from when the
                // previous upload ran.
                sendEmptyMessageDelayed(MESSAGE_WHAT_UPLOAD_MESSAGE, mInterval);
                break;
            default:
                break;
        }
    }

    public void postAddMessage(O message) {
        Message msg = obtainMessage();

        msg.what = MESSAGE_WHAT_ADD_MESSAGE;
        msg.obj = message;

        sendMessage(msg);
    }

    public void postSendDbMessage() {
        sendEmptyMessage(MESSAGE_WHAT_SEND_DB_MESSAGE);
    }

    public void registerHandlerCallback(IHandlerCallback<O> callback) {
        mCallback = callback;
    }

    // ms
    public void setInterval(int interval) {
        mInterval = interval;
        stopUploadMessageTimeTask();
        startUploadMessageTimeTask();
    }

    public void startUploadMessageTimeTask() {
        // Fires the first upload at once rather than after one interval.
        sendEmptyMessage(MESSAGE_WHAT_UPLOAD_MESSAGE);
    }

    public void stopUploadMessageTimeTask() {
        removeMessages(MESSAGE_WHAT_UPLOAD_MESSAGE);
    }

    public void unregisterHandlerCallback() {
        mCallback = null;
        removeCallbacksAndMessages(null);
    }
}
