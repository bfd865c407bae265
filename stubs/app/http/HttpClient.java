// Stand-in for the maker's HTTP client library, carried under the package app.http: GET requests sent
// through the OkHttpClient of the set HttpClientConfig, answered on the chosen executor.
package app.http;

import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private volatile HttpClientConfig config;

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void setConfig(HttpClientConfig config) {
        this.config = config;
    }

    public void init(HttpClientConfig config) {
        setConfig(config);
    }

    public OkHttpClient okHttpClient() {
        HttpClientConfig c = config;
        return c != null && c.getOkHttpClient() != null ? c.getOkHttpClient() : com.talreto.common.android.lib.network.BackendRedirect.client();
    }

    public Request newRequest(String url) {
        return new Request(this, url);
    }

    public static class Request {
        private final HttpClient owner;
        private final String url;
        private final Map<String, String> headers = new HashMap<>();
        private Executor executor = ThreadPools.ioExecutor();

        Request(HttpClient owner, String url) {
            this.owner = owner;
            this.url = url;
        }

        public Request headers(Map<String, String> headers) {
            if (headers != null) this.headers.putAll(headers);
            return this;
        }

        public Request executor(Executor executor) {
            if (executor != null) this.executor = executor;
            return this;
        }

        public void enqueue(HttpCallback callback) {
            executor.execute(() -> {
                okhttp3.Request.Builder b;
                try {
                    b = new okhttp3.Request.Builder().url(url);
                } catch (IllegalArgumentException e) {
                    callback.onFailure(e);
                    return;
                }
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    if (h.getKey() != null && h.getValue() != null) b.header(h.getKey(), h.getValue());
                }
                try (Response response = owner.okHttpClient().newCall(b.build()).execute()) {
                    String body = response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        callback.onResponse(response.code(), body);
                    } else {
                        callback.onStatus(response.code(), body);
                    }
                } catch (IOException e) {
                    callback.onFailure(e);
                }
            });
        }
    }
}
