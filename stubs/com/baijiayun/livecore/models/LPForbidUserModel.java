// Stand-in for the BaijiaYun forbidden-user entry.
package com.baijiayun.livecore.models;

public class LPForbidUserModel { }
