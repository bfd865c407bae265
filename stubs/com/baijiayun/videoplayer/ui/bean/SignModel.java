// Stand-in for the BaijiaYun playback sign-in point.
package com.baijiayun.videoplayer.ui.bean;

public class SignModel implements java.io.Serializable {
    public int seconds;
}
