// Stand-in for the BaijiaYun command-lottery model.
package com.baijiayun.livecore.models;

public class LPCommandLotteryModel { }
