// Stand-in for the push-core module's PushUrls (lib.core.common.module.push.net): the stat URLs, on the backend
// stand-in (backend.url).
package lib.core.common.module.push.net;

import android.net.Uri;

import java.util.Map;

public class PushUrls {
    private static String base() {
        return System.getProperty("backend.url", "http://127.0.0.1");
    }

    public static String getPushClickUrl(int environment) {
        return base() + "/pns-portal/push/click";
    }

    public static String getPushReceiveUrl(int environment) {
        return base() + "/pns-portal/push/receive";
    }

    public static String buildUrlWithParams(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }
}
