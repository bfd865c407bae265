// Stand-in for the BaijiaYun live-show view model: products, rewards and their events.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPProductLinkClickEventModel;
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel;
import com.baijiayun.livecore.models.livereward.LPRewardConfigResponse;

import io.reactivex.Observable;

public interface LiveShowVM {
    int getLiveShowType();
    void uploadProductLinkClickEvent(LPProductLinkClickEventModel model);
    Observable<LPLiveRewardConfigModel> getObservableOfSpecialEffectsDisplay();
    Observable<Boolean> getObservableOfProductVisible();
    Observable<LPRewardConfigResponse> getObservableOfRewardConfigUpdate();
    Observable<Object> getObservableOfActivePublish();
    Observable<Object> getObservableOfActiveInfoChange();
    Observable<Object> getObservableOfStartRecharge(int amountInCents, String rewardToken);
    Observable<Integer> getAccountBalance(String rewardToken);
}
