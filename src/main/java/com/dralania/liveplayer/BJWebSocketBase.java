/*
 * Adds a retry queue and JSON decoding on top of BJWebSocketInterface. A request that cannot be
 * sent is kept in requestQueue. When the state becomes Connected, the queue is copied, cleared and
 * resent in order. Raw text responses are parsed into a JsonObject and handed to the overridable
 * onResponse(JsonObject), and parse failures are logged and dropped.
 */
package com.dralania.liveplayer;

import android.util.Log;

import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * WebSocket 基类
 *
 */
public class BJWebSocketBase extends BJWebSocketInterface{
    private static final String TAG = BJWebSocketBase.class.getSimpleName();

    private static JsonParser sJsonParser = new JsonParser();

    /**
     * Requests that failed to send, oldest first. sendRequest fills it and onStateChanged drains
     * it on Connected.
     */
    protected List<String> requestQueue = new ArrayList<String>();

    public BJWebSocketBase(){
        this(null);
    }

    public BJWebSocketBase(String ipAddr) {
        this(ipAddr, 0);
    }

    public BJWebSocketBase(String ipAddr, int port) {
        super(ipAddr, port);
    }

    public boolean sendRequest(final String request){

        boolean suc = super.sendRequest(request);

        if(!suc) {
            requestQueue.add(request);
        }

        return suc;
    }

    protected void onResponse(String res) {
        System.out.println("onResponse " + res);
        try {

            // getAsJsonObject throws IllegalStateException for valid JSON that is not an object,
            // such as an array, and the last catch logs that case as well.
            JsonObject jo = sJsonParser.parse(res).getAsJsonObject() ;

            onResponse(jo);

        } catch (JsonSyntaxException e) {

            Log.e(TAG, Log.getStackTraceString(e));

        } catch (JsonIOException ex) {

            Log.e(TAG, Log.getStackTraceString(ex));

        } catch (NullPointerException exc) {

            Log.e(TAG, Log.getStackTraceString(exc));

        } catch (Exception exc) {

            Log.e(TAG, Log.getStackTraceString(exc));
        }

    }


    protected void onResponse(JsonObject jsonObject) {}


    @Override
    protected void onStateChanged(BJWSConnectState state) {
        if(state == BJWSConnectState.Connected) {
            if(requestQueue.size() == 0) {
                return;
            }
            // Copies and clears the queue before resending because sendRequest re-adds any request
            // that fails again. Iterating requestQueue itself while it grows would throw
            // ConcurrentModificationException.
            final List<String> _requestQueue = new ArrayList<String>(requestQueue);
            requestQueue.clear();
            for(final String request : _requestQueue) {
                sendRequest(request);
            }

        }
    }

    protected void onReconnect() {}

}
