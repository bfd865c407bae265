// Stand-in for the Lelink screen-casting SDK's mirror request (com.hpplay.sdk.source.api.LelinkPlayerInfo).
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {
    private boolean autoBitrate;
    private LelinkServiceInfo serviceInfo;
    private int bitRateLevel;
    private int resolutionLevel;
    private int mirrorAudioType;
    private int fullScreen;

    public void setAutoBitrate(boolean autoBitrate) { this.autoBitrate = autoBitrate; }
    public void setLelinkServiceInfo(LelinkServiceInfo info) { this.serviceInfo = info; }
    public LelinkServiceInfo getLelinkServiceInfo() { return serviceInfo; }
    public void setBitRateLevel(int level) { this.bitRateLevel = level; }
    public void setResolutionLevel(int level) { this.resolutionLevel = level; }
    public void setMirrorAudioType(int type) { this.mirrorAudioType = type; }
    public void setFullScreen(int fullScreen) { this.fullScreen = fullScreen; }
}
