// Stand-in for the BaijiaYun album play info (video id and its player token).
package com.baijiayun.videoplayer.bean;

public class PlayInfoModel {
    public String videoId;
    public String playerToken;
}
