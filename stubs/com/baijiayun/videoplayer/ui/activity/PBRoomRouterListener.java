// Stand-in for the BaijiaYun playback room router listener.
package com.baijiayun.videoplayer.ui.activity;

public interface PBRoomRouterListener { }
