// Stand-in for the push-core module's PushServiceManager (lib.core.common.module.push): holds the push init config,
// the params supplier, state uploader and HTTP client; signs, logs and uploads manufacturer tokens.
package lib.core.common.module.push;

import android.content.Context;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmpushservice.ManufacturerType;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.OkHttpClient;

public class PushServiceManager {
    private static final PushServiceManager INSTANCE = new PushServiceManager();
    private static final Gson GSON = new Gson();
    private final PushInitConfig initConfig = new PushInitConfig();
    private final OkHttpClient httpClient = new OkHttpClient();
    private PushParamsSupplier pushParamsSupplier;
    private PushStateUploader pushStateUploader;

    public static PushServiceManager getInstance() {
        return INSTANCE;
    }

    public static Gson getGson() {
        return GSON;
    }

    public PushInitConfig getInitConfig() {
        return initConfig;
    }

    public int getEnvironment() {
        return 1;
    }

    public String getDeviceId() {
        return null;
    }

    public PushParamsSupplier getPushParamsSupplier() {
        return pushParamsSupplier;
    }

    public void setPushParamsSupplier(PushParamsSupplier supplier) {
        pushParamsSupplier = supplier;
    }

    public PushStateUploader getPushStateUploader() {
        return pushStateUploader;
    }

    public void setPushStateUploader(PushStateUploader uploader) {
        pushStateUploader = uploader;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /** The params in key order, joined as k=v&..., hashed. */
    public String getSignature(Context context, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return Integer.toHexString(sb.toString().hashCode());
    }

    public void postXlog(String type, String subType, String content) {
    }

    public void uploadThirdPushToken(Context context, ManufacturerType type, String token) {
    }
}
