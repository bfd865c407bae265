/*
 * Adds the single bizKey field to ret and msg; bizKey stays null until it is set.
 */
package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * Answer of the SMS code check: the bizKey that the following login or bind uses.
 */
public class VerifySmsResponse extends BaseResponse {
    private String bizKey;

    public String getBizKey() {
        return bizKey;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }
}
