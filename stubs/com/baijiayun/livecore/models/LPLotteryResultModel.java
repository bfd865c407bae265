// Stand-in for the BaijiaYun lottery result.
package com.baijiayun.livecore.models;

public class LPLotteryResultModel { }
