/*
 * Pops a view into place with three springs. applySpringAnim first sets the view's scale X, scale
 * Y and alpha to 0. It then builds a SpringAnimInstance whose springs all settle at 1 and starts
 * them together. The scale springs are stiff and settle fast with some overshoot. The alpha spring
 * is soft and less damped, so the fade settles more slowly than the scaling.
 */
package com.talreto.common.android.lib.util

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

class UtilDialogSpringAnim {

    /**
     * The lateinit fields are assigned only by getInstance. Calling start on an instance made with
     * the bare constructor throws UninitializedPropertyAccessException.
     */
    class SpringAnimInstance {
        lateinit var scaleXAnimation: SpringAnimation
        lateinit var scaleYAnimation: SpringAnimation
        lateinit var alphaAnimation: SpringAnimation

        fun start() {
            // 启动所有动画
            scaleXAnimation.start()
            scaleYAnimation.start()
            alphaAnimation.start()
        }

        companion object {
            fun getInstance(scalingView: View): SpringAnimInstance {
                val instance = SpringAnimInstance()
                // X scale
                instance.scaleXAnimation = createSpringAnimation(
                    scalingView, DynamicAnimation.SCALE_X, INITIAL_SCALE, STIFFNESS_SCALE, DAMPING_RATIO_SCALE
                )

                // Y scale
                instance.scaleYAnimation = createSpringAnimation(
                    scalingView, DynamicAnimation.SCALE_Y, INITIAL_SCALE, STIFFNESS_SCALE, DAMPING_RATIO_SCALE
                )

                // alpha
                instance.alphaAnimation = createSpringAnimation(
                    scalingView, DynamicAnimation.ALPHA, INITIAL_ALPHA, STIFFNESS_ALPHA, DAMPING_RATIO_ALPHA
                )
                return instance
            }

            /**
             * These are the springs' final positions, since SpringForce takes the rest value. Each
             * animation starts from the view's current property value.
             */
            private const val INITIAL_SCALE = 1.0f
            private const val INITIAL_ALPHA = 1.0f
            /**
             * Ratios below 1 are under-damped, so the value overshoots and oscillates before
             * resting, and the lower alpha ratio bounces more. Stiffness 750 against 60 makes
             * scale settle much faster than alpha.
             */
            private const val DAMPING_RATIO_SCALE = 0.7f
            private const val DAMPING_RATIO_ALPHA = 0.5f
            private const val STIFFNESS_SCALE = 750f
            private const val STIFFNESS_ALPHA = 60f
        }
    }

    companion object {
        private fun createSpringAnimation(
            view: View,
            property: DynamicAnimation.ViewProperty,
            initialValue: Float,
            stiffness: Float,
            dampingRatio: Float,
        ): SpringAnimation {
            // The spring pulls the given property of the view toward initialValue using the given
            // stiffness and damping.
            return SpringAnimation(view, property).apply {
                // 设置初始值
                spring = SpringForce(initialValue).apply {
                    this.stiffness = stiffness
                    this.dampingRatio = dampingRatio
                }
            }
        }

        fun applySpringAnim(targetView: View) {
            // 设置初始状态
            targetView.scaleX = 0f
            targetView.scaleY = 0f
            targetView.alpha = 0f
            SpringAnimInstance.getInstance(targetView).start()
        }

    }
}
