/*
 * Holds one static success callback whose body ignores all its arguments.
 */
package com.hk.zenvenix.common.network;

import okhttp3.Headers;

public final class AsyncHttpResponseHandlerDefaults {

	public static void onSuccess(AsyncHttpResponseHandler context, Headers headers, int parseResponse, byte[] entity) {

	}
}
