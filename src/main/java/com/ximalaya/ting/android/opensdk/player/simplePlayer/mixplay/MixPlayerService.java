/*
 * Mixes several sounds by keeping one simple player per numeric key, started, paused and stopped
 * together or one key at a time, and reports mix-wide events to registered listeners. A caller
 * gets the singleton, calls onCreateService with a context, creates players with
 * createPlayerService and gives them sources before starting them. Each player reports back
 * through its own MyPlayerListener, which drops repeated events and forwards per-key status
 * changes. A main-thread handler ticks once a second to drive an optional stop timer and report
 * overall progress. Headset, Bluetooth, call-state and audio-focus changes pause the whole mix,
 * and calls and transient focus loss resume it later; title and cover can be persisted so they
 * stay readable after the mix has ended.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.player.advertis.XmAdsManager;
import com.ximalaya.ting.android.opensdk.player.service.IMixPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.AudioUtils;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.service.ISimplePlayerService;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.service.ISimplePlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.service.SimplePlayerService;
import com.ximalaya.ting.android.opensdk.util.BaseSharedPreferencesUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide mixer whose state lives in concurrent maps keyed by the same double key, so a key
 * must be created before any per-key call uses it.
 */
public class MixPlayerService implements IMixPlayerService {

    private static final String TAG = "MixPlayerService";
    /**
     * Period in milliseconds for each player's progress callbacks and for the mix progress tick;
     * onPlayProgress adds a fixed 1000 per callback, which matches this value.
     */
    private static final int PROGRESS_FREQUENCY = 1000;
    /**
     * Delay passed to stopDelay to mean the mix never stops on its own; it is also stored as the
     * timer total and reported as the progress value.
     */
    private static final int TYPE_BOUNDLESS = -1;
    private static final String SETTING_MIX_PLAYER = "mix_player";
    private static final String HISTORY_MIX_INFO = "mix_info";
    /**
     * One player per key; the same keys index mSources, mSourcesInfos and mSimplePlayerListeners.
     */
    private Map<Double, ISimplePlayerService> mPlayerPool;
    /**
     * Weakly held application context set in onCreateService; calls that dereference it without a
     * check need onCreateService to have run first.
     */
    private WeakReference<Context> mContext;
    private Map<Double, String> mSources;
    private Map<Double, Map<String, Object>> mSourcesInfos;
    private List<IMixPlayerStatusListener> mStatusListeners;
    /**
     * Starts true so the first start asks for audio focus; a focus loss or abandonAudioFocus sets
     * it back to true.
     */
    private boolean isAudioFocusLoss = true;
    /**
     * Timer total in milliseconds: 0 means no timer, TYPE_BOUNDLESS means never stop, and a
     * positive value counts down through mRestDelayMills.
     */
    private long mDelayStopMills = 0;
    /**
     * Remaining milliseconds, reduced by the wall-clock time between progress ticks; it can go
     * below zero before checkStopPlayer resets it to 0.
     */
    private long mRestDelayMills = 0;
    private long mBeginCountTime;
    /**
     * Wall-clock time of the last tick, so each tick subtracts only the time since the previous
     * one.
     */
    private long lastProgressTime;
    private static final int EVENT_MIX_PROGRESS = 10;
    private Handler mProgressHandle;
    private boolean isBoundLess; // 不停止
    /**
     * Mix-wide flags written by the notify methods; onAudioFocusChange reads isPause to decide
     * whether a focus loss has anything to pause.
     */
    private volatile boolean isPause = true;
    private volatile boolean isStarted = false;
    /**
     * Set when a wired or Bluetooth headset disconnect paused a playing mix; reconnecting only
     * clears it and does not restart playback.
     */
    private boolean mIsPausedByHeadset = false;
    private Map<Double, MyPlayerListener> mSimplePlayerListeners;
    private BroadcastReceiver mHeadSetPluginReceiver;
    private PhoneStateListener mPhoneStateListener;
    private BroadcastReceiver mBroadcastReceiverPhoneCall;
    /**
     * Set only when a call paused a playing mix, so the idle call state resumes just those mixes.
     */
    private boolean isPausedByTel = false;
    /**
     * Set by a transient focus loss that paused the mix; a later focus gain resumes playback only
     * while it is true.
     */
    private boolean isPausedByFocusLoss = false;
    /**
     * Guards against registering the system receivers twice; unregisterBroadcast clears it.
     */
    private boolean hasRegistered = false;
    /**
     * 首次是否接受到了 headset 广播
     */
    private boolean isFirstReceiveHS = true;
    private String mTitle;
    private String mCoverImage;

    /**
     * Returns null for a key that createPlayerService never made or releasePlayerService removed;
     * the per-key methods below use the result without a null check, so callers must pass existing
     * keys.
     */
    @Override
    public ISimplePlayerService getPlayerService(double key) {
        return mPlayerPool.get(key);
    }

    private static IMixPlayerService mService;
    private SharedPreferencesUtil settings;

