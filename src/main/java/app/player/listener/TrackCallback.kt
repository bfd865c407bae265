/*
 * A single-method callback reporting completion through onFinished.
 */
package app.player.listener

interface TrackCallback {
    fun onFinished()
}
