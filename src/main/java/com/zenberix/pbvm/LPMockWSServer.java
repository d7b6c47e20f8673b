/*
 * Turns signals from an SAEngine into typed model objects and hands them to listeners registered
 * per message type. On construction it becomes the engine's signal listener. onSignalRecv passes
 * each signal's text to onMessage, which reads message_type, finds the matching ResponseListener,
 * converts the JSON to that listener's class and calls it back. Batched chat messages take a
 * separate path through onSignalMsgRecv. Registrations live in a concurrent map that subclasses
 * can also reach.
 */
package com.zenberix.pbvm;

import com.valravia.android.zenberix_network.utils.Convert;
import com.google.gson.JsonObject;
import com.zenberix.pbvm.models.BaseDataModel;
import com.zenberix.pbvm.models.PBJsonModel;
import com.zenberix.pbvm.models.PBMessageListModel;
import com.zenberix.pbvm.models.PBMessageModel;
import com.zenberix.pbvm.utils.LPJsonUtils;
import com.zenberix.sae.SAEngine;
import com.zenberix.sae.signal.Signal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LPMockWSServer implements SAEngine.OnSignalListener {
    protected static final String LP_WS_KEY_MESSAGE_TYPE = "message_type";

    private SAEngine mSAEngine;
    protected ConcurrentHashMap<String, ResponseListener> responseListeners = new ConcurrentHashMap<>();

    public LPMockWSServer(SAEngine saEngine) {
        mSAEngine = saEngine;
        // From here on the engine delivers its signals to this object.
        mSAEngine.setOnSignalListener(this);
    }

    public final SAEngine getSAEngine() {
        return mSAEngine;
    }

    public void onMessage(String item) {
        JsonObject jsonObject = LPJsonUtils.toJsonObject(item);
        // Every payload must carry message_type, since the lookup result is used without a check.
        // Types with no listener, or with a listener that has no class, are dropped.
        String message_type = jsonObject.get(LP_WS_KEY_MESSAGE_TYPE).getAsString();
        ResponseListener responseListener = responseListeners.get(message_type);
        if (responseListener == null) {
            return;
        }
        Class clazz = responseListener.clazz;
        if (clazz == null) {
            return;
        }

        BaseDataModel baseModel = null;
        // PBJsonModel skips conversion and wraps the JsonObject that was already parsed, so its
        // listener reads the raw JSON.
        if (PBJsonModel.class.equals(clazz)) {
            PBJsonModel pbJsonModel = new PBJsonModel();
            pbJsonModel.data = jsonObject;
            baseModel = pbJsonModel;
        } else {
            baseModel = (BaseDataModel) Convert.fromJson(item, clazz);
        }
        OnResponseModelListener listener = responseListener.listener;
        if (listener != null) {
            listener.onResponseModel(baseModel);
        }
    }

    @Override
    public void onSignalMsgRecv(SAEngine engine, List<? extends Signal> messageList) {
        // Proceeds only if message_send has a listener with a class, yet the result goes to the
        // message_send_list listener. If that second listener is missing, the signals are parsed
        // and then discarded.
        String message_type = "message_send";
        ResponseListener messageSendRL = responseListeners.get(message_type);
        if (messageSendRL == null) {
            return;
        }
        if (messageSendRL.clazz == null) {
            return;
        }
        ResponseListener messageSendListRL = responseListeners.get("message_send_list");
        OnResponseModelListener listener = messageSendListRL == null ? null : messageSendListRL.listener;

        PBMessageListModel pbMessageListModel = new PBMessageListModel();
        pbMessageListModel.pbMessageModels = new ArrayList<>();

        for (Signal saSignal : messageList) {
            // Each signal is parsed as PBMessageModel, whatever class is registered for
            // message_send.
            PBMessageModel lpMessageModel = LPJsonUtils.parseString(saSignal.toString(), PBMessageModel.class);
            pbMessageListModel.pbMessageModels.add(lpMessageModel);
        }

        if (listener != null) {
            listener.onResponseModel(pbMessageListModel);
        }
    }

    @Override
    public void onSignalRecv(SAEngine engine, List<? extends Signal> messageList) {
        for (Signal saSignal : messageList) {
            onMessage(saSignal.toString());
            // After every shape_add, the delivering thread waits up to 5 ms on the engine's
            // monitor, which spaces out consecutive shapes. A notify on the engine ends the wait
            // early.
            if ("shape_add".equals(saSignal.getMessageType())) {
                synchronized (mSAEngine) {
                    try {
                        mSAEngine.wait(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * One listener per key: registering the same key again replaces the earlier entry.
     */
    public <T> void registerResponseListenerAndModel(Class<T> clazz, OnResponseModelListener<T> listener, String key) {
        ResponseListener responseListener = new ResponseListener();
        responseListener.responseKey = key;
        responseListener.clazz = clazz;
        responseListener.listener = listener;
        responseListeners.put(key, responseListener);
    }

    public <T> void unregisterResponseListener(String key) {
        responseListeners.remove(key);
    }

    public static class ResponseListener {
        public String responseKey;
        public Class clazz;
        public OnResponseModelListener listener;
    }

    public interface OnResponseModelListener<T> {
        void onResponseModel(T dataModel);
    }
}
