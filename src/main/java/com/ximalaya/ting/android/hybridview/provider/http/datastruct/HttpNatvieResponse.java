/*
 * Adds the HTTP status code to a NativeResponse: toJson takes the parent's JSON and puts
 * statusCode into it, so the page sees errno and status side by side.
 */
package com.ximalaya.ting.android.hybridview.provider.http.datastruct;

import com.ximalaya.ting.android.hybridview.NativeResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the JS-SDK net.request action: the NativeResponse fields plus the HTTP status code,
 * with the body as JSON (default) or as a plain string.
 */
public class HttpNatvieResponse extends NativeResponse {
    private final int statusCode;

    public HttpNatvieResponse(long errno, int statusCode, String errmsg, String body) {
        // The body defaults to the JSON data type.
        this(errno, statusCode, errmsg, body, DATA_TYPE_JSON);
    }

    public HttpNatvieResponse(long errno, int statusCode, String errmsg, String body, int dataType) {
        super(errno, errmsg, body, dataType);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // The key is fixed and non-null, so the caught JSONException is not expected here.
            json.put("statusCode", statusCode);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
