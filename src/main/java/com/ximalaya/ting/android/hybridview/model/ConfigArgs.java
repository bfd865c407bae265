/*
 * Carries the fields of a page's config request as public fields, filled either one by one after
 * the empty constructor or all at once; the jsApiList array is kept as the same reference passed
 * in.
 */
package com.ximalaya.ting.android.hybridview.model;

/**
 * The page's common.config request: which app asks for which JS APIs, with its signature.
 */
public class ConfigArgs {
    public String appId;
    public String url;
    public String signature;
    public String nonce;
    public long timestamp;
    public String[] jsApiList;

    public ConfigArgs() {
    }

    public ConfigArgs(String appId, String url, String signature, String nonce, long timestamp, String[] jsApiList) {
        this.appId = appId;
        this.url = url;
        this.signature = signature;
        this.nonce = nonce;
        this.timestamp = timestamp;
        this.jsApiList = jsApiList;
    }
}
