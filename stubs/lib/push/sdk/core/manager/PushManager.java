// Stand-in for the push SDK core's PushManager (lib.push.sdk.core.manager): listeners, alias, token binding, logs.
package lib.push.sdk.core.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmpushservice.IPushGuardListener;
import com.ximalaya.ting.android.xmpushservice.ManufacturerType;
import com.ximalaya.ting.android.xmpushservice.ModuleTrackType;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final Gson GSON = new Gson();
    private PushReceiverListener pushReceiverListener;
    private PushUrlHandler pushUrlHandler;
    private IPushGuardListener pushGuardListener;
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static Gson getGson() {
        return GSON;
    }

    public PushReceiverListener getPushReceiverListener() {
        return pushReceiverListener;
    }

    public void setPushReceiverListener(PushReceiverListener listener) {
        pushReceiverListener = listener;
    }

    public PushUrlHandler getPushUrlHandler() {
        return pushUrlHandler;
    }

    public void setPushUrlHandler(PushUrlHandler handler) {
        pushUrlHandler = handler;
    }

    public IPushGuardListener getPushGuardListener() {
        return pushGuardListener;
    }

    public void setPushGuardListener(IPushGuardListener listener) {
        pushGuardListener = listener;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void bindPushToken(int channel, Context context, String token, String thirdBrand, String thirdToken, String extra) {
    }

    public void registerManufacturerToken(Context context, ManufacturerType type, String token) {
    }

    public void trackModuleLog(ModuleTrackType type, String msg) {
    }
}
