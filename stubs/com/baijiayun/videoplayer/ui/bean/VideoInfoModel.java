// Stand-in for the BaijiaYun playback UI's video item: title and cover.
package com.baijiayun.videoplayer.ui.bean;

public class VideoInfoModel {
    public String title;
    public String prefaceUrl;
}
