/*
 * When special effects are on, shows a floating gift animation with the sender's name and image
 * for reward configs flagged isFloat; null models and other configs are ignored.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class FloatGiftHandler(private val routerViewModel: RouterViewModel, private val activity: LiveShowActivity) : (LPLiveRewardConfigModel?) -> Unit {

    override fun invoke(model: LPLiveRewardConfigModel?) {
        if (!routerViewModel.showSpecialEffects) return
        model?.let {
            when {
                it.isFloat -> activity.addGiftAnim(it.sendUserName, it.imgUrl)
            }
        }
    }
}
