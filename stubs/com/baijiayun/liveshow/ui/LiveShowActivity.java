// Stand-in for the BaijiaYun live-show UI's LiveShowActivity (the live-show room screen): the members its handlers use.
package com.baijiayun.liveshow.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel;
import com.baijiayun.liveuibase.loading.ILoadingWindow;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

public class LiveShowActivity extends AppCompatActivity {
    public LPLiveCardModel cardModel;
    public ILoadingWindow loadingFragment;
    public boolean isClearScreenDragEnable;
    private LiveShowRoomViewModel liveShowRoomViewModel;

    public RouterViewModel getRouterViewModel() {
        return new ViewModelProvider(this).get(RouterViewModel.class);
    }

    public LiveShowRoomViewModel getLiveShowRoomViewModel() {
        if (liveShowRoomViewModel == null) liveShowRoomViewModel = new LiveShowRoomViewModel(getRouterViewModel());
        return liveShowRoomViewModel;
    }

    public boolean hasEnoughMemory() { return true; }
    public void showCardPreviewDialog(LPLiveCardModel model) { }
    public void addGiftAnim(String userName, String imgUrl) { }
    public void showSVGAGift(String giftUrl, String imgUrl) { }
    public void showStaticGift(String imgUrl) { }
    public void handleLaunchError(LPError error) { }
    public void handleLivingError(LPError error) { }
    public void navigateToMain() { }
    public void initShare() { }
}
