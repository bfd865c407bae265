/*
 * Serves as the parent of the passport answer types, which add their own fields beside the shared
 * ret and msg.
 */
package com.ximalaya.ting.android.loginservice;

/**
 * Common head of every passport answer: ret 0 is success, msg the server's text.
 */
public class BaseResponse {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
