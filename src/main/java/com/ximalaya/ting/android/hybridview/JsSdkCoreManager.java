/*
 * Process-wide holder, reached through getInstance(), for the JS-SDK's network adapter and verify
 * config. The host can set either one at any time. Both getters never return null: a missing
 * adapter falls back to NO_NETWORK and a missing config to IJsVerifyConfig.DEFAULT. The fields are
 * volatile, so a value set on one thread is seen by readers on other threads.
 */
package com.ximalaya.ting.android.hybridview;

import com.ximalaya.ting.android.hybridview.model.AuthorizedResult;
import com.ximalaya.ting.android.hybridview.model.ConfigArgs;

/**
 * Holds the app's JS-SDK adapters: the network adapter and the authorisation-key config.
 */
public class JsSdkCoreManager {
    private static final JsSdkCoreManager sInstance = new JsSdkCoreManager();

    /**
     * Fallback until a real adapter is set: it only logs action errors, fails every API-list check
     * with code -1, treats no url as internal and skips upload reports.
     */
    private static final IJsSdkNetworkAdapter NO_NETWORK = new IJsSdkNetworkAdapter() {
        @Override
        public void postJsSdkActionError(String type, String error) {
            JsSdkLogger.e(type, error);
        }

        @Override
        public void requestCheckJsSdkApiList(ConfigArgs args, IJsSdkCallback<AuthorizedResult> callback) {
            if (callback != null) {
                callback.onFail(-1, "no network adapter");
            }
        }

        @Override
        public boolean isInternalUrl(IJsSdkContainer container, String url) {
            return false;
        }

        @Override
        public String getAssetJsFilePath() {
            return "ya/ya.js";
        }

        @Override
        public void doStaticUpload(IJsSdkContainer container, String appId, String url, String function, long cost, NativeResponse nativeResponse) {
        }
    };

    private volatile IJsSdkNetworkAdapter mNetworkAdapter;
    private volatile IJsVerifyConfig mVerifyConfig;

    public static JsSdkCoreManager getInstance() {
        return sInstance;
    }

    /**
     * Same effect as setIJsSdkNetworkAdapter; passing null brings back the NO_NETWORK fallback.
     */
    public void init(IJsSdkNetworkAdapter networkAdapter) {
        mNetworkAdapter = networkAdapter;
    }

    public void setIJsSdkNetworkAdapter(IJsSdkNetworkAdapter networkAdapter) {
        mNetworkAdapter = networkAdapter;
    }

    public IJsSdkNetworkAdapter getIJsSdkNetworkAdapter() {
        // Reads the volatile field once, so the null check and the return see the same value even
        // if another thread changes it in between.
        IJsSdkNetworkAdapter adapter = mNetworkAdapter;
        return adapter != null ? adapter : NO_NETWORK;
    }

    public void setIJsVerifyConfig(IJsVerifyConfig config) {
        mVerifyConfig = config;
    }

    public IJsVerifyConfig getIJsVerifyConfig() {
        IJsVerifyConfig config = mVerifyConfig;
        return config != null ? config : IJsVerifyConfig.DEFAULT;
    }
}
