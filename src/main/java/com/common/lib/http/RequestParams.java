package com.common.lib.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.common.lib.http.period.AgePeriod;
import com.squareup.okhttp.MediaType;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestParams {
    private static final String HTTP_HEADER = "http://";

    /**
     * 上传文件格式
     */
    public static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/png");
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    public static final MediaType MEDIA_TYPE_AUDIO = MediaType.parse("audio/mp3");
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");

    private boolean security;

    /**
     * 普通参数器
     */
    protected ConcurrentHashMap<String, String> urlParams;

    /**
     * 文件参数
     */
    protected ConcurrentHashMap<String, FileWrapper> fileParams;

    /**
     * Returned by canSaveCache; true unless the constructor is given false.
     */
    public boolean needSaveCache = true;
    public String entryContent;
    public HttpMethod method = HttpMethod.GET;
    private String url = null;
    public Bundle paramBundle = new Bundle();
    /**
     * Set by setAge; AbstractHttpApi records it after a successful response when its age is
     * positive.
     */
    private AgePeriod period;

    public RequestParams() {
        this(true);
    }

    public RequestParams(boolean saveCache) {
        this.needSaveCache = saveCache;
        urlParams = new ConcurrentHashMap<String, String>();
        fileParams = new ConcurrentHashMap<String, FileWrapper>();
    }

    public static RequestParams CreateRequestParams(String url) {
        RequestParams params = new RequestParams();
        params.setUrl(url);
        return params;
    }

    public static RequestParams CreatePostRequestParams(String url) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(HttpMethod.POST);
        params.setUrl(url);
        return params;
    }

    public static RequestParams CreateRequestParams() {
        RequestParams params = new RequestParams();
        return params;
    }


    public ConcurrentHashMap<String, String> getUrlParams() {
        return urlParams;
    }


    public boolean canSaveCache() throws SecurityException {
        return needSaveCache;
    }

    public RequestParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestParams setHttpMethod(HttpMethod httpMethod) {
        this.method = httpMethod;
        return this;
    }

    /**
     * A null key or value is silently dropped, so a later lookup of that key returns null.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) {
        put(key, file, null);
    }

    /**
     * A null key is ignored; a later put under the same key replaces the earlier file.
     */
    public void put(String key, File file, MediaType contentType) {
        if (key != null) {
            fileParams.put(key, new FileWrapper(file, contentType));
        }
    }

    public void removeUrlPamamKey(String key) {
        if (!TextUtils.isEmpty(key) && urlParams.containsKey(key)) {
            urlParams.remove(key);
        }
    }

    public boolean isContainsParamKey(String key) {
        if (urlParams != null) {
            return urlParams.containsKey(key);
        }
        return false;
    }

    /**
     * Returns an empty string for an empty key, but null for a key that was never put.
     */
    public String getParamValue(String key) {
        if (TextUtils.isEmpty(key) || urlParams == null) {
            return "";
        }
        return urlParams.get(key);
    }

    public boolean isSecurity() {
        return security;
    }

    public void setAge(long age, AgePeriod.PeriodType type) {
        period = new AgePeriod(age, type);
    }

    public AgePeriod getAge() {
        return period;
    }

    public void setSecurity(boolean security) {
        this.security = security;
    }

    public ConcurrentHashMap<String, FileWrapper> getFileList() {
        return fileParams;
    }

    /**
     * Any file param makes the request multipart.
     */
    public boolean isMultipart() {
        return !fileParams.isEmpty();
    }

    public String getParamString() {
        StringBuffer paramBuf = new StringBuffer();
        String paramString = "";
        if (urlParams.size() == 0) {
            paramString = "";
        } else {
            // Map order is not fixed, so param order in the URL can change between runs. Values
            // are URL-encoded as UTF-8.
            Iterator<Map.Entry<String, String>> iter = urlParams.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                paramBuf.append("&");
                paramBuf.append(entry.getKey());
                paramBuf.append("=");
                paramBuf.append(encodeValue(entry.getValue()));
            }
            // Each pair was prefixed with &, so dropping the first one gives a=1&b=x+y for a=1 and
            // b=x y. Keys go in unencoded.
            paramString = paramBuf.toString().replaceFirst("&", "");
        }
        return paramString;
    }

    private static String encodeValue(String value) {
        try {
            // UTF-8 is a charset every Java runtime must support, so the fallback to the raw value
            // does not occur in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public String getUrlWithParams() {
        String paramString = getParamString();
        // With no params the url is returned unchanged, without a trailing ?.
        return TextUtils.isEmpty(paramString) ? this.url : this.url + "?" + paramString;
    }

    public String getUrl() {
        return url;
    }

    public void verifySecurity() {
        if (security && url.startsWith(HTTP_HEADER)) {
            url = "https" + url.substring(4);
        }
    }

    public enum HttpMethod {
        GET, POST
    }

    /**
     * 上传文件包装器
     */
    public static class FileWrapper {
        public File file;
        public MediaType contentType;
        public String fileName;

        public FileWrapper(File file, MediaType contentType) {
            this.file = file;
            this.contentType = contentType;
            // fileName is taken from the file at construction, so file must not be null.
            this.fileName = file.getName();
        }

        public String getFileName() {
            // Fallback name for when fileName has been set to null.
            return this.fileName != null ? this.fileName : "nofilename";
        }

    }




}
