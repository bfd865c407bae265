// Stand-in for the BaijiaYun live UI's LiveRoomViewModel: it holds the router view model.
package com.baijiayun.liveuibase.viewmodel;

public class LiveRoomViewModel {
    private final RouterViewModel routerViewModel;

    public LiveRoomViewModel(RouterViewModel routerViewModel) { this.routerViewModel = routerViewModel; }

    public RouterViewModel getRouterViewModel() { return routerViewModel; }
}