    private MixPlayerService() {
        mPlayerPool = new ConcurrentHashMap<>();
        mSources = new ConcurrentHashMap<>();
        mSourcesInfos = new ConcurrentHashMap<>();
        mSimplePlayerListeners = new ConcurrentHashMap<>();
        mStatusListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Lazily creates the single instance with double-checked locking; onDestroy clears it, so the
     * next call builds a new service with empty maps.
     */
    public static IMixPlayerService getMixService() {
        if (mService == null) {
            synchronized (MixPlayerService.class) {
                if (mService == null) {
                    mService = new MixPlayerService();
                }
            }
        }
        return mService;
    }

    /**
     * Keeps the application context instead of the given one, creates the progress handler on the
     * main looper only once, and tries to register the system receivers.
     */
    @Override
    public void onCreateService(Context context) {
        mContext = new WeakReference<>(context.getApplicationContext());
        if (mProgressHandle == null) {
            mProgressHandle = new MyProgressHandle(Looper.getMainLooper());
        }
        tryRegisterSystemListener();
    }

    /**
     * 存储当前播放数据源
     */
    @Override
    public void savePlayInfo() {
        // Only non-empty title and cover are stored, so with neither set an empty map is saved and
        // getPlaySource returns null once the mix is gone.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(mTitle)) {
            map.put("title", mTitle);
        }
        if (!TextUtils.isEmpty(mCoverImage)) {
            map.put("coverImage", mCoverImage);
        }
        // Nothing is persisted without a live context, or while the player service needed for the
        // preference file is absent.
        if (ensureContext()) {
            BaseSharedPreferencesUtil pres = getSharePreference();
            if (pres != null) {
                pres.saveHashMap(HISTORY_MIX_INFO, map);
            }
        }
    }

    @Nullable
    private Map<String, String> getPlayInfo() {
        BaseSharedPreferencesUtil pres = getSharePreference();
        Map<String, String> playInfo = null;
        if (pres != null) {
            playInfo = pres.getHashMapByKey(HISTORY_MIX_INFO);
        }
        return playInfo;
    }

    /**
     * Builds the preference store lazily from XmPlayerService's application context and caches it;
     * while that service is absent it returns null and callers skip persistence.
     */
    private SharedPreferencesUtil getSharePreference() {
        if (settings == null && XmPlayerService.getPlayerSrvice() != null) {
            settings =
                    new SharedPreferencesUtil(
                            XmPlayerService.getPlayerSrvice().getApplicationContext(),
                            SETTING_MIX_PLAYER);
        }
        return settings;
    }

    /**
     * 清除数据源缓存
     */
    @Override
    public void clearPlayInfo() {
        // Without the player service nothing is cleared, not even the in-memory source maps.
        if (XmPlayerService.getPlayerSrvice() == null) {
            return;
        }
        if (mSources != null) {
            mSources.clear();
            mSourcesInfos.clear();
        }
        BaseSharedPreferencesUtil pres = getSharePreference();
        if (pres != null) {
            pres.removeByKey(HISTORY_MIX_INFO);
        }
    }

    @Override
    public MixTrack getPlaySource() {
        MixTrack mixTrack = new MixTrack();
        // While sources are registered, the track is built from live state; once the maps are
        // empty it falls back to the persisted title and cover, or to null when none was saved.
        if (mSources == null || !mSources.isEmpty()) {
            // mix 存活时
            mixTrack.setTitle(mTitle);
            mixTrack.setCoverUrl(mCoverImage);
            // Urls come from mSources and keys from mPlayerPool, each in its own map's iteration
            // order, so nothing ties the i-th url to the i-th key.
            mixTrack.setUrls(getUrls());
            int size = mPlayerPool.keySet().size();
            double[] keys = new double[size];
            int i = 0;
            for (Double key : mPlayerPool.keySet()) {
                keys[i] = key;// 自动拆箱
                i++;
            }
            mixTrack.setKeys(keys);
        } else {
            // mix 死亡后，获取最后一次的数据。
            Map<String, String> playInfo = getPlayInfo();
            if (playInfo == null || playInfo.isEmpty()) {
                mixTrack = null;
            } else {
                mixTrack.setTitle(playInfo.get("title"));
                mixTrack.setCoverUrl(playInfo.get("coverImage"));
            }
        }
        return mixTrack;
    }

