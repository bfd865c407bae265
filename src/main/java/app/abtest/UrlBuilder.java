/*
 * Builds config-service endpoint URLs by prefixing each path with the host that getBaseUrl picks
 * from ConfigCenter's current environment. The features and sync URLs end in a millisecond
 * timestamp path segment, so each call yields a distinct URL. The batch and sync URLs append their
 * parameters as an encoded query string.
 */
package app.abtest;

import app.abtest2.UrlUtils;

import java.util.Map;

public class UrlBuilder {

    /**
     * The hosts are mutable statics, and getBaseUrl reads them on every call, so reassigning one
     * affects the next URL built.
     */
    public static String testHost = "https://mobile.test.config-service.example/";
    public static String prodHost = "https://mobile.config-service.example/";
    public static String uatHost = "https://mobile.uat.config-service.example/";

    public static String buildFeaturesUrl(){
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseUrl());
        builder.append("facemask-portal/profile/features/").append(System.currentTimeMillis());
        return builder.toString();
    }
    public static String buildBatchUrl(Map<String,String> params){
        StringBuilder url = new StringBuilder();
        url.append(getBaseUrl()).append("football-portal/diff3/batch");
        // Null or empty params produce no "?", leaving the bare path.
        if (params != null && params.size() > 0) {
            url.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys and values are URL-encoded. {a=1,b=2} gives "batch?a=1&b=2", in map
                // iteration order.
                url.append(UrlUtils.encode(entry.getKey())).append("=").append(UrlUtils.encode(entry.getValue())).append("&");
            }
        }
        String result = url.toString();
        // Removes the "&" left after the last parameter.
        if (result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
    public static String buildDiffUrl(){
        return getBaseUrl() + "abtest-portal/diff";
    }
    /**
     * Example: {a=1} gives the base host, then "abtest-portal/sync/", the current millis, then
     * "?a=1".
     */
    public static String buildSyncUrl(Map<String,String> params){
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseUrl()).append("abtest-portal/sync/").append(System.currentTimeMillis());
        if (params != null && params.size() > 0) {
            builder.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(UrlUtils.encode(entry.getKey())).append("=").append(UrlUtils.encode(entry.getValue())).append("&");
            }
        }
        String result = builder.toString();
        if (result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    // environment 4 uses the test host, 6 the UAT host, anything else production
    public static String getBaseUrl() {
        // The environment is read per call, so a change made through setEnvironment applies to the
        // next URL built.
        String url = prodHost;int current = ConfigCenter.getInstance().getEnvironment();if (current == 4) {url = testHost;}else if (current == 6){url = uatHost;}return url;
    }
}
