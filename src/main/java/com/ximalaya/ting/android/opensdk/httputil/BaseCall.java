/*
 * Holds one lazily created OkHttp client with 15-second connect, read and write timeouts, shared
 * through the getInstanse singleton. doSync runs a request on the calling thread. doAsync enqueues
 * the request and reports to an IHttpCallBack from OkHttp's dispatcher thread. A per-call timeout
 * other than the default derives a client with newBuilder, which shares the shared client's
 * connection pool and dispatcher.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests through one shared OkHttp client: synchronously, or asynchronously with an
 * optional timeout. Network failures reach onFailure with ERROR_CODE_DEFALUT.
 */
public class BaseCall {
    public static final int DEFAULT_TIMEOUT = 15 * 1000;
    public static final int ERROR_CODE_DEFALUT = 604;

    /** false: clients built by CreateOkHttpClientUtil trust every certificate (the SDK's test setting). */
    public static boolean ifHostVerifier = true;
    /** The app context, set by whoever starts the HTTP layer; null until then. */
    public static android.content.Context mContext;

    private static volatile BaseCall instance;
    private final OkHttpClient client;

    private BaseCall() {
        client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Uses double-checked locking; the volatile field makes the fully built instance visible to
     * threads that skip the lock.
     */
    public static BaseCall getInstanse() {
        if (instance == null) {
            synchronized (BaseCall.class) {
                if (instance == null) {
                    instance = new BaseCall();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** The client for requests to this url (the shared one for every url). */
    public OkHttpClient getOkHttpClient(java.net.URL url) {
        return client;
    }

    /**
     * Blocks until the response arrives; the caller owns the Response and must close it.
     */
    public Response doSync(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    public void doAsync(Request request, IHttpCallBack callBack) {
        doAsync(request, callBack, DEFAULT_TIMEOUT);
    }

    public void doAsync(Request request, final IHttpCallBack callBack, int timeOut) {
        // A timeout of zero, a negative value or 15000 keeps the shared client. For example, 5000
        // builds a derived client with 5-second timeouts for this call only.
        OkHttpClient callClient = timeOut > 0 && timeOut != DEFAULT_TIMEOUT
                ? client.newBuilder()
                        .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                        .readTimeout(timeOut, TimeUnit.MILLISECONDS)
                        .writeTimeout(timeOut, TimeUnit.MILLISECONDS)
                        .build()
                : client;
        callClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    // A null exception message is replaced by a fixed fallback text, so onFailure
                    // always receives a message.
                    callBack.onFailure(ERROR_CODE_DEFALUT, e.getMessage() == null ? "网络请求失败" : e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callBack != null) {
                    callBack.onResponse(response);
                } else {
                    // With no callback, the response is closed here so its connection can go back
                    // to the pool; with a callback, closing it is the callback's job.
                    response.close();
                }
            }
        });
    }
}
