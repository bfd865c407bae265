/*
 * Binds an IBJYVideoPlayer to LiveData for a video screen. subscribe stores the player, turns its
 * video-info stream into video-item and tripartite-screen updates, and adds status, playing-time
 * and seek listeners that pause playback at sign points and at the visitor second. Sign points
 * live in a map keyed by second: setSignModelList fills it, the prepare listener and onSign prune
 * it, and the time and seek listeners read it. When albumNo is set, subscribe also loads the album
 * list, then getPlayInfoByAlbum fetches the token for the default entry. onCleared disposes the
 * three Rx subscriptions.
 */
package com.baijiayun.videoplayer.ui.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.bean.AlbumInfoModel
import com.baijiayun.videoplayer.bean.TripartiteScreen
import com.baijiayun.videoplayer.bean.VideoItem
import com.baijiayun.videoplayer.player.PlayerStatus
import com.baijiayun.videoplayer.ui.bean.SignModel
import com.baijiayun.videoplayer.ui.bean.VisitorModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Collections

class VideoPlayViewModel : ViewModel() {
    private var disposableOfVideoToken: Disposable? = null
    private var disposableOfVideoAlbumInfo: Disposable? = null
    private var subscriptionOfVideoInfo: Disposable? = null
    private var bjyVideoPlayer: IBJYVideoPlayer? = null

    val tripartiteScreenLiveData = MutableLiveData<TripartiteScreen>()
    val playingTimeLiveData = MutableLiveData<Int>()
    val showSignDialog = MutableLiveData<SignModel>()
    private val signModelMap = HashMap<Int, SignModel>()

    var visitorModel: VisitorModel = VisitorModel()
    val showVisitorDialog = MutableLiveData<VisitorModel>()
    var cacheTime = -1

    var albumNo: String? = null
    var defaultAlbumIndex: Int = 0
    val albumError = MutableLiveData<Unit>()
    val albumInfoModelList = ArrayList<AlbumInfoModel>()
    val albumReady = MutableLiveData<Unit>()

    //专辑切换刷新
    val albumUpdate = MutableLiveData<Unit>()

    //播放器内部视频切换
    val videoItemLiveData = MutableLiveData<VideoItem>()

    /**
     * Copies the returned token into the first albumInfoModelList entry whose videoUnique equals
     * the returned videoId. isInner chooses albumReady for the first load from subscribe, or
     * albumUpdate for a switch. If no entry matches, nothing is posted; a failure posts
     * albumError.
     */
    public fun getPlayInfoByAlbum(context: Context, albumNo: String, vid: String, isInner: Boolean = false) {
        disposableOfVideoToken = PlayerDataLoader.getInstance(context)
                .getObservableOfPlayInfoByAlbum(albumNo, vid)
                .subscribe({
                    for (albumInfo in albumInfoModelList) {
                        if (albumInfo.videoUnique == it.videoId) {
                            albumInfo.playerToken = it.playerToken
                            if (isInner) {
                                albumReady.value = Unit
                            } else {
                                albumUpdate.value = Unit
                            }
                            break
                        }
                    }
                }, {
                    albumError.value = Unit
                })
    }

    override fun onCleared() {
        super.onCleared()
        RxUtils.dispose(subscriptionOfVideoInfo)
        RxUtils.dispose(disposableOfVideoAlbumInfo)
        RxUtils.dispose(disposableOfVideoToken)
    }

    fun onSign(signModel: SignModel) {
        // Once the key is removed, later ticks and seeks no longer stop at this second, so
        // playback can resume past it.
        signModelMap.remove(signModel.seconds)
        bjyVideoPlayer?.play()
    }

    fun seek(seconds: Int) {
        bjyVideoPlayer?.seek(seconds)
    }

    fun setSignModelList(signModelList: List<SignModel>) {
        if (signModelList.isNotEmpty()) {
            Collections.sort(signModelList) { t1, t2 -> t1.seconds - t2.seconds }
            for (signModel in signModelList) {
                // Keys are seconds, so a later model with the same second replaces an earlier one.
                signModelMap[signModel.seconds] = signModel
            }
        }
    }

