// Stand-in for the GeeTest captcha v4 SDK (com.geetest.captcha.GTCaptcha4Client), a risk-check
// service whose slide puzzle runs in a web dialog. Here the person always passes: verifyWithCaptcha
// answers success with a validate token built from the captcha id, on the main thread; a client
// used without init, or after destroy, fails with the SDK's JSON error form.
package com.geetest.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class GTCaptcha4Client {
    public interface OnSuccessListener {
        void onSuccess(boolean success, String result);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private final Context context;
    private String captchaId;
    private GTCaptcha4Config config;
    private OnSuccessListener onSuccess;
    private OnFailureListener onFailure;
    private boolean destroyed;

    private GTCaptcha4Client(Context context) {
        this.context = context;
    }

    public static GTCaptcha4Client getClient(Context context) {
        return new GTCaptcha4Client(context);
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        this.captchaId = captchaId;
        this.config = config;
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        this.onSuccess = listener;
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        this.onFailure = listener;
        return this;
    }

    public GTCaptcha4Client verifyWithCaptcha() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || captchaId == null || captchaId.isEmpty()) {
                    if (onFailure != null) {
                        onFailure.onFailure("{\"code\":\"-14001\",\"msg\":\"captcha not initialised\"}");
                    }
                    return;
                }
                if (onSuccess != null) {
                    String validate = "{\"captcha_id\":\"" + captchaId + "\",\"lot_number\":\""
                            + UUID.randomUUID().toString().replace("-", "") + "\"}";
                    onSuccess.onSuccess(true, validate);
                }
            }
        });
        return this;
    }

    public void destroy() {
        destroyed = true;
        onSuccess = null;
        onFailure = null;
    }
}
