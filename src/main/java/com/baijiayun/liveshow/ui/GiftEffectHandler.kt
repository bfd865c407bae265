/*
 * Plays a gift effect for a reward config when special effects are on. It prefers an animated SVGA
 * file and falls back to a static image.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class GiftEffectHandler(private val routerViewModel: RouterViewModel, private val activity: LiveShowActivity) : (LPLiveRewardConfigModel?) -> Unit {
    override fun invoke(model: LPLiveRewardConfigModel?) {
        if (!routerViewModel.showSpecialEffects) return
        model?.let {
            when {
                // Needs a non-blank giftUrl ending exactly in "svga" and enough memory; when
                // memory is short, the next branch can still show imgUrl, and with neither URL
                // usable nothing is shown.
                it.giftUrl != null && !it.giftUrl.isBlank() && it.giftUrl.endsWith("svga", false) && activity.hasEnoughMemory() -> activity.showSVGAGift(it.giftUrl, it.imgUrl)
                it.imgUrl != null && !it.imgUrl.isBlank() -> activity.showStaticGift(it.imgUrl)
            }
        }
    }
}
