// Stand-in for the Lelink screen-casting SDK's device record (com.hpplay.sdk.source.browse.api.LelinkServiceInfo).
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private String name;
    private String uid;
    private String ip;

    public LelinkServiceInfo() {
    }

    public LelinkServiceInfo(String name, String uid, String ip) {
        this.name = name;
        this.uid = uid;
        this.ip = ip;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUid() { return uid; }
    public String getIp() { return ip; }
}
