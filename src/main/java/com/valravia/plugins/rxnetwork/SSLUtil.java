/*
 * Groups a socket factory with its trust manager so the two travel as one value; both fields are
 * public and start null.
 */
package com.valravia.plugins.rxnetwork;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class SSLUtil {

    /**
     * The socket factory and trust manager a request's HTTPS connections use.
     */
    public static class SSL {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }
}
