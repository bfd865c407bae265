// Stand-in for the maker's HTTP client library, carried under the package http: requests through the OkHttpClient
// of the HttpClientConfig given to init. A request with a body is a JSON POST; params alone make a form POST.
package http;

import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private volatile HttpClientConfig config;

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void init(HttpClientConfig config) {
        this.config = config;
    }

    OkHttpClient okHttpClient() {
        HttpClientConfig c = config;
        return c != null && c.getOkHttpClient() != null ? c.getOkHttpClient() : com.talreto.common.android.lib.network.BackendRedirect.client();
    }

    public Request request(String url) {
        return new Request(this, url);
    }

    public static class Request {
        private final HttpClient owner;
        private final String url;
        private final Map<String, Object> params = new LinkedHashMap<>();
        private String body;

        Request(HttpClient owner, String url) {
            this.owner = owner;
            this.url = url;
        }

        public Request params(Map<String, ?> params) {
            if (params != null) this.params.putAll(params);
            return this;
        }

        public Request body(String body) {
            this.body = body;
            return this;
        }

        private okhttp3.Request build() {
            RequestBody requestBody;
            if (body != null) {
                requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> p : params.entrySet()) {
                    if (p.getKey() != null && p.getValue() != null) form.add(p.getKey(), String.valueOf(p.getValue()));
                }
                requestBody = form.build();
            }
            return new okhttp3.Request.Builder().url(url).post(requestBody).build();
        }

        /** Runs the request on the calling thread; the caller closes the response. */
        public Response execute() throws IOException {
            try {
                return owner.okHttpClient().newCall(build()).execute();
            } catch (IllegalArgumentException e) {
                throw new IOException(e);
            }
        }

        public void enqueue(HttpCallback callback) {
            app.http.ThreadPools.ioExecutor().execute(() -> {
                try (Response response = execute()) {
                    String text = response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        callback.onSuccess(response.code(), text);
                    } else {
                        callback.onError(response.code(), text);
                    }
                } catch (IOException e) {
                    callback.onFailure(e);
                }
            });
        }
    }
}
