/*
 * Follows a chain of HTTP 302 redirects by hand and reports where it ends. Each step issues a GET
 * with automatic redirects turned off, resolves the Location header against the current URL and
 * recurses. A set of visited URLs, shared across the recursion, stops loops. The result holds the
 * last URL reached and, when a response arrived, its status code.
 */
package com.valravia.student.utils;

import android.text.TextUtils;

import com.valravia.student.model.HttpModel;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class HttpUtil {
	public static HttpModel get302(String url){
		return get302(url, new HashSet<String>());
	}

	private static HttpModel get302(String url, Set<String> visited){
		// Recording the URL before requesting it lets a redirect back to this same URL end the
		// chain here.
		visited.add(url);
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
					if (redirectUrl != null) {
						redirectUrl = new URL(new URL(url), redirectUrl).toString();
					}
					// A redirect to an already visited URL ends the chain at the current URL;
					// a missing Location header yields a model with a null url.
					if (visited.contains(redirectUrl)) {
						model.url = url;
						model.responseCode = loginRonseResponse.code();
					} else {
						model = get302(redirectUrl, visited);
					}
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
