// Stand-in for the BaijiaYun room status listener.
package com.baijiayun.livecore.listener;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

public interface LPRoomStatusListener {
    void onQuitRoom();
    void onLaunchError(LPError error);
    void onLaunchSteps(int currentStep, int totalSteps);
    void onLivingError(LPError error);
    void onLaunchSuccess(LiveRoom room);
}
