// Stand-in for the maker's xlog upload SDK common header (com.ximalaya.ting.android.xmlogmanager.uploadlog.Global):
// the app/device fields sent with each upload; check* throw when a required field is missing.
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;

public class Global {
    private static final Global INSTANCE = new Global();

    private String appPackage;
    private String carrierOperator;
    private String channel;
    private String deviceId;
    private String appId;
    private String networkMode;
    private String uid;
    private String version;
    private long sendTime;
    private Map<String, String> ext;

    public static Global getGlobal() {
        return INSTANCE;
    }

    public void setAppPackage(String v) { appPackage = v; }
    public void setCarrierOperator(String v) { carrierOperator = v; }
    public void setChannel(String v) { channel = v; }
    public void setDeviceId(String v) { deviceId = v; }
    public void setAppId(String v) { appId = v; }
    public void setAppId(int v) { appId = String.valueOf(v); }
    public void setNetworkMode(String v) { networkMode = v; }
    public void setUid(String v) { uid = v; }
    public void setVersion(String v) { version = v; }
    public void setSendTime(long v) { sendTime = v; }
    public void setExt(Map<String, String> v) { ext = v; }

    public String getAppPackage() { return appPackage; }
    public String getCarrierOperator() { return carrierOperator; }
    public String getChannel() { return channel; }
    public String getDeviceId() { return deviceId; }
    public String getAppId() { return appId; }
    public String getNetworkMode() { return networkMode; }
    public String getUid() { return uid; }
    public String getVersion() { return version; }
    public long getSendTime() { return sendTime; }
    public Map<String, String> getExt() { return ext; }

    public void checkAppId() throws UnSupportOptionException {
        if (TextUtils.isEmpty(appId)) throw new UnSupportOptionException(1, "appId is empty");
    }

    public void checkDeviceId() throws UnSupportOptionException {
        if (TextUtils.isEmpty(deviceId)) throw new UnSupportOptionException(2, "deviceId is empty");
    }

    public void checkVersion() throws UnSupportOptionException {
        if (TextUtils.isEmpty(version)) throw new UnSupportOptionException(3, "version is empty");
    }

    public void checkChannel() throws UnSupportOptionException {
        if (TextUtils.isEmpty(channel)) throw new UnSupportOptionException(4, "channel is empty");
    }

    public String createJsonStr() {
        return new Gson().toJson(this);
    }
}
