/*
 * Wraps the LelinkSourceSDK singleton for screen casting. init binds the SDK and registers the
 * listeners, and the bind result sets the flag that startSearch requires. startSearch stores a
 * BrowseCallback, which then receives device lists from onBrowseResult and loading and error
 * events from CastPlayListener. stopSearch and release clear that callback. startMirror casts to a
 * chosen device, and release stops browsing and playback and unbinds the SDK, so init must run
 * again before another search.
 */
package app.cast.browse

import android.content.Context
import com.talreto.common.android.lib.util.UtilLog
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import unnamed.ProjectionReporter

/**
 * @Desc: 乐播投屏
 */
object LeBoCastManager {
    private const val TAG = "LeBoCastManager"
    /**
     * Set by the SDK bind callback and cleared by release; startSearch does nothing while it is false.
     */
    private var bound = false;

    fun init(context: Context) {
        try {
            UtilLog.d(TAG, "init")
            // Each setter returns the SDK instance, so the chain configures it before
            // bindOfChildProcess starts binding. The outcome arrives later through the bind
            // listener.
            LelinkSourceSDK.getInstance().setBindSdkListener { result ->
                // 上面方法回调返回是否绑定成功。
                setBound(result)
            }
                .setBrowseResultListener { errorCode, resultList -> onBrowseResult(errorCode, resultList) }
                .setPlayListener(CastPlayListener())
                .setSdkInitInfo(context, "YOUR_APP_ID", "YOUR_APP_KEY")
                .bindOfChildProcess()
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure is only logged. bound keeps its old value, so searches keep returning
            // early if it was false.
            UtilLog.d(TAG, "init failed!")
        }
    }

    fun setBound(result: Boolean) {
        UtilLog.d(TAG, "bindSdk:$result")
        bound = result
    }

    private fun onBrowseResult(errorCode: Int, resultList: List<LelinkServiceInfo>) {
        UtilLog.d(TAG, "BrowseResult--->code:$errorCode,deviceListSize:${resultList.size}")
        // The error code is only logged, and results reach the callback whatever the code is.
        // Results are dropped when no search holds a callback.
        callback?.onBrowseResult(resultList)
    }


    // 开始投放镜像
    fun startMirror(selectedItem: LelinkServiceInfo) {
        try {
            UtilLog.d(TAG, "mirrorPlayMedia")
            val playerInfo = LelinkPlayerInfo();
            // 设置是否自动更改码率
            playerInfo.setAutoBitrate(true)
            // 选中的设备
            playerInfo.setLelinkServiceInfo(selectedItem)
            // 设置码率
            playerInfo.setBitRateLevel(4)
            // 设置分辨率尺寸
            playerInfo.setResolutionLevel(1)
            // 是否使用外部音频
            playerInfo.setMirrorAudioType(2)
            // 设置是否全屏
            playerInfo.setFullScreen(0)
            // 设置是否使用悬浮窗方式开启镜像
            LelinkSourceSDK.getInstance().setOverlayPermission(0)
            // 通过下面的方式设置，表示不使用外部音频，使用内部音频
            LelinkSourceSDK.getInstance().disableExternalAudio()
            // 开始镜像功能
            LelinkSourceSDK.getInstance().startMirror(playerInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            UtilLog.d(TAG, "mirrorPlayMedia failed!")
            // Unlike the other methods, a failed start is also reported to ProjectionReporter with
            // the exception message.
            ProjectionReporter.reportFailure(false, "投屏异常:${e.message}")
        }
    }

    // 暂停
    fun pause() {
        try {
            UtilLog.d(TAG, "pausePlayMedia")
            // 镜像暂停接口
            LelinkSourceSDK.getInstance().pause()
        } catch (e: Exception) {
            e.printStackTrace()
            UtilLog.d(TAG, "pausePlayMedia failed!")
        }
    }

    // 恢复
    fun resume() {
        try {
            UtilLog.d(TAG, "resumePlayMedia")
            LelinkSourceSDK.getInstance().resume()
        } catch (e: Exception) {
            e.printStackTrace()
            UtilLog.d(TAG, "resumePlayMedia failed!")
        }
    }

    /**
     * The setter is private, so only startSearch, stopSearch and release change it. The listener
     * callbacks read it at the moment each event arrives.
     */
    var callback: BrowseCallback? = null
        private set

    // 搜索设备
    fun startSearch(callBack: BrowseCallback) {
        try {
            UtilLog.d(TAG, "searchDevice：$bound")
            if (!bound) {
                // Returning before storing callBack means the caller gets neither results nor an
                // error while the SDK is unbound.
                return
            }
            callback = callBack
            LelinkSourceSDK.getInstance().startBrowse()
        } catch (e: Exception) {
            e.printStackTrace()
            UtilLog.d(TAG, "searchDevice failed!")
        }
    }

    // 停止搜索
    fun stopSearch() {
        try {
            UtilLog.d(TAG, "stopSearchDevice")
            callback = null
            LelinkSourceSDK.getInstance().stopBrowse();
        } catch (e: Exception) {
            e.printStackTrace()
            UtilLog.d(TAG, "stopSearchDevice failed!")
        }
    }

    fun stopCastScreen() {
        try {
            UtilLog.d(TAG, "stopCastScreen")
            // Stopping the cast tears down the whole SDK binding through release, not only the
            // current playback.
            release()
        } catch (e: Exception) {
            e.printStackTrace()
            UtilLog.d(TAG, "stopCastScreen failed!")
        }
    }

    fun release() {
        UtilLog.d(TAG, "release")
        callback = null
        bound = false
        // Each SDK step runs in its own runCatching, so a failing step does not skip the steps
        // after it.
        runCatching {
            // 停止当前搜索任务
            LelinkSourceSDK.getInstance().stopBrowse()
        }
        runCatching {
            // 停止当前播放
            LelinkSourceSDK.getInstance().stopPlay()
        }
        runCatching {
            // 解绑SDK
            LelinkSourceSDK.getInstance().unBindSdk()
        }
    }

    class CastPlayListener : BasePlayListener() {
        override fun onLoading() {
            super.onLoading()
            callback?.onLoading()
        }

        override fun onError(i: Int, i1: Int) {
            super.onError(i, i1)
            callback?.onError(i, i1)
        }
    }
}
