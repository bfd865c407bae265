/*
 * Decides, through a holder-class singleton, whether an outgoing http URL is rewritten to https.
 * GatewaySwitchManager can turn off the global switch, and free-flow mode blocks the rewrite.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.os.Build;
import android.text.TextUtils;

import k.a0.a.a.a_2;

public class ProtocolManager {

    private static String HTTPS_PROTOCOL = "https";
    private static String HTTP_PROTOCOL = "http";

    private boolean ifSwitchProtocol = true;
    private boolean isUsingFreeFlow = false;

    public static ProtocolManager getInstanse() {
        return HolderClass.instance;
    }

    public static class HolderClass {
        private final static ProtocolManager instance = new ProtocolManager();

        private HolderClass() {
        }
    }


    public String handlerUrl(String method, String host, String url) {
        if (Build.VERSION.SDK_INT < 22) {
            return url;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host) || TextUtils.isEmpty(method) ) {
            return url;
        }

        // startsWith is case-sensitive and also matches https. Other schemes and upper-case
        // schemes therefore return unchanged here, and https URLs return at the next check.
        if (!url.startsWith(HTTPS_PROTOCOL) && !url.startsWith(HTTP_PROTOCOL)) {
            return url;
        }

        if (url.startsWith(HTTPS_PROTOCOL)) {
            return url;
        }

        if (ifSwitchProtocol && GatewaySwitchManager.getIfProtocolSwitchForHost(host) && a_2.g().i(host) == 1 && !isUsingFreeFlow) {
            url = url.replaceFirst(HTTP_PROTOCOL, HTTPS_PROTOCOL);
        }
        return url;
    }

    public void setIsFreeFlow(boolean isFreeFlow){
        isUsingFreeFlow = isFreeFlow;
    }




    public void setProtocolSwitch(boolean ifSwitchProtocol){
        this.ifSwitchProtocol = ifSwitchProtocol;
    }
}
