// Stand-in for the BaijiaYun playback UI's video item: title and cover.
package com.baijiayun.videoplayer.ui.bean;

public class VideoInfoModel {
    public long videoId;
    public String token;
    public String title;
    public String prefaceUrl;
}
