// Stand-in for the BaijiaYun player's aspect-ratio modes.
package com.baijiayun.videoplayer.render;

public enum AspectRatio { AspectRatio_16_9, AspectRatio_4_3, AspectRatio_FIT_PARENT, AspectRatio_FILL_PARENT, AspectRatio_MATCH_PARENT, AspectRatio_ORIGIN }
