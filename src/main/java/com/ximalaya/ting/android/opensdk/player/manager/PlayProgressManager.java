/*
 * Keeps the playback position of tracks so playback can resume where it stopped, and records per
 * album which tracks were played past 40%. The latest position lives in memory in a Pair. It is
 * written to an MMKV store only when the save is forced or saveProgressInterval has passed since
 * the last write; syncMermoryProgressToMMKV flushes a pending value. saveProgress decides between
 * storing a position and treating the track as finished once it is within completeOffset ms of the
 * end. The singleton's constructor also moves old SharedPreferences integer entries into MMKV on a
 * background task.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Map;

import kv.data.disk.access.mmkv.store.MmkvStore;

/**
 * 播放进度相关逻辑的管理类
 */
public class PlayProgressManager {
    /**
     * In seconds; the same 60 s that saveProgressInterval holds in milliseconds by default.
     */
    public static final int DEFAULT_SAVE_PROGRESS_INTERVAL = 60;   //60s

    /**
     * Wall-clock milliseconds of the last throttled write. It starts at 0, so the first non-forced
     * save always writes.
     */
    private long lastSaveTime;   //上次保存的时间
    private Context mContext;
    /**
     * May hold a position newer than the stored one, because throttled saves update it without
     * writing to MMKV.
     */
    private final Pair mPair;  //用来记录目前正在播放声音的 trackId 及其 播放到的位置
    private static volatile PlayProgressManager mInstance;

    private static final int COMPLETE_OFFSET = 1000;   //距结束不足1000ms即认为是播放完成
    /**
     * Milliseconds before the end at which a track counts as finished: 1000 unless a stored
     * "key_complete_offset" value overrides it.
     */
    private int completeOffset;

    private int saveProgressInterval = 60 * 1000;    //保存播放进度的 时间间隔，单位ms;

    /**
     * Keyed by album id; each value is a comma-joined list of track ids.
     */
    private MmkvStore mPlayOver40MMKV;   //本地，存放听完40%以上的音频，
    private MmkvStore mPlayProgressMMKV;   //存放播放记录



    private PlayProgressManager(@NonNull Context context) {
        // The application context is kept so the long-lived singleton does not hold on to a
        // shorter-lived context.
        this.mContext = context.getApplicationContext();
        this.mPair = new Pair();

        MmkvStore.init(context);

        mPlayOver40MMKV = MmkvStore.getInstance("play_track_has_over_40");
        mPlayProgressMMKV = MmkvStore.getInstance("play_track_progress_save_mmkv");

        // Migration runs in the background, so a lookup made before it finishes can miss an entry
        // still held only in the old preferences.
        MyAsyncTask.execute(new Runnable() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void run() {
                //播放记录已经保存至mmkv，key-value形式
                try {
                    //先从原有的sp中提取所有的数据，
                    SharedPreferences mPref = mContext.getSharedPreferences("play_history_record", Context.MODE_PRIVATE);
                    Map<String, ?> values = mPref.getAll();
                    if (values != null && values.size() > 0) {
                        for (Map.Entry<String, ?> entry : values.entrySet()) {
                            String key = entry.getKey();
                            Object value = entry.getValue();
                            // Only integer entries are copied; anything else is discarded by the
                            // clear below.
                            if (key != null && value instanceof Integer) {
                                mPlayProgressMMKV.saveInt(key, ((Integer) value));
                            }
                        }
                    }
                    // Clearing the old preferences stops a later start from copying stale
                    // positions over newer MMKV values.
                    mPref.edit().clear().commit();

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        completeOffset = MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getInt("key_complete_offset", COMPLETE_OFFSET);
    }


    /**
     * Double-checked locking on a volatile field. The context from the first call builds the
     * instance; contexts passed later are ignored.
     */
    public static PlayProgressManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PlayProgressManager.class) {
                if (mInstance == null) {
                    mInstance = new PlayProgressManager(context);
                }
            }
        }

        return mInstance;
    }


