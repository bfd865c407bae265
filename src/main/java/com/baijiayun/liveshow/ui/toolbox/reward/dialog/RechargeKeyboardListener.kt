/*
 * Forwards soft-keyboard open and close events from a KeyBoardObserver to the recharge amount
 * layout, one call per event.
 */
package com.baijiayun.liveshow.ui.toolbox.reward.dialog

import com.baijiayun.liveshow.ui.toolbox.reward.KeyBoardObserver
import com.baijiayun.liveshow.ui.toolbox.reward.MoneyRelativeLayout

class RechargeKeyboardListener(private val rlRechargeContainer: MoneyRelativeLayout) :
    KeyBoardObserver.KeyboardListener {

    /**
     * The state argument is ignored; the layout only learns that the keyboard opened.
     */
    override fun onOpened(state: Int) {
        rlRechargeContainer.notifyKeyBoardOpen()
    }

    override fun onClosed() {
        rlRechargeContainer.notifyKeyBoardClose()
    }
}
