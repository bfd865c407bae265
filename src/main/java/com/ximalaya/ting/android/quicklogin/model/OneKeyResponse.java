/*
 * Bean whose single token field is exposed through getRequestParams under the key "token".
 */
package com.ximalaya.ting.android.quicklogin.model;

import com.ximalaya.ting.android.quicklogin.IGetRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The one-key login SDK's answer after the user agreed on the authorisation page (parsed from its
 * JSON): the carrier token that the passport exchanges for the phone number.
 */
public class OneKeyResponse implements IGetRequestParams {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // A new HashMap on every call, so callers may add entries without touching this object.
        Map<String, String> params = new HashMap<>();
        // A null token gives an empty map rather than an entry with a null value.
        if (token != null) {
            params.put("token", token);
        }
        return params;
    }
}
