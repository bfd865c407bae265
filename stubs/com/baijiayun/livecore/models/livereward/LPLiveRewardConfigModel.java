// Stand-in for the BaijiaYun live-show gift configuration.
package com.baijiayun.livecore.models.livereward;

public class LPLiveRewardConfigModel {
    public String imgUrl;
    public String giftUrl;
    public String sendUserName;
    public boolean isFloat;
    public boolean isShow;

    public LPLiveRewardConfigModel() { }

    public LPLiveRewardConfigModel(String imgUrl, boolean isFloat, String sendUserName) {
        this.imgUrl = imgUrl;
        this.isFloat = isFloat;
        this.sendUserName = sendUserName;
    }
}
