/*
 * Holds the user, device and business values passed to the player, along with the selected player
 * types and a user-agent string.
 */
package com.valravia.player.sdk.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valravia.player.sdk.entity.PlayerTypes;

public class PlayDataParams {
	public PlayerTypes mPlayerTypes;

	// 用户信息
	public String authToken;
	public String cid;
	public String uuid;
	
	// 设备信息
	public String mac;
	public String cdnUa;

	// 业务信息
	public String appVersion;

	public String channel;
	public int environmentType = 2;
	public String domainName = "http://api.example";

	private final static String TAG = PlayDataParams.class.getSimpleName();

	public int playerCurrentDecodeType = -1;

	public PlayDataParams(Context cx, String authToken, String appVersion, String channel, String cid, String uuid, String domainName) {
		this.authToken = authToken;
		this.appVersion = appVersion;
		this.channel = channel;
		this.cid = cid;
		this.uuid = uuid;
		// A null or empty domainName keeps the default domain.
		if (!TextUtils.isEmpty(domainName)) {
			this.domainName = domainName;
		}
	}


	public String language = "default";//语言
	public int isChangingLan = 0;//是否正在改变语言
	public void verificationParams() {
	}
	
	/**
	 * This field initializer runs during construction, before the constructor body. It builds the
	 * agent from a fixed SDK string, the OS release and the device model.
	 */
	public String User_Agent = getUA();

	private String getUA() {
		String useragent = "PlayerSDK;" + "1.1.0" + ";" + "Android;" + Build.VERSION.RELEASE + ";" + Build.MODEL;
		return useragent;
	}

}
