/*
 * Fetches the play URL of the next track in the play list ahead of time. Up to five URLs are kept,
 * keyed by track data id, so a later play can use a cached URL. startPrepareNextTrackBuffer()
 * throttles repeats for the same track for two minutes, skips entries younger than 30 minutes and
 * allows one request at a time. On success it stores the URL and can pass it to the player control
 * for pre-buffering. getCachePlayUrl() serves entries younger than two hours whose authorization
 * state still matches, and prefers an existing downloaded file. Map writes lock on
 * XmPlayerService.class, and any use-status change clears the map.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IUseStatusChangeCallBackForPlayProcess;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

/**
 * 预请求下一首音频播放地址的管理类
 */
public class TrackInfoPrepareManager implements IUseStatusChangeCallBackForPlayProcess {

    /**
     * This is 120000 ms, the window in which the same next track is not requested again.
     */
    public static final int TRACK_INFO_ADVANCE_TIME = 2 * 60 * 1000;
    public static final int CACHE_URL_COUNT = 5;

    private static TrackInfoPrepareManager instance;

    @Nullable
    private XmPlayerService playerService;
    private LongSparseArray<PrepareMode> mPrepareUrlMap = new LongSparseArray<>(5);
    /**
     * Set before a request starts and cleared in both callbacks. It is read without a lock.
     */
    private volatile boolean isLoadingPreBufferRequest = false;

    /**
     * This field and mLastPreBufferTrack record the last attempted track and when it was
     * attempted, for the two-minute throttle.
     */
    private long mLastPrepareTime;
    private Track mLastPreBufferTrack;

    private TrackInfoPrepareManager(XmPlayerService playerService) {
        this.playerService = playerService;
    }

    /**
     * The service passed on the first call is kept, and later arguments are ignored until
     * release() clears the instance.
     */
    public static synchronized TrackInfoPrepareManager getInstance(XmPlayerService playerService) {
        if (instance == null) {
            instance = new TrackInfoPrepareManager(playerService);
        }

        return instance;
    }

    /**
     * Removes the callback registration and drops the instance, so the next getInstance() builds a
     * new one with the service it is given.
     */
    public static void release() {
        if (instance == null) {
            return;
        }

        if (XmPlayerService.getPlayerSrvice() != null) {
            XmPlayerService.getPlayerSrvice().removeUseStatusChangeCallBackForPlayProcess(instance);
        }
        instance = null;
    }

    /**
     * Registers for use-status changes only if the service already exists, otherwise the cache
     * will not be cleared on those changes.
     */
    public void init() {
        XmPlayerService XmPlayerService = com.ximalaya.ting.android.opensdk.player.service.XmPlayerService.getPlayerSrvice();
        if (XmPlayerService != null) {
            XmPlayerService.addUseStatusChangeCallBackForPlayProcess(this);
        }
    }

    /**
     * 添加缓存url
     */
    private void addUrl(Track track, String mediaUrl) {
        // Uses the same lock as removeCacheByTrackId() and clearCacheUrl(), so additions, removals
        // and clears do not interleave.
        synchronized (XmPlayerService.class) {
            PrepareMode mode = mPrepareUrlMap.get(track.getDataId());
            // An existing entry only gets its URL and timestamp refreshed, so the map size is
            // unchanged.
            if (mode != null) {
                mode.update(mediaUrl);
                return;
            }
            // When five entries are held, the entry with the largest time value is found and
            // removed before the new entry is put. For example, with times 100 to 500, the entry
            // stamped 500 goes.
            if (mPrepareUrlMap.size() >= CACHE_URL_COUNT) {
                long index = 0;
                long mStartTime = 0;
                for (int i = 0; i < mPrepareUrlMap.size(); i++) {
                    if (mPrepareUrlMap.valueAt(i).time > mStartTime) {
                        index = mPrepareUrlMap.keyAt(i);
                        mStartTime = mPrepareUrlMap.valueAt(i).time;
                    }
                }
                mPrepareUrlMap.remove(index);
            }
            mPrepareUrlMap.put(track.getDataId(), new PrepareMode(mediaUrl, track));
        }
    }

    /**
     * Rejects null models, data id 0, and models flagged as weike tracks or weike simple play.
     */
    private static boolean canPrepareTrackInfo(PlayableModel model) {
        return model != null && model.getDataId() != 0 && !model.isWeikeTrack && !model.isWeikeSimplePlay;
    }

    /**
     * 获取播放地址
     */
    public String getCachePlayUrl(PlayableModel model) {
        if (!canPrepareTrackInfo(model)) {
            return null;
        }

        // Reads the map without the lock.
        PrepareMode mode = mPrepareUrlMap.get(model.getDataId());
        if (mode != null && mode.isUrlAvailable(model)) {
            // If the track has a downloaded file on disk, that path replaces the cached URL and
            // refreshes its timestamp before it is returned.
            String localUrl = TrackUrlChooseManager.getInstance().getDownloadUrl(mode.mTrack, true);
            if (!TextUtils.isEmpty(localUrl) && new File(localUrl).exists()) {
                mode.update(localUrl);
                return localUrl;
            }
            return mode.url;
        }
        return null;
    }
    public void removeCacheByTrackId(long dataid){
        synchronized (XmPlayerService.class) {
            mPrepareUrlMap.remove(dataid);
         }
    }

