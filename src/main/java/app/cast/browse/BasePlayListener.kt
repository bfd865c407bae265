/*
 * Gives each SDK player callback a default body that only writes a debug log, so subclasses
 * override just the events they act on. No state is kept, and the two info callbacks do nothing.
 */
package app.cast.browse

import com.talreto.common.android.lib.util.UtilLog
import com.hpplay.sdk.source.api.ILelinkPlayerListener

abstract class BasePlayListener : ILelinkPlayerListener {
    /**
     * 播放Loading
     */
    override fun onLoading() {
        UtilLog.d(TAG, "onLoading")
    }

    /**
     * 播放start，播放中
     */
    override fun onStart() {
        UtilLog.d(TAG, "onStart")
    }

    /**
     * 播放pause，暂停
     */
    override fun onPause() {
        UtilLog.d(TAG, "onPause")
    }

    /**
     * 播放stop，停止
     */
    override fun onStop() {
        UtilLog.d(TAG, "onStop")
    }

    /**
     * 播放completion，播放结束
     */
    override fun onCompletion() {
        UtilLog.d(TAG, "onCompletion")
    }

    /**
     * 播放出错
     */
    override fun onError(what: Int, extra: Int) {
        UtilLog.d(TAG, "onError")
    }

    /**
     * 播放进度回调
     */
    override fun onPositionUpdate(cur: Long, max: Long) {
        // This call uses a literal tag instead of TAG, but both hold the same string, so all
        // output from this class lands under one log tag.
        UtilLog.d("LeBoCastManager", "onPositionUpdate duration:$cur,position:$max")
    }

    /**
     * seek 结束
     */
    override fun onSeekComplete(i: Int) {
        UtilLog.d(TAG, "onSeekComplete")
    }

    /**
     * 音量变化回调
     */
    override fun onVolumeChanged(i: Float) {
        UtilLog.d(TAG, "onVolumeChanged")
    }

    /**
     * 播放状态回调
     */
    override fun onInfo(i: Int, i1: Int) {}


    /**
     * Both onInfo overloads are empty, so info events are neither logged nor forwarded unless a
     * subclass overrides them.
     */
    override fun onInfo(type: Int, extra: String) {
    }

    companion object {
        /**
         * This tag is shared by every log call here and matches the manager's tag.
         */
        private const val TAG = "LeBoCastManager"
    }
}
