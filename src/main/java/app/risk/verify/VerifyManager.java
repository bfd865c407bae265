/*
 * Single shared instance that runs the pre-login risk check. verify builds query parameters,
 * queries the check service on the login executor, and reads data.pass from the reply. Every early
 * or failed answer goes through answer onto the main thread. A non-passing reply starts the
 * captcha on the main thread with the same callback.
 */
package app.risk.verify;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.loginservice.LoginRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.captcha.CaptchaUrls;
import app.login.core.LoginManager;
import app.util2.RunMode;
import k.d0.d.a.login.callback.HttpClient;
import k.d0.d.a.login.captcha.CaptchaManager;

/**
 * Risk check of the login service: asks the captcha check service whether this action (where),
 * for this business (pickType) and account (pickExtra), may go on without a captcha. "pass" ends
 * with onFail(1) (no check needed); otherwise the slide captcha runs through CaptchaManager. A
 * failed query ends with its error.
 */
public class VerifyManager {

    private static final VerifyManager INSTANCE = new VerifyManager();

    public static VerifyManager getInstance() {
        return INSTANCE;
    }

    public void verify(final FragmentActivity activity, String where, long pickType, String pickExtra,
                       final CaptchaCallback callback) {
        final HttpClient client = LoginManager.getInstance().getProvider();
        // Production check URL when RunMode.isModeOne is true, and the test URL otherwise.
        final String url = RunMode.isModeOne() ? CaptchaUrls.getCheckUrl() : CaptchaUrls.getTestCheckUrl();
        if (client == null || TextUtils.isEmpty(url)) {
            // No check service configured: nothing to verify.
            answer(callback, 1, "no risk check");
            return;
        }
        final Map<String, String> params = new HashMap<>();
        if (where != null) {
            params.put("where", where);
        }
        // bpId is always sent; where and extra are left out when null.
        params.put("bpId", String.valueOf(pickType));
        if (pickExtra != null) {
            params.put("extra", pickExtra);
        }
        // The network query runs off the caller's thread; the activity is held until the reply
        // arrives.
        LoginRequest.executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean pass;
                try {
                    JSONObject json = new JSONObject(client.get(url, params));
                    JSONObject data = json.optJSONObject("data");
                    // A missing data object or a missing pass field counts as passing; only
                    // {"data":{"pass":false}} leads to the captcha.
                    pass = data == null || data.optBoolean("pass", true);
                } catch (Exception e) {
                    // Network errors and replies that are not JSON both end as code 604 with the
                    // exception's message.
                    answer(callback, 604, e.getMessage());
                    return;
                }
                if (pass) {
                    answer(callback, 1, "no risk check");
                } else {
                    LoginRequest.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The captcha UI needs the main thread; from here on the callback gets
                            // its answer from CaptchaManager.
                            CaptchaManager.verifyCaptcha(activity, callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Always answers through onFail, posted to the main thread, so even the early return in verify
     * calls back asynchronously; a null callback is ignored.
     */
    private static void answer(final CaptchaCallback callback, final int code, final String msg) {
        if (callback == null) {
            return;
        }
        LoginRequest.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(code, msg);
            }
        });
    }
}
