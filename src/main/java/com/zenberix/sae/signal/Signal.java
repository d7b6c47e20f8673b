/*
 * Base record of one replay signal: the raw message text, its offset timestamp and its message
 * type, all set at construction. toString yields the raw text, and the selectors keep signals in
 * lists ordered by that timestamp.
 */
package com.zenberix.sae.signal;

public class Signal {

	/**
	 * 时间戳
	 */
	private int timestamp = -1;

	/**
	 * 信令原文
	 */
	private String signalText;
	/**
	 * 信令 messageType
	 */
	private String mMessageType;

	public Signal(String signalText, int timestamp, String messageType) {
		this.signalText = signalText;
		this.timestamp = timestamp;
		mMessageType = messageType;
	}

	public int getOffsetTimeStamp() {
		return this.timestamp;
	}

	public String getSignalText() {
		return signalText;
	}

	@Override
	public String toString() {
		return signalText;
	}

	public String getMessageType() {
		return mMessageType;
	}
}
