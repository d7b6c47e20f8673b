/*
 * Runs HTTP requests with the Apache client for a holder of an Android Context and returns the raw
 * response streams; it also hashes strings to SHA-1 hex. Both POST methods get a new client from
 * httpClientConfig. That method sets the timeouts, registers plain http on port 80 and, off Wi-Fi,
 * may route through the preferred APN's proxy. It returns null when no network is available, and
 * the POSTs pass that on as a null result. The image GET builds its own default client with other
 * timeouts and turns every failure into null. Callers receive open streams and must close them.
 */
package com.valravia.player.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class GetData {
    /**
     * Used for the network and APN lookups; only instance methods read it, and the static helpers
     * take a Context argument or none.
     */
    private Context mContext;
    private static final String ENCODE_UTF_8 = "UTF-8";
    /**
     * Connect timeout in milliseconds (5 s), used by every request path.
     */
    private static final int TIME_OUT = 5 * 1000;
    /**
     * Read timeout for plain form POSTs: 45 s.
     */
    private static final int READ_TIME_OUT = 45 * 1000;
    /**
     * Read timeout for attachment POSTs: 30 × 6000 ms = 180000 ms, that is 3 minutes.
     */
    private static final int SEND_BROADCAST_TIME_OUT = 30 * 6000;
    /**
     * Read timeout for image GETs: 20 s.
     */
    private static final int IMAGE_READ_TIME_OUT = 20 * 1000;

    private static final String TAG = "GetData";

    public GetData(Context context){
        this.mContext = context;
    }

    /**
     * Builds a new client with its own thread-safe connection manager on every call;
     * postWithAttachment only chooses the read timeout (180 s versus 45 s).
     */
    private HttpClient httpClientConfig(boolean postWithAttachment){
        HttpParams params = new BasicHttpParams();

        // Turns off the probe that tests a pooled connection before reuse, which saves an extra
        // read before each request.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);

        HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
        if(postWithAttachment){
            HttpConnectionParams.setSoTimeout(params, SEND_BROADCAST_TIME_OUT);
        }else{
            HttpConnectionParams.setSoTimeout(params, READ_TIME_OUT);
        }
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        SchemeRegistry supportedSchemes = new SchemeRegistry();

        SocketFactory sf = PlainSocketFactory.getSocketFactory();
        // Only the http scheme is registered, so the POST paths must be http URLs.
        supportedSchemes.register(new Scheme("http", sf, 80));

        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, supportedSchemes);


        HttpClient httpClient = new DefaultHttpClient(ccm, params);


        if (NetworkHelpers.isNetworkAvailable(mContext)) {
            // The proxy is applied only off Wi-Fi and when useMobile() holds. The port must be
            // non-empty and all digits before parseInt, so "8080" becomes 8080 while "80a" is
            // rejected and no proxy is set.
            if (NetworkHelpers.queryPreferedNetworkType(mContext) != ConnectivityManager.TYPE_WIFI) {
                if (NetworkHelpers.useMobile()) {
                    APN apn = NetworkHelpers.queryPreferedApn(mContext);

                    String proxyStr = apn.getProxy();
                    if (!TextUtils.isEmpty(proxyStr)
                            && !TextUtils.isEmpty(apn.getPort()) && apn.getPort().matches("[0-9]*")) {
                        HttpHost proxy = new HttpHost(apn.getProxy(), Integer
                                .parseInt(apn.getPort()));
                        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                    }
                }

            }
        } else {
            // With no network the client is dropped, so both POST methods return null without
            // attempting the request.
            httpClient = null;
        }
        return httpClient;
    }

    /**
     * Sends params as a UTF-8 form body and returns the response body stream. It returns null when
     * there is no network, no entity or no content, and throws IOException for any status other
     * than 200. With acceptGzip the stream is wrapped in a GZIPInputStream, whose constructor
     * reads the gzip header, so a reply that isn't gzip throws IOException here.
     */
    public InputStream executePost(String path, List<NameValuePair> params, boolean acceptGzip) throws IOException {

        HttpClient httpclient = httpClientConfig(false);
        if(httpclient == null){
            return null;
        }
        // A null list posts an empty form body instead of failing.
        if(params == null){
            params = new ArrayList<NameValuePair>();
        }
        InputStream inputStream = null;
        try {

            HttpPost httppost = new HttpPost(path);

            httppost.setEntity(new UrlEncodedFormEntity(params, ENCODE_UTF_8));
            if (acceptGzip) {
                httppost.setHeader("Accept-Encoding", "gzip");
            }

            // Evicts pooled connections whose keep-alive has run out before executing.
            httpclient.getConnectionManager().closeExpiredConnections();
            HttpResponse response = httpclient.execute(httppost);

            if (response == null) {
                return null;
            }

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw new IOException("request return error");
            }

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                inputStream = entity.getContent();
            }

            if (inputStream == null) {
                return null;
            }

            if (acceptGzip) {
                inputStream = new GZIPInputStream(inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        return inputStream;
    }


    /**
     * Follows the same steps as executePost but posts the caller's prebuilt entity and uses the
     * 180 s read timeout. It has no catch of its own, so exceptions reach the caller without being
     * printed.
     */
    public InputStream executePostAttachment(String path, HttpEntity httpEntity, boolean acceptGzip) throws IOException {

        HttpClient httpclient = httpClientConfig(true);
        if(httpclient == null){
            return null;
        }

        InputStream inputStream = null;

        HttpPost httppost = new HttpPost(path);
        if (acceptGzip) {
            httppost.setHeader("Accept-Encoding", "gzip");
        }

        // set the attachment string entity for post object
        httppost.setEntity(httpEntity);

        httpclient.getConnectionManager().closeExpiredConnections();
        HttpResponse response = httpclient.execute(httppost);

        if (response == null) {
            return null;
        }

        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            throw new IOException("request return error");
        }

        HttpEntity entity = response.getEntity();
        if (entity != null) {
            inputStream = entity.getContent();
        }

        if (inputStream == null) {
            return null;
        }

        if (acceptGzip) {
            inputStream = new GZIPInputStream(inputStream);
        }

        return inputStream;
    }

    /**
     * Fetches a URL with GET through a new default client. It applies the same APN proxy rule as
     * httpClientConfig but does not check network availability first. Any exception gives null,
     * and the status code isn't examined, so whatever body comes back is returned as a stream.
     */
    public InputStream executeImageGet(String url){
        if(TextUtils.isEmpty(url))
            return null;
        InputStream inputStream = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();

        if (NetworkHelpers.queryPreferedNetworkType(mContext) != ConnectivityManager.TYPE_WIFI) {
            if (NetworkHelpers.useMobile()) {
                APN apn = NetworkHelpers.queryPreferedApn(mContext);

                String proxyStr = apn.getProxy();
                if (!TextUtils.isEmpty(proxyStr)
                        && !TextUtils.isEmpty(apn.getPort()) && apn.getPort().matches("[0-9]*")) {
                    HttpHost proxy = new HttpHost(apn.getProxy(), Integer
                            .parseInt(apn.getPort()));
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                }
            }
        }

        // The timeouts go onto the same client params as the proxy: 5 s to connect, 20 s to read.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIME_OUT);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), IMAGE_READ_TIME_OUT);
        try {
            HttpGet request = new HttpGet(url);
            request.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            HttpResponse response = httpClient.execute(request);
            HttpEntity entity = null;
            if (response != null)
                entity = response.getEntity();
            if (entity != null) {
                inputStream = entity.getContent();
            }
        } catch (Exception e) {
        }

        return inputStream;
    }

    /**
     * Reads text in the platform charset line by line and drops the line terminators, so "a\nb"
     * becomes "ab".
     */
    private static String readInputStream(InputStream inputStream) throws IOException {
        String buffer;
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder response = new StringBuilder();
        while ((buffer = in.readLine()) != null) {
            response.append(buffer);
        }
        return response.toString();
    }

    /**
     * Reads text in the platform charset in 1024-char chunks and keeps line breaks as they are.
     */
    private static String readInputStream2(InputStream inputStream) throws IOException {
        char[] buffer = new char[1024];
        StringBuilder sb = new StringBuilder();
        InputStreamReader isr = new InputStreamReader(inputStream);
        int count;
        while ((count = isr.read(buffer)) != -1) {
            sb.append(buffer, 0, count);
        }

        return sb.toString();
    }

    /**
     * True only when an active network exists and is connected or connecting.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Builds "package/versionName (versionCode) (gzip)". If the package lookup fails it keeps
     * "unknown" and 0, e.g. "com.example/unknown (0) (gzip)".
     */
    private static String buildUserAgent(Context context) {
        String versionName = "unknown";
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            // keep the default version values
        }
        return context.getPackageName() + "/" + versionName + " (" + versionCode + ") (gzip)";
    }

    /**
     * Returns the lowercase hex SHA-1 of the key's UTF-8 bytes, always 40 characters; a null key
     * digests no bytes. If SHA-1 is unavailable, the empty initial value is returned.
     */
    public static String hashKey(String key) throws UnsupportedEncodingException {

        String cacheKey = "";
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
            if (key != null) {
                mDigest.update(key.getBytes(ENCODE_UTF_8));
            }
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return cacheKey;
    }
    /**
     * Each byte is masked to 0–255 so negative bytes don't sign-extend, then padded to two digits:
     * 0x0A gives "0a" and -1 gives "ff".
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
    /**
     * Orders pairs by name ignoring case, so "b" sorts after "A"; a null on either side compares
     * as equal.
     */
    class ComparatorParams implements Comparator<NameValuePair> {

        @Override
        public int compare(NameValuePair lhs, NameValuePair rhs) {

            if(lhs == null || rhs == null){
                return 0;
            }
            return lhs.getName().compareToIgnoreCase(rhs.getName());
        }

    }
    /**
     * Path prefix shared by the icon keys below.
     */
    static final String SUFFIX = "/beside";
    /**
     * Filled once at class load with the four portrait icon paths under SUFFIX, e.g.
     * "/beside/portrait/male.png", each mapped to "1".
     */
    private static Map<String, String> alldefaultIconPath = new HashMap<String, String>();
    static{
        alldefaultIconPath.put(SUFFIX + "/portrait/group.png", "1");
        alldefaultIconPath.put(SUFFIX + "/portrait/male.png", "1");
        alldefaultIconPath.put(SUFFIX + "/portrait/female.png", "1");
        alldefaultIconPath.put(SUFFIX + "/portrait/unknown.jpg", "1");
    }
}
