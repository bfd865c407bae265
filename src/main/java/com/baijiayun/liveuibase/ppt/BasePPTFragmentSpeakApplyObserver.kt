/*
 * Shows the speak-apply countdown with the pair's two values, but only when the router's
 * speak-apply status is 1. A null pair is ignored.
 */
package com.baijiayun.liveuibase.ppt

import kotlin.Pair

class BasePPTFragmentSpeakApplyObserver(
    private val model: PPTViewModel,
    private val fragment: BasePPTFragment
) : (Pair<Int, Int>?) -> Unit {
    override fun invoke(scaleInfo: Pair<Int, Int>?) {
        scaleInfo?.also {
            if (model.routerViewModel.speakApplyStatus.value == 1) {
                fragment.showSpeakApplyCountDown(it.first, it.second)
            }
        }

    }

}
