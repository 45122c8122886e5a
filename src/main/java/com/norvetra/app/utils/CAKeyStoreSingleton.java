/*
 * Loads one CA certificate from app assets into an in-memory KeyStore and builds TLS socket
 * factories that trust it. init must run first; on any failure it clears the store and returns
 * false. getSSLSocketFactory builds a fresh TLS context on each call. It uses a default-algorithm
 * TrustManagerFactory seeded with that store.
 */
package com.norvetra.app.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * @des HTTP证书的配置
 */
public enum CAKeyStoreSingleton {

    /**
     * The single enum instance holds the KeyStore, so every caller shares the certificate loaded
     * by the last init.
     */
    INSTANCE;

    private static final String BACKEND_CA_CERT_FILE = "ca.crt.der";
    private KeyStore keyStore = null; // 用来保存证书的类

    public boolean init(Context context) {
        try {
            // 读取证书，创建X.509类型的证书工厂
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream cert = new BufferedInputStream(context.getAssets()
                    .open(BACKEND_CA_CERT_FILE));
            Certificate ca;
            try {
                ca = cf.generateCertificate(cert); // 证书信息转换
            } finally {
                // Closed in finally so the asset stream is released even when parsing throws.
                cert.close();
            }
            // 将证书放在容器KeyStore里,创建默认类型的KeyStore
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType()); // KeyStore的作用专门用来保存包含了证书的信息
            // Loading with null creates an empty store; entries can't be added before a KeyStore
            // is loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            return true;
        } catch (Exception e) {
            keyStore = null;
        }

        return false;
    }

    private KeyStore getKeyStore() {
        return keyStore;
    }

    /**
     * 获取信任本地CA证书的SSLSocketFactory
     *
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.security.KeyStoreException
     * @throws java.security.KeyManagementException
     */
    public SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException,
            KeyStoreException, KeyManagementException {
        // 创建TrustManager管理器，SSL源自信任的证书
        // 文件包含CA证书来验证证书服务器端,将需要验证的证书放入本地keyStore中
        String tmfAlogr = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlogr);
        // If init failed or never ran, the store is null, and TrustManagerFactory then falls back
        // to the platform's default trusted CAs.
        tmf.init(getKeyStore());
        // create a SSLContext that uses tmf to authenticate the servers
        final SSLContext sslContext;
        sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; only server trust is
        // customized.
        sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
        return sslContext.getSocketFactory();
    }
}
