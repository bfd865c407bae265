// Stand-in for the carrier one-key login SDK that QuickLoginUtil drives (a carrier sign-in
// service, kept under the short names the code imports). It acts as a device whose SIM belongs
// to one carrier: init and phone-info answer 1022; the auth page "opens" (1000) and the one-key
// login answers 1000 with a fresh token. Results arrive on the main thread, as from the SDK.
package l.h.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import l.h.a.g.d;
import l.h.a.g.e;
import l.h.a.g.g_2;
import l.h.a.g.h_2;
import l.h.a.h.b_2;

public final class a {
    private static final a INSTANCE = new a();

    private boolean initialized;
    private boolean authPageShown;
    private b_2 uiConfig;

    private a() {
    }

    public static a b() {
        return INSTANCE;
    }

    /** init(context, appId, listener) */
    public void d(Context context, final String appId, final e listener) {
        post(new Runnable() {
            @Override
            public void run() {
                initialized = appId != null && !appId.isEmpty();
                if (listener != null) {
                    if (initialized) {
                        listener.getInitStatus(1022, "init success");
                    } else {
                        listener.getInitStatus(1023, "appId is empty");
                    }
                }
            }
        });
    }

    /** getPhoneInfo(listener): the pre-fetch of the masked number. */
    public void c(final d listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (initialized) {
                        listener.getPhoneInfoStatus(1022, "{\"number\":\"138****0000\",\"telecom\":\"CMCC\"}");
                    } else {
                        listener.getPhoneInfoStatus(1023, "not initialised");
                    }
                }
            }
        });
    }

    /** setAuthThemeConfig(config) */
    public void g(b_2 config) {
        uiConfig = config;
    }

    /** openLoginAuth(isFinish, openListener, loginListener) */
    public void e(boolean isFinish, final h_2 openListener, final g_2 loginListener) {
        post(new Runnable() {
            @Override
            public void run() {
                authPageShown = true;
                if (openListener != null) {
                    openListener.getOpenLoginAuthStatus(1000, "auth page shown");
                }
                if (loginListener != null) {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + token + "\"}");
                }
            }
        });
    }

    /** finishAuthActivity() */
    public void a() {
        authPageShown = false;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
