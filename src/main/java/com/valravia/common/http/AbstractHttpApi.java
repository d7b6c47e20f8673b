/*
 * Sends HTTP requests described by RequestParams through an OkHttp client and reports results to
 * listeners. executeDefaultRequest may skip a request whose age period has not run out. Otherwise
 * it builds a form or multipart POST body with consumeAuth's pairs added, or a GET URL, and
 * enqueues it. A successful body is parsed into HttpResponse, and a failure reaches the listener
 * only when handleError returns false. executeFileRequest downloads through a cloned client that
 * wraps the body to report progress, and both return an HttpCall for cancelling.
 */
package com.valravia.common.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valravia.common.http.period.AgePeriod;
import com.valravia.common.http.period.AgePeriodManager;
import com.valravia.common.utils.NetworkUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.internal.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public abstract class AbstractHttpApi implements HttpApi {
	private static final int TIMEOUT = 10;
	private static final int WRITE_TIMEOUT = 10;
	private static final int READ_TIMEOUT = 30;

	/**
	 * Each instance builds its own client when constructed; executeFileRequest clones it rather
	 * than changing it.
	 */
	protected OkHttpClient httpClient = createHttpClient();

	public static final OkHttpClient createHttpClient() {
		OkHttpClient httpClient = new OkHttpClient();
		httpClient.setConnectTimeout(10, TimeUnit.SECONDS);
		httpClient.setWriteTimeout(10, TimeUnit.SECONDS);
		// read-time 设置为30s
		httpClient.setReadTimeout(30, TimeUnit.SECONDS);
		return httpClient;
	}

	/**
	 * URL-encodes each name and value as UTF-8 and joins the pairs with '&', e.g. [a=1, b=x y]
	 * gives "a=1&b=x+y"; an empty list gives an empty string.
	 */
	private String getParamsString(List<NameValuePair> parameters) {
		return URLEncodedUtils.format(parameters, "UTF-8");
	}

	// 将地址和参数合并 如果已经有? 则在后面加& 否则加?
	private String getUrlWithCommonString(String url, RequestParams params) {
		String paramsString = getParamsString(params.getParamsList());
		if (url.indexOf("?") == -1) {
			url += "?" + paramsString;
		} else {
			url += "&" + paramsString;
		}
		Log.d(TAG, "url with common string:" + url);
		return url;
	}

	/**
	 * True means the request may be skipped: a period is set, a nonzero timestamp is stored for
	 * this URL, and the timestamp plus period.age is still in the future. E.g. stored at 1000 ms
	 * with age 500 and now 1200: 1500 > 1200, so true; once now reaches 1500 it is false and the
	 * request runs.
	 */
	private boolean verifyAge(RequestParams params) {
		AgePeriod period = params.getAge();
		if (period == null)
			return false;
		long age = AgePeriodManager.getAgeTimestamp(params.getUrl());
		// A stored timestamp of 0 is treated as no record, so the request runs.
		if (age == 0) {
			Log.d(TAG, "verifyAge > age : " + age);
			return false;
		}
		if (age + period.age <= System.currentTimeMillis()) {
			Log.d(TAG, "verifyAge > age : " + age + "age + period.age <= System.currentTimeMillis()");
			return false;
		}
		Log.d(TAG, "verifyAge > age : " + age + "XXXXXX");
		return true;
	}

	/**
	 * Both branches put the ordinary parameters first and the consumeAuth pairs after them in the
	 * same body; only the multipart branch attaches files.
	 */
	public RequestBody createRequestBody(RequestParams params) {
		RequestBody requestBody;
		if (params.isMultipart()) {
			MultipartBuilder multipartBuilder = new MultipartBuilder();
			multipartBuilder.type(MultipartBuilder.FORM);
			for (NameValuePair pair : params.getParamsList()) {
				multipartBuilder.addFormDataPart(pair.getName(), pair.getValue());
			}

			List<NameValuePair> authParams = consumeAuth(params);
			// 获取认证信息
			for (NameValuePair pair : authParams) {
				multipartBuilder.addFormDataPart(pair.getName(), pair.getValue());
			}
			Log.i(TAG, "HttpRequest | Common params[ url=" + params.getUrl() + "]");
			for (Map.Entry<String, RequestParams.FileWrapper> entry : params.getFileList().entrySet()) {
				RequestParams.FileWrapper file = entry.getValue();
				// Files with a listener are wrapped so upload progress is reported while OkHttp
				// writes the body; the others are sent as plain file bodies.
				if (file.getFileListener() != null) {
					multipartBuilder.addFormDataPart(entry.getKey(), file.fileName,
							new FileProgressRequestBody(file.contentType, file.file, file.getFileListener()));
				} else {
					multipartBuilder.addFormDataPart(entry.getKey(), file.fileName, RequestBody.create(file.contentType, file.file));
				}
				Log.i(TAG, "HttpRequest | File params[ contentType=" + file.contentType.toString() + ", filePath=" + file.file.getPath()
						+ "]");
			}
			requestBody = multipartBuilder.build();
			authParams.clear();
		} else {
			FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
			for (NameValuePair pair : params.getParamsList()) {
				formEncodingBuilder.add(pair.getName(), pair.getValue());
			}

			List<NameValuePair> authParams = consumeAuth(params);
			// 获取认证信息
			for (NameValuePair pair : authParams) {
				formEncodingBuilder.add(pair.getName(), pair.getValue());
			}
			Log.i(TAG, "HttpRequest | Common params[url=" + params.getUrl() + "]");
			requestBody = formEncodingBuilder.build();
			authParams.clear();
		}
		return requestBody;
	}

	/**
	 * Returns an HttpCall before the response arrives; listener methods run later on OkHttp's
	 * callback thread, not the caller's.
	 */
	public HttpCall executeDefaultRequest(final RequestParams params, final HttpListener httpListener) {
		if (null != params.getAge()) {
			if (verifyAge(params)) {
				Log.d(TAG, "HttpRequest | verifyAge  > quit request " + params.getUrl());
				// A skipped request gets an HttpCall with no call, so it reports isCanceled() as
				// true and no listener method runs.
				return new HttpCall();
			} else {
				Log.d(TAG, "HttpRequest | verifyAge  > execute request " + params.getUrl());
			}
		}

		params.verifySecurity();
		Log.d(TAG, "HttpRequest | " + params.toString());
		Request request;
		// Only POST uses createRequestBody, so consumeAuth's pairs go out only with POST; any
		// other method is sent as a GET built from getUrlWithParams.
		if (params.method == RequestParams.HttpMethod.POST) {
			Request.Builder requestBuilder = new Request.Builder().url(params.getUrl());
			requestBuilder.post(createRequestBody(params));
			request = requestBuilder.build();
		} else {
			getUrlWithCommonString(params.getUrlWithParams(), params);
			request = new Request.Builder().url(params.getUrlWithParams()).build();
		}
		Call call = httpClient.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				e.printStackTrace();
				// No connection is reported as RESPONSE_ERROR_NETWORK_DISCONNECT; other transport
				// failures are reported as RESPONSE_ERROR_SERVER.
				if (NetworkUtils.getCurrentNetwork() == NetworkUtils.NETWORK_NONE) {
					// 没有网络
					if (!handleError(HttpResponse.RESPONSE_ERROR_NETWORK_DISCONNECT, e.getMessage(), params)) {
						if (httpListener != null) {
							httpListener.onFailure(HttpResponse.RESPONSE_ERROR_NETWORK_DISCONNECT, "当前网络不可用, 请检查网络连接", params);
						}
					}
				} else {
					if (!handleError(HttpResponse.RESPONSE_ERROR_SERVER, e.getMessage(), params)) {
						if (httpListener != null) {
							httpListener.onFailure(HttpResponse.RESPONSE_ERROR_SERVER, "系统出现错误，请稍候重试", params);
						}
					}
				}
			}

			@Override
			public void onResponse(final Response response) throws IOException {
				// A 2xx status only means the transport succeeded; the body's own code field
				// decides between onSuccess and onFailure.
				if (response.isSuccessful()) {
          // string() reads the whole body into memory and can be called only once, so the text is
          // kept here for both parsing and the error check.
          String responseContent = response.body().string();
					Log.i(TAG, "HttpResponse | response.code() " + response.code() + response.message() + " responseContent : " + responseContent);
					HttpResponse httpResponse = null;
					// On a parse exception httpResponse stays null, so the block below is skipped
					// and the listener hears only the failure sent from this catch.
					try {
						httpResponse = JSON.parseObject(responseContent, HttpResponse.class);
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
						if (httpListener != null) {
							// A trimmed body wrapped in braces is taken as malformed JSON;
							// anything else, such as an HTML error page, is reported as a server
							// error.
							String content = responseContent.trim();
							//判断是否是json数据
							if (content.startsWith("{") && content.endsWith("}")) {
								httpListener.onFailure(HttpResponse.RESPONSE_ERROR_PARSE, "数据解析错误!", params);
							} else {
								//如果不是json数据，可能是服务器出错了
								httpListener.onFailure(HttpResponse.RESPONSE_ERROR_SERVER, "服务器异常!", params);
							}
						}
					}

					if (httpResponse != null) {
						Log.i(TAG, "HttpResponse | " +  httpResponse.toString());
						int code = httpResponse.code;
						// An application code of RESPONSE_OK is success; only then is the age
						// timestamp stored so later calls within the period are skipped.
						if (code == HttpResponse.RESPONSE_OK) {
							if (params.getAge() != null && params.getAge().age > 0) {
								AgePeriodManager.putAge(params.getUrl(), params.getAge());
							}
							if (null != httpListener) {
								httpListener.onSuccess(httpResponse, params);
							}
						} else {
							// Application error codes go to handleError with the server's message;
							// if it returns false the listener receives the same code and message.
							if (!handleError(httpResponse.code, httpResponse.message, params)) {
								if (null != httpListener) {
									httpListener.onFailure(httpResponse.code, httpResponse.message, params);
								}
							}
						}
					}
				} else {
					// A non-2xx status with no network is reported as a disconnect; otherwise
					// handleError sees the real HTTP code and message, while the listener gets
					// that code with a generic text.
					if (NetworkUtils.getCurrentNetwork() == NetworkUtils.NETWORK_NONE) {
						// 没有网络
						if (!handleError(HttpResponse.RESPONSE_ERROR_NETWORK_DISCONNECT, "当前网络不可用, 请检查网络连接", params)) {
							if (null != httpListener) {
								httpListener.onFailure(HttpResponse.RESPONSE_ERROR_NETWORK_DISCONNECT, "当前网络不可用, 请检查网络连接", params);
							}
						}
					} else {
						if (!handleError(response.code(), response.message(), params)) {
							if (null != httpListener) {
								Log.w("HTTP" , response.message());
								httpListener.onFailure(response.code(), "系统出现错误，请稍候重试", params);
							}
						}
					}
				}
			}
		});
		HttpCall httpCall = new HttpCall();
		httpCall.call = call;
		return httpCall;
	}

	/**
	 * There is no age check here, and on failure fileListener is called whatever handleError
	 * returns, so fileListener must not be null. Transport failures use code -1.
	 */
	public HttpCall executeFileRequest(final RequestParams params, final HttpFileListener fileListener) {
		params.verifySecurity();

		Log.i(TAG, "HttpRequest | " + params.toString());
		Request request = new Request.Builder().url(params.getUrl()).build();
		// Added to a copy of the client, so only this download's response reports progress, and
		// only to this listener.
		OkHttpClient fileClient = httpClient.clone();
		fileClient.networkInterceptors().add(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Response response = chain.proceed(chain.request());
				// Swapping in ProgressResponseBody means every read from the body stream reports
				// progress to fileListener.
				return response.newBuilder().body(new ProgressResponseBody(response.body(), fileListener)).build();
			}
		});

		Call call = fileClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				handleError(-1, e.getMessage(), params);
				fileListener.onFailure(-1, e.getMessage(), params);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				Log.i(TAG, params.toString());
				if (response.isSuccessful()) {
					// The stream is closed as soon as onResponse returns, so the listener must
					// read it fully inside that call.
					InputStream inputStream = response.body().byteStream();
                    long contentLength = response.body().contentLength();
					Log.i(TAG, "Response contentLength : " + contentLength);
					fileListener.onResponse(contentLength, inputStream, params);
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					handleError(response.code(), response.message(), params);
					fileListener.onFailure(response.code(), response.message(), params);
				}
			}
		});

		HttpCall httpCall = new HttpCall();
		httpCall.call = call;
		return httpCall;
	}

	/**
	 * Wraps a response body so reads go through a counting source. E.g. with contentLength 1000,
	 * reads of 400 and 600 followed by end of stream give onProgress(400,1000,false),
	 * (1000,1000,false), then (1000,1000,true).
	 */
	private static class ProgressResponseBody extends ResponseBody {

		private final ResponseBody responseBody;
		private final HttpFileListener progressListener;
		private BufferedSource bufferedSource;

		public ProgressResponseBody(ResponseBody responseBody, HttpFileListener progressListener) {
			this.responseBody = responseBody;
			this.progressListener = progressListener;
		}

		@Override
		public long contentLength() throws IOException {
			return responseBody.contentLength();
		}

		@Override
		public MediaType contentType() {
			return responseBody.contentType();
		}

		@Override
		public BufferedSource source() throws IOException {
			// Built once and cached so the running total carries across calls and the underlying
			// source is wrapped only once.
			if (bufferedSource == null) {
				bufferedSource = Okio.buffer(source(responseBody.source()));
			}
			return bufferedSource;
		}

		private Source source(Source source) {
			return new ForwardingSource(source) {
				// Held by the anonymous source, so the count belongs to this body and grows across
				// read calls.
				long totalBytesRead = 0L;

				@Override
				public long read(Buffer sink, long byteCount) throws IOException {
					long bytesRead = super.read(sink, byteCount);
					// read() returns the number of bytes read, or -1 if this source is exhausted.
					totalBytesRead += bytesRead != -1 ? bytesRead : 0;
					// contentLength() is -1 when the length is unknown, and the listener then
					// receives -1 as the total.
					progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
					return bytesRead;
				}
			};
		}
	}

	/**
	 * Request body that streams a file and reports upload progress; each writeTo call opens the
	 * file afresh and starts a new count at zero.
	 */
	public class FileProgressRequestBody extends RequestBody {
		MediaType contentType;
		File file;
		HttpFileListener listener;

		public FileProgressRequestBody(MediaType contentType, File file, HttpFileListener listener) {
			this.file = file;
			this.contentType = contentType;
			this.listener = listener;
		}

		@Override
		public long contentLength() {
			// The reported total is the file's size at the time of the call; file.length() returns
			// 0 for a missing file.
			return file.length();
		}

		@Override
		public MediaType contentType() {
			return contentType;
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			Source source = null;
			try {
				source = Okio.source(file);

				sink.writeAll(new ForwardingSource(source) {
					long totalBytesRead = 0L;
					@Override
					public long read(Buffer sink, long byteCount) throws IOException {
						long bytesRead = super.read(sink, byteCount);
						// read() returns the number of bytes read, or -1 if this source is exhausted.
						totalBytesRead += bytesRead != -1 ? bytesRead : 0;
						listener.onProgress(totalBytesRead, contentLength(), bytesRead == -1);
						return bytesRead;
					}
				});
			} finally {
				// Closes the file source even when writing fails, ignoring any error from the
				// close.
				Util.closeQuietly(source);
			}
		}
	}
}
