/*
 * Checks server certificate chains by rejecting a null or empty chain, then passing the chain to
 * the platform's default trust managers, each of which must accept it. A rejection from any of
 * them propagates as its CertificateException. Factory setup errors are reported to Bugly and
 * rethrown wrapped in a CertificateException.
 */
package com.hk.zenvenix.common.network;

import com.tencent.bugly.crashreport.CrashReport;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MyX509TrustManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null) {
            throw new CertificateException(
                    "checkServerTrusted: X509Certificate array is null");
        }

        if (chain.length < 1) {
            throw new CertificateException(
                    "checkServerTrusted: X509Certificate is empty");
        }

        try {
            TrustManagerFactory factory = TrustManagerFactory
                    .getInstance("X509");
            // A null KeyStore makes the factory use the system default trust store.
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();

            // Any one manager throwing ends the check with its exception.
            for (TrustManager trustManager : trustManagers) {
                ((X509TrustManager) trustManager).checkServerTrusted(chain,
                        authType);
            }
        } catch (NoSuchAlgorithmException e) {
            CrashReport.postCatchedException(e);
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            CrashReport.postCatchedException(e);
            throw new CertificateException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
