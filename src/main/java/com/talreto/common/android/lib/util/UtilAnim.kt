/*
 * Starts one-off property and value animations on views with shared durations and interpolators,
 * and runs a layout transition that shows or hides a view. Each helper builds its own animator and
 * starts it at once, attaching an optional listener. Durations come from integer resources read
 * through UtilResource on every access.
 */
package com.talreto.common.android.lib.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.TextView
import com.talreto.common.android.lib.R

object UtilAnim {
    /**
     * A getter, so the resource is read on each access rather than cached.
     */
    val durationM
        get() = UtilResource.getInteger(R.integer.animation_duration_300).toLong()

    val durationS
        get() = UtilResource.getInteger(R.integer.animation_duration_225).toLong()

    val durationL
        get() = UtilResource.getInteger(R.integer.animation_duration_375).toLong()

    /**
     * Returns without animating for a null view. The fade always runs from 0 to 1 or from 1 to 0,
     * whatever alpha the view has now.
     */
    fun animAlpha(
        view: View?,
        duration: Long = durationM,
        isFadeIn: Boolean,
        adapter: AnimatorListenerAdapter? = null
    ) {
        if (view == null) {
            return
        }
        val anim = if (isFadeIn) {
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        } else {
            ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        }


        anim.interpolator = DecelerateInterpolator(1.8f)
        anim.duration = duration
        adapter?.let {
            anim.addListener(it)
        }
        anim.start()
    }

    /**
     * values are the keyframes. For example, floatArrayOf(0f, 100f) passes values rising from 0 to
     * 100 to updateListener on each frame. The start and end callbacks each run once through the
     * adapter.
     */
    fun animFloatValue(
        values: FloatArray,
        updateListener: (Float) -> Unit = {},
        onAnimationStart: () -> Unit = {},
        onAnimationEnd: () -> Unit = {},
        duration: Long = durationM,
        interpolator: Interpolator = AccelerateDecelerateInterpolator()
    ) {
        val animator = ValueAnimator.ofFloat(*values).setDuration(duration)
        animator.interpolator = interpolator
        animator.addUpdateListener {
            // animatedValue comes as an untyped object, so it is turned into a string and parsed
            // back as a Float.
            updateListener(it.animatedValue.toString().toFloat())
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                animation?.addListener(null)
                onAnimationEnd()
            }

            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                onAnimationStart()
            }
        })
        animator.start()
    }

    /**
     * Counts from the number shown now to value over three times durationM. The current text must
     * parse as an Int, or toInt throws NumberFormatException.
     */
    fun animNumber(textView: TextView, value: Int) {
        val anim = ValueAnimator.ofInt(
            textView.text.toString().toInt(),
            value
        )
        anim.addUpdateListener { valueAnimator ->
            //更新TextView的显示数字大小
            textView.text = (valueAnimator.animatedValue as Int).toString()
        }
        anim.duration = durationM * 3
        anim.interpolator = DecelerateInterpolator(1.8f)
        anim.start()
    }

    fun animRotate(
        view: View,
        start: Float,
        end: Float,
        duration: Long = durationS,
        adapter: AnimatorListenerAdapter? = null
    ) {
        val anim = ObjectAnimator.ofFloat(
            view,
            View.ROTATION,
            start,
            end
        )

        anim.duration = duration
        adapter?.let {
            anim.addListener(it)
        }

        anim.start()
    }

    fun animTranslateY(
        view: View,
        start: Float,
        end: Float,
        duration: Long = durationM,
        startDelay: Long = 0,
        adapter: AnimatorListenerAdapter? = null
    ) {
        val anim = ObjectAnimator.ofFloat(
            view,
            "translationY",
            start,
            end
        )
        anim.interpolator = DecelerateInterpolator(1.8f)
        anim.startDelay = startDelay
        anim.duration = duration
        adapter?.let {
            anim.addListener(it)
        }

        anim.start()
    }

    /**
     * Passes progress from 0 to 1 to the listener and leaves its use to the caller.
     */
    fun animValue(updateListener: ValueAnimator.AnimatorUpdateListener, duration: Long = durationM) {
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration)
        animator.interpolator = DecelerateInterpolator(1.8f)

        animator.addUpdateListener(updateListener)

        animator.start()
    }

    /**
     * Alpha is set to 0 before the start delay, so the view stays hidden during it. A hardware
     * layer is used while fading and dropped at the end.
     */
    fun avatarAnimAlpha(view: View, duration: Long = durationL, startDelay: Long = 200) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        view.alpha = 0f
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(duration)
        animator.interpolator = AccelerateInterpolator(1.8f)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.setLayerType(View.LAYER_TYPE_NONE, null)
            }
        })
        animator.startDelay = startDelay

        animator.start()
    }

    /**
     * Sets the view's height and visibility under a combined bounds and fade transition on
     * transitionRoot.
     */
    fun visibleAnimator(view: View, transitionRoot: ViewGroup, visible: Boolean, height: Int) {
        UtilLog.d("UtilAnim", "-----invisibleAnimator  $visible")
        // Must come before the changes below: the transition records the current state now and
        // animates to the state after the next layout.
        TransitionManager.beginDelayedTransition(
            transitionRoot,
            TransitionSet().addTransition(ChangeBounds()).addTransition(Fade())
        )
        val headerLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        headerLayoutParams.height = height
        view.layoutParams = headerLayoutParams
        // INVISIBLE rather than GONE keeps the view taking layout space at the given height.
        view.visibility = if (!visible) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Empty implementations of each TransitionListener callback, so a subclass overrides only the
     * ones it needs.
     */
    abstract class TransitionListenerAdapters : Transition.TransitionListener{
        override fun onTransitionStart(transition: Transition) {
        }

        override fun onTransitionEnd(transition: Transition) {
        }

        override fun onTransitionCancel(transition: Transition) {
        }

        override fun onTransitionPause(transition: Transition) {
        }

        override fun onTransitionResume(transition: Transition) {
        }
    }
}
