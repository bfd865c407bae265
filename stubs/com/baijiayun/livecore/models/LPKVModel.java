// Stand-in for the BaijiaYun key-value broadcast.
package com.baijiayun.livecore.models;

public class LPKVModel { }
