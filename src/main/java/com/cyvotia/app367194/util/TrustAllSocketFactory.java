/*
 * Apache HTTP SSLSocketFactory whose two overridden createSocket methods build sockets from a
 * private TLS context; that context validates certificates through TrustAllManager.
 */
package com.cyvotia.app367194.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory extends SSLSocketFactory {

    private SSLContext sslContext = null;

    public TrustAllSocketFactory(KeyStore truststore)
            throws KeyManagementException,
            KeyStoreException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException {
        // The truststore goes only to the superclass. The private context below uses
        // TrustAllManager, which checks chains against the platform default trust store.
        super(truststore);
        TrustAllManager trustmanager = new TrustAllManager(this);
        this.sslContext = SSLContext.getInstance("TLS");
        // Null key managers and a null SecureRandom make SSLContext fall back to its defaults.
        this.sslContext.init(null, new TrustManager[] { trustmanager }, null);
    }

    /**
     * Layers TLS over an existing socket, then runs the inherited hostname verifier, which throws
     * on a mismatch before the socket is returned.
     */
    @Override
    public final Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory()
                .createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

}
