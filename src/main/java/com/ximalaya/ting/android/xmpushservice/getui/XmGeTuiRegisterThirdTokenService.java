/*
 * Forwards a manufacturer push token to GeTui's PushManager, after rejecting unusable input.
 */
package com.ximalaya.ting.android.xmpushservice.getui;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;

/** Hands a manufacturer push token ("XM_", "HW_" prefixed) to GeTui so it can deliver through that channel. */
public class XmGeTuiRegisterThirdTokenService {
    public static void registerThirdToken(Context context, String token) {
        // A null context or an empty token returns silently, so nothing is registered until a
        // token exists.
        if (context == null || TextUtils.isEmpty(token)) {
            return;
        }
        // Passing the application context keeps the push SDK from holding a short-lived component.
        PushManager.getInstance().setDeviceToken(context.getApplicationContext(), token);
    }
}
