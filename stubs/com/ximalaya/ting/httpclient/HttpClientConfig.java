// Stand-in for the maker's HTTP client library configuration (com.ximalaya.ting.httpclient.HttpClientConfig):
// holds the OkHttpClient the requests go through (a plain one by default).
package com.ximalaya.ting.httpclient;

import android.content.Context;

import okhttp3.OkHttpClient;

public class HttpClientConfig {
    private static OkHttpClient defaultClient;

    public final Context context;
    public final OkHttpClient okHttpClient;

    private HttpClientConfig(Context context, OkHttpClient okHttpClient) {
        this.context = context;
        this.okHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Default configuration (obfuscated name of createDefault). */
    public static HttpClientConfig a(Context context) {
        return createDefault(context);
    }

    public static synchronized HttpClientConfig createDefault(Context context) {
        if (defaultClient == null) defaultClient = com.talreto.common.android.lib.network.BackendRedirect.client();
        return new HttpClientConfig(context, defaultClient);
    }

    public static class Builder {
        private final Context context;
        private OkHttpClient client;

        public Builder(Context context) {
            this.context = context;
        }

        /** Sets the OkHttpClient (obfuscated name of okHttpClient). */
        public Builder f(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder okHttpClient(OkHttpClient client) {
            return f(client);
        }

        /** Builds the configuration (obfuscated name of build). */
        public HttpClientConfig e() {
            return build();
        }

        public HttpClientConfig build() {
            return client == null ? createDefault(context) : new HttpClientConfig(context, client);
        }
    }
}
