// Stand-in for the BaijiaYun partner (tenant) configuration fields the UI reads.
package com.baijiayun.livecore.models;

public class LPPartnerConfig {
    public boolean enableSellLiveStudentSpeak;
    public boolean enableProductLinkClickDataReport;
    public float[] liveCustomWebpageSize = {0f, 0f};
    public float[] liveCustomWebpageSizePortrait = {0f, 0f};
    public float[] liveCustomWebpagePosition = {0f, 0f};
    public float[] liveCustomWebpagePositionPortrait = {0f, 0f};
    public int progressTextColor;
    public int progressBarColor;
    public String liveDefaultMixTemplate;
    public String productCustomRename;
    public SmallCourseLogo smallCourseLogo = new SmallCourseLogo();

    public static class SmallCourseLogo {
        public String loadingCustomIconUrl;
        public String loadingBgUrl;
    }
}
