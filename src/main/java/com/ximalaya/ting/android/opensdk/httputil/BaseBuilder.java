/*
 * Provides static helpers that turn a url and parameters into an OkHttp Request.Builder, leaving
 * headers and sending to the caller. Every entry point runs the url through parse first, so a null
 * or unparsable url throws XimalayaException with code 1002 before any body is built. Map entries
 * with a null key or a null value are dropped, both from query strings and from form bodies.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds GET, POST and PUT requests: parameters as query or form fields, or a string body of a
 * given media type. A url that does not parse fails with XimalayaException.
 */
public class BaseBuilder {
    /** Longest url sent; longer ones are refused by the callers. */
    public static final int URL_MAX_LENGTH = 8 * 1024;

    /**
     * HttpUrl.parse returns null for bad input instead of throwing, so null is turned into the
     * checked exception here. For example, a string with no http or https scheme fails this way.
     */
    private static HttpUrl parse(String url) throws XimalayaException {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new XimalayaException(1002, "url is invalid: " + url);
        }
        return httpUrl;
    }

    public static Request.Builder urlGet(String url) throws XimalayaException {
        return new Request.Builder().url(parse(url)).get();
    }

    public static Request.Builder urlGet(String url, Map<String, String> params) throws XimalayaException {
        HttpUrl.Builder builder = parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // addQueryParameter percent-encodes the name and value, so callers pass raw,
                    // unencoded values.
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return new Request.Builder().url(builder.build()).get();
    }

    /**
     * A null or empty map still yields an empty form body, which a POST needs.
     */
    public static Request.Builder urlPost(String url, Map<String, String> params) throws XimalayaException {
        return new Request.Builder().url(parse(url)).post(formBody(params));
    }

    public static Request.Builder urlPost(String url, String body, String mediaType) throws XimalayaException {
        return new Request.Builder().url(parse(url)).post(stringBody(body, mediaType));
    }

    public static Request.Builder urlPut(String url, Map<String, String> params) throws XimalayaException {
        return new Request.Builder().url(parse(url)).put(formBody(params));
    }

    public static Request.Builder urlPut(String url, String body, String mediaType) throws XimalayaException {
        return new Request.Builder().url(parse(url)).put(stringBody(body, mediaType));
    }

    private static RequestBody formBody(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return form.build();
    }

    private static RequestBody stringBody(String body, String mediaType) {
        // A null media type falls back to text/plain.
        MediaType type = MediaType.parse(mediaType == null ? "text/plain" : mediaType);
        // A null body becomes an empty string, so POST and PUT always get a body object, which
        // OkHttp requires for these methods.
        return RequestBody.create(body == null ? "" : body, type);
    }
}
