/*
 * Wraps another SSLSocketFactory so that every socket it makes comes back with its enabled
 * protocols set to TLSv1.1 and TLSv1.2. Each createSocket overload passes its arguments unchanged
 * to the wrapped factory and runs the result through enableTLS. The cipher suite queries go
 * straight to the wrapped factory.
 */
package com.yahoo.mobile.client.android.libs.tlscompact;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Hands out the wrapped factory's sockets with TLS 1.1 and 1.2 turned on, which Android before
 * 5.0 supports but leaves off.
 */
public class TLSSocketFactory extends SSLSocketFactory {
    /**
     * setEnabledProtocols replaces the socket's list rather than adding to it, so a socket from
     * this factory offers only these two versions.
     */
    private static final String[] TLS_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

    private final SSLSocketFactory delegate;

    public TLSSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * The layered form builds the TLS socket over an already connected socket s; with autoClose
     * set, closing the TLS socket also closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTLS(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
    }

    private static Socket enableTLS(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
        }
        return socket;
    }
}
