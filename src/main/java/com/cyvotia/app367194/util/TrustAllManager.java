/*
 * X509 trust manager that passes every client check, server check and accepted-issuers request to
 * the platform's default trust manager. The constructor initialises the default
 * TrustManagerFactory with a null KeyStore, which selects the platform's default trust store, and
 * keeps the first X509TrustManager it offers.
 */
package com.cyvotia.app367194.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {

    private TrustAllSocketFactory owner;

    // Platform trust manager that performs the actual certificate validation
    private X509TrustManager systemTrustManager;

    /**
     * Throws KeyStoreException when the factory yields no X509TrustManager, so any instance that
     * is built always has a delegate.
     */
    TrustAllManager(TrustAllSocketFactory socketFactory)
            throws NoSuchAlgorithmException, KeyStoreException {
        this.owner = socketFactory;
        TrustManagerFactory factory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                this.systemTrustManager = (X509TrustManager) manager;
                break;
            }
        }
        if (this.systemTrustManager == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // Throws CertificateException exactly when the platform manager rejects the chain.
        this.systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // Any certificate chain the platform trust store cannot validate makes this throw, and the
        // TLS handshake then fails.
        this.systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Returns whatever issuer list the platform manager reports.
        return this.systemTrustManager.getAcceptedIssuers();
    }

}
