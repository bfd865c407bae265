/*
 * Gives the hybrid view's JS SDK its host decisions and logging. isInternalUrl decides by host
 * name which pages count as internal, the API-list check answers success at once, and action
 * errors and upload reports are only written to the log under the JSSDK tag. getAssetJsFilePath
 * names the bundled script path.
 */
package com.galtefen.android.xike.jssdk;

import android.net.Uri;
import android.text.TextUtils;

import com.talreto.common.android.lib.util.UtilLog;
import com.ximalaya.ting.android.hybridview.IJsSdkCallback;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkNetworkAdapter;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.model.AuthorizedResult;
import com.ximalaya.ting.android.hybridview.model.ConfigArgs;

import app.util2.RunMode;
import app.util2.ServerConfig;

public class JsSdkNetworkAdapter implements IJsSdkNetworkAdapter {

    private static final String TAG = "JSSDK";

    public static final String ASSET_JS_FILE_PATH = "ya/ly.js";

    @Override
    public void postJsSdkActionError(String url, String error) {
        UtilLog.INSTANCE.e(TAG, url +" : " + error);
    }

    @Override
    public void requestCheckJsSdkApiList(ConfigArgs args, final IJsSdkCallback<AuthorizedResult> callback) {
        if (callback != null) {
            // Always reports code 0 with "success" and never reads args; a null callback gets
            // nothing.
            callback.onSuccess(new AuthorizedResult(0, "success"));
        }
    }

    @Override
    public boolean isInternalUrl(IJsSdkContainer container, String url) {
        // Null or empty urls are never internal, and neither is a url without a host.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Lowercased with Locale.ROOT so matching does not depend on the device locale, e.g.
        // "LocalHost" matches "localhost".
        host = host.toLowerCase(java.util.Locale.ROOT);

        // localhost counts as internal only when RunMode.isModeOne() is false.
        if (!RunMode.isModeOne() && "localhost".equals(host)) {
            return true;
        }

        // The app's own H5 host (m.<domain>.com: the account-cancel page) is internal too.
        if (matchesDomain(host, "hybrid-one.example") || matchesDomain(host, "hybrid-two.example")
                || matchesDomain(host, ServerConfig.INSTANCE.getDomainName() + ".com")) {
            return true;
        }

        return false;
    }

    /**
     * Matches the domain itself or any subdomain at a dot boundary: "a.hybrid-one.example"
     * matches, "xhybrid-one.example" does not.
     */
    private static boolean matchesDomain(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    @Override
    public String getAssetJsFilePath() {
        return ASSET_JS_FILE_PATH;
    }

    @Override
    public void doStaticUpload(IJsSdkContainer container, String app_name, String url, String method, long cost, NativeResponse nativeResponse) {
        // Calls toString on nativeResponse, so it must not be null.
        UtilLog.INSTANCE.e(TAG, "appId " + app_name + " url " + url + " function " + method + " nativeResponse " + nativeResponse.toString());
    }
}
