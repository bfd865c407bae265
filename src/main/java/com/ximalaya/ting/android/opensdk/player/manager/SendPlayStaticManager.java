/*
 * Relays player, ad, play-history and track base-info events to listeners. Player-status events
 * first call the in-process IXmPlayerStatusListener set directly on the reporting thread. Every
 * event is then posted as a Message, whose what is one of the STATE_ codes, to a Handler on a
 * private HandlerThread. That handler picks one of four broadcast methods by the code's hundreds
 * range, and each method walks a RemoteCallbackList of Binder client callbacks. The event and
 * Binder registration methods all lock on the XmPlayerService class object. The class is a lazily
 * built singleton; onDestory kills the remote lists and clears the instance, so the next
 * getInstance builds a fresh one.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListenerExpand;
import com.ximalaya.ting.android.opensdk.player.service.IXmAdsEventDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayHistoryListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerBaseInfoRequestDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerEventDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListenerExtension;
import com.ximalaya.ting.android.opensdk.player.service.MyRemoteCallbackList;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 通过Binder将播放器的回调发给调用的客户端
 */

public class SendPlayStaticManager implements IXmPlayerStatusListenerExtension, IXmAdsStatusListenerExpand {

    /**
     * Player-status message codes all stay below 100 because handleMessage sends every code under
     * 100 to broadPlayEvent, so a new player code must also fall in that range.
     */
    private static final int STATE_ON_PLAY_START = 1;
    private static final int STATE_ON_PLAY_PAUSE = 2;
    private static final int STATE_ON_PLAY_STOP = 3;
    private static final int STATE_ON_PLAY_COMPLETE = 4;
    private static final int STATE_ON_SOUND_PREPARED = 5;
    private static final int STATE_ON_SOUND_SWITCH = 6;
    private static final int STATE_ON_BUFFER_START = 7;
    private static final int STATE_ON_BUFFER_STOP = 8;
    private static final int STATE_ON_BUFFER_PROGRESS = 9;
    private static final int STATE_ON_PLAY_PROGRESS = 10;
    private static final int STATE_ON_ERROR = 11;
    private static final int STATE_ON_REQUEST_PLAYURL_BEGIN = 12;
    private static final int STATE_ON_REQUEST_PLAYURL_SUCCESS = 13;
    private static final int STATE_ON_REQUEST_PLAYURL_ERROR = 14;
    private static final int STATE_ON_AUDIO_AUDITION_OVER = 15;
    
    /**
     * Ad codes sit in the 100 to 199 range, which handleMessage routes to broadAdEvent.
     */
    private static final int STATE_ON_GET_FORWARD_VIDEO = 100;
    private static final int STATE_ON_START_GET_ADS_INFO = 101;
    private static final int STATE_ON_GET_ADS_INFO = 102;
    private static final int STATE_ON_ADS_START_BUFFERING = 103;
    private static final int STATE_ON_ADS_STOP_BUFFERING = 104;
    private static final int STATE_ON_START_PLAY_ADS = 105;
    private static final int STATE_ON_COMPLETE_PLAY_ADS = 106;
    private static final int STATE_ON_AD_ERROR = 107;
    
    /**
     * Codes from 200 to 299 go to broadHistoryChange.
     */
    private static final int STATE_ON_HISTORY_CHANGE = 201;
    
    /**
     * Codes from 300 to 399 go to broadBaseInfoRequest; a code of 400 or more matches no branch in
     * handleMessage and is dropped.
     */
    private static final int STATE_BASE_INFO_ON_SUCCESS = 301;
    private static final int STATE_BASE_INFO_ON_ERROR = 302;

    /**
     * Binder callbacks of client processes for player events; not final because
     * registePlayerListener swaps in a fresh list once onDestory has killed this one.
     */
    private RemoteCallbackList<IXmPlayerEventDispatcher> mPlayerDispatcher = new MyRemoteCallbackList<IXmPlayerEventDispatcher>();
    /**
     * In-process listeners, called directly on the event thread; the copy-on-write set keeps one
     * entry per listener and lets add or remove run during an iteration without taking the lock
     * the event methods hold.
     */
    private final Set<IXmPlayerStatusListener> mXmPlayStatusListenerOnPlayProcess = new CopyOnWriteArraySet<>();
    private RemoteCallbackList<IXmAdsEventDispatcher> mAdsDispatcher = new MyRemoteCallbackList<IXmAdsEventDispatcher>();
    private RemoteCallbackList<IXmPlayHistoryListener> mHistoryChangedListenerList = new MyRemoteCallbackList<IXmPlayHistoryListener>();
    private RemoteCallbackList<IXmPlayerBaseInfoRequestDispatcher> mBaseInfoRequestListener = new MyRemoteCallbackList<IXmPlayerBaseInfoRequestDispatcher>();
    /**
     * volatile so the double-checked test in getInstance cannot hand another thread a partly built
     * instance.
     */
    private static volatile SendPlayStaticManager mInstance;
    /**
     * Set by onDestory after the player list is killed; registePlayerListener reads it to replace
     * the dead list.
     */
    private boolean isKilled = false;
    
