/*
 * createHttpClient makes a client with 15-second connect and read timeouts. createHttpRequest
 * turns the request's params into a form body for POST or a query string otherwise, and adds the
 * User-Agent and Referer headers if they have been set. executeHttpRequest(url, request) builds
 * the request, runs it through getHttpClient, and reads the whole body as UTF-8 before it checks
 * the status. It then parses and validates the result. setUa and setReferer affect only requests
 * created after the call.
 */
package com.valravia.player.sdk.base.api;

import com.valravia.player.sdk.base.api.exception.ParseException;
import com.valravia.player.sdk.base.api.exception.PlayerException;
import com.valravia.player.sdk.base.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends a RequestParam with Apache HttpClient and hands back the answer as the parser reads it.
 * A status other than 200 is a PlayerException, an unreadable answer a ParseException; an answer
 * that its validator rejects gives null.
 */
public abstract class AbstractHttpApi implements HttpApi {

    /**
     * Milliseconds, used both for opening the connection and for each socket read.
     */
    private static final int TIMEOUT = 15 * 1000;

    protected final DefaultHttpClient mHttpClient;
    private String mUa;
    private String mReferer;

    public AbstractHttpApi(DefaultHttpClient client) {
        mHttpClient = client;
    }

    public static DefaultHttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        return new DefaultHttpClient(params);
    }

    public void setUa(String ua) {
        mUa = ua;
    }

    public void setReferer(String referer) {
        mReferer = referer;
    }

    @Override
    public HttpRequestBase createHttpRequest(String url, RequestParam<?> request) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (request != null) {
            // params is a LinkedHashMap, so the fields go out in the order they were put.
            for (Map.Entry<String, String> e : request.params.entrySet()) {
                pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
        }
        HttpRequestBase httpRequest;
        // A null request, or any method other than POST, becomes a GET.
        if (request != null && request.method == RequestParam.HttpMethod.POST) {
            HttpPost post = new HttpPost(url);
            try {
                post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            } catch (IOException e) {
                // The checked encoding error is turned into an unchecked one so the interface
                // signature stays free of it.
                throw new IllegalArgumentException(e);
            }
            httpRequest = post;
        } else {
            String query = URLEncodedUtils.format(pairs, "UTF-8");
            httpRequest = new HttpGet(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
        }
        if (mUa != null) {
            httpRequest.setHeader("User-Agent", mUa);
        }
        if (mReferer != null) {
            httpRequest.setHeader("Referer", mReferer);
        }
        return httpRequest;
    }

    @Override
    public org.apache.http.HttpResponse executeHttpRequest(HttpRequestBase request) throws IOException {
        return getHttpClient().execute(request);
    }

    public <T> T executeHttpRequest(String url, RequestParam<T> request) throws ParseException,
            com.valravia.player.sdk.base.api.exception.SecurityException, PlayerException, IOException {
        HttpRequestBase httpRequest = createHttpRequest(url, request);
        Logger.d(TAG, "request " + httpRequest.getRequestLine());
        org.apache.http.HttpResponse response = executeHttpRequest(httpRequest);
        int status = response.getStatusLine().getStatusCode();
        // The entity is read even for an error status, which frees the connection for the client's
        // next request.
        String content = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
        if (status != HttpStatus.SC_OK) {
            throw new PlayerException("HTTP " + status);
        }
        // With no parser, a 200 answer still gives null.
        if (request == null || request.parser == null) {
            return null;
        }
        T result;
        try {
            result = request.parser.parse(content);
        } catch (Exception e) {
            throw new ParseException("error parse content:" + content);
        }
        // Validation runs only when the flag is set and a validator exists. A rejected answer
        // returns null rather than throwing, so callers must expect null.
        if (request.validate && request.validator != null && !request.validator.isValid(result)) {
            Logger.w(TAG, "invalid answer of " + url);
            return null;
        }
        return result;
    }
}
