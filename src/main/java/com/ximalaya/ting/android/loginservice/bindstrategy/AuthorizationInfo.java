package com.ximalaya.ting.android.loginservice.bindstrategy;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * Answer of the third-party authorisation exchange: the code (or key) to log in with.
 */
public class AuthorizationInfo extends BaseResponse {
    private String code;
    private String key;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
