// Stand-in for the BaijiaYun keyboard observer's listener.
package com.baijiayun.liveshow.ui.toolbox.reward;

public class KeyBoardObserver {
    public interface KeyboardListener {
        void onOpened(int state);
        void onClosed();
    }
}
