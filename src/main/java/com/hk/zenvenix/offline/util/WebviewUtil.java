package com.hk.zenvenix.offline.util;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class WebviewUtil {

    public static void loadHtmlFile(WebView webView, String filePath) {

        if (webView != null && !TextUtils.isEmpty(filePath)) {
            webView.loadUrl("file://" + filePath);
        }

    }

    /**
     * 加载css文件
     *
     * @param filePath 文件绝对路径
     */
    public static WebResourceResponse loadCssFile(String filePath) {

        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // Null for an empty path or missing file; returning null from shouldInterceptRequest
            // lets the WebView load the resource normally.
            if (!file.exists()) {
                return null;
            }
            try {
                // The opened stream goes to the WebView, which reads the CSS from it.
                WebResourceResponse response = new WebResourceResponse("text/css", "utf-8", new FileInputStream(file));
                return response;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    public static void loadImgFile(final WebView webView, String filePath) {

    }

    /**
     * 加载js文件
     *
     * @param filePath 文件绝对路径
     */
    public static WebResourceResponse loadJsFile(String filePath) {

        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // Same null rule as loadCssFile; only the MIME type differs.
            if (!file.exists()) {
                return null;
            }
            try {
                WebResourceResponse response = new WebResourceResponse("application/x-javascript", "utf-8", new FileInputStream(file));
                return response;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
        return null;
    }
}
