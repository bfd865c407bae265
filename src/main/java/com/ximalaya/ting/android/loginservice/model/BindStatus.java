/*
 * Holds the data for one bound third-party account, as listed by BindStatusResult. thirdpartyId is
 * numeric while thirdpartyUid is a string, so the two are kept in separate fields and are not
 * interchangeable.
 */
package com.ximalaya.ting.android.loginservice.model;

/**
 * One third-party account bound to the user.
 */
public class BindStatus {
    private int thirdpartyId;
    private String thirdpartyName;
    private String thirdpartyNickname;
    private String thirdpartyUid;

    public int getThirdpartyId() {
        return thirdpartyId;
    }

    public void setThirdpartyId(int thirdpartyId) {
        this.thirdpartyId = thirdpartyId;
    }

    public String getThirdpartyName() {
        return thirdpartyName;
    }

    public void setThirdpartyName(String thirdpartyName) {
        this.thirdpartyName = thirdpartyName;
    }

    public String getThirdpartyNickname() {
        return thirdpartyNickname;
    }

    public void setThirdpartyNickname(String thirdpartyNickname) {
        this.thirdpartyNickname = thirdpartyNickname;
    }

    public String getThirdpartyUid() {
        return thirdpartyUid;
    }

    public void setThirdpartyUid(String thirdpartyUid) {
        this.thirdpartyUid = thirdpartyUid;
    }
}
