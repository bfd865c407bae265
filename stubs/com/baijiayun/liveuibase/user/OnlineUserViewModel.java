// Stand-in for the BaijiaYun online-user view model: the room's user list, paged through the room.
package com.baijiayun.liveuibase.user;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;

import java.util.List;

public class OnlineUserViewModel extends ViewModel {
    private final LiveRoom liveRoom;
    /**
     * This stub never sets either live-data field, so observers get no user list and no change
     * notice from this class.
     */
    public final MutableLiveData<List<IUserModel>> onlineUserList = new MutableLiveData<>();
    public final MutableLiveData<Integer> notifyUserList = new MutableLiveData<>();

    public OnlineUserViewModel(LiveRoom liveRoom) { this.liveRoom = liveRoom; }

    public LiveRoom getLiveRoom() { return liveRoom; }

    public int getCount() { return liveRoom == null ? 0 : liveRoom.getOnlineUserVM().getUserCount(); }

    public IUserModel getUser(int position) { return liveRoom == null ? null : liveRoom.getOnlineUserVM().getUser(position); }

    public void loadMore() { if (liveRoom != null) liveRoom.getOnlineUserVM().loadMoreUser(); }
}
