/*
 * Plain accessors with no checks; values are kept as received, and nothing here compares
 * expireTime with the clock, so callers decide when the token is stale.
 */
package com.ximalaya.ting.android.upload.model;

/**
 * The upload server's token for one file upload.
 */
public class TokenResponse {
    private int ret;
    private String msg;
    private String token;
    private String uploadHost;
    private long expireTime;

    public int getRet() { return ret; }
    public void setRet(int ret) { this.ret = ret; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUploadHost() { return uploadHost; }
    public void setUploadHost(String uploadHost) { this.uploadHost = uploadHost; }
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
}
