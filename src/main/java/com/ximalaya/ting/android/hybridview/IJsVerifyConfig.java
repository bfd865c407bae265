/*
 * One-method strategy, so a lambda such as DEFAULT can implement it.
 */
package com.ximalaya.ting.android.hybridview;

import android.net.Uri;

/**
 * How a page URL maps to the key under which its JS-API authorisation is kept.
 */
public interface IJsVerifyConfig {
    String getSavedKeyFromUrl(IJsSdkContainer container, String url);

    /** Default: scheme://host/path, without query or fragment. */
    IJsVerifyConfig DEFAULT = (container, url) -> {
        // A null URL yields an empty key, and a parse failure yields the URL itself as the key.
        if (url == null) return "";
        try {
            Uri uri = Uri.parse(url);
            return uri.getScheme() + "://" + uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
        } catch (Exception e) {
            return url;
        }
    };
}
