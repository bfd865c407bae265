// Stand-in for the BaijiaYun video item: its three-pane screen data.
package com.baijiayun.videoplayer.bean;

public class VideoItem {
    public long videoId;
    public String audioModeCover;
    public TripartiteScreen tripartiteScreen;
}
