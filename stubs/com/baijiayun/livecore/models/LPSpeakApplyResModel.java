// Stand-in for the BaijiaYun speak-apply answer.
package com.baijiayun.livecore.models;

public class LPSpeakApplyResModel {
    public boolean isApplyAgreed;
}
