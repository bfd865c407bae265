// Stand-in for the BaijiaYun live UI's LiveRoomActivity (the live-class room screen): the members its handlers use.
package com.baijiayun.liveuibase.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livebase.widgets.dialog.custom_webpage.CustomWebPageDialogFragment;
import com.baijiayun.livecore.models.LPLotteryResultModel;
import com.baijiayun.liveuibase.toolbox.lottery.LotteryAnimFragment;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import io.reactivex.disposables.Disposable;

public class LiveRoomActivity extends AppCompatActivity {
    public ViewGroup responderButtonContainer;
    public View responderRobButton;
    public View responderPrepareView;
    public TextView msgWallTextView;
    public Disposable disposableOfReport;
    public LotteryAnimFragment lotteryAnimFragment;
    public boolean isVideoOnBeforeScreenShare;
    private CustomWebPageDialogFragment customWebPageDialogFragment;

    public RouterViewModel getRouterViewModel() {
        return new ViewModelProvider(this).get(RouterViewModel.class);
    }

    public CustomWebPageDialogFragment getCustomWebPageDialogFragment() {
        if (customWebPageDialogFragment == null) customWebPageDialogFragment = new CustomWebPageDialogFragment();
        return customWebPageDialogFragment;
    }

    public void showDialogFragment(DialogFragment fragment) {
        fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
    }

    public void removeFragment(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public void showLotteryInfo(LPLotteryResultModel result) { }

    public void showResponderButton() { }

    public void closeScreenShareDialog() { }
}
