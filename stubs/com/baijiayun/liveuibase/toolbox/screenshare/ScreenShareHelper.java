// Stand-in for the BaijiaYun screen-share helper's listener.
package com.baijiayun.liveuibase.toolbox.screenshare;

import com.baijiayun.livebase.context.LPConstants;

public class ScreenShareHelper {
    public interface ScreenShareListener {
        void doOnScreenShare(boolean enabled);
        void onScreenShareState(LPConstants.LPScreenShareState state);
        void onScreenShareStop();
    }
}
