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
    boolean isProductPriceVisible();
    void setProductPriceVisible(boolean visible);
    boolean isProductVisible();
    void setProductVisible(boolean visible);
    Observable<Boolean> getObservableOfProductPriceVisible();
    Observable<java.util.List<com.baijiayun.livecore.models.LPLiveProductModel>> getObservableOfSellProducts();
    Observable<com.baijiayun.livecore.models.LPLiveProductModel> getObservableOfProductExplain();
    Observable<com.baijiayun.livecore.models.LPSearchResultModel> getObservableOfSearchResults(String keyword);
    Observable<Integer> getObservableOfProductCount();
    com.baijiayun.livecore.models.LPLiveProductModel getExplainProduct();
    int getProductCount();
    java.util.List<com.baijiayun.livecore.models.LPLiveProductModel> getProductsOnSale();
    java.util.List<com.baijiayun.livecore.models.LPLiveProductModel> getProductsNotSale();
    java.util.List<com.baijiayun.livecore.models.LPLiveProductModel> getSellProductsAll();
    void refreshProductList();
    void requestNextPage();
}
