// Stand-in for the BaijiaYun playback visitor limit.
package com.baijiayun.videoplayer.ui.bean;

public class VisitorModel implements java.io.Serializable {
    public int seconds = Integer.MAX_VALUE;
}
