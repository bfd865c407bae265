/*
 * Callbacks for an animation's progress: each repeat, each step with its duration, and the end.
 */
package app.text.animation

interface AnimationListener {
    fun onRepeat()

    fun onStep(step: Int, duration: Double)

    fun onFinished()
}
