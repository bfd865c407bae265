// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which needs the WeChat app on the device.
package com.tencent.mm.opensdk.modelbase;

/** A request sent to WeChat; transaction pairs it with its response. */
public abstract class BaseReq {
    public String transaction;
    public String openId;
}
