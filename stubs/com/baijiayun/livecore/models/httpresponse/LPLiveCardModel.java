// Stand-in for the BaijiaYun live-show card.
package com.baijiayun.livecore.models.httpresponse;

public class LPLiveCardModel {
    public String name;
    public String img;
    public String url;
}
