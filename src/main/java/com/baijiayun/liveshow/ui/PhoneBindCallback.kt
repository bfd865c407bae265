/*
 * Handles the phone-binding dialog's result. A failure shows a fixed retry toast. A success saves
 * the returned token and phone and then opens the gift menu.
 */
package com.baijiayun.liveshow.ui

import androidx.appcompat.widget.AppCompatImageView
import com.baijiayun.liveshow.ui.toolbox.reward.dialog.PhoneBindDialog
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class PhoneBindCallback(private val activity: LiveShowActivity, private val routerViewModel: RouterViewModel) : PhoneBindDialog.BindPhoneCallback {

    override fun bindFailed(errMessage: String) {
        // errMessage is not displayed; the toast text is always the same.
        routerViewModel.showToast("绑定失败，请重试")
    }

    override fun bindSucceed(phone: String, token: String) {
        activity.routerViewModel.saveRewardConfig(token, phone)

        //用户绑定成功后自动点击礼物菜单
        activity.findViewById<AppCompatImageView>(R.id.gift_menu_iv).performClick()
    }
}
