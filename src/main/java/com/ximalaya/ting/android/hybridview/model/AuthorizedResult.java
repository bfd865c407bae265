/*
 * Holds the server's answer code and message, fixed at construction; isAuthorized treats only 0 as
 * granted, so any other code, negative included, means refused.
 */
package com.ximalaya.ting.android.hybridview.model;

/**
 * The server's answer to a JS-API authorisation request: ret 0 means authorised.
 */
public class AuthorizedResult {
    private final int ret;
    private final String msg;

    public AuthorizedResult(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isAuthorized() {
        return ret == 0;
    }
}
