// Stand-in for the BaijiaYun speak-apply countdown listener.
package com.baijiayun.livecore.listener;

public interface OnSpeakApplyCountDownListener {
    void onTimeCountDown(int currentCountDownTime, int allCountDownTime);
    void onTimeOut();
}
