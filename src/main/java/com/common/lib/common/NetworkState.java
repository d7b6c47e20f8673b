/*
 * Keeps the current connection kind as a byte code and offers static probes of
 * ConnectivityManager. IAppContext stores the result of getConnectivityState into its shared
 * instance on the work thread, and getNetworkTypeString maps the stored code to a label.
 */
package com.common.lib.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.lib.utils.Logger;

public class NetworkState {
	public final static byte NETWORK_TYPE_UNCONNECT = 0;
	public final static byte NETWORK_TYPE_MOBILE = 1;
	public final static byte NETWORK_TYPE_WIFI = 2;

	public final static String TAG = NetworkState.class.getSimpleName();
	
	/**
	 * Indexed by the stored code: 0, 1 and 2 give "null", "mobile" and "wifi".
	 */
	private static final String[] networkTypeArray = {
		"null", "mobile", "wifi", "gprs", "3g", "4g"
	};

	private byte _type = NETWORK_TYPE_UNCONNECT;

	public int getNetworkType() {
		return _type;
	}

	public String getNetworkTypeString() {
		// A code outside 0 to 5 throws ArrayIndexOutOfBoundsException.
		return networkTypeArray[_type];
	}

	public void setNetworkType(byte type) {
		this._type = type;
	}

	/**
	 * 检查网络是否连接
	 * 
	 * @param context
	 * @return 如果网络连接可用，返回true，否则返回false。
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any reported network is CONNECTED; a null service or null array
		// gives false.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取网络类型
	 * 
	 * @param context
	 * @return 返回网络类型
	 */
	public static byte getConnectivityState(Context context) {
		// Wi-Fi is checked first, so with both Wi-Fi and mobile connected the result is 2 (WIFI).
		// With only mobile connected it is 1, and with neither it stays 0.
		byte type = NETWORK_TYPE_UNCONNECT;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobile = null;
		// getNetworkInfo may return null for a network type, so each is checked before getState is
		// called.
		if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		}
		NetworkInfo.State wifi = null;
		if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
			wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		}

		if (wifi == NetworkInfo.State.CONNECTED) {
			Logger.d("Network", "Network state: getConnectivityState >> type == NETWORK_TYPE_WIFI");
			type = NETWORK_TYPE_WIFI;
		} else if (mobile == NetworkInfo.State.CONNECTED) {
			Logger.d("Network", "Network state: getConnectivityState >> type == NETWORK_TYPE_MOBILE");
			type = NETWORK_TYPE_MOBILE;
		} else {
			Logger.d("Network", "Network state: getConnectivityState >> type == NETWORK_TYPE_NULL");
		}
		return type;
	}
}
