// Stand-in for the BaijiaYun live-show reward view model: the pay method and the coin balance.
package com.baijiayun.liveshow.ui.toolbox.reward;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import kotlin.Pair;

public class RewardViewModel extends ViewModel {
    public enum PayMethod { NONE, WE_PAY }

    private final RouterViewModel routerViewModel;
    public final MutableLiveData<PayMethod> notifyPayMethod = new MutableLiveData<>();
    public final MutableLiveData<Pair<Boolean, Float>> coinBalance = new MutableLiveData<>();

    public RewardViewModel(RouterViewModel routerViewModel) { this.routerViewModel = routerViewModel; }

    public RouterViewModel getRouterViewModel() { return routerViewModel; }
}
