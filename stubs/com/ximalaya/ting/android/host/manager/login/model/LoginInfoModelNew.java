// Stand-in for the maker's host-module login model (com.ximalaya.ting.android.host...LoginInfoModelNew):
// the passport login answer as parsed from JSON by Gson.
package com.ximalaya.ting.android.host.manager.login.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

public class LoginInfoModelNew extends BaseResponse {
    private long uid;
    private String token;
    private String mobile;
    private String mobileMask;
    private String mobileCipher;
    private String bizKey;
    private boolean isFirst;
    private boolean toSetPwd;
    private String nickname;
    private String smallLogo;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getMobileMask() { return mobileMask; }
    public void setMobileMask(String mobileMask) { this.mobileMask = mobileMask; }
    public String getMobileCipher() { return mobileCipher; }
    public void setMobileCipher(String mobileCipher) { this.mobileCipher = mobileCipher; }
    public String getBizKey() { return bizKey; }
    public void setBizKey(String bizKey) { this.bizKey = bizKey; }
    public boolean isFirst() { return isFirst; }
    public void setFirst(boolean first) { isFirst = first; }
    public boolean isToSetPwd() { return toSetPwd; }
    public boolean getToSetPwd() { return toSetPwd; }
    public void setToSetPwd(boolean toSetPwd) { this.toSetPwd = toSetPwd; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getSmallLogo() { return smallLogo; }
    public void setSmallLogo(String smallLogo) { this.smallLogo = smallLogo; }
}
