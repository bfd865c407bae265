// Stand-in for the BaijiaYun recharge-amount layout.
package com.baijiayun.liveshow.ui.toolbox.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MoneyRelativeLayout extends RelativeLayout {
    public MoneyRelativeLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void notifyKeyBoardOpen() { }

    public void notifyKeyBoardClose() { }
}
