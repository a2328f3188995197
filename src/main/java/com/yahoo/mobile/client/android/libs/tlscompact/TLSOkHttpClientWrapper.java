/*
 * Builds OkHttp client builders that, on Android versions before Lollipop, get an SSL socket
 * factory wrapped in TLSSocketFactory. newBuilder makes a builder from a fresh client and passes
 * it to enableTLSIfNeeded. That method asks getX509TrustManager for the platform's single X509
 * trust manager, initialises a TLS SSLContext with it and installs the wrapped factory. A security
 * error is printed and the builder comes back without a new socket factory.
 */
package com.yahoo.mobile.client.android.libs.tlscompact;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.util.Util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class TLSOkHttpClientWrapper {
    /**
     * If the Android OS doesn't support TLS 1.2 (<=4.4.x), then wrap the passed in okhttp builder with
     * custom SslSocketFactory that will enforce the use of TLS 1.2.
     */
    @NonNull
    private static OkHttpClient.Builder enableTLSIfNeeded(final @NonNull OkHttpClient.Builder okHttpClientBuilder) {
        //On Android 5.0+ we expect support of TLS 1.2
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop (API 21) and later the builder is returned as given, with no socket
            // factory set.
            return okHttpClientBuilder;
        }

        try {
            X509TrustManager trustManager = getX509TrustManager();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            if (trustManager != null) {
                sslContext.init(null, new TrustManager[] {trustManager}, null);
            } else {
                // With no trust manager found, passing null makes the SSLContext use its default
                // trust managers.
                sslContext.init(null, null, null);
            }

            SSLSocketFactory defaultSslSocketFactory = sslContext.getSocketFactory();
            okHttpClientBuilder.sslSocketFactory(new TLSSocketFactory(defaultSslSocketFactory), trustManager);

        } catch (GeneralSecurityException exception) {
            exception.printStackTrace();
        }

        return okHttpClientBuilder;
    }

    @Nullable
    private static X509TrustManager getX509TrustManager() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Only exactly one X509TrustManager is accepted; a result with several managers or of
            // another type yields null.
            if (Util.isEmpty(trustManagers) || trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                return null;
            }

            return (X509TrustManager)trustManagers[0];
        } catch (GeneralSecurityException exception) {
            exception.printStackTrace();
        }

        return null;
    }

    @NonNull
    public static OkHttpClient.Builder newBuilder() {
        return enableTLSIfNeeded(new OkHttpClient().newBuilder());
    }
}
