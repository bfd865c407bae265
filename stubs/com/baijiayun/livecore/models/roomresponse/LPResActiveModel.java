// Stand-in for the BaijiaYun active-users response.
package com.baijiayun.livecore.models.roomresponse;

public class LPResActiveModel { }