    /**
     * Returns a fixed-size list over an array copy of the current urls, or an immutable empty list
     * when no source is set.
     */
    private List<String> getUrls() {
        if (mSources != null && !mSources.isEmpty()) {
            Collection<String> urlCol = mSources.values();// mSources 不为空，必须有数据
            String[] array = urlCol.toArray(new String[urlCol.size()]);
            List<String> urls = Arrays.asList(array);
            return urls;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Stops every player, drops the receivers and all maps, resets the timer and clears the
     * singleton, so a later getMixService returns a new instance that needs onCreateService again.
     * Nulling mProgressHandle ends the tick loop, because the handler checks it before
     * rescheduling.
     */
    @Override
    public void onDestroy() {
        Log.w(TAG, "onDestroy: ");
        stop();
        unregisterBroadcast();
        mPlayerPool.clear();
        mStatusListeners.clear();
        mSimplePlayerListeners.clear();
        mSources.clear();
        mSourcesInfos.clear();
        isStarted = false;
        resetCountValue();
        mProgressHandle = null;
        mService = null;
    }

    /**
     * Returns the timer to its no-timer state, in which getMixCurPositon returns -2 and start() is
     * not blocked.
     */
    private synchronized void resetCountValue() {
        Log.i(TAG, "resetCountValue: ");
        mDelayStopMills = 0;
        mRestDelayMills = 0;
        mBeginCountTime = 0;
        isBoundLess = false;
    }

    @Override
    public void setDataSource(double key, String url) {
        // Empty urls are ignored; the player for the key must already exist, because it is used
        // without a null check.
        if (!TextUtils.isEmpty(url)) {
            mSources.put(key, url);
            getPlayerService(key).setDataSource(url);
        }
    }

    @Override
    public void setDataSource(double key, Map<String, Object> map) {
        // The url is taken only when it is a non-empty String, yet the whole map is kept as source
        // info even without a url.
        if (map != null) {
            if (map.containsKey("url")) {
                Object o = map.get("url");
                if (o instanceof String && !TextUtils.isEmpty(o.toString())) {
                    mSources.put(key, o.toString());
                    getPlayerService(key).setDataSource(o.toString());
                }
            }
            mSourcesInfos.put(key, map); // 两种设置的 sourceinfo 是有区别的，一种缓存的字段为安卓需要的，
            // 另一种字段为 react 需要的，为了防止缓存一堆垃圾数据，直接跳过 map 为空
        }
    }

    private boolean ensureContext() {
        return mContext != null && mContext.get() != null;
    }

    /**
     * Pauses one player, and marks the whole mix paused only when no player is left in state code
     * 1, 2 or 3.
     */
    @Override
    public void pause(double key) {
        Log.i(TAG, "pause: key " + key);
        getPlayerService(key).pause();
        if (shouldPause()) {
            notifyPause(true);
        }
    }

    /**
     * Any earlier timer is reset first. Example: stopDelay(60000) while playing sets total and
     * remainder to 60000 and starts counting now; before the mix starts, counting begins at the
     * next notifyStart instead.
     */
    @Override
    public void stopDelay(long delay) {
        Log.i(TAG, "stopDelay: " + delay);
        resetCountValue();
        if (delay == TYPE_BOUNDLESS) { // 不停止
            isBoundLess = true;
            mDelayStopMills = TYPE_BOUNDLESS;
            return;
        }
        mDelayStopMills = delay;
        mRestDelayMills = delay;
        if (isStarted) {
            // lastProgressTime is reset as well, so the first tick does not subtract time that
            // passed before the timer was set.
            mBeginCountTime = System.currentTimeMillis();
            lastProgressTime = mBeginCountTime;
        }
    }

    /**
     * Returns the device music volume rather than a per-player volume, and needs onCreateService
     * to have set the context.
     */
    @Override
    public float getVolume() {
        return AudioUtils.getMusicVolume(mContext.get());
    }

    /**
     * For an existing key the existing player is returned unchanged. A new player is reset,
     * created, set to report progress every PROGRESS_FREQUENCY ms and given its own
     * MyPlayerListener, which is stored so that release can detach it.
     */
    @Override
    public ISimplePlayerService createPlayerService(double key) {
        ISimplePlayerService simplePlayerService;
        if (!mPlayerPool.containsKey(key)) {
            Log.i(TAG, "createPlayerService: key " + key);
            simplePlayerService = SimplePlayerService.createService(mContext.get());
            simplePlayerService.reset();
            simplePlayerService.onCreateService();
            simplePlayerService.setProgressFrequency(PROGRESS_FREQUENCY);
            MyPlayerListener listener = new MyPlayerListener(key);
            mSimplePlayerListeners.put(key, listener);
            simplePlayerService.addPlayerStatusListener(listener);
            mPlayerPool.put(key, simplePlayerService);
        } else {
            Log.i(TAG, "createPlayerService: already exist , can't create,  key " + key);
            simplePlayerService = mPlayerPool.get(key);
        }
        return simplePlayerService;
    }

    /**
     * total is TYPE_BOUNDLESS for a never-stopping timer and 0 when no timer is set.
     */
    @Override
    public Map<String, Long> getDelayMillsInfo() {
        Map<String, Long> result = new HashMap<>();
        if (mRestDelayMills < 0) { // 播放完后，如果点了定时，会出现负数，判断下
            result.put("left", 0L);
        } else {
            result.put("left", mRestDelayMills);
        }
        result.put("total", mDelayStopMills);
        return result;
    }

    /**
     * Source data is dropped even when no player exists for the key. A found player is reset and
     * its listener is detached, so it reports nothing more. Releasing does not stop the tick loop
     * or change the mix flags.
     */
    @Override
    public void releasePlayerService(double key) {
        mSources.remove(key);
        mSourcesInfos.remove(key);
        ISimplePlayerService playerService = mPlayerPool.remove(key);
        if (playerService != null) {
            Log.i(TAG, "releasePlayerService: key " + key);
            playerService.reset();
            MyPlayerListener listener = mSimplePlayerListeners.remove(key);
            playerService.removePlayerStatusListener(listener);
        }
        if (mPlayerPool.isEmpty()) {
            Log.w(TAG, "releasePlayerService: hoops ,  all players has been released");
        }
    }

    /**
     * Null and duplicate listeners are ignored; the copy-on-write list lets notify loops iterate a
     * snapshot while listeners are added or removed.
     */
    @Override
    public void addPlayerStatusListener(IMixPlayerStatusListener listener) {
        if (listener != null && !mStatusListeners.contains(listener)) {
            mStatusListeners.add(listener);
        }
    }

    @Override
    public void removePlayerStatusListener(IMixPlayerStatusListener listener) {
        if (!mStatusListeners.isEmpty() && listener != null) {
            mStatusListeners.remove(listener);
        }
    }

    /**
     * Pauses any playing ad, requests focus when it is not held and resets the main player's play
     * list before starting this key. A player in state code 3 is left alone, and listeners hear
     * onMixStart only when the mix is not already marked started.
     */
    @Override
    public void start(double key) {
        Log.i(TAG, "start: key " + key);
        tryPauseAdsPlay();
        if (isAudioFocusLoss) {
            requestAudioFocus();
        }
        resetXmPlayerList();
        ISimplePlayerService playerService = getPlayerService(key);
        if (playerService.getMediaPlayerState() != 3) {
            playerService.start();
            if (!isStarted) {
                tryRegisterSystemListener();
                notifyStart();// 有的话，不需要多次通知
            }
        } else {
            Log.w(TAG, "start: already playing ");
        }
    }

    /**
     * Sets looping for one key; onPlayProgress reports a finished lap only for looping players.
     */
    @Override
    public void setLooper(double key, boolean isLoop) {
        ISimplePlayerService playerService = getPlayerService(key);
        playerService.setLooping(isLoop);
    }

    /**
     * Reads "title" and "coverImageUrl"; the values must be Strings or the casts throw, and a null
     * or empty map keeps the earlier values.
     */
    @Override
    public void setMixPlayerConfig(Map map) {
        if (map != null && !map.isEmpty()) {
            mTitle = (String) map.get("title");
            mCoverImage = (String) map.get("coverImageUrl");
        }
        Log.i(TAG, "setMixPlayerConfig: mTitle" + mTitle + " mCoverImage " + mCoverImage);
    }

    /**
     * Resets the main XmPlayerService play list whenever the mix starts, provided that service and
     * its list control exist.
     */
    private void resetXmPlayerList() {
        if (XmPlayerService.getPlayerSrvice() != null) {
            XmPlayListControl playListControl =
                    XmPlayerService.getPlayerSrvice().getPlayListControl();
            if (playListControl != null) {
                playListControl.resetPlayList();
            }
        }
    }

    /**
     * True when the pool is empty or no player is in state code 1, 2 or 3; pause(key) uses it to
     * decide whether the whole mix counts as paused.
     */
    private boolean shouldPause() {
        if (!mPlayerPool.isEmpty()) {
            for (ISimplePlayerService player : mPlayerPool.values()) {
                if (player != null
                        && (player.getMediaPlayerState() == 1
                        || player.getMediaPlayerState() == 2
                        || player.getMediaPlayerState() == 3)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void seekTo(double key, int time) {
        Log.i(TAG, "seekTo: key " + key + " seek " + time);
        getPlayerService(key).seekTo(time);
    }

    @Override
    public boolean isPlaying(double key) {
        return getPlayerService(key).isPlaying();
    }

    /**
     * Returns -2 when no timer is set, -1 for a boundless timer, and otherwise the elapsed percent
     * of the total. Example: total 60000 and remainder 15000 give (60000 - 15000) / 60000 = 0.75,
     * so 75; a negative remainder can push it above 100, which checkStopPlayer caps.
     */
    @Override
    public int getMixCurPositon() {
        if (mDelayStopMills == 0 && mRestDelayMills == 0) {
            return -2;
        }
        if (isBoundLess) {
            return -1;
        }
        float progress = (float) (mDelayStopMills - mRestDelayMills) / (float) mDelayStopMills;
        return (int) (progress * 100);
    }

    /**
     * Returns a new list copied from the keys, so later pool changes do not affect it.
     */
    @Override
    public List<Double> getAllPlayerKeys() {
        List<Double> result = null;
        if (mPlayerPool != null) {
            result = new ArrayList<>(mPlayerPool.keySet());
        }
        return result;
    }

    @Override
    public void setAudioFocusLoss(boolean isAudioFocusLoss) {
        this.isAudioFocusLoss = isAudioFocusLoss;
    }

    @Override
    public long getDuration(double key) {
        return getPlayerService(key).getDuration();
    }

    /**
     * True when any player reports playing; the headset, call and progress code all use this as
     * the playing state of the mix.
     */
    @Override
    public boolean isMixPlaying() {
        if (!mPlayerPool.isEmpty()) {
            for (ISimplePlayerService player : mPlayerPool.values()) {
                if (player != null && player.isPlaying()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setVolume(double key, float leftVolume, float rightVol) {
        ISimplePlayerService playerService = getPlayerService(key);
        playerService.setVolume(leftVolume, rightVol);
    }

    @Override
    public void setSpeed(double key, float speed) {
        getPlayerService(key).setSpeed(speed);
    }

    /**
     * Stops one key. Only when every remaining player is in state code 7, or the pool is empty,
     * does it release focus, notify stop and drop the system receivers.
     */
    @Override
    public void stop(double key) {
        Log.i(TAG, "stop: key " + key);
        getPlayerService(key).stop();
        if (isStop()) {
            abandonAudioFocus();
            notifyStop();
            unregisterBroadcast();
        }
    }

    @Override
    public void setStartPosition(double key, int time) {
        getPlayerService(key).setStartPosition(time);
    }

    @Override
    public void pause() {
        pause(true);
    }

    @Override
    public void pause(boolean isMannual) {// 定时结束， app 切后台，内部操作和内部停止，需要通

        // Listeners hear onMixPause only when isMannual is true, but the mix flags change in both
        // cases; with an empty pool nothing happens.
        if (!mPlayerPool.isEmpty()) {
            for (ISimplePlayerService player : mPlayerPool.values()) {
                if (player != null) {
                    player.pause();
                }
            }
            notifyPause(isMannual);
        }
    }

    /**
     * Stops every player, then releases focus and notifies listeners; unlike stop(key) it keeps
     * the system receivers, which onDestroy removes itself.
     */
    @Override
    public void stop() {
        if (!mPlayerPool.isEmpty()) {
            for (ISimplePlayerService player : mPlayerPool.values()) {
                if (player != null) {
                    player.stop();
                }
            }
            abandonAudioFocus();
            notifyStop();
        }
    }

    @Override
    public void start() {
        // Refuses to restart once the timer has run out. checkStopPlayer leaves a positive total
        // with a remainder of exactly 0, for example total 60000 and remainder 0, so a new
        // stopDelay or reset is needed before playback can start again.
        if (mDelayStopMills > 0 && mRestDelayMills == 0 && !isBoundLess) {
            // 判断播放完成，特殊情况，prepared 里面的 stop 后面会调用 play 判断下一个
            Log.w(TAG, "start: play has completed , mDelayStopMills > 0 && mRestDelayMills == 0 ");
            return;
        }
        tryPauseAdsPlay();
        if (isAudioFocusLoss) {
            requestAudioFocus();
        }

        // With an empty pool, focus may already have been requested, but no player starts and
        // listeners are not notified.
        if (!mPlayerPool.isEmpty()) {
            resetXmPlayerList();
            tryRegisterSystemListener();
            for (ISimplePlayerService player : mPlayerPool.values()) {
                if (player != null) {
                    player.start();
                }
            }
            notifyStart();
        }
    }

    /**
     * Pauses an ad only when one is currently playing.
     */
    private void tryPauseAdsPlay() {
        if (mContext != null
                && mContext.get() != null
                && XmAdsManager.getInstance(mContext.get()).isAdsPlaying()) {
            XmAdsManager.getInstance(mContext.get()).pauseAd();
        }
    }

    /**
     * Registration runs on the main thread. The flag is set inside the posted task and cleared by
     * unregisterBroadcast, so after an unregister the next start registers again.
     */
    private void tryRegisterSystemListener() {
        if (hasRegistered) {
            return;
        }
        new Handler(Looper.getMainLooper())
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The flag is set before registering, so an exception partway
                                    // through still counts as registered until unregisterBroadcast
                                    // runs.
                                    hasRegistered = true;
                                    registerHeadsetReceiver();
                                    if (ensureContext()) {
                                        initTelephonyManager();
                                        IntentFilter intentFilterPhone = new IntentFilter();
                                        mContext.get()
                                                .registerReceiver(
                                                        mBroadcastReceiverPhoneCall,
                                                        intentFilterPhone);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * Builds the receiver once and registers it for wired plug and Bluetooth headset connection
     * changes; a failed registration is only logged.
     */
    private void registerHeadsetReceiver() {
        if (mHeadSetPluginReceiver == null) {
            mHeadSetPluginReceiver =
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers
                            // the current state at once; the first broadcast after each
                            // registration is skipped so that registering never pauses the mix.
                            if (isFirstReceiveHS) {
                                isFirstReceiveHS = false;
                                return;
                            }
                            String action = intent.getAction();
                            if (TextUtils.equals(action, Intent.ACTION_HEADSET_PLUG)) {
                                if (intent.hasExtra("state")) {
                                    int state = intent.getIntExtra("state", 0);
                                    Log.i(TAG, "onReceive: state " + state);
                                    // State 0 is unplugged and pauses a playing mix; state 1 only
                                    // clears the flag and leaves resuming to the user.
                                    if (state == 0) {
                                        if (isMixPlaying()) {
                                            pauseAllForHWIntercept();
                                            mIsPausedByHeadset = true;
                                        }
                                    } else if (state == 1) {
                                        if (mIsPausedByHeadset) {
                                            mIsPausedByHeadset = false;
                                        }
                                    }
                                }
                            } else if (TextUtils.equals(
                                    action,
                                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                                // The broadcast's own extras are not read; the adapter's current
                                // headset profile state decides, and any state other than
                                // connected pauses a playing mix.
                                int bluetoothHeadsetState =
                                        BluetoothAdapter.getDefaultAdapter()
                                                .getProfileConnectionState(
                                                        BluetoothProfile.HEADSET);
                                if (BluetoothProfile.STATE_CONNECTED == bluetoothHeadsetState) {
                                    Log.i(TAG, "onReceive: BluetoothProfile.STATE_CONNECTED");
                                    if (mIsPausedByHeadset) {
                                        mIsPausedByHeadset = false;
                                    }
                                } else {
                                    Log.i(
                                            TAG,
                                            "onReceive: BluetoothProfile.STATE_CONNECTED -- no !!!");
                                    if (isMixPlaying()) {
                                        pauseAllForHWIntercept();
                                        mIsPausedByHeadset = true;
                                    }
                                }
                            }
                        }
                    };
        }
        IntentFilter filterHeadset = new IntentFilter();
        filterHeadset.addAction(Intent.ACTION_HEADSET_PLUG);
        filterHeadset.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        try {
            mContext.get().registerReceiver(mHeadSetPluginReceiver, filterHeadset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses all players for a hardware or call interruption and tells listeners as if the user
     * had paused.
     */
    private void pauseAllForHWIntercept() {
        if (!mPlayerPool.isEmpty()) {
            for (ISimplePlayerService player : mPlayerPool.values()) {
                if (player != null) {
                    player.pause();
                }
            }
            notifyPause(true);
        }
    }

    /**
     * Resumes all players only while sources are registered, so a call ending after the sources
     * were cleared does not restart empty players.
     */
    private void startAllForHWIntercept() {
        if (!mPlayerPool.isEmpty() && !mSources.isEmpty()) {
            for (ISimplePlayerService player : mPlayerPool.values()) {
                if (player != null) {
                    player.start();
                }
            }
            notifyStart();
        }
    }

    /**
     * Both a PhoneStateListener and a broadcast receiver map idle to resume and ringing or
     * off-hook to pause; an outgoing-call broadcast pauses directly.
     */
    private void initTelephonyManager() {
        if (mPhoneStateListener == null) {
            mPhoneStateListener =
                    new PhoneStateListener() {
                        @Override
                        public void onCallStateChanged(int state, String incomingNumber) {
                            super.onCallStateChanged(state, incomingNumber);
                            switch (state) {
                                case TelephonyManager.CALL_STATE_IDLE:
                                    callStateIdle();
                                    break;
                                case TelephonyManager.CALL_STATE_RINGING:
                                case TelephonyManager.CALL_STATE_OFFHOOK:
                                    callStateRinging();
                                    break;
                            }
                        }
                    };
        }
        if (mBroadcastReceiverPhoneCall == null) {
            mBroadcastReceiverPhoneCall =
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (intent.getAction()
                                    .equals(Intent.ACTION_NEW_OUTGOING_CALL)) { // 拨打电话监听
                                callStateRinging();
                            } else {
                                int callState =
                                        SystemServiceManager.getTelephonyManager(context)
                                                .getCallState();
                                switch (callState) {
                                    case TelephonyManager.CALL_STATE_IDLE:
                                        callStateIdle();
                                        break;
                                    case TelephonyManager.CALL_STATE_RINGING:
                                    case TelephonyManager.CALL_STATE_OFFHOOK:
                                        callStateRinging();
                                        break;
                                }
                            }
                        }
                    };
        }
        try {
            // The default and first-slot registrations share one try, so a failure on the default
            // skips the first slot, while the second slot is attempted on its own.
            SystemServiceManager.setTelephonyCallStateListener(mContext.get(), mPhoneStateListener);
            // 多卡监听
            SystemServiceManager.setTelephonyCallStateListener(
                    mContext.get(), "phone1", mPhoneStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 多卡监听
        try {
            SystemServiceManager.setTelephonyCallStateListener(
                    mContext.get(), "phone2", mPhoneStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes only a mix that a call paused, then clears the flag so later idle reports do
     * nothing.
     */
    private void callStateIdle() {
        if (isPausedByTel) {
            startAllForHWIntercept();
        }
        isPausedByTel = false;
    }

    /**
     * A mix that is not playing is neither paused nor flagged, so a call never starts playback the
     * user had paused.
     */
    private void callStateRinging() {
        if (isMixPlaying()) {
            isPausedByTel = true;
            pauseAllForHWIntercept();
        }
    }

    /**
     * Receivers are nulled after unregistering so the next registration builds new ones, and the
     * skip-first-broadcast flag is reset for it; errors are only logged.
     */
    private void unregisterBroadcast() {
        try {
            if (mHeadSetPluginReceiver != null && ensureContext()) {
                mContext.get().unregisterReceiver(mHeadSetPluginReceiver);
                mHeadSetPluginReceiver = null;
            }
            if (mBroadcastReceiverPhoneCall != null && ensureContext()) {
                mContext.get().unregisterReceiver(mBroadcastReceiverPhoneCall);
                mBroadcastReceiverPhoneCall = null;
            }
            hasRegistered = false;
            isFirstReceiveHS = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.w(TAG, "onAudioFocusChange: " + focusChange);
        switch (focusChange) {
            // Focus is marked as held first so start() does not request it again, then a mix paused
            // by a transient loss resumes. start() can still return early when the timer has run out.
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                setAudioFocusLoss(false);
                if (isPausedByFocusLoss) {
                    isPausedByFocusLoss = false;
                    start();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                setAudioFocusLoss(true);
                if (!isPause) {
                    // Only a transient loss marks the mix for automatic resume; a permanent loss
                    // pauses without one.
                    isPausedByFocusLoss = focusChange != AudioManager.AUDIOFOCUS_LOSS;
                    pause();
                }
                break;
        }
    }

    /**
     * Releases focus and marks it lost so the next start requests it again; does nothing without a
     * context.
     */
    @Override
    public void abandonAudioFocus() {
        if (mContext != null && mContext.get() != null) {
            Log.i(TAG, "abandonAudioFocus ---  ");
            AudioManager audioManager = SystemServiceManager.getAudioManager(mContext.get());
            audioManager.abandonAudioFocus(this);
            setAudioFocusLoss(true);
        }
    }

    /**
     * Requests permanent focus on the music stream, with this service as the change listener, and
     * marks focus as held.
     */
    @Override
    public void requestAudioFocus() {
        if (mContext != null && mContext.get() != null) {
            Log.i(TAG, "requestAudioFocus --- ");
            AudioManager audioManager = SystemServiceManager.getAudioManager(mContext.get());
            audioManager.requestAudioFocus(
                    this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            setAudioFocusLoss(false);
        }
    }

    /**
     * An empty pool counts as stopped, and null entries are skipped.
     */
    private boolean isStop() {
        if (!mPlayerPool.isEmpty()) {
            for (ISimplePlayerService player : mPlayerPool.values()) {
                if (player == null) {
                    continue;
                }
                if (player.getMediaPlayerState() != 7) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * One player in state code 8 is enough for the whole mix to count as complete.
     */
    private boolean isComplete() {
        if (!mPlayerPool.isEmpty()) {
            for (ISimplePlayerService player : mPlayerPool.values()) {
                if (player == null) {
                    continue;
                }
                if (player.getMediaPlayerState() == 8) { // 有一个播完了就停止
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getPlaySource(double key) {
        return mSources.get(key);
    }

    @Override
    public long getCurPosition(double key) {
        return getPlayerService(key).getCurrentPosition();
    }

    @Override
    public Map<String, Object> getDataSourceInfo(double key) {
        return mSourcesInfos.get(key);
    }

    private void notifyStart() {
        // Marks the mix started and not paused, and resets lastProgressTime so the countdown
        // measures from now; mBeginCountTime is set only while it is still 0.
        lastProgressTime = System.currentTimeMillis();
        isStarted = true;
        isPause = false;
        if (mBeginCountTime == 0
                && !isPause) { // mix 播放时暂停，不会重置计时，重新播放时会从当前时间开始计时，这样会多算一部分时间
            mBeginCountTime = System.currentTimeMillis();
        }
        if (!mStatusListeners.isEmpty()) {
            for (IMixPlayerStatusListener listener : mStatusListeners) {
                listener.onMixStart();
            }
        }
    }

    /**
     * 进度更新，暂时只是混音的总的时长进度 update 时会循环调用的
     *
     * @param progress
     */
    private void notifyProgress(int progress) {
        Log.d(
                TAG,
                "notifyProgress: "
                        + progress
                        + " mDelayStopMills "
                        + mDelayStopMills
                        + " mRestDelayMills "
                        + mRestDelayMills);
        if (!mStatusListeners.isEmpty()) {
            for (IMixPlayerStatusListener listener : mStatusListeners) {
                listener.onMixProgressUpdate(progress);
            }
        }
    }

    /**
     * The mix flags change even when listeners are not told, so isPause stays accurate for
     * audio-focus handling.
     */
    private void notifyPause(boolean isMannual) {
        Log.i(TAG, "notifyPause: ");
        isStarted = false;
        isPause = true;
        if (!mStatusListeners.isEmpty() && isMannual) {
            for (IMixPlayerStatusListener listener : mStatusListeners) {
                listener.onMixPause();
            }
        }
    }

    /**
     * Removes pending progress messages before telling listeners, which ends the tick loop.
     */
    private void notifyComplete() {
        Log.i(TAG, "notifyComplete: ");
        isStarted = false;
        isPause = true;
        if (mProgressHandle != null) {
            mProgressHandle.removeMessages(EVENT_MIX_PROGRESS);
        }
        if (!mStatusListeners.isEmpty()) {
            for (IMixPlayerStatusListener listener : mStatusListeners) {
                listener.onMixComplete();
            }
        }
    }

    /**
     * The key is passed in its string form, for example 1.0 becomes "1.0".
     */
    private void notifyError(String key, int error, String msg) {
        if (!mStatusListeners.isEmpty()) {
            for (IMixPlayerStatusListener listener : mStatusListeners) {
                listener.onMixError(key, error, msg);
            }
        }
    }

    private void notifyStop() {
        Log.i(TAG, "notifyStop: ");
        isStarted = false;
        isPause = true;
        if (!mStatusListeners.isEmpty()) {
            for (IMixPlayerStatusListener listener : mStatusListeners) {
                listener.onMixStop();
            }
        }
    }

    /**
     * Forwards one key's status with its state name and counted position to every listener.
     */
    private void notifyMixStatusChanged(double key, boolean isPlay, String state, long positon) {
        Log.d(
                "111",
                "notifyMixStatusChanged: key "
                        + key
                        + " isPlaying "
                        + isPlay
                        + " state: "
                        + state
                        + "  "
                        + mStatusListeners.isEmpty());
        if (!mStatusListeners.isEmpty()) {
            for (IMixPlayerStatusListener listener : mStatusListeners) {
                listener.onMixStatusChanged(key, isPlay, state, positon);
            }
        }
    }

    private void notifyMixSoundComplete(double key) {
        Log.d(TAG, "notifyMixComplete: --- key " + key);
        if (!mStatusListeners.isEmpty()) {
            for (IMixPlayerStatusListener listener : mStatusListeners) {
                listener.onMixSoundComplete(key);
            }
        }
    }

    /**
     * Runs on the main looper; each tick reports progress and reschedules itself while any player
     * is playing.
     */
    public class MyProgressHandle extends Handler {

        public MyProgressHandle(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_MIX_PROGRESS:
                    handleProgressUpdate();
                    break;
            }
        }

        private void handleProgressUpdate() {
            // Removing pending ticks first keeps a single loop even when onSoundPrepared posts a
            // new tick while one is queued. When nothing is playing the loop ends, and it starts
            // again only at the next prepared event.
            if (mProgressHandle != null) {
                mProgressHandle.removeMessages(EVENT_MIX_PROGRESS);
            }
            if (isMixPlaying()) {
                if (isBoundLess) {
                    notifyProgress(TYPE_BOUNDLESS);
                } else {
                    checkStopPlayer();
                }
                if (mProgressHandle != null) {
                    mProgressHandle.sendEmptyMessageDelayed(EVENT_MIX_PROGRESS, PROGRESS_FREQUENCY);
                }
            } else {
                Log.w(TAG, "handleProgressUpdate: MyProgressHandle  progress update but not playing , send event again");
            }
        }

        /**
         * Counts down by wall-clock time since the last tick. Example: total 60000, remainder 500
         * and a tick 1000 ms later give -500 and progress (60000 + 500) / 60000, reported as 100
         * after the cap. Every player then stops, listeners hear onMixComplete, focus is released
         * and the remainder is set to 0.
         */
        private void checkStopPlayer() {
            long cur = System.currentTimeMillis();
            long difference = cur - lastProgressTime;
            lastProgressTime = cur;
            mRestDelayMills = mRestDelayMills - difference;
            int mixCurPositon = getMixCurPositon();
            mixCurPositon = mixCurPositon >= 100 ? 100 : mixCurPositon;
            notifyProgress(mixCurPositon);
            if (mRestDelayMills <= 0 && mDelayStopMills > 0) { // mRestDelayMills == 0 可能是刚开始
                Log.w(TAG, "checkStopPlayer: should stop " + mDelayStopMills);
                mRestDelayMills = 0;
                if (!mPlayerPool.isEmpty()) {
                    for (ISimplePlayerService player : mPlayerPool.values()) {
                        if (player != null) {
                            player.stop();
                        }
                    }
                }
                notifyComplete();
                abandonAudioFocus(); //播放完成就可以释放了，能在 xmplayer 播放
            }
        }
    }

    /**
     * Per-key bridge from a player's callbacks to mix status events; lastIsPlaying suppresses
     * repeated start and stop reports, and mSoundPosition approximates the position inside the
     * current lap.
     */
    public class MyPlayerListener implements ISimplePlayerStatusListener {

        public double mKey;
        public boolean lastIsPlaying = false;
        public int mSoundPosition = 0;

        public MyPlayerListener(double key) {
            mKey = key;
        }

        @Override
        public void onSoundPrepared(String source) {
            Log.i(TAG, "onPlayPrepare: key " + mKey + " source " + source);
            // The tick loop is started only while the pool holds at most one player, so later
            // players in a larger mix do not post extra ticks.
            if (mPlayerPool != null
                    && mPlayerPool.size() <= 1
                    && mProgressHandle != null) { // 第一个声音才上报进度信息，prepared 肯定会先于恒定走我们的start的
                mProgressHandle.sendEmptyMessage(EVENT_MIX_PROGRESS);
            }
            if (!lastIsPlaying) {
                // Reports "start" once per change to playing, with the position counted so far.
                notifyMixStatusChanged(mKey, true, "start", mSoundPosition);
                lastIsPlaying = true;
            }
        }

        @Override
        public void onPlayPause(String source) {
            Log.i("111", "onPlayPause: key " + mKey + " source " + source);
            if (lastIsPlaying) {
                notifyMixStatusChanged(mKey, false, "pause", mSoundPosition);
                lastIsPlaying = false;
            }
            // Pause resets the counted position, so after a resume, lap detection starts from zero
            // again.
            mSoundPosition = 0;
        }

        @Override
        public void onPlayStop(String source) {
            Log.i(TAG, "onPlayStop: key " + mKey + " source " + source);
            if (lastIsPlaying) {
                notifyMixStatusChanged(mKey, false, "stop", mSoundPosition);
                lastIsPlaying = false;
            }
            mSoundPosition = 0;
        }

        @Override
        public void onPlayComplete(String source) {
            Log.i(TAG, "onPlayComplete: key " + mKey + " source " + source);
            // The whole mix completes as soon as any player reaches state code 8, and this happens
            // before this key's own status is reported.
            if (isComplete()) {
                notifyComplete();
                abandonAudioFocus(); // 播放完成就可以释放了，能在 xmplayer 播放
            }
            if (lastIsPlaying) {
                notifyMixStatusChanged(mKey, false, "complete", mSoundPosition);
                lastIsPlaying = false;
            }
        }

        @Override
        public boolean onError(int what, String msg) {
            Log.i(
                    TAG,
                    "onPlayError: key "
                            + mKey
                            + " msg "
                            + msg
                            + " source "
                            + mSources.get(mKey));
            // Errors are forwarded only for keys that still have a source; the method always
            // returns true.
            if (mSources.get(mKey) != null) {
                notifyError(String.valueOf(mKey), what, msg);
            }
            if (lastIsPlaying) {
                notifyMixStatusChanged(mKey, false, "error", mSoundPosition);
                lastIsPlaying = false;
            }
            return true;
        }

        @Override
        public void onBufferingStart(String source) {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int percent) {

        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            // Counts 1000 ms per callback instead of using currPos. Example: with duration 4500
            // the count reaches 4000, which is within 1000 of the end, so it resets to 0 and a
            // looping player reports one finished lap.
            mSoundPosition += 1000;
            if (mSoundPosition > 1000 && (Math.abs(mSoundPosition - duration) < 1000)) {
                mSoundPosition = 0;
                ISimplePlayerService playerService = mPlayerPool.get(mKey);
                if (playerService != null && playerService.isLooping()) {
                    notifyMixSoundComplete(mKey);
                }
            }
            if (!lastIsPlaying) {
                notifyMixStatusChanged(mKey, true, "progressUpdate", mSoundPosition);
                lastIsPlaying = true;
            }
        }

        @Override
        public void onSeekComplete() {
            Log.i(TAG, "onSeekComplete: key " + mKey);
        }
    }
}
