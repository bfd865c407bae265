/*
 * Hooks the host implements for the JS-SDK's network and reporting needs; only isInternalUrl and
 * getAssetJsFilePath return a value.
 */
package com.ximalaya.ting.android.hybridview;

import com.ximalaya.ting.android.hybridview.model.AuthorizedResult;
import com.ximalaya.ting.android.hybridview.model.ConfigArgs;

/**
 * The app's side of the JS-SDK: error reports, API authorisation, which URLs are the app's own,
 * the bundled JS file and per-call statistics.
 */
public interface IJsSdkNetworkAdapter {
    void postJsSdkActionError(String type, String error);

    void requestCheckJsSdkApiList(ConfigArgs args, IJsSdkCallback<AuthorizedResult> callback);

    boolean isInternalUrl(IJsSdkContainer container, String url);

    String getAssetJsFilePath();

    /**
     * Called once per finished function with its container, app id, page URL, function name, cost
     * and answer.
     */
    void doStaticUpload(IJsSdkContainer container, String appId, String url, String function, long cost, NativeResponse nativeResponse);
}
