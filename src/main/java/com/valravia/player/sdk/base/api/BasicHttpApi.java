/*
 * Default HttpApi that wraps the DefaultHttpClient given to its constructor. Each time
 * getHttpClient hands out that client, it first updates the client's default proxy from the system
 * mobile proxy when the active network is mobile. doHttpRequest delegates to AbstractHttpApi's
 * executeHttpRequest. The optional Context is used only for the connectivity lookup and is dropped
 * by release.
 */
package com.valravia.player.sdk.base.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valravia.player.sdk.base.api.exception.ParseException;
import com.valravia.player.sdk.base.api.exception.PlayerException;
import com.valravia.player.sdk.manager.AppContext;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 实现HTTPAPI的默认对象
 */
public class BasicHttpApi extends AbstractHttpApi {

	Context mContext = null;

	public BasicHttpApi(DefaultHttpClient client) {
		super(client);
	}

	public BasicHttpApi(Context context, DefaultHttpClient client) {
		super(client);
		mContext = context;
	}

	@Override
	public HttpClient getHttpClient() {
		// Without a stored context, AppContext.getContext() supplies one; after release() this
		// fallback is always taken.
		Context context = mContext != null ? mContext : AppContext
				.getContext();
		// 首先检查代理
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// 有网络情况
		// mobile类型的网络才加代理
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String proxyHost = android.net.Proxy.getDefaultHost();
			int proxyPort = android.net.Proxy.getDefaultPort();
			// 增加代理
			if (proxyHost != null && proxyPort != -1) {
				HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				mHttpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			} else {
				mHttpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, null);
			}
		}
		return mHttpClient;
	}

	@Override
	public <T> T doHttpRequest(String url, RequestParam<T> request)
			throws ParseException, com.valravia.player.sdk.base.api.exception.SecurityException, PlayerException,
			IOException {
		return executeHttpRequest(url, request);
	}

	public void release() {
		mContext = null;
	}

}
