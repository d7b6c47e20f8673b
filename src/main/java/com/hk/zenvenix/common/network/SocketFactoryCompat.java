/*
 * Wraps another SSLSocketFactory and delegates every call to it. On API levels 16 to 19
 * (JELLY_BEAN up to, not including, KITKAT_WATCH), each SSL socket it creates is limited to
 * TLSv1.2. Cipher suites pass through unchanged.
 */
package com.hk.zenvenix.common.network;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SocketFactoryCompat extends SSLSocketFactory {
    /**
     * Set once by a constructor and never null, so every override can call it without checks.
     */
    private final SSLSocketFactory delegate;

    private static final String[] TLS_V12_ONLY = {"TLSv1.2"};

    /**
     * Null key and trust managers make SSLContext use the platform defaults; throws if no "TLS"
     * context is available.
     */
    public SocketFactoryCompat() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null,
                null,
                new SecureRandom());
        this.delegate = sslContext.getSocketFactory();
    }

    public SocketFactoryCompat(SSLSocketFactory delegate) {
        if (delegate == null) {
            throw new NullPointerException();
        }
        this.delegate = delegate;
    }

    /**
     * setEnabledProtocols replaces the whole enabled list, so only TLSv1.2 stays on; it throws
     * IllegalArgumentException if the socket does not support it. Non-SSL sockets and other API
     * levels come back untouched.
     */
    private Socket enableTls12(Socket socket) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(TLS_V12_ONLY);
            }
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // This layering form wraps an existing socket, and it gets the same protocol limit as a
        // freshly opened one.
        return enableTls12(delegate.createSocket(socket, host, port, autoClose));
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
    public Socket createSocket(String host, int port)
            throws IOException {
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
