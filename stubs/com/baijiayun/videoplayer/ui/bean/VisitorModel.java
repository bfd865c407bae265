// Stand-in for the BaijiaYun playback visitor limit.
package com.baijiayun.videoplayer.ui.bean;

public class VisitorModel {
    public int seconds = Integer.MAX_VALUE;
}
