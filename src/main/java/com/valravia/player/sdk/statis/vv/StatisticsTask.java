/*
 * Background task that sends one statistics URL as a form POST: the part before '?' is the
 * endpoint and the query string is the UTF-8 body. When retry is enabled, a non-200 response or an
 * I/O or other failure appends the full original URL to StatisticsDataManager's file so it can be
 * read back later. Malformed URLs are only logged.
 */
package com.valravia.player.sdk.statis.vv;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.base.task.AsyncTask;
import com.valravia.player.sdk.manager.AppContext;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class StatisticsTask extends AsyncTask<Void, Void, Void> {
	private final static String TAG = StatisticsTask.class.getSimpleName();
	private String mUrl;
	/**
	 * Defaults to true, so the two-argument constructor always queues failures for retry.
	 */
	private boolean mIsFailRetry = true;
	private Context mContext;

	public StatisticsTask(String url, Context context) {
		this.mUrl = url;
		this.mContext = context;
	}
	/***
	 * <p>Title: 构造函数</p>
	 * <p>Description: </p>
	 * @param url url
	 * @param isFailRetry 是否需要服务器失败重发
	 * @param context 上下文
	 */
	public StatisticsTask(String url, boolean isFailRetry, Context context) {
		this.mIsFailRetry = isFailRetry;
		this.mUrl = url;
		this.mContext = context;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		boolean isNeedRetry = false;
		try {
			disableConnectionReuseIfNecessary();
			String strUrl = getUrl();
			Logger.d(TAG, "strUrl=" + strUrl);
			String param = new URL(mUrl).getQuery();
			Logger.d(TAG, "param=" + param);
			URL url = new URL(strUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setConnectTimeout(15000);
			urlConnection.setRequestProperty("User-Agent", AppContext.getInstance().playParams.User_Agent);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream(),
					"UTF-8");
			osw.write(param);
			osw.flush();
			osw.close();

			int responseCode = urlConnection.getResponseCode();
			Logger.d(TAG, "vv responseCode = " + String.valueOf(responseCode));
			
			if((mIsFailRetry && (responseCode != 200))){
					isNeedRetry = true;
			}

			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		} catch (MalformedURLException e) {
			// Caught ahead of IOException, of which it is a subclass, so a bad URL is logged and
			// not queued for retry.
			Logger.e(TAG, "doInBackground e=" + e);
		} catch (IOException e) {
			Logger.e(TAG, "doInBackground e=" + e);
			if(mIsFailRetry){
				isNeedRetry = true;
			}
		} catch (Exception e) {
			Logger.e(TAG, "doInBackground e=" + e);
			if(mIsFailRetry){
				isNeedRetry = true;
			}
		}

		if (isNeedRetry) {
			// Stores mUrl rather than the split endpoint and body, so the queued entry has the
			// same form this task was given.
			StatisticsDataManager.write(mUrl, mContext);
		}
		return null;
	}

	private void disableConnectionReuseIfNecessary() {

		// Below API level FROYO this sets http.keepAlive to false for the whole process; newer
		// levels leave it unchanged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	private String getUrl() {
		String url = "";
		// Takes everything before the first '?'. An empty or null URL, or one without '?', yields
		// the empty string.
		if (!TextUtils.isEmpty(mUrl) && mUrl.indexOf("?") != -1) {
			url = mUrl.substring(0, mUrl.indexOf("?"));
		}
		return url;
	}
}
