/*
 * Wraps a response made of a status code, a message and a list of PayTrack entries. fileInfo is
 * null when the JSON has no such key.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class PayTrackResult {
    private List<PayTrack> fileInfo;
    private String msg;
    private int ret;

    public List<PayTrack> getFileInfo() {
        return fileInfo;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public void setFileInfo(List<PayTrack> fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
