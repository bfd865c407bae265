// Stand-in for the BaijiaYun JSON broadcast.
package com.baijiayun.livebase.models;

public class LPJsonModel {
    public Object data;
}
