// Stand-in for the BaijiaYun message payload (a reward gift's fields).
package com.baijiayun.livecore.models;

public class LPMessageDataModel {
    public int isFloat;
    public String giftImg;
    public String type;
}
