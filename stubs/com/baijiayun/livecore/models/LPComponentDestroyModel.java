// Stand-in for the BaijiaYun component-destroy event.
package com.baijiayun.livecore.models;

public class LPComponentDestroyModel { }
