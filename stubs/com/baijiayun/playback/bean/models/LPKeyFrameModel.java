// Stand-in for the BaijiaYun playback key-frame (mark): description, time and selection.
package com.baijiayun.playback.bean.models;

public class LPKeyFrameModel {
    public String desc;
    public String timeOffset;
    public boolean isSelected;
}
