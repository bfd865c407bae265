/*
 * Receives each sprite frame's name, frame index, cost and x and y position.
 */
package app.text.animation

/**
 * 文本sprites绘制回调
 */
interface SpriteCallback {
    fun onSpriteFrame(name: String, frame: Int, cost: Int, x: Int, y: Int)
}
