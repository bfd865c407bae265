/*
 * Adds its own code and key to the ret and msg inherited from BaseResponse. Because code is a
 * separate field from ret, both can be read.
 */
package com.ximalaya.ting.android.loginservice.bindstrategy;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * Answer of the third-party authorisation exchange: the result code, and the key to log in with.
 */
public class AuthorizationInfo extends BaseResponse {
    private int code;
    private String key;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
