/*
 * Thin synchronous wrappers that send a GET or POST through QHttpClient and return the whole
 * response body as a string. Each call first runs isValidUrl, and returns null for a rejected URL,
 * a null response or a missing body. I/O errors are passed to the caller.
 */
package app.util2;

import android.text.TextUtils;

import com.talreto.common.android.lib.network.QHttpClient;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

public class HttpHelper {

    public static String httpGet(String url, Map<String, Object> params) throws IOException {
        if (!isValidUrl(url)) {
            return null;
        }
        Response response = QHttpClient.INSTANCE.getSync(url, params);
        if (response != null && response.body() != null) {
            return response.body().string();
        }
        return null;
    }

    public static String httpPost(String url, Map<String, Object> params) throws IOException {
        if (!isValidUrl(url)) {
            return null;
        }
        Response response = QHttpClient.INSTANCE.postSync(url, params);
        if (response != null && response.body() != null) {
            return response.body().string();
        }
        return null;
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("http") || url.contains("https");
    }
}
