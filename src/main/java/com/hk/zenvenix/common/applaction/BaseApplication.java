/*
 * Application subclass that stores itself in a static field during onCreate and exposes it through
 * getInstance. initAppResource then configures the environment. It reads manifest meta-data to
 * pick the environment code and URL scheme, passes them to UrlConstant (scheme first, then
 * environment), reads an optional channel asset into AppParam, and finally builds the HTTP user
 * agent. AppParam's static initialization calls getInstance, so any first use of AppParam's
 * non-constant fields, including the writes made in initAppResource, needs onCreate to have run
 * already.
 */
package com.hk.zenvenix.common.applaction;

import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.interfaces.ICommonLoginListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.receiver.NetworkConnectionReceiver;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.FileUtil;

import java.io.InputStream;

public class BaseApplication extends MultiDexApplication {

    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    private static BaseApplication Application;
    /**
     * Starts as the formal code (1) and is replaced by the manifest value and, in non-formal
     * builds, by a cached override.
     */
    protected int environmentCode = AppParam.APP_CONFIG_STATUS_FORMAL;
    private ICommonLoginListener mICommonLoginListener;

    public static String TRACE_ID = "";

    private String getDeviceInfo() {
        String str = "(Android " + Build.VERSION.RELEASE +
                "; " + Build.BRAND +
                "; " + Build.MODEL + ")";
        StringBuffer sb = new StringBuffer();
        int inLen = str.length();
        for (int i = 0; i < inLen; i++) {
            char c = str.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public static BaseApplication getInstance() {
        return Application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application = this;
    }

    /**
     * Each call registers a fresh receiver for connectivity-change broadcasts, and no reference to
     * it is kept here.
     */
    protected void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkConnectionReceiver networkConnectionReceiver = new NetworkConnectionReceiver();
        registerReceiver(networkConnectionReceiver, filter);
    }

    public int getEnvironmentCode() {
        return environmentCode;
    }

    public ICommonLoginListener getICommonLoginListener() {
        return mICommonLoginListener;
    }

    /**
     * 初始化资源
     */
    public void initAppResource() {
        try {
            // If the app has no meta-data this is null, and the scheme and environment code keep
            // their defaults; the finally block still runs.
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (null != metaData) {
                // Bundle.getInt returns 0 when the key is missing. Since 0 is not the formal code,
                // the cache is then consulted, and initConfig(0) falls through to the formal
                // hosts.
                environmentCode = metaData.getInt("APP_SERVICE_CONFIG");
                int status = AppCacheHolder.getAppCacheHolder().getAppHttps();
                int configHttp = metaData.getInt("APP_CONFIG_HTTPS");
                // A cached scheme overrides the manifest only when it is exactly 11 (https) or 12
                // (http); any other cached value keeps the manifest setting.
                if (status == AppParam.APP_CONFIG_HTTPS || status == AppParam.APP_CONFIG_HTTP) {
                    configHttp = status;
                }
                // Must run before initConfig, because initConfig concatenates BASE_HEAD into the
                // URLs at the moment it is called.
                UrlConstant.initHttps(configHttp);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Only a non-formal build may switch environment from the cache. A non-numeric cached
            // value makes parseInt throw out of this finally block.
            if (environmentCode != AppParam.APP_CONFIG_STATUS_FORMAL) {
                String value = AppCacheHolder.getAppCacheHolder().getValueForKey("APP_SERVICE_CONFIG");
                if (value != null) {
                    environmentCode = Integer.parseInt(value);
                }
            }
            // Runs even after NameNotFoundException, so the URL fields are always set once this
            // method returns normally.
            UrlConstant.initConfig(environmentCode);
        }

        try {
            // 动态获取渠道信息
            if (FileUtil.isAssetFileExists(BaseApplication.this, "channel")) {
                InputStream mChannelInputStream = getAssets().open("channel");
                if (mChannelInputStream != null) {
                    String mChannel = FileUtil.inputStreamString(mChannelInputStream);
                    if (!TextUtils.isEmpty(mChannel)) {
                        // "a&b" sets CHANNEL to a and CHANNEL_ID to b. "a" sets only CHANNEL. For
                        // "a&", split drops the trailing empty part, so the length is 1 and
                        // CHANNEL becomes "a&". Three or more parts leave both defaults unchanged.
                        String[] splitChannel = mChannel.split("&");
                        if (splitChannel.length == 2) {
                            AppParam.CHANNEL = splitChannel[0];
                            AppParam.CHANNEL_ID = splitChannel[1];
                        } else if (splitChannel.length == 1) {
                            AppParam.CHANNEL = mChannel;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is empty for formal or unknown codes. For example, the test environment gives
        // "SampleApp_student_test/<version> (Android ...)", while formal gives
        // "SampleApp_student/<version> (Android ...)".
        String mode = UrlConstant.getEnvironmentString();
        String userAgent = "SampleApp_student".concat(TextUtils.isEmpty(mode) ? "" : ("_" + mode)) + "/" + AppUtils.getAppVersionName(this) + " " + getDeviceInfo();
        HttpParams.userAgent = userAgent;
    }

    public void setLoginListener(ICommonLoginListener loginListener) {
        this.mICommonLoginListener = loginListener;
    }
}
