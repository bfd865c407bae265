// Stand-in for the BaijiaYun online-user view model.
package com.baijiayun.liveuibase.user;

import androidx.lifecycle.ViewModel;

import com.baijiayun.livecore.context.LiveRoom;

public class OnlineUserViewModel extends ViewModel {
    private final LiveRoom liveRoom;

    public OnlineUserViewModel(LiveRoom liveRoom) { this.liveRoom = liveRoom; }

    public LiveRoom getLiveRoom() { return liveRoom; }
}
