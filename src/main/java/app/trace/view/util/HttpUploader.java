/*
 * Sends one JSON POST with the OkHttp client and headers that a TraceHostConfig supplies, and
 * returns the response body as a string. A missing host, a transport failure and a non-2xx status
 * all surface as IOException, so callers handle a single exception type.
 */
package app.trace.view.util;

import java.io.IOException;
import java.util.Map;

import app.trace.view.TraceHostConfig;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON to a trace endpoint with the host's client and headers.
 */
public class HttpUploader {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Returns the answer body; IOException when the request fails or is not answered with 2xx. */
    public static String post(String url, String json, TraceHostConfig host) throws IOException {
        if (host == null) {
            throw new IOException("no trace host");
        }
        OkHttpClient client = host.getHttpClient(url);
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json == null ? "" : json));
        Map<String, String> headers = host.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // Entries with a null key or value are skipped. header() replaces any earlier
                // value of the same name.
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        // try-with-resources closes the response on both the error and success paths, so the body
        // is read while still inside it.
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            return response.body() != null ? response.body().string() : "";
        }
    }
}
