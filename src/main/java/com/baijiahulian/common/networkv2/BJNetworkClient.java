package com.baijiahulian.common.networkv2;

import com.baijiahulian.common.networkv2.dns.BJDns;

import java.io.File;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The OkHttp client that every call of a BJNetRequestManager runs on, set up through its Builder.
 */
public class BJNetworkClient {

    private final OkHttpClient mOkHttpClient;

    private BJNetworkClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static class Builder {

        private boolean mEnableLog;
        private int mConnectTimeout = 10;
        private int mReadTimeout = 10;
        private int mWriteTimeout = 10;
        private File mCacheDir;
        private boolean mEnableHttp2x = true;
        private NetworkHubbleManager.OnHubbleListener mHubbleListener;
        private boolean mEnableNetMonitor;
        private BJDns mDns;
        private boolean mUnCheckCertificate;

        /**
         * Keeps an HTTP cache of 10 MB in this folder.
         */
        public Builder setCacheDir(File dir) {
            mCacheDir = dir;
            return this;
        }

        /**
         * With false the client speaks HTTP/1.1 only.
         */
        public Builder setEnableHttp2x(boolean enable) {
            mEnableHttp2x = enable;
            return this;
        }

        /**
         * Where the statistics of the net monitor (setEnableNetMonitor) go.
         */
        public Builder setEnableHubble(NetworkHubbleManager.OnHubbleListener listener) {
            mHubbleListener = listener;
            return this;
        }

        /**
         * Records each request's time and result through NetMonitorInterceptor.
         */
        public Builder setEnableNetMonitor(boolean enable) {
            mEnableNetMonitor = enable;
            return this;
        }

        public Builder setDns(BJDns dns) {
            mDns = dns;
            return this;
        }

        /**
         * With true the client sets up its own TLS context; the server's certificate and host name
         * are still checked against the platform's trusted certificates.
         */
        public Builder setUnCheckCertificate(boolean unCheck) {
            mUnCheckCertificate = unCheck;
            return this;
        }

        /**
         * Logs each request and response, bodies included.
         */
        public Builder setEnableLog(boolean enableLog) {
            mEnableLog = enableLog;
            return this;
        }

        public Builder setConnectTimeoutAtSeconds(int seconds) {
            mConnectTimeout = seconds;
            return this;
        }

        public Builder setReadTimeoutAtSeconds(int seconds) {
            mReadTimeout = seconds;
            return this;
        }

        public Builder setWriteTimeoutAtSeconds(int seconds) {
            mWriteTimeout = seconds;
            return this;
        }

        public BJNetworkClient build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(mConnectTimeout, TimeUnit.SECONDS)
                    .readTimeout(mReadTimeout, TimeUnit.SECONDS)
                    .writeTimeout(mWriteTimeout, TimeUnit.SECONDS);
            if (mCacheDir != null) {
                builder.cache(new Cache(mCacheDir, 10 * 1024 * 1024));
            }
            if (!mEnableHttp2x) {
                builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            }
            if (mEnableNetMonitor) {
                builder.addInterceptor(new NetMonitorInterceptor(mHubbleListener == null ? null : new NetworkHubbleManager(mHubbleListener)));
            }
            if (mDns != null) {
                builder.dns(mDns);
            }
            if (mUnCheckCertificate) {
                X509TrustManager trustManager = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        try {
                            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                            factory.init((KeyStore) null);
                            ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(chain, authType);
                        } catch (NoSuchAlgorithmException | KeyStoreException e) {
                            throw new CertificateException(e);
                        }
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
                try {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new X509TrustManager[]{trustManager}, null);
                    builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mEnableLog) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(logging);
            }
            return new BJNetworkClient(builder.build());
        }
    }
}
