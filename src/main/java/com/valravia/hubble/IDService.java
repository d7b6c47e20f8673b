/*
 * Bound service that answers ID requests over a Messenger. Each incoming message records its
 * replyTo. A GET_ID message starts DeviceIDUtils.fetchDid, whose callback sends a REPLY_ID message
 * with the did, OAID and support flag back to the recorded client. When destroyed, the service
 * ends its hosting process.
 */
package com.valravia.hubble;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.valravia.hubble.listener.IDListener;
import com.valravia.hubble.utils.Constant;
import com.valravia.hubble.utils.LogLevel;
import com.valravia.hubble.utils.Logger;

public class IDService extends Service {

    private ServerIdHandler serverIdHandler = new ServerIdHandler();
    private Messenger serverIdMessenger = new Messenger(serverIdHandler);
    private Messenger clientMessenger;

    private class ServerIdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the latest replyTo is kept, so a reply goes to whichever client sent most
            // recently.
            clientMessenger = msg.replyTo;
            int action = msg.arg1;
            if (action == Constant.GET_ID) {
                Logger.d("收到获取oaid和did的消息");
                DeviceIDUtils.fetchDid(getApplicationContext(), new IDListener() {
                    @Override
                    public void onResult(String did, String oaid, boolean isSupport) {
                        IDService.this.sendMessage(did, oaid, isSupport);
                    }
                });
            }
        }
    }

    /**
     * The Bundle keys must match those read by the client's handler. Send failures are printed and
     * dropped.
     */
    private void sendMessage(String did, String oaid, boolean isSupport) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Constant.KEY_IS_Support, isSupport);
        bundle.putString(Constant.KEY_OAID, oaid);
        bundle.putString(Constant.KEY_DID, did);
        message.setData(bundle);
        message.arg1 = Constant.REPLY_ID;
        try {
            clientMessenger.send(message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return serverIdMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.setDebug(LogLevel.debug);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
        // Pending messages are dropped before System.exit ends the process.
        serverIdHandler.removeCallbacksAndMessages(null);
        try {
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
