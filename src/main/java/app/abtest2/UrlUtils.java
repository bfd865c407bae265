/*
 * Builds sync URLs from a host, a fixed sync path, a current-millisecond segment and URL-encoded
 * query parameters, and builds preference keys by plain prefix concatenation.
 */
package app.abtest2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlUtils {

    public static String prodHost = "https://mobile.abtest.example/";
    public static String uatHost = "http://mobile.uat.abtest.example/";
    public static String testHost = "http://mobile.test.abtest.example/";

    public static String buildSyncUrl(String host, Map<String, String> params) {
        String url = host + "xabtest-portal/client/sync/" + System.currentTimeMillis();
        // Example: params {a="x y", b="1"} give "…sync/<millis>?a=x+y&b=1", with the last &
        // trimmed; the order follows the map's iteration.
        if (params != null && params.size() > 0) {
            url += "?";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url += encode(entry.getKey()) + "=" + encode(entry.getValue()) + "&";
            }
            if (url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }
        }
        return url;
    }

    public static String addPrefix(String key, String prefix) {
        return prefix + key;
    }

    public static String encode(String s) {
        try {
            // String.valueOf turns null into the text "null" before encoding. UTF-8 is always
            // available, so the catch is not expected to run.
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

}