    /**
     * The unlocked null test keeps the common path cheap, and the second test inside the class
     * lock stops two threads from each building an instance. After onDestory clears mInstance, the
     * next call builds a new manager with its own thread and lists.
     */
    public static SendPlayStaticManager getInstance() {
        if (mInstance == null) {
            synchronized (SendPlayStaticManager.class) {
                if (mInstance == null) {
                    mInstance = new SendPlayStaticManager();
                }
            }
        }
        return mInstance;
    }
    
    /**
     * All remote broadcasts run on this single thread, so client callbacks run off the thread that
     * reports the player event, one message at a time in posting order.
     */
    private HandlerThread mHandlerThread = new HandlerThread("SendPlayStaticManager");
    private Handler mHandler;
    
    /**
     * getLooper returns null for a thread that is not alive, so the thread is started before the
     * handler is bound to its looper.
     */
    private SendPlayStaticManager() {
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                if(msg == null){
                    return;
                }
                // Routes by the code's range: for example what = 105 fails the under-100 test,
                // passes the under-200 test and goes to broadAdEvent.
                if(msg.what<100){
                    broadPlayEvent(msg);
                }else if(msg.what<200){
                    broadAdEvent(msg);
                }else if(msg.what<300){
                    broadHistoryChange(msg);
                }else if(msg.what<400){
                    broadBaseInfoRequest(msg);
                }
            }
        };
    }
    
    /**
     * Delivers one player message to every registered client, mapping the code to the matching
     * IXmPlayerEventDispatcher call and unpacking arg1, arg2 and obj as the posting method packed
     * them.
     */
    private void broadPlayEvent(Message msg) {
        // beginBroadcast snapshots the live callbacks and returns their count; getBroadcastItem is
        // only valid between it and finishBroadcast.
        final int beginBroadcast = mPlayerDispatcher.beginBroadcast();
        for (int i = 0; i < beginBroadcast; i++) {
            IXmPlayerEventDispatcher broadcastItem = mPlayerDispatcher.getBroadcastItem(i);
            try {
                switch (msg.what) {
                    case STATE_ON_PLAY_START:
                        broadcastItem.onPlayStart();
                        break;
                    case STATE_ON_PLAY_PAUSE:
                        broadcastItem.onPlayPause();
                        break;
                    case STATE_ON_PLAY_STOP:
                        broadcastItem.onPlayStop();
                        break;
                    case STATE_ON_SOUND_PREPARED:
                        broadcastItem.onSoundPrepared();
                        break;
                    case STATE_ON_PLAY_PROGRESS:
                        // arg1 carries the current position and arg2 the duration, as set by
                        // onPlayProgress.
                        broadcastItem.onPlayProgress(msg.arg1, msg.arg2);
                        break;
                    case STATE_ON_BUFFER_START:
                        broadcastItem.onBufferingStart();
                        break;
                    case STATE_ON_BUFFER_STOP:
                        broadcastItem.onBufferingStop();
                        break;
                    case STATE_ON_BUFFER_PROGRESS:
                        broadcastItem.onBufferProgress(msg.arg1);
                        break;
                    case STATE_ON_SOUND_SWITCH:
                        // onSoundSwitch packs the previous and current models into a two-element
                        // array; both entries are cast to Track, so each must be a Track or null.
                        PlayableModel[] objModels = (PlayableModel[]) msg.obj;
                        broadcastItem.onSoundSwitch((Track) objModels[0], (Track) objModels[1]);
                        break;
                    case STATE_ON_PLAY_COMPLETE:
                        broadcastItem.onSoundPlayComplete();
                        break;
                    case STATE_ON_AUDIO_AUDITION_OVER:
                        broadcastItem.onAudioAuditionOver((Track) msg.obj);
                        break;
                    case STATE_ON_REQUEST_PLAYURL_BEGIN:
                        broadcastItem.onRequestPlayUrlBegin();
                        break;
                        
                    case STATE_ON_REQUEST_PLAYURL_SUCCESS:
                        broadcastItem.onRequestPlayUrlSuccess();
                        break;
                    case STATE_ON_REQUEST_PLAYURL_ERROR:
                        // arg1 is the id and obj the message text, as packed by
                        // onRequestPlayUrlError.
                        broadcastItem.onRequestPlayUrlError(msg.arg1, (String) msg.obj);
                        break;
                    case STATE_ON_ERROR:
                        broadcastItem.onError((XmPlayerException) msg.obj);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(ConstantsOpenSdk.isDebug){
                    throw new RuntimeException(e);
                }else{
                    Logger.logToFile("SendPlayStaticManager :  " + e);
                }
            }
        }
        // Ends the broadcast begun above; the list must see this call before it can start another
        // broadcast.
        mPlayerDispatcher.finishBroadcast();
    }

    /**
     * Same broadcast pattern for ad messages to the IXmAdsEventDispatcher callbacks; a code in the
     * ad range with no matching case is ignored.
     */
    private void broadAdEvent(Message msg) {
        final int beginBroadcast = mAdsDispatcher.beginBroadcast();
        for (int i = 0; i < beginBroadcast; i++) {
            IXmAdsEventDispatcher broadcastItem = mAdsDispatcher.getBroadcastItem(i);
            try {
                switch (msg.what) {
                case STATE_ON_START_GET_ADS_INFO:
                    // arg2 holds isFirstLoad as 1 or 0 and obj holds isLoadMore boxed as a
                    // Boolean, as onStartGetAdsInfo packed them; for example arg2 = 0 turns back
                    // into false.
                    broadcastItem.onStartGetAdsInfo(msg.arg1,msg.arg2==1?true:false,(Boolean) msg.obj);
                    break;
                case STATE_ON_GET_ADS_INFO:
                    broadcastItem.onGetAdsInfo((AdvertisList)msg.obj);
                    break;
                case STATE_ON_START_PLAY_ADS:
                    broadcastItem.onStartPlayAds((Advertis)msg.obj, msg.arg1);
                    break;
                case STATE_ON_ADS_START_BUFFERING:
                    broadcastItem.onAdsStartBuffering();
                    break;
                case STATE_ON_ADS_STOP_BUFFERING:
                    broadcastItem.onAdsStopBuffering();
                    break;
                case STATE_ON_COMPLETE_PLAY_ADS:
                    broadcastItem.onCompletePlayAds();
                    break;
                case STATE_ON_AD_ERROR:
                    // arg1 is the ad id and arg2 the error code, as packed by onError(int, int).
                    broadcastItem.onError(msg.arg1, msg.arg2);
                    break;
                case STATE_ON_GET_FORWARD_VIDEO:
                    broadcastItem.onGetForwardVideo((List<Advertis>) msg.obj);
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(ConstantsOpenSdk.isDebug){
                    throw new RuntimeException(e);
                }else{
                    Logger.logToFile("SendPlayStaticManager :  " + e);
                }
            }
        }
        mAdsDispatcher.finishBroadcast();
   }
    
    /**
     * Tells every history client that the play history changed; the message carries no data, and a
     * failing callback is only printed, so the loop goes on.
     */
    private void broadHistoryChange(Message msg){
        final int beginBroadcast = mHistoryChangedListenerList.beginBroadcast();
        for (int i = 0; i < beginBroadcast; i++) {
            IXmPlayHistoryListener broadcastItem = mHistoryChangedListenerList.getBroadcastItem(i);
            try {
                switch (msg.what) {
                    case STATE_ON_HISTORY_CHANGE:
                        broadcastItem.onPlayHistoryChanged();
                        break;
                    default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mHistoryChangedListenerList.finishBroadcast();
    }
    
    /**
     * Sends a base-info result to every registered dispatcher: obj is a Track for success or a
     * BaseInfoOnErrorModel for an error, as built by the two onBaseInfoRequest methods.
     */
    private void broadBaseInfoRequest(Message msg){
        final int beginBroadcast = mBaseInfoRequestListener.beginBroadcast();
        for (int i = 0; i < beginBroadcast; i++) {
            IXmPlayerBaseInfoRequestDispatcher broadcastItem = mBaseInfoRequestListener.getBroadcastItem(i);
            try {
                switch (msg.what) {
                    case STATE_BASE_INFO_ON_SUCCESS:
                        broadcastItem.onTrackBaseInfoBackSuccess((Track) msg.obj);
                        break;
                    case STATE_BASE_INFO_ON_ERROR:
                        broadcastItem.onTrackBaseInfoBackError((BaseInfoOnErrorModel) msg.obj);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mBaseInfoRequestListener.finishBroadcast();
    }
    

    /**
     * Takes no lock; the copy-on-write set handles concurrent use, and adding the same listener
     * twice keeps a single entry.
     */
    public void addPlayerStatusListener(IXmPlayerStatusListener statusListener) {
        mXmPlayStatusListenerOnPlayProcess.add(statusListener);
    }

    /**
     * Ad events have no in-process listeners here, so they are only posted for the remote
     * broadcast.
     */
    @Override
    public void onAdsStartBuffering() {
        synchronized (XmPlayerService.class) {
            mHandler.sendEmptyMessage(STATE_ON_ADS_START_BUFFERING);
        }
    }

    @Override
    public void onAdsStopBuffering() {
        synchronized (XmPlayerService.class) {
            mHandler.sendEmptyMessage(STATE_ON_ADS_STOP_BUFFERING);
        }
    }

    /**
     * Only in-process listeners that implement the extension interface get this event; the others
     * are skipped. The remote message then carries the track in obj.
     */
    @Override
    public void onAudioAuditionOver(Track track) {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                if (listener instanceof IXmPlayerStatusListenerExtension) {
                    ((IXmPlayerStatusListenerExtension) listener).onAudioAuditionOver(track);
                }
            }
            Message msg = Message.obtain();
            msg.what = STATE_ON_AUDIO_AUDITION_OVER;
            msg.obj = track;
            mHandler.sendMessage(msg);
        }
    }
    
    /**
     * Wraps the three error values in a BaseInfoOnErrorModel so they travel together in the
     * message's single obj slot; obtainMessage makes this handler the target used by sendToTarget.
     */
    public void onBaseInfoRequestError(long trackId,int errorCode,String message){
        synchronized (XmPlayerService.class) {
            Message msg = mHandler.obtainMessage(STATE_BASE_INFO_ON_ERROR);
            BaseInfoOnErrorModel baseInfoOnErrorModel = new BaseInfoOnErrorModel();
            baseInfoOnErrorModel.code = errorCode;
            baseInfoOnErrorModel.trackId = trackId;
            baseInfoOnErrorModel.message = message;
            msg.obj = baseInfoOnErrorModel;
            msg.sendToTarget();
        }
    }
    /**
     * The track goes in obj and reaches dispatchers through broadBaseInfoRequest.
     */
    public void onBaseInfoRequestSuccess(Track baseTrack){
        synchronized (XmPlayerService.class) {
            Message obtainMessage = mHandler.obtainMessage(STATE_BASE_INFO_ON_SUCCESS);
            obtainMessage.obj = baseTrack;
            obtainMessage.sendToTarget();
        }
    }

    /**
     * Every player event follows this order: call the local listeners synchronously on the
     * caller's thread under the lock, then post a message so remote clients are told later on the
     * handler thread.
     */
    @Override
    public void onBufferProgress(int position) {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                listener.onBufferProgress(position);
            }
            Message msg = Message.obtain();
            msg.what = STATE_ON_BUFFER_PROGRESS;
            msg.arg1 = position;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onBufferingStart() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                listener.onBufferingStart();
            }
            mHandler.sendEmptyMessage(STATE_ON_BUFFER_START);
        }
    }

    @Override
    public void onBufferingStop() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                listener.onBufferingStop();
            }
            mHandler.sendEmptyMessage(STATE_ON_BUFFER_STOP);
        }
    }

    @Override
    public void onCompletePlayAds() {
        synchronized (XmPlayerService.class) {
            
            mHandler.sendEmptyMessage(STATE_ON_COMPLETE_PLAY_ADS);
        }
    }

    /**
     * Kills the ad, history and player callback lists, which drops their registered callbacks, and
     * clears the singleton so that getInstance makes a new manager.
     */
    public void onDestory() {
        if (mAdsDispatcher != null) {
            mAdsDispatcher.kill();
        }
        if (mHistoryChangedListenerList != null) {
            mHistoryChangedListenerList.kill();
        }
        if (mPlayerDispatcher != null) {
            mPlayerDispatcher.kill();
            // A killed RemoteCallbackList refuses new registrations, so this flag lets
            // registePlayerListener rebuild the player list if this instance is still used.
            isKilled = true;
            mInstance = null;
        }
    }

    @Override
    public boolean onError(XmPlayerException exception) {
        // Always returns false after notifying the local listeners and posting the exception for
        // remote clients.
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                listener.onError(exception);
            }
            Message msg = Message.obtain();
            msg.what = STATE_ON_ERROR;
            msg.obj = exception;
            mHandler.sendMessage(msg);
            return false;
        }
    }

    @Override
    public void onGetAdsInfo(AdvertisList advertisList) {
        synchronized (XmPlayerService.class) {
            Message msg = Message.obtain();
            msg.what = STATE_ON_GET_ADS_INFO;
            msg.obj = advertisList;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onGetForwardVideo(List<Advertis> advertis) {
        synchronized (XmPlayerService.class) {
            Message msg = Message.obtain();
            msg.what = STATE_ON_GET_FORWARD_VIDEO;
            msg.obj = advertis;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Posts a history message with no data; only remote history listeners are told, with no local
     * step.
     */
    public void onHistoryChangeCallBack() {
        synchronized (XmPlayerService.class) {
            Message obtainMessage = mHandler.obtainMessage(STATE_ON_HISTORY_CHANGE);
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onPlayPause() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                listener.onPlayPause();
            }
            mHandler.sendEmptyMessage(STATE_ON_PLAY_PAUSE);
        }
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                listener.onPlayProgress(currPos, duration);
            }
            // Drops any progress message still queued, so remote clients get only the newest
            // position: if positions 10, 20 and 30 arrive before the handler runs, only 30 is
            // sent. Local listeners above still get every update.
            mHandler.removeMessages(STATE_ON_PLAY_PROGRESS);
            Message msg = Message.obtain();
            msg.what = STATE_ON_PLAY_PROGRESS;
            msg.arg1 = currPos;
            msg.arg2 = duration;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onPlayStart() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                listener.onPlayStart();
            }
            mHandler.sendEmptyMessage(STATE_ON_PLAY_START);
        }
    }

    @Override
    public void onPlayStop() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                listener.onPlayStop();
            }
            mHandler.sendEmptyMessage(STATE_ON_PLAY_STOP);
        }
    }

    @Override
    public void onRequestPlayUrlBegin() {
        // As in onAudioAuditionOver, only extension listeners get the local call.
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                if (listener instanceof IXmPlayerStatusListenerExtension) {
                    ((IXmPlayerStatusListenerExtension) listener).onRequestPlayUrlBegin();
                }
            }
            mHandler.sendEmptyMessage(STATE_ON_REQUEST_PLAYURL_BEGIN);
        }
    }

    @Override
    public void onRequestPlayUrlError(int id, String message) {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                if (listener instanceof IXmPlayerStatusListenerExtension) {
                    ((IXmPlayerStatusListenerExtension) listener).onRequestPlayUrlError(id, message);
                }
            }
            Message msg = Message.obtain();
            msg.what = STATE_ON_REQUEST_PLAYURL_ERROR;
            msg.arg1 = id;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onRequestPlayUrlSuccess() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                if (listener instanceof IXmPlayerStatusListenerExtension) {
                    ((IXmPlayerStatusListenerExtension) listener).onRequestPlayUrlSuccess();
                }
            }
            mHandler.sendEmptyMessage(STATE_ON_REQUEST_PLAYURL_SUCCESS);
        }
    }

    @Override
    public void onSoundPlayComplete() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                listener.onSoundPlayComplete();
            }
            mHandler.sendEmptyMessage(STATE_ON_PLAY_COMPLETE);
        }
    }

    @Override
    public void onSoundPrepared() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                listener.onSoundPrepared();
            }
            mHandler.sendEmptyMessage(STATE_ON_SOUND_PREPARED);
        }
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener listener : mXmPlayStatusListenerOnPlayProcess) {
                listener.onSoundSwitch(lastModel, curModel);
            }
            // Stores the played duration held in XmPlayerControl on the outgoing model before any
            // client sees it; a null previous model is skipped.
            if (lastModel != null) {
                lastModel.setPlayedDuration(XmPlayerControl.mPlayedDuration);
            }
            Message msg = Message.obtain();
            msg.what = STATE_ON_SOUND_SWITCH;
            // Both models go in one array because a Message has a single obj slot.
            msg.obj = new PlayableModel[] { lastModel, curModel };
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onStartGetAdsInfo(int adType, boolean isFirstLoad,boolean isLoadMore) {
        synchronized (XmPlayerService.class) {
            Message msg = Message.obtain();
            msg.what = STATE_ON_START_GET_ADS_INFO;
            msg.arg1 = adType;
            // The two booleans are packed: isFirstLoad into arg2 as 1 or 0, and isLoadMore boxed
            // into obj; broadAdEvent unpacks both.
            msg.arg2 = isFirstLoad?1:0;
            msg.obj = isLoadMore;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onStartPlayAds(Advertis info, int position) {
        synchronized (XmPlayerService.class) {
            Message msg = Message.obtain();
            msg.what = STATE_ON_START_PLAY_ADS;
            msg.obj = info;
            msg.arg1 = position;
            mHandler.sendMessage(msg);
        }
    }

    public void registeAdsListener(IXmAdsEventDispatcher listener) throws RemoteException {
        // A null listener is ignored. The cookie records the pid and uid of the Binder caller;
        // outside a Binder transaction these are the own process's values.
        if (listener != null) {
            synchronized (XmPlayerService.class) {
                mAdsDispatcher.register(listener, new MyRemoteCallbackList.ProcessCookie(Binder.getCallingPid(), Binder.getCallingUid()));
            }
        }
    }

    /**
     * 注册播放记录变化的回调
     */
    public void registePlayHistoryListener(IXmPlayHistoryListener historyChangedListener) {
        // Registers without a cookie, unlike the ad and player lists.
        synchronized (XmPlayerService.class) {
            mHistoryChangedListenerList.register(historyChangedListener);
        }
    }

    public void registePlayerListener(IXmPlayerEventDispatcher listener) {
        synchronized (XmPlayerService.class) {
            // A null listener is ignored; if onDestory killed the list, a fresh one replaces it
            // and the flag is reset before registering, since a killed list refuses registrations.
            if (listener != null && mPlayerDispatcher != null) {
                if (isKilled) {
                    mPlayerDispatcher = new MyRemoteCallbackList<IXmPlayerEventDispatcher>();
                    isKilled = false;
                }
                mPlayerDispatcher.register(listener, new MyRemoteCallbackList.ProcessCookie(Binder.getCallingPid(), Binder.getCallingUid()));
            }
        }
    }
    
    public void registerBaseInfoRequestListener(IXmPlayerBaseInfoRequestDispatcher dispatcher){
        synchronized (XmPlayerService.class) {
            // Registers without a cookie; the dispatcher hears results through
            // broadBaseInfoRequest.
            mBaseInfoRequestListener.register(dispatcher);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener statusListener) {
        // Removes without locking; an event method already iterating the copy-on-write set keeps
        // seeing the old contents.
        mXmPlayStatusListenerOnPlayProcess.remove(statusListener);
    }

    public void unregisteAdsListener(IXmAdsEventDispatcher listener) throws RemoteException {
        // A null listener is ignored; unregistering a callback that was never registered leaves
        // the list unchanged.
        if (listener != null) {
            synchronized (XmPlayerService.class) {
                mAdsDispatcher.unregister(listener);
            }
        }

    }

    /**
     * 取消播放事件回调
     */
    public void unregistePlayerListener(IXmPlayerEventDispatcher listener) {
        // Takes the same lock as registration, so it cannot interleave with the killed-list swap
        // in registePlayerListener.
        synchronized (XmPlayerService.class) {
            if (listener != null && mPlayerDispatcher != null) {
                mPlayerDispatcher.unregister(listener);
            }
        }
    }

    @Override
    public void onError(int adId, int what) {
        // Ad playback error: arg1 carries the ad id and arg2 the code, and no local listeners are
        // called.
        synchronized (XmPlayerService.class) {
            Message msg = Message.obtain();
            msg.what = STATE_ON_AD_ERROR;
            msg.arg1 = adId;
            msg.arg2 = what;
            mHandler.sendMessage(msg);
        }
    }
}
