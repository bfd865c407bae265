// Stand-in for the push-core module's request params interface (lib.core.common.module.push).
package lib.core.common.module.push;

import java.util.Map;

import okhttp3.Request;

public interface PushParamsSupplier {
    Request.Builder addHeaders(Request.Builder builder, String url);

    Map<String, String> getParams();
}
