package app.ui.player.popup

import androidx.fragment.app.FragmentManager
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilToast
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.model.Album
import com.galtefen.android.xike.model.player.TrackBean
import com.galtefen.android.xike.tool.PlayTools
import com.galtefen.android.xike.view.popup.PlayerPlaylistAdapter
import com.galtefen.android.xike.view.popup.PlayerPlaylistPopupWindow
import com.galtefen.android.xike.view.popup.PlayerTimerAdapter
import com.galtefen.android.xike.view.popup.PlayerTimerPopupWindow
import com.galtefen.android.xike.view.popup.Timer
import app.util2.SleepTimer

/**
 * 播放器弹窗辅助类
 * 用于正确处理播放列表和定时器弹窗的显示
 */
object PlayerPopupHelper {

    /**
     * 显示播放列表弹窗
     */
    fun showPlaylist(fragmentManager: FragmentManager, album: Album) {
        // Any exception while building or showing the popup is printed and swallowed, so the
        // caller gets no signal.
        try {
            val playerPlaylistPopupWindow = PlayerPlaylistPopupWindow()
            playerPlaylistPopupWindow.setOnPlaylistItemClickListener(
                PlaylistItemClickListener(playerPlaylistPopupWindow, album)
            )
            playerPlaylistPopupWindow.show(fragmentManager, "playlist_popup")
            
            println("播放列表弹窗已显示")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示定时器弹窗
     */
    fun showTimer(fragmentManager: FragmentManager, listener: PlayerTimerAdapter.OnItemClickListener?) {
        // Unlike showPlaylist, no try/catch here: failures reach the caller.
        val timerWindow = PlayerTimerPopupWindow()
        timerWindow.setOnTimerItemClickListener(TimerItemClickListener(timerWindow, listener))
        timerWindow.show(fragmentManager, "timer_popup")
    }

    /**
     * 播放列表点击监听器
     */
    internal class PlaylistItemClickListener(
        private val window: PlayerPlaylistPopupWindow,
        private val album: Album
    ) : PlayerPlaylistAdapter.OnItemClickListener {
        override fun onItemClick(position: Int, item: TrackBean) {
            println("播放列表点击位置: $position")
            // A track neither authorized nor trial-playable shows its tip and leaves the popup
            // open; otherwise the popup closes before playback starts at trackId.
            if (!item.isAuthorized && !item.isTryOut) {
                PlayTools.showErrorMessage(item.notAuthTipMsg)
            } else {
                window.dismiss()
                PlayTools.playAlbum(album, item.trackId)
            }
        }
    }

    /**
     * 定时器点击监听器
     */
    internal class TimerItemClickListener(
        private val window: PlayerTimerPopupWindow,
        private val listener: PlayerTimerAdapter.OnItemClickListener?
    ) : PlayerTimerAdapter.OnItemClickListener {
        override fun onItemClick(timer: Timer?) {
            // Dismisses first, for every choice, null included.
            window.dismiss()
            UtilLog.d("PlayerDialogHelper", "onItemClick: $timer")
            if (timer == null) {
                // A null timer passes -1 to startTimer.
                SleepTimer.startTimer(-1)
            } else {
                SleepTimer.startTimer(timer.value)

                // Toast only for small values: 1 says stop after this episode, 2 and 3 (and any
                // value below 1) name the count; values above 3 show nothing.
                if (timer.value == 1) {
                    UtilToast.showSafe("本集播放后关闭", MainApplication.instance)
                } else if (timer.value <= 3) {
                    UtilToast.showSafe("${timer.value}集后关闭", MainApplication.instance)
                }
            }
            // The outer listener runs after the sleep timer is set and receives the same timer,
            // null included.
            if (listener != null) {
                listener.onItemClick(timer)
            }
        }
    }
}
