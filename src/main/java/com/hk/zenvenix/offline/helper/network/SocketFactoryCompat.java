/*
 * Wraps an SSLSocketFactory and passes every socket it creates through enableTls12. On API levels
 * 16 to 19 that step limits SSL sockets to TLSv1.2; on other levels sockets are returned as the
 * delegate made them. Cipher suite queries go straight to the delegate. The delegate is either
 * given by the caller or built from a TLS context whose trust decisions come from
 * MyX509TrustManager.
 */
package com.hk.zenvenix.offline.helper.network;

import android.os.Build;

import com.hk.zenvenix.common.network.MyX509TrustManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SocketFactoryCompat extends SSLSocketFactory {
    private static final String[] TLS_V12_ONLY = { "TLSv1.2" };
    private final SSLSocketFactory delegate;

    public SocketFactoryCompat() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        MyX509TrustManager xtm = new MyX509TrustManager();
        context.init(null, new TrustManager[]{xtm}, new SecureRandom());
        delegate = context.getSocketFactory();
    }

    public SocketFactoryCompat(SSLSocketFactory delegate) {
        // Rejects null at construction, so a missing factory fails here rather than on the first
        // socket.
        if (delegate == null) {
            throw new NullPointerException();
        }
        this.delegate = delegate;
    }

    private Socket enableTls12(Socket socket) {
        // JELLY_BEAN is API 16 and KITKAT_WATCH is 20, so only levels 16 through 19 are changed.
        // setEnabledProtocols replaces the whole list, so older TLS versions are off for those
        // sockets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(TLS_V12_ONLY);
            }
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port,
                               boolean autoClose) throws IOException {
        // Wraps the already connected socket s; autoClose decides whether closing the SSL socket
        // also closes s.
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }
}
