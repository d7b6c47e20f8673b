/*
 * Receives phone-state and outgoing-call broadcasts and reports them to a single PhoneListener as
 * one of the kOutgoing to kIncomingEnd codes, together with the last known number. A dial-out
 * flag, set by an outgoing-call broadcast and cleared by ringing, decides whether off-hook and
 * idle states belong to an outgoing or an incoming call. Nothing is received until
 * registerReceiver is called, and unRegisterReceiver detaches the receiver again.
 */
package com.dralania.liveplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.hk.zenvenix.common.util.MyLog;

public class MyPhoneReceiver extends BroadcastReceiver {

	private static final String PHONE_STATE = "android.intent.action.PHONE_STATE";
	private static final String NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";
	private static final String TAG = "PhoneReceiver";
	private static final String INTENT_STATE = "state";
	private static final String INTENT_INCOMING_NUMBER = "incoming_number";
	private static final String RINGING = "RINGING";
	private static final String OFFHOOK = "OFFHOOK";
	private static final String IDLE = "IDLE";

	public static final int kOutgoing = 1;
	public static final int kOutgoingEnd = 2;
	public static final int kIncomingRing = 3;
	public static final int kIncoming = 4;
	public static final int kIncomingEnd = 5;

	/**
	 * Both values persist across broadcasts, and number keeps the last non-empty value, so end
	 * events still carry it.
	 */
	private boolean isDialOut = false;
	private String number;
	private PhoneListener phoneListener = null;

	public interface PhoneListener {
		void onPhoneStateChanged(int state, String number);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		MyLog.i(TAG, "action: " + intent.getAction());

		MyLog.i(TAG, "intent : ");
		Bundle bundle = intent.getExtras();
		for (String key : bundle.keySet()) {
			MyLog.i(TAG, key + " : " + bundle.get(key));
		}
		if (NEW_OUTGOING_CALL.equals(intent.getAction())) { // outgoing call
			isDialOut = true;
			// getResultData holds any number set by earlier ordered receivers; the intent extra is
			// the fallback when it is empty.
			String outNumber = getResultData();
			if (MyCheck.isEmpty(outNumber))
				outNumber = intent
						.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			if (!MyCheck.isEmpty(outNumber)) {
				number = outNumber;
			}
			if (null != phoneListener)
				phoneListener.onPhoneStateChanged(kOutgoing, number);

		} else if (PHONE_STATE.equals(intent.getAction())) { // incoming call
			String state = intent.getStringExtra(INTENT_STATE);
			String inNumber = intent
					.getStringExtra(INTENT_INCOMING_NUMBER);
			MyLog.i(TAG, "state = " + state + ",inNumber = " + inNumber);
			if (!MyCheck.isEmpty(inNumber)) {
				number = inNumber;
			}

			if (RINGING.equals(state)) { // phone ringing
				isDialOut = false;
				if (null != phoneListener)
					phoneListener.onPhoneStateChanged(kIncomingRing, number);
			} else if (OFFHOOK.equals(state)) { // answer incoming phone

				// Off-hook after a dial-out is not reported, because the outgoing call was already
				// announced with kOutgoing.
				if (!isDialOut) { // incoming, not dial out
					if (null != phoneListener)
						phoneListener.onPhoneStateChanged(kIncoming, number);
				}
			} else if (IDLE.equals(state)) { // phone end
				if (isDialOut) { // dial out end.
					if (null != phoneListener)
						phoneListener.onPhoneStateChanged(kOutgoingEnd, number);
				} else { // incoming end.
					if (null != phoneListener)
						phoneListener.onPhoneStateChanged(kIncomingEnd, number);
				}
			}
		}
	}

	public void registerReceiver(Context context, PhoneListener listener) {
		try {
			IntentFilter it = new IntentFilter();
			it.addAction(PHONE_STATE);
			it.addAction(NEW_OUTGOING_CALL);
			// Highest priority, so this receiver runs early among ordered receivers of these
			// broadcasts.
			it.setPriority(Integer.MAX_VALUE);
			context.registerReceiver(this, it);
			// The listener is set only when registration did not throw; failures are printed and
			// swallowed.
			phoneListener = listener;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unRegisterReceiver(Context context) {
		try {
			context.unregisterReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