    /**
     * 开始预请求下一个音频信息
     */
    public void startPrepareNextTrackBuffer(final boolean isOnlyUpdateUrl) {
        final XmPlayerService playerService = XmPlayerService.getPlayerSrvice();

        if (playerService == null || playerService.mListControl == null) {
            return;
        }

        // The pre-buffer switch defaults to enabled when it is not set.
        boolean preBufferEnabled = MmkvCommonUtil.getInstance(playerService).getBoolean("key_pre_buffer_url_enable", true);

        Logger.log("TrackInfoPrepareManager : preBufferEnable " + preBufferEnabled);

        //根据是否开启预缓冲下一首的 下载地址 预请求开关
        if (!preBufferEnabled) {
            return;
        }

        Track track = playerService.mListControl.getNextPlayTrack();
        if (track == null) {
            return;
        }
        // Uses Track.equals. For example, a second call for the same next track 90000 ms later
        // returns here, while one after 130000 ms continues.
        if (track.equals(mLastPreBufferTrack) && System.currentTimeMillis() - mLastPrepareTime < TRACK_INFO_ADVANCE_TIME) {
            //与上次预请求的track相同，并且上次预请求的音频距离现在不久，就不需要再次请求。
            return;
        }
        // The attempt is recorded before the later checks, so a rejected attempt also starts the
        // two-minute window.
        mLastPreBufferTrack = track;
        mLastPrepareTime = System.currentTimeMillis();

        PrepareMode prepareMode = mPrepareUrlMap.get(track.getDataId());
        // An entry younger than 30 minutes is left alone.
        if (prepareMode != null && !prepareMode.needUpdateUrl()) {
            //没有到达更新时间点。
            return;
        }
        //不支持预请求的音频不做操作。
        if (!canPrepareTrackInfo(track)) {
            return;
        }
        //已有预请求在进行中，不再重复请求
        if (isLoadingPreBufferRequest) {
            return;
        }

        // Raised before the request and lowered in both callbacks, so overlapping calls return
        // early meanwhile.
        isLoadingPreBufferRequest = true;
        // Captured so the success callback can tell whether playback has moved to another model in
        // the meantime.
        final PlayableModel currPlayModel = playerService.getCurrPlayModel();
        TrackUrlChooseManager.getInstance().getTrackUrl(track, new TrackUrlChooseManager.IPlayUrlGetCallBack() {
            @Override
            public void onStartGet() {
            }

            @Override
            public void onSuccess(String playUrl) {
                addUrl(track, playUrl);
                if (!isOnlyUpdateUrl) {
                    XmPlayerService currentService = XmPlayerService.getPlayerSrvice();
                    Track nextTrack = playerService.mListControl.getNextPlayTrack();
                    // The URL is pushed only if the same current model object is still playing and
                    // the next track still has the requested data id. Otherwise it stays in the
                    // cache only.
                    if (currentService != null && currPlayModel == currentService.getCurrPlayModel()
                            && nextTrack != null && nextTrack.getDataId() == track.getDataId()) {
                        Logger.log("getTrackUrl preBufferUrl  :  " + playUrl);
                        playerService.mPlayerControl.setPreBufferUrl(playUrl, track.getDataId());
                    }
                }
                isLoadingPreBufferRequest = false;
            }

            @Override
            public void onError(int code, String message) {
                isLoadingPreBufferRequest = false;
            }
        }, false, false, true);
    }

    @Override
    public void useStatusChange(boolean useLocalPath, boolean removeBrokenDownloadFile) {
        // Both arguments are ignored, and every cached URL is dropped.
        clearCacheUrl();
    }

    public void clearCacheUrl() {
        synchronized (XmPlayerService.class) {
            mPrepareUrlMap.clear();
        }
    }

    /**
     * The instance initializer stamps the creation time, and update() resets it. Both age checks
     * are measured from that stamp.
     */
    public class PrepareMode {
        public String url;
        public long time;
        public Track mTrack;
        /**
         * A snapshot of the track's authorization state when it was cached, compared again on each
         * lookup.
         */
        public boolean isAuthorized; //是否鉴权过了
        {
            time = System.currentTimeMillis();
        }

        public PrepareMode(String url, Track track) {
            this.url = url;
            this.mTrack = track;
            if (track != null) {
                isAuthorized = track.isAuthorized();
            }
        }

        /**
         * A URL containing "preview" is unusable once the track is authorized. Otherwise it is
         * unusable when the authorization state differs from the snapshot. In all other cases it
         * is usable while younger than 7200000 ms, which is two hours. For example, a
         * 90-minute-old entry with a matching state is served, and a 130-minute-old one is not.
         */
        public boolean isUrlAvailable(PlayableModel model) {
            boolean abnormalSituation = false;
            if (model instanceof Track) {
                if (url != null && url.contains("preview") && ((Track) model).isAuthorized()) { //临时播放链接，手动鉴权之后需要刷新
                    return false;
                } else if (((Track) model).isAuthorized() != isAuthorized) {//鉴权状态与缓存时不一致。
                    abnormalSituation = true;
                }
            }
            return !abnormalSituation && (System.currentTimeMillis() - time < 7200000L);
        }

        /**
         * True once the entry is older than 1800000 ms, which is 30 minutes.
         */
        public boolean needUpdateUrl() {
            return (System.currentTimeMillis() - time) > 1800000L;
        }


        public void update(String mediaUrl) {
            url = mediaUrl;
            time = System.currentTimeMillis();
        }
    }
}
