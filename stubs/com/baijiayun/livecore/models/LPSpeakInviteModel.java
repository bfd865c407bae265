// Stand-in for the BaijiaYun speak invitation.
package com.baijiayun.livecore.models;

public class LPSpeakInviteModel {
    public String to;
    public int invite;
}
