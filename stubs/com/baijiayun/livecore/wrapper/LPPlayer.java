// Stand-in for the BaijiaYun remote-stream player.
package com.baijiayun.livecore.wrapper;

public interface LPPlayer {
    void playAVClose(String mediaId);
    void playAudio(String mediaId);
}
