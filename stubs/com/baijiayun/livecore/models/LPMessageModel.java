// Stand-in for the BaijiaYun message model.
package com.baijiayun.livecore.models;

public class LPMessageModel { }
