/*
 * A holder that cannot be instantiated; its nested HeaderProvider returns a Request.Builder and
 * may throw any exception.
 */
package lib.media.sdk.base.network.http;

import okhttp3.Request;

/** HTTP settings shared by request helpers. */
public final class HttpConfig {
    private HttpConfig() {
    }

    /** Adds the common request headers (cookies, user agent) to a request under construction. */
    public interface HeaderProvider {
        Request.Builder addHeader(Request.Builder builder) throws Exception;
    }
}
