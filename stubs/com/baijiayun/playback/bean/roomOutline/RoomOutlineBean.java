// Stand-in for the BaijiaYun playback room-outline entry: a document title or a page with its time.
package com.baijiayun.playback.bean.roomOutline;

public class RoomOutlineBean {
    public int type;
    public String docName;
    public String text;
    public String pageUrl;
    public long offsetTimeStampMs;
    public boolean isSelected;
}
