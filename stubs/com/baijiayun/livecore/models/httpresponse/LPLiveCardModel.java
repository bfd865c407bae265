// Stand-in for the BaijiaYun live-show card.
package com.baijiayun.livecore.models.httpresponse;

public class LPLiveCardModel implements java.io.Serializable {
    public String name;
    public String desc;
    public String type;
    public String link;
    public String img;
    public String url;
}
