/*
 * Extends BaseResponse with the mobile and key fields. Both stay null until their setters run, for
 * example when the answer carries only ret and msg.
 */
package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * Answer of the one-key (carrier) login exchange: the phone number and the key to log in with.
 */
public class OneKeyLoginModel extends BaseResponse {
    private String mobile;
    private String key;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
