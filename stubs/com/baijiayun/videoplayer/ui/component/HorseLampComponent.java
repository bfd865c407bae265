// Stand-in for the BaijiaYun playback marquee (moving watermark) component.
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;

public class HorseLampComponent {
    public HorseLampComponent(Context context) { }
}
