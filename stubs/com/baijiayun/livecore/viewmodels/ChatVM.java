// Stand-in for the BaijiaYun chat view model.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.imodels.IMessageModel;

import io.reactivex.Observable;

public interface ChatVM {
    Observable<IMessageModel> getObservableOfReceiveMessage();
}
