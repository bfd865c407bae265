// Stand-in for the BaijiaYun class-start countdown view.
package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.widget.FrameLayout;

public class LiveCountdownView extends FrameLayout {
    public LiveCountdownView(Context context) { super(context); }
}
