// Stand-in for the BaijiaYun PPT motion event.
package com.baijiayun.livecore.models;

public class LPMotionEvent { }
