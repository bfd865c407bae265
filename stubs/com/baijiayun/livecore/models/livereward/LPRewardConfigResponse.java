// Stand-in for the BaijiaYun reward-config update: cash and gift lists.
package com.baijiayun.livecore.models.livereward;

public class LPRewardConfigResponse {
    public LPRewardDataModel<String> cashRewardModel;
    public LPRewardDataModel<LPLiveRewardConfigModel> giftRewardModel;
}
