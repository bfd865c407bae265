// Stand-in for the MobTech one-key login SDK (cn.fly.verify.FlyVerify), a carrier sign-in service.
// It acts as a device whose SIM belongs to one carrier: the pre-check gives a masked number, the
// verify step a fresh token (the backend stand-in's one-key access answers any token). Results
// arrive on the main thread, as from the SDK.
package cn.fly.verify;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import cn.fly.verify.common.callback.OperationCallback;
import cn.fly.verify.pure.entity.PreVerifyResult;
import cn.fly.verify.pure.entity.UiElement;
import cn.fly.verify.pure.entity.VerifyResult;

public final class FlyVerify {
    public static final String OPERATOR = "CMCC";

    private static volatile boolean policyGranted;

    private FlyVerify() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }

    public static void preVerify(final OperationCallback<PreVerifyResult> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // Both operations in this stub only ever call onComplete, so they always succeed,
                // unlike the SDK, which reports a failed step through onFailure with a
                // VerifyException.
                if (callback != null) {
                    callback.onComplete(new PreVerifyResult("138****0000", OPERATOR,
                            new UiElement("Carrier authentication terms", "about:blank")));
                }
            }
        });
    }

    public static void verify(final OperationCallback<VerifyResult> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    callback.onComplete(new VerifyResult(token, "op" + token, OPERATOR));
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
