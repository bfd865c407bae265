// Stand-in for the BaijiaYun virtual-goods broadcast.
package com.baijiayun.livecore.models.roomresponse;

public class LPResVirtualGoodsModel { }
