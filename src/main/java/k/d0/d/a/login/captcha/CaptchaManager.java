package k.d0.d.a.login.captcha;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.geetest.captcha.GTCaptcha4Client;
import com.geetest.captcha.GTCaptcha4Config;

import java.util.HashMap;

import app.risk.verify.CaptchaCallback;
import app.risk.verify.VerifyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the human-verification step before login, either through the GeeTest v4 captcha SDK or
 * through VerifyManager. setup stores the key and a CaptchaRequirement in static fields that all
 * callers share. verifyIfRequired shows the GeeTest dialog when the requirement returns true, and
 * otherwise hands off to VerifyManager's flow. The GeeTest client is built from the stored key
 * when needed and destroyed after each success or failure result, so each captcha gets a fresh
 * client. Outcomes reach the caller's CaptchaCallback.
 */
public class CaptchaManager {

    public static GTCaptcha4Client client;
    public static String verifyKey = "";
    public static CaptchaRequirement requirement;

    /**
     * Errors from the SDK's destroy are swallowed; if destroy throws, client is not set to null.
     */
    public static void destroyClient() {
        try {
            if (client != null) {
                client.destroy();
                client = null;
            }
        } catch (Exception e) {
        }
    }

    public static void createClient(Activity activity) {
        // Any earlier client is destroyed first, so at most one client is held.
        destroyClient();
        // With an empty key no client is built, and client stays null.
        if (!TextUtils.isEmpty(verifyKey)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("hideSuccess", true);
            params.put("bgColor", "#00000000");
            params.put("loading", "");
            GTCaptcha4Config config = new GTCaptcha4Config.Builder()
                    .setParams(params)
                    .setDebug(false)
                    .setBackgroundColor(Color.parseColor("#00000000"))
                    .setDialogStyle("gt4_captcha_dialog_style").build();
            client = GTCaptcha4Client.getClient(activity).init(verifyKey, config);
        }

    }

    public static void setup(String verifyKey, CaptchaRequirement requirement) {
        CaptchaManager.verifyKey = verifyKey;
        CaptchaManager.requirement = requirement;
    }

    public static void verifyCaptcha(FragmentActivity activity, CaptchaCallback callback) {
        // An empty key fails at once with code 604, before any client exists.
        if (TextUtils.isEmpty(verifyKey)) {
            if (callback != null) {
                callback.onFail(604, "verify key is null");
            }
            return;
        }
        // Reuses a client left from an earlier call; otherwise one is built from the non-empty key
        // checked above.
        if (client == null) {
            createClient(activity);
        }
        client.addOnSuccessListener(new GTCaptcha4Client.OnSuccessListener() {
                    @Override
                    public void onSuccess(boolean success, String validate) {
                        // A success event with a false flag reaches no callback, but the client is
                        // still destroyed.
                        if (callback != null && success) {
                            callback.onSuccess(validate);
                        }
                        destroyClient();
                    }
                })
                .addOnFailureListener(new GTCaptcha4Client.OnFailureListener() {
                    @Override
                    public void onFailure(String result) {
                        // A result containing the text 14460 is reported as code 2 with the cancel
                        // message, and no JSON parsing is attempted.
                        if (result.contains("14460")) {
                            if (callback != null) {
                                callback.onFail(2, "用户取消");
                            }
                        } else {
                            if (callback != null) {
                                int code = 604;
                                String errorMessage = result;
                                // A JSON result supplies its own code and message, e.g.
                                // {"code":-20201} gives -20201 with the timeout text. Text that is
                                // not JSON keeps code 604 and the raw result as the message.
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    code = jsonObject.optInt("code", 604);
                                    if (code == -20201) {
                                        errorMessage = "请求超时，请稍后再试";
                                    } else {
                                        errorMessage = jsonObject.optString("msg", result);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback.onFail(code, errorMessage);
                            }
                        }
                        destroyClient();
                    }
                }).verifyWithCaptcha();
    }

    public static void verifyWithFlow(FragmentActivity activity, String where, long pickType, String pickExtra, CaptchaCallback callback) {
        VerifyManager.getInstance().verify(activity, where, pickType, pickExtra, callback);
    }


    /**
     * Passes null for where and pickExtra, which matter only on the VerifyManager path.
     */
    public static void verify(FragmentActivity activity, long pickType, CaptchaCallback callback) {
        verifyIfRequired(activity, null, pickType, null, callback);
    }

    public static void verifyIfRequired(FragmentActivity activity, String where, long pickType, String pickExtra, CaptchaCallback callback) {
        // With no requirement set, every call goes to the VerifyManager flow.
        if (requirement != null && requirement.isRequired()) {
            verifyCaptcha(activity, callback);
            return;
        }
        verifyWithFlow(activity, where, pickType, pickExtra, callback);
    }
}
