// Stand-in for the maker's HTTP client library, carried under the package lib.shared.core.http: GET (params in
// the query) and form POST requests through the OkHttpClient configured on app.http.HttpClient.
package lib.shared.core.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public Call url(String url) {
        return new Call(url);
    }

    public static class Call {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        private Executor executor = ThreadPools.defaultExecutor();

        Call(String url) {
            this.url = url;
        }

        public Call headers(Map<String, String> headers) {
            if (headers != null) this.headers.putAll(headers);
            return this;
        }

        public Call params(Map<String, String> params) {
            if (params != null) this.params.putAll(params);
            return this;
        }

        public Call executor(Executor executor) {
            if (executor != null) this.executor = executor;
            return this;
        }

        public void get(HttpCallback callback) {
            executor.execute(() -> {
                HttpUrl parsed = HttpUrl.parse(url);
                if (parsed == null) {
                    callback.onError(new IllegalArgumentException("bad url: " + url));
                    return;
                }
                HttpUrl.Builder u = parsed.newBuilder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    if (p.getKey() != null) u.addQueryParameter(p.getKey(), p.getValue());
                }
                run(new Request.Builder().url(u.build()).get(), callback);
            });
        }

        public void post(HttpCallback callback) {
            executor.execute(() -> {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    if (p.getKey() != null && p.getValue() != null) form.add(p.getKey(), p.getValue());
                }
                Request.Builder b;
                try {
                    b = new Request.Builder().url(url).post(form.build());
                } catch (IllegalArgumentException e) {
                    callback.onError(e);
                    return;
                }
                run(b, callback);
            });
        }

        private void run(Request.Builder b, HttpCallback callback) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getKey() != null && h.getValue() != null) b.header(h.getKey(), h.getValue());
            }
            try (Response response = app.http.HttpClient.getInstance().okHttpClient().newCall(b.build()).execute()) {
                String body = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    callback.onSuccess(response.code(), body);
                } else {
                    callback.onFailure(response.code(), body);
                }
            } catch (IOException e) {
                callback.onError(e);
            }
        }
    }
}
