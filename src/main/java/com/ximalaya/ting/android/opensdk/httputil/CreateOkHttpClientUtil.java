/*
 * Builds OkHttpClient instances whose TLS setup is replaced by an SSLExtensionSocketFactory and
 * OkHttp's standard hostname verifier. BaseCall.ifHostVerifier picks the trust manager. When it is
 * false, a MyTrustManager wrapper is used; otherwise the platform trust manager is used directly.
 * Both paths end in the platform's certificate checks.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.content.Context;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.tls.OkHostnameVerifier;

public class CreateOkHttpClientUtil{

    private static void addSSLSocketFactory(Context context, OkHttpClient.Builder builder) {
        if (builder == null) {
            return;
        }
        if (!BaseCall.ifHostVerifier) {
            MyTrustManager tm = new MyTrustManager();
            SSLExtensionSocketFactory sf = new SSLExtensionSocketFactory(context,tm);
            builder.hostnameVerifier(OkHostnameVerifier.INSTANCE);
            builder.sslSocketFactory(sf, tm);
        } else {
            SSLExtensionSocketFactory sf = new SSLExtensionSocketFactory(context,Platform.get().platformTrustManager());
            builder.hostnameVerifier(OkHostnameVerifier.INSTANCE);
            builder.sslSocketFactory(sf, Platform.get().platformTrustManager());
        }
    }

    /**
     * Returns null for a null builder. Any socket factory or hostname verifier already set on the
     * builder is overwritten before build.
     */
    public static OkHttpClient buildNew(Context context, OkHttpClient.Builder builder){
        if (builder == null) {
            return null;
        }
        addSSLSocketFactory(context, builder);
        return builder.build();
    }

    /**
     * 使用系统默认证书校验的TrustManager
     *
     */
    public static class MyTrustManager implements X509TrustManager {

        /**
         * The platform trust manager is fetched once, when the instance is constructed, and every
         * check is passed straight to it.
         */
        private final X509TrustManager delegate = Platform.get().platformTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            delegate.checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            delegate.checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }
}
