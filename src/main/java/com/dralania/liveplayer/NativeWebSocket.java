/*
 * Java peer of a WebSocket implemented in the nativewebsocket library. The control methods are
 * native, and onOpen, onMessage, onClose and onError forward events to the WebSocketClient with
 * this instance as the source. guid is an arbitrary tag that callers attach to tell instances
 * apart.
 */
package com.dralania.liveplayer;

import android.util.Log;

public class NativeWebSocket {
	private static final String TAG = "NativeWebSocket";
	private static final int kEventOnOpen = 1;
	private static final int kEventOnMessage = 2;
	private static final int kEventOnClose = 3;
	private static final int kEventOnError = 4;

	// Used by the native implementation of the java class
	private long nativeContext = 0; // Scope is within the c++ layer

	public NativeWebSocket(WebSocketClient wsClient) {
		this.wsClient = wsClient;
	}

	public void setGuid(Object guid) {
		this.guid = guid;
	}

	public Object getGuid() {
		return guid;
	}

	public void onOpen() {
		if (null != wsClient) {
			wsClient.onOpen(this);
		}
	}

	public void onMessage(byte[] message) {
		// The bytes are decoded with the platform default charset.
		String msg = new String(message);
		Log.d(TAG, "onMessage, msg = " + msg);
		if (null != wsClient) {
			wsClient.onMessage(this, msg);
		}
	}

	public void onClose() {
		if (null != wsClient) {
			wsClient.onClose(this);
		}
	}

	public void onError(String message) {
		if (null != wsClient) {
			wsClient.onError(this, message);
		}
	}

	private WebSocketClient wsClient = null;
	private Object guid;

	public native void nativeNew();

	public native void nativeRelease();

	public native void connect(String url);

	public native void send(byte[] message);

	public native int getReadyState();

	public native void close();

	static {
		// Runs once when the class is initialised, before any native method can be called.
		System.loadLibrary("nativewebsocket");
	}
}