    /**
     * With isVideoPlayTriple false, only videoItemLiveData is updated from the info stream.
     */
    fun subscribe(context: Context, bjyVideoPlayer: IBJYVideoPlayer, isVideoPlayTriple: Boolean = true) {
        this.bjyVideoPlayer = bjyVideoPlayer
        subscriptionOfVideoInfo = bjyVideoPlayer.loadVideoInfoObservable
                .map {
                    // This runs before the filters, so every loaded item reaches videoItemLiveData
                    // even when the tripartite part is filtered out.
                    videoItemLiveData.value = it
                    it
                }
                .filter {
                    isVideoPlayTriple
                }
                .filter {
                    it.tripartiteScreen != null
                }
                .map {
                    if (it.tripartiteScreen.txt.content.isNotEmpty()) {
                        // Sorts the text entries in place, ascending by time.
                        it.tripartiteScreen.txt.content.sortWith { o1, o2 -> o1.time - o2.time }
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    tripartiteScreenLiveData.value = it.tripartiteScreen
                }

        bjyVideoPlayer.addOnPlayerStatusChangeListener { status ->
            if (status == PlayerStatus.STATE_PREPARED) {
                // Drops sign points before the resume position. For example, a memory point of 120
                // removes keys 30 and 90 but keeps 120. Removal goes through the iterator so the
                // key set is not changed under the loop.
                val playingTime = bjyVideoPlayer.getVideoMemoryPoint()
                if (!signModelMap.isEmpty()) {
                    val it = signModelMap.keys.iterator()
                    while (it.hasNext()) {
                        val k = it.next()
                        if (k < playingTime) {
                            it.remove()
                        }
                    }

                }
            }
        }

        bjyVideoPlayer.addOnPlayingTimeChangeListener { playingTime, totalTime ->
            if (cacheTime < playingTime) {
                cacheTime = playingTime
            }
            // Only an exact second matches. The player stays paused until onSign removes the point
            // and plays.
            if (!signModelMap.isEmpty() && signModelMap.containsKey(playingTime)) {
                showSignDialog.value = signModelMap[playingTime]
                bjyVideoPlayer.pause()
            }
            if (visitorModel.seconds == playingTime) {
                showVisitorDialog.value = visitorModel
                bjyVideoPlayer.pause()
                // Setting seconds to Int.MAX_VALUE makes the visitor dialog fire only once.
                visitorModel.seconds = Int.MAX_VALUE
            }
            playingTimeLiveData.value = playingTime
        }

        bjyVideoPlayer.addOnSeekCompleteListener { fromTime, toTime ->
            playingTimeLiveData.value = toTime
            if (!signModelMap.isEmpty()) {
                for (number in signModelMap.keys) {
                    // Only forward seeks that jump over a point match, with fromTime < point <
                    // toTime. For example, seeking from 10 to 100 with keys {50, 80} snaps back to
                    // whichever key the HashMap yields first, not necessarily 50. A backward seek
                    // gives an empty range.
                    if (fromTime + 1 <= number && number < toTime) {
                        showSignDialog.value = signModelMap[number]
                        bjyVideoPlayer.seek(number)
                        bjyVideoPlayer.pause()
                        break
                    }
                }
            }
            // Any seek reaching or passing the visitor second snaps back to it and pauses.
            if (visitorModel.seconds <= toTime) {
                showVisitorDialog.value = visitorModel
                bjyVideoPlayer.seek(visitorModel.seconds)
                bjyVideoPlayer.pause()
                visitorModel.seconds = Int.MAX_VALUE
            }
        }
        // albumNo must be set before subscribe is called, or no album is loaded.
        if (!TextUtils.isEmpty(albumNo)) {
            disposableOfVideoAlbumInfo = PlayerDataLoader.getInstance(context)
                    .getObservableOfAlbumInfoVideoList(albumNo!!)
                    .subscribe({
                        // An empty list posts albumError and leaves albumInfoModelList as it was.
                        if (it.isEmpty()) {
                            albumError.value = Unit
                        } else {
                            albumInfoModelList.clear()
                            albumInfoModelList.addAll(it)
                            // The modulo wraps the index: defaultAlbumIndex 5 with 3 entries picks
                            // entry 2.
                            getPlayInfoByAlbum(context, albumNo!!,
                                    it[defaultAlbumIndex % it.size].videoUnique.toString(), true)
                        }
                    }, {
                        albumError.value = Unit
                    });
        }
    }

}
