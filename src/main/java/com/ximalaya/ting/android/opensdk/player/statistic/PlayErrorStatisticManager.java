/*
 * Tracks whether playback is active by persisting a playing flag on each start, pause, stop or
 * completion, so that on the next init a flag still set is reported as an abnormal exit. It also
 * reports pauses caused by recently lost audio focus while the screen is off, and selected server
 * error codes. Each report is built into a PlayErrorModel on a background task, converted to JSON
 * and handed by reflection to an APM class, so reporting fails quietly if that class is absent.
 * init must run before the listener callbacks, because they use the stored context.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.content.Context;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.model.PlayErrorModel;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.opensdk.util.SystemUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import kv.data.disk.access.mmkv.store.MmkvStore;

/**
 * 用来获取播放异常退出的一些信息，供分析能够解决哪一类的异常。
 */
public class PlayErrorStatisticManager implements IXmPlayerStatusListener {
    private static final String TAG = "PlayErrorStatisticManager";

    /**
     * Key under which the time of the last status change is stored as a millisecond string.
     */
    private static final String PLAYING_STATUS_TIME_KEY = "playing_status_time_key";
    private static final String IS_PLAYING_KEY = "is_playing_key";

    /**
     * Created lazily by getSingleInstance and reset to null by release.
     */
    private static PlayErrorStatisticManager mPlayErrorStatisticManager;

    private SharedPreferencesUtil mSharedPreferencesUtil;
    private Context mContext;

    private PlayErrorStatisticManager(){
    }

    /**
     * Double-checked locking: only the first caller that still sees null inside the lock creates
     * the instance.
     */
    public static PlayErrorStatisticManager getSingleInstance(){
        if (mPlayErrorStatisticManager == null){
            synchronized (PlayErrorStatisticManager.class){
                if (mPlayErrorStatisticManager == null){
                    mPlayErrorStatisticManager = new PlayErrorStatisticManager();
                }
            }
        }
        return mPlayErrorStatisticManager;
    }

    public void init(Context context){
        // Registers for player status and keeps the application context rather than the caller's,
        // then checks for an exit left by the previous run; that check must come last because it
        // reads the fields set here.
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(this);
        mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(context.getApplicationContext());
        mContext = context.getApplicationContext();

        onApplicationStart();
    }

    public void postErrorEvent(int playErrorType, String errorMsg, String time) {

        // The work runs off the caller's thread. Screen state is encoded as 1 for on and 2 for
        // off, and a JSON failure is printed rather than thrown.
        MyAsyncTask.execute(() -> {
            PlayErrorModel playErrorModel = new PlayErrorModel();
            playErrorModel.setPlayErrorType(playErrorType);
            playErrorModel.setErrorMsg(errorMsg);
            playErrorModel.setTime(time);
            playErrorModel.setProcessOomAdj(SystemUtil.getProOomAdjByFile());
            playErrorModel.setScreenState(SystemUtil.isScreenOn(mContext) ? 1 : 2);
            try {
                reflectXmApmStatLog(new Gson().toJson(playErrorModel));
            }catch (Exception e){
                //json格式有问题
                e.printStackTrace();
            }

        });

    }

    @SuppressWarnings({"rawtypes"})
    private void reflectXmApmStatLog(String content){
        try {
            Class clazz = Class.forName("com.ximalaya.ting.android.apm.XmApm");
            Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
            Method statEvent = clazz.getDeclaredMethod("postApmData",String.class,Map.class);
            Map<String,Object> params = new HashMap<>();
            params.put("key","playError");
            params.put("data",content);
            params.put("time",System.currentTimeMillis());
            statEvent.invoke(getInstanceMethod.invoke(null),"appData",params);
            Logger.e(TAG,content);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayStart() {
        savePlayStatus(true);
    }

    @Override
    public void onPlayPause() {
        // The flag is cleared on every pause. A type 5 report follows only when focus loss was
        // recorded at most 1000 ms ago and the screen is off.
        savePlayStatus(false);
        if(!isLossAudioFocusInOneSecond()){
            return;
        }
        if (SystemUtil.isScreenOn(mContext)){
            return;
        }
        postErrorEvent(5, "焦点被强占导致播放暂停", System.currentTimeMillis() + "");
    }

    @Override
    public void onPlayStop() {
        savePlayStatus(false);
    }

    @Override
    public void onSoundPlayComplete() {
        savePlayStatus(false);
    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int percent) {

    }

    @Override
    public void onPlayProgress(int currPos, int duration) {

    }

    @Override
    public boolean onError(XmPlayerException exception) {


        return false;
    }

    public void onPlayServerResponseError(int what, String errorMsg){
        // Only codes -1, -3, 704, 705, 927 and 929 are reported. Negative codes are shifted to
        // positive types, so -1 becomes 11 and -3 becomes 13, while the others keep their value.
        if (what == -1 ||
                what == -3 ||
                what == 704 ||
                what == 705 ||
                what == 927 ||
                what == 929){

            if (what<0){
                what = 10+Math.abs(what);
            }

            Logger.i(TAG, "playError:" + what + "__errorMsg:" + errorMsg);

            postErrorEvent(what, errorMsg);

        }
    }

    private boolean isLossAudioFocusInOneSecond(){
        // Reads the focus-loss flag and its time from a store opened by name; for a loss stored at
        // time t, a pause at t+800 ms counts, and one at t+1200 ms does not.
        boolean isLossAudioFocus = MmkvStore.getInstance("FILENAME_XM_PLAYER_AUDIO_FOCUS_DATA").getBoolean("KEY_PLAY_INTERRUPT_AUDIO_FOCUS_LOSS", false);
        if(!isLossAudioFocus){
            return false;
        }
        long lossTimeLong = MmkvStore.getInstance("FILENAME_XM_PLAYER_AUDIO_FOCUS_DATA").getLong("KEY_PLAY_INTERRUPT_AUDIO_FOCUS_LOSS_EFFECTIVE_TIME",0L);
        return System.currentTimeMillis() - lossTimeLong <= 1000;
    }


    private void onApplicationStart(){
        // A flag still true means the last process ended without recording a pause, stop or
        // completion. It is cleared first, so the same exit is reported only once.
        boolean isPlayingLast = MmkvStore.getInstance(TAG).readBoolean(IS_PLAYING_KEY);
        if (isPlayingLast){
            savePlayStatus(false);
            String timeLong = mSharedPreferencesUtil.getString(PLAYING_STATUS_TIME_KEY);
            postErrorEvent(1, "应用异常退出",timeLong);
        }
    }

    private void savePlayStatus(boolean isPlaying){
        MmkvStore.getInstance(TAG).saveBoolean(IS_PLAYING_KEY, isPlaying);
        Logger.d(TAG, "savePlayStatus____:" + isPlaying);
        saveEventTime();
    }

    private void saveEventTime(){
        MmkvStore.getInstance(TAG).saveString(PLAYING_STATUS_TIME_KEY,System.currentTimeMillis()+"");
    }

    private void postErrorEvent(int playErrorType, String errorMsg){
        String time = System.currentTimeMillis() + "";
        postErrorEvent(playErrorType,errorMsg,time);
    }

    public void release(){
        // Unregisters and drops the singleton, so the next getSingleInstance builds a new instance
        // that needs init again.
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(this);
        mPlayErrorStatisticManager = null;
    }
}
