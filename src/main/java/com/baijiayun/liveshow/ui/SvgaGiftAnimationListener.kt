/*
 * Cleans up after an SVGA gift animation: when playback finishes, it removes the given view from
 * the dynamic gift container and tells the show-room view model the animation has ended.
 */
package com.baijiayun.liveshow.ui

import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGAImageView
import app.text.animation.AnimationListener

class SvgaGiftAnimationListener(private val activity: LiveShowActivity, private val svgaImageView: SVGAImageView) : AnimationListener {

    override fun onFinished() {
        val view = activity.findViewById<FrameLayout>(R.id.dynamic_gift_effects_container)
        // If the container is not found, removal is skipped but the end is still signalled.
        view?.removeView(svgaImageView)
        activity.liveShowRoomViewModel.giftAnimationEnd()
    }

    override fun onRepeat() {

    }

    override fun onStep(frame: Int, percentage: Double) {

    }

    fun onPause() {
    }
}
