package com.valravia.student.utils;

import android.text.TextUtils;

import com.valravia.student.model.HttpModel;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Follows redirects by hand so the final URL and status can be reported; only 302 is followed,
 * other 3xx codes are returned as they are.
 */
public class HttpUtil {
	public static HttpModel get302(String url){
		HttpModel model = new HttpModel();
		model.url = url;
		if(!TextUtils.isEmpty(url)) {
			OkHttpClient mOkHttpClient = new OkHttpClient();
			mOkHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
			mOkHttpClient.setWriteTimeout(10, TimeUnit.SECONDS);
			mOkHttpClient.setReadTimeout(15, TimeUnit.SECONDS);
			mOkHttpClient.setFollowRedirects(false);
			Request request = new Request.Builder().url(url).build();
			Call call = mOkHttpClient.newCall(request);
			try {
				Response loginRonseResponse = call.execute();
				if (loginRonseResponse.code() == 302) {
					String redirectUrl = loginRonseResponse.header("Location");
					// Recursion has no depth limit, so a redirect loop only ends on a stack
					// overflow; a missing Location header yields a model with a null url.
					model = get302(redirectUrl);
				} else {
					model.url = url;
					model.responseCode = loginRonseResponse.code();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return model;
	}
}
