package com.valravia.common.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.valravia.common.http.period.AgePeriod;
import com.squareup.okhttp.MediaType;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

    /**
     * Content types a caller can pass as a file's contentType when adding it with put.
     */
    public static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    public static final MediaType MEDIA_TYPE_AUDIO = MediaType.parse("audio/mp3");
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");

    public static RequestParams CreateRequestParams() {
        return new RequestParams();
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

    public static enum HttpMethod {
        GET, POST
    }

    /**
     * Read back by canSaveCache; the constructors set it, and the no-argument one sets it to true.
     */
    public boolean needSaveCache = true;
    public HttpMethod method = HttpMethod.GET;

    // 一些预约的Url参数定义
    private static final String HTTP_HEADER = "http://";

    private String url;
    // GET和POST均支持传普通参数
    protected ConcurrentHashMap<String, String> params;
    // POST支持上传文件
    protected ConcurrentHashMap<String, FileWrapper> fileWrappers;

    public Bundle paramBundle = new Bundle();

    private boolean security;
    private AgePeriod period;

    public static class FileWrapper {
        public File file;
        public MediaType contentType;
        public String fileName;
        public HttpFileListener listener;

        public FileWrapper(File file, MediaType contentType) {
            this(file, contentType, null);
        }

        public FileWrapper(File file, MediaType contentType, HttpFileListener listener) {
            super();
            this.file = file;
            this.contentType = contentType;
            this.listener = listener;
            // The name is taken from the file at construction, so file must not be null.
            this.fileName = file.getName();
        }

        public HttpFileListener getFileListener() {
            if (listener != null) return listener;
            return null;
        }

        public String getFileName() {
            // Falls back to "nofilename" only when the public fileName field has been set to null
            // after construction.
            if (fileName != null) return fileName;
            return "nofilename";
        }
    }

    public RequestParams() {
        this(true);
    }

    public RequestParams(boolean needSaveCache) {
        super();
        this.needSaveCache = needSaveCache;
        params = new ConcurrentHashMap<String, String>();
        fileWrappers = new ConcurrentHashMap<String, FileWrapper>();
    }

    public void put(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so a pair with either null is skipped
        // here. A second put with the same key replaces the earlier value.
        if (key != null && value != null) params.put(key, value);
    }

    public void put(String key, File file) {
        put(key, file, null);
    }

    /**
     * A null key is ignored, and a repeated key replaces the earlier file. mediaType may be null
     * and is stored as given.
     */
    public void put(String key, File file, MediaType mediaType) {
        if (key != null) {
            fileWrappers.put(key, new FileWrapper(file, mediaType));
        }
    }

    public void put(String key, File file, MediaType mediaType, HttpFileListener listener) {
        if (key != null) {
            fileWrappers.put(key, new FileWrapper(file, mediaType, listener));
        }
    }

    /**
     * For example, q="a&b" encodes to "q=a%26b". Pairs follow the map's iteration order, not the
     * order they were put.
     */
    public String getParamString() {
        List<NameValuePair> parameters = getParamsList();
        return URLEncodedUtils.format(parameters, "UTF-8");
    }

    public List<NameValuePair> getParamsList() {
        List<NameValuePair> lparams = new LinkedList<NameValuePair>();
        for (ConcurrentHashMap.Entry<String, String> entry : params.entrySet()) {
            lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return lparams;
    }

    public boolean isMultipart() {
        return !fileWrappers.isEmpty();
    }

    public RequestParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlWithParams() {
        String urlWithParams = "";
        String paramString = getParamString();
        if (TextUtils.isEmpty(paramString)) {
            urlWithParams = url;
        } else {
            urlWithParams = url + "?" + paramString;
        }
        return urlWithParams;
    }

    public void removeUrlPamamKey(String key) {
        // The empty check runs first because containsKey with a null key would throw in a
        // ConcurrentHashMap.
        if (!TextUtils.isEmpty(key) && params.containsKey(key)) {
            params.remove(key);
        }
    }

    public RequestParams setHttpMethod(HttpMethod httpMethod) {
        method = httpMethod;
        return this;
    }

    public ConcurrentHashMap<String, FileWrapper> getFileList() {
        return fileWrappers;
    }

    public void setSecurity(boolean security) {
        this.security = security;
    }

    public void verifySecurity() {
        if (security && url.startsWith(HTTP_HEADER)) {
            url = "https" + url.substring(4);
        }
    }

    public boolean isSecurity() {
        return security;
    }

    /**
     * Replaces any earlier period; getAge returns it, and it is the kind of AgePeriod that
     * AgePeriodManager.putAge takes.
     */
    public void setAge(long age, AgePeriod.PeriodType type) {
        this.period = new AgePeriod(age, type); 
    }

    public AgePeriod getAge() {
        return period;
    }

    public boolean canSaveCache() throws SecurityException {
        return needSaveCache;
    }

    public String entryContent;

    @Override
    public String toString() {
        // Shows only the encoded string parameters; files are not included.
        return "RequestParams [method=" + method + ", url=" + url
                + ", urlParams=" + getParamString() + "]";
    }



}
