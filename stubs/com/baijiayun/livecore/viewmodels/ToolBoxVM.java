// Stand-in for the BaijiaYun toolbox view model (lottery events).
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPCommandLotteryModel;
import com.baijiayun.livecore.models.LPLotteryResultModel;

import io.reactivex.Observable;

public interface ToolBoxVM {
    Observable<LPLotteryResultModel> getObservableOfLottery();
    Observable<LPCommandLotteryModel> getObservableOfCommandLotteryStart();
}
