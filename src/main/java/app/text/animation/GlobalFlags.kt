/*
 * Process-wide flags: enabled can be set from anywhere, and maxFrames only from inside this
 * object.
 */
package app.text.animation

internal object GlobalFlags {

    var enabled = false

    var maxFrames = 0
        private set
}