    /**
     * Returns a position in ms. Possible values are -1 for no record, 0 for finished, -2 for the
     * special finished marker set in saveProgressOnComplete, or a positive resume point. The
     * in-memory pair wins even when breakpoint resume is off; MMKV is consulted only when resume
     * is on.
     */
    public int getSoundHistoryPos(long trackId) {
        if (trackId > 0 && mPair.trackId == trackId) {
            return mPair.position;
        }

        int result = -1;
        if (XmPlayerConfig.getInstance(mContext).isBreakpointResume() && trackId > 0) {
            try {
                if (mPair.trackId == trackId) {
                    return mPair.position;
                } else {
                    result = mPlayProgressMMKV.getInt("" + trackId, -1);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Logger.isDebug) {
            Logger.logToFile("PlayProgressManager : "
                    + "getSoundHistoryPos "
                    + XmPlayerConfig.getInstance(mContext).isBreakpointResume()
                    + "  trackId=" + trackId + "   mPair.trackId=" + trackId + "result=" + result);
        }

        return result;
    }


    /**
     * 将播放超过40%的声音按专辑记录到本地
     */
    public void savePlayOver40TrackToMMKV(PlayableModel playableModel) {
        boolean savePlayOver40 = false;   //是否存放听完40%以上到本地
        if (mPlayOver40MMKV != null) {   //本地
            savePlayOver40 = true;
        }

        //存放听完40%以上到本地
        if (savePlayOver40 && playableModel != null && playableModel instanceof Track
                && "track".equals(playableModel.getKind())) {
            Track track = (Track) playableModel;
            long albumId = track.getAlbumId();
            if (albumId > 0) {
                String arrayString = null;
                try {
                    arrayString = mPlayOver40MMKV.getString(albumId + "", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Appends to the album's list. With "11,12" stored and track 13 it becomes
                // "11,12,13"; a track saved twice appears twice.
                if (TextUtils.isEmpty(arrayString)) {
                    arrayString = playableModel.getDataId() + "";
                } else {
                    arrayString = arrayString + "," + playableModel.getDataId();
                }
                try {
                    mPlayOver40MMKV.saveString(albumId + "", arrayString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks the stored position of currentPlayingSound, whose duration is in seconds. For a 300 s
     * track the threshold is 120000 ms, so a stored 150000 or a 0 (finished) records it, while -1
     * (no record) never does. lastSoundPlaying is only checked for null.
     */
    public void checkAndSavePlayOver40(@Nullable PlayableModel lastSoundPlaying, PlayableModel currentPlayingSound) {
        if (mPlayOver40MMKV == null) {
            return;
        }
        if (currentPlayingSound instanceof Track && "track".equals(currentPlayingSound.getKind())
                && lastSoundPlaying != null) {
            try {
                int lastPosition = getSoundHistoryPos(currentPlayingSound.getDataId());
                //已播放完成，或播放进度超过40%
                if (lastPosition == 0
                        || lastPosition > ((Track) currentPlayingSound).getDuration() * 1000L * 0.4f) {
                    savePlayOver40TrackToMMKV(currentPlayingSound);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Acts only when the playlist's current model equals the one in the player, and casts it to
     * Track. With duration 300000 and offset 1000, position 120000 is saved, and 299500 counts as
     * complete. A duration of 0 makes any position >= -1000, so the track is treated as complete.
     */
    public void saveProgress(@Nullable XmPlayListControl playListControl, @Nullable XmPlayerControl playerControl,
                             int currentPosition, int duration, boolean force) {
        if (playListControl == null || playerControl == null) {
            return;
        }
        PlayableModel playableModelInList = playListControl.getCurrentPlayableModel();
        PlayableModel playableModelInPlayer = playerControl.getRealPlayableModelInPlayer();

        if (playableModelInList == null
                || playableModelInPlayer == null
                || !playableModelInList.equals(playableModelInPlayer)) {
            return;
        }

        Track track = (Track) playableModelInList;
        if (currentPosition > 0 && currentPosition < duration - completeOffset) {
            track.setLastPlayedMills(currentPosition);
            // Whether the position is stored is decided by the track; the in-memory last-played
            // value is set either way.
            if (track.needSaveHistory()) {
                saveSoundHistoryPos(playableModelInList.getDataId(), currentPosition, force);
            }
        } else if (currentPosition >= duration - completeOffset) {
            saveProgressOnComplete(playListControl, playerControl);
        }
    }

    public void saveProgressOnComplete(@Nullable XmPlayListControl playListControl, @Nullable XmPlayerControl playerControl
    ) {
        if (playListControl == null || playerControl == null) {
            return;
        }

        PlayableModel playableModelInList = playListControl.getCurrentPlayableModel();
        PlayableModel playableModelInPlayer = playerControl.getRealPlayableModelInPlayer();

        if (playableModelInList == null
                || playableModelInPlayer == null
                || !playableModelInList.equals(playableModelInPlayer)) {
            return;
        }

        Track track = (Track) (playableModelInList);
        // Type 6 or play source 31 is stored as -2 regardless of needSaveHistory; every other
        // track is stored as 0 only if it needs history.
        if (track.getType() != 6 && track.getPlaySource() != 31) {
            track.setLastPlayedMills(0);
            if (track.needSaveHistory()) {
                saveSoundHistoryPos(playableModelInList.getDataId(), 0, true);
                // Resetting after the forced write means later lookups read the stored 0 rather
                // than a stale in-memory position.
                mPair.reset();
            }
        } else {
            track.setLastPlayedMills(-2);
            saveSoundHistoryPos(playableModelInList.getDataId(), -2, true);
            mPair.reset();
        }
    }


    public void saveSoundHistoryPos(long trackId, int position, boolean force) {
        // Memory is updated before the throttle check, so getSoundHistoryPos sees the newest
        // position even when the write is skipped.
        mPair.update(trackId, position);

        if (Logger.isDebug) {
            Logger.log("PlayProgressSaveManager : saveHistyory " + trackId + "   " + position + "    " + force + "    " + (System.currentTimeMillis() - lastSaveTime) + "    " + saveProgressInterval);
        }

        // With a 60000 ms interval and the last write 20 s ago, a non-forced save updates only
        // memory.
        if (!force && System.currentTimeMillis() - lastSaveTime < saveProgressInterval) {
            return;
        }

        lastSaveTime = System.currentTimeMillis();
        //运行保存

        saveSoundHistoryPosNow(trackId, position);
    }


    /**
     * 直接保存播放位置（不受保存频率限制）
     */
    private void saveSoundHistoryPosNow(long trackId, int position) {
        // Ids of 0 or below are never written.
        if (trackId <= 0) {
            return;
        }

        mPair.update(trackId,position);
        if (mPlayProgressMMKV != null) {
            mPlayProgressMMKV.saveInt(trackId + "", position);
        }
    }

    /**
     * 由于保存频率的限制，内存中的进度可能尚未写入，此时将其立即保存
     */
    public void syncMermoryProgressToMMKV(long trackId) {
        // Flushes only when the pending pair belongs to this track, then clears it so the stored
        // value is read from then on.
        if (mPair.trackId == trackId) {
            saveSoundHistoryPosNow(trackId, mPair.position);
            mPair.reset();
        }
    }

    public void setSaveProgressInterval(int interval) {
        // The interval arrives in seconds and is kept in ms; 30 becomes 30000.
        this.saveProgressInterval = interval * 1000;
    }

    @Nullable
    public String getSoundHistoryPos(@NonNull String trackIds) {
        if (TextUtils.isEmpty(trackIds)) {
            return null;
        }
        try {
            String[] ids = trackIds.split(",");
            for (int i = 0; i < ids.length; i++) {
                try {
                    long trackId = Long.parseLong(ids[i]);
                    ids[i] = getSoundHistoryPos(trackId) + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return TextUtils.join(",", ids);
        } catch (Exception e) {
            return null;
        }
    }

    public static class Pair {
        /**
         * -1 marks that no track is pending; reset returns to this state.
         */
        public long trackId = -1;
        public int position;

        private Pair() {
        }

        public void update(long trackId, int position) {
            this.trackId = trackId;
            this.position = position;
        }

        public void reset() {
            this.trackId = -1;
            this.position = 0;
        }
    }
}
