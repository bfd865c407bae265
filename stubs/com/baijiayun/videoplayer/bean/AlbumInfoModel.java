// Stand-in for the BaijiaYun album entry.
package com.baijiayun.videoplayer.bean;

public class AlbumInfoModel {
    public String videoUnique;
    public String playerToken;
}
