// Stand-in for the JIGUANG one-key login SDK (cn.jiguang.verifysdk.api.JVerificationInterface), a
// carrier sign-in service. It acts as a device whose SIM belongs to one carrier: init answers
// 8000, pre-login 7000 with a masked number, auth 6000 with a fresh token. Results arrive on the
// main thread, as from the SDK.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class JVerificationInterface {
    private static volatile boolean initialized;

    private JVerificationInterface() {
    }

    public static void init(Context context, int timeout, JVerificationConfig config, final RequestCallback<String> callback) {
        final boolean hasKey = config != null && config.getjAppKey() != null;
        post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (callback != null) {
                    // This stub always gives a success code and never uses the timeout argument,
                    // unlike the SDK, which answers with a failure code when a step fails or runs
                    // past the timeout.
                    callback.onResult(8000, hasKey ? "init success" : "init success (no app key)");
                }
            }
        });
    }

    public static boolean isInitSuccess() {
        return initialized;
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(7000, "preLogin success", "CM", "138****0000", null);
                }
            }
        });
    }

    public static void loginAuth(Context context, int timeout, final VerifyListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(6000, UUID.randomUUID().toString().replace("-", ""), "CM", null);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
