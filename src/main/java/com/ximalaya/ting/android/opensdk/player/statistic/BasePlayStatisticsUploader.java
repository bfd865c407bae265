/*
 * Collects one play-statistics record and uploads it, with every record update and the upload
 * routed through a Handler on the Looper given to the constructor, so they run in order on that
 * Looper's thread. Callers report player events with onEvent. The event type becomes the message
 * code that handleMessage maps to a field of mXmPlayRecord, and upload() posts code 3, which runs
 * doUpload. doUpload needs a nonce. With none queued, or after the queued ones expire, it calls
 * doGetNonce; otherwise sendData builds the parameters and either posts them or passes them to
 * saveOfflineData. Subclasses supply the URL, the parameters, the network check, the nonce fetch
 * and the HTTP post, and they receive its result through the IDataCallBack methods.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.history.XmPlayRecord;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 收听统计日志基类
 */

public abstract class BasePlayStatisticsUploader implements IXmPlayStatisticUploader, Handler.Callback, IDataCallBack<Object> {
    public static final String NONCE = "nonce";

    /**
     * Time of the last nonce refresh in epoch milliseconds, which checkNonceExpire compares
     * against a one-day window; it is transient, so Gson leaves it out when this object is
     * serialized.
     */
    public transient long mLastNonceUpdate;

    /**
     * Serialized under the key uploaderType next to the record, so a serialized uploader carries
     * its type with its data.
     */
    @SerializedName("uploaderType")
    private int mUploaderType;
    /**
     * Filled in by handleMessage on the handler thread and created in the constructor, so it is
     * non-null from the start.
     */
    @SerializedName("xmPlayRecord")
    @NonNull
    public XmPlayRecord mXmPlayRecord;

    @Nullable
    private transient IUploaderEventListener mEventListener;
    /**
     * Holds the parameters of the last sendData call after signing; it is not transient, so it is
     * serialized along with the record.
     */
    @Nullable
    public Map<String, String> mParams;
    /**
     * Bound to the constructor's Looper with this object as callback, so every message sent
     * through it reaches handleMessage on that Looper's thread.
     */
    @NonNull
    private transient Handler mHandler;
    /**
     * Nonces waiting to be used, in FIFO order; sendData posts only when this queue is non-empty,
     * and getNonce takes from its head.
     */
    @NonNull
    public transient Queue<String> mNonceQueue = new LinkedList<>();
    /**
     * Set by the first doUpload and never cleared, because it is private and nothing here resets
     * it, so each instance starts at most one upload.
     */
    private transient boolean mIsUpload = false;


    /**
     * The Looper decides which thread applies every event and runs the upload; the record starts
     * empty.
     */
    public BasePlayStatisticsUploader(@NonNull Looper looper) {
        this.mHandler = new Handler(looper, this);
        this.mXmPlayRecord = new XmPlayRecord();
    }

    @Override
    public void setUploaderType(int type) {
        this.mUploaderType = type;
    }

    @Override
    public int getUploaderType() {
        return mUploaderType;
    }

    @Override
    public void release() {

    }

    @Override
    public void setEventListener(IUploaderEventListener eventListener) {
        this.mEventListener = eventListener;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        mHandler.post(runnable);
    }

    @Override
    public void onEvent(int type, Object object) {
        // Wraps the event in a Message whose what is the type and whose obj is the payload, then
        // queues it. The record changes later on the handler thread, not during this call, and
        // types that handleMessage does not know are ignored.
        Message.obtain(mHandler, type, object).sendToTarget();
    }

    /**
     * 发送统计数据
     */
    @Override
    public void upload() {
        // The listener is told synchronously on the caller's thread, while the upload is queued as
        // code 3, so it runs after every event posted before it and doUpload sees the complete
        // record.
        if (mEventListener != null) {
            mEventListener.onUploadInvoke(this);
        }
        mHandler.sendEmptyMessage(3);
    }

    // 根据消息类型更新播放记录
    @Override
    public boolean handleMessage(Message msg) {
        // Each known code sets or accumulates one record field and returns true. A null payload or
        // one of the wrong type is skipped without touching the field, and unknown codes return
        // false, so the Handler treats the message as unhandled.
        switch (msg.what) {
            case 3:
                doUpload();
                return true;
            case 4:
                // Code 4 stamps the start with the current wall-clock time, whereas code 12 takes
                // the start time from its payload.
                mXmPlayRecord.setStartTime(System.currentTimeMillis());
                return true;
            case 5:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long position = (long) msg.obj;
                    // The Long payload is narrowed to int; the end time below is stamped even when
                    // no position was sent.
                    mXmPlayRecord.setDuration((int) position);
                }
                mXmPlayRecord.setEndTime(System.currentTimeMillis());
                return true;
            case 6:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int pos = (int) msg.obj;
                    mXmPlayRecord.setStartedPosition(pos);
                }
                return true;
            case 7:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int partStartPos = (int) msg.obj;
                    mXmPlayRecord.setBreakSecond(partStartPos);
                }
                return true;
            case 8:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int trackDuration = (int) msg.obj;
                    mXmPlayRecord.setDuration(trackDuration);
                }
                return true;
            case 9:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int playType = (int) msg.obj;
                    mXmPlayRecord.setPlayType(playType);
                }
                return true;
            case 10:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int playSource = (int) msg.obj;
                    mXmPlayRecord.setPlaySource(playSource);
                }
                return true;
            case 11:
                if (msg.obj != null && msg.obj instanceof String) {
                    String url = (String) msg.obj;
                    mXmPlayRecord.setPlayUrl(url);
                }
                return true;
            case 12:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long startTime = (long) msg.obj;
                    mXmPlayRecord.setStartTime(startTime);
                }
                return true;
            case 13:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long duration = (long) msg.obj;
                    mXmPlayRecord.setLoadingMillisecond(duration);
                }
                return true;
            case 14:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long duration = (long) msg.obj;
                    // Code 14 counts one more block and adds its duration. For example, a count of
                    // 2 and 300 ms plus a 150 ms payload gives a count of 3 and 450 ms. Code 2
                    // counts a block without adding any time.
                    int blockCount = mXmPlayRecord.getBlockCount();
                    mXmPlayRecord.setBlockCount(++blockCount);
                    long blockDuration = mXmPlayRecord.getBlockDuration();
                    mXmPlayRecord.setBlockDuration(blockDuration + duration);
                }
                return true;
            case 15:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long duration = (long) msg.obj;
                    // Screen-off time accumulates across events rather than being replaced.
                    long durationMillisecond = mXmPlayRecord.getScreenOffMillisecond();
                    mXmPlayRecord.setScreenOffMillisecond(duration + durationMillisecond);
                }
                return true;
            case 0:
                mXmPlayRecord.setScreenPlay(true);
                return true;
            case 1:
                mXmPlayRecord.setPlayBackProgress(true);
                return true;
            case 2:
                int blockCount = mXmPlayRecord.getBlockCount();
                mXmPlayRecord.setBlockCount(++blockCount);
                return true;
            case 17:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long programId = (long) msg.obj;
                    mXmPlayRecord.setProgramId(programId);
                }
                return true;
            case 18:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long programScheduleId = (long) msg.obj;
                    mXmPlayRecord.setProgramScheduleId(programScheduleId);
                }
                return true;
            case 19:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long playEndTime = (long) msg.obj;
                    mXmPlayRecord.setEndTime(playEndTime);
                }
                return true;
            case 20:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long clientTraffic = (long) msg.obj;
                    mXmPlayRecord.setClientTraffic(clientTraffic);
                }
                return true;
            case 21:
                if (msg.obj != null && msg.obj instanceof String) {
                    String recSrc = (String) msg.obj;
                    mXmPlayRecord.setRecSrc(recSrc);
                }
                return true;
            case 22:
                if (msg.obj != null && msg.obj instanceof String) {
                    String recTrack = (String) msg.obj;
                    mXmPlayRecord.setRecTrack(recTrack);
                }
                return true;
            case 23:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int connectType = (Integer) msg.obj;
                    mXmPlayRecord.setConnectType(connectType);
                }
                return true;
            case 24:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int connectDevice = (Integer) msg.obj;
                    mXmPlayRecord.setConnectDevice(connectDevice);
                }
                return true;
            case 25:
                if (msg.obj != null && msg.obj instanceof String) {
                    String deviceName = (String) msg.obj;
                    mXmPlayRecord.setConnectDeviceName(deviceName);
                }
                return true;
            case 26:
                if (msg.obj != null && msg.obj instanceof String) {
                    String uploadResource = (String) msg.obj;
                    mXmPlayRecord.setXmUploadPlayResource(uploadResource);
                }
                return true;
            case 27:
                if (msg.obj != null && msg.obj instanceof String) {
                    String tid = (String) msg.obj;
                    mXmPlayRecord.setTid(tid);
                }
                return true;
            case 28:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int trackId = (int) msg.obj;
                    // Codes 28 and 29 append to lists on the record, so repeated values are kept
                    // as separate entries.
                    mXmPlayRecord.getSwitchInSecs().add(trackId);
                }
                return true;
            case 29:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int trackId = (int) msg.obj;
                    mXmPlayRecord.getSwitchOutSecs().add(trackId);
                }
                return true;
            case 31:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int duration = (int) msg.obj;
                    mXmPlayRecord.setShowDurationSec(duration);
                }
                return true;
            case 32:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int duration = (int) msg.obj;
                    mXmPlayRecord.setListenedDuration(duration);
                }
                return true;
            case 33:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int showType = (int) msg.obj;
                    mXmPlayRecord.setShowType(showType);
                }
                return true;
            case 35:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long duration = (long) msg.obj;
                    // Pause time accumulates: 1000 ms already stored plus a 500 ms payload gives
                    // 1500 ms.
                    long allPauseTime = mXmPlayRecord.getPauseAllTime();
                    mXmPlayRecord.setPauseAllTime(allPauseTime + duration);
                }
                return true;
            case 37:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    Integer nextType = (Integer) msg.obj;
                    mXmPlayRecord.setNextType(nextType);
                }
                return true;
            case 38:
                if (msg.obj != null && msg.obj instanceof Boolean) {
                    mXmPlayRecord.setCloseScreen((Boolean) msg.obj);
                }
                return true;
            case 39:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    mXmPlayRecord.setToneQuality((Integer) msg.obj);
                }
                return true;
            // Codes with no case here, such as 16, 30, 34 and 36, also end up returning false.
            default:
                return false;
        }
    }

    /**
     * A subclass returns true here to send to getPostUrlV2 instead of getPostUrl; getPostUrlV2
     * returns null unless it is overridden as well.
     */
    public boolean useV2Url() {
        return false;
    }

    public void sendData() {
        String url = useV2Url() ? getPostUrlV2() : getPostUrl();
        // Nonce presence is checked before getParams and addSignature run, so if they take a nonce
        // through getNonce, the post-or-save decision still reflects the queue as it was before.
        boolean isNonceSuccess = mNonceQueue.size() > 0;
        mParams = getParams();
        addSignature(mParams);
        // Posting needs both a network and a nonce. Otherwise the signed parameters go to
        // saveOfflineData, which does nothing unless overridden. This object is passed as the
        // callback, so the result arrives at onSuccess or onError.
        if (isConnectToNetwork() && isNonceSuccess) {
            onPreDoPost();
            doPost(url, mParams, this);
        } else {
            saveOfflineData(mParams);
        }

    }

    /**
     * Clears every nonce once more than 86,400,000 ms (24 h) has passed since mLastNonceUpdate;
     * while mLastNonceUpdate is still 0 the gap is far beyond a day, so the queue is cleared.
     */
    private void checkNonceExpire() {
        if (System.currentTimeMillis() - mLastNonceUpdate > 24 * 60 * 60 * 1000L) {
            mNonceQueue.clear();
        }
    }

    private void doUpload() {
        if (mIsUpload) {
            return;
        }
        mIsUpload = true;
        checkNonceExpire();
        // With no usable nonce, doGetNonce is called instead of sendData, so this call posts
        // nothing itself.
        if (mNonceQueue.size() == 0) {
            doGetNonce();
        } else {
            sendData();
        }
    }

    /**
     * Must not return null, because its result goes straight to addSignature and to doPost or
     * saveOfflineData.
     */
    @Override
    @NonNull
    public abstract Map<String, String> getParams();

    /**
     * 可能做些NONCE加密
     *
     * @param params 参数列表
     */
    public void addSignature(Map<String, String> params) {
        // do nothing if necessary.
    }

    public abstract boolean isConnectToNetwork();

    @NonNull
    public abstract String getPostUrl();

    @Nullable
    public String getPostUrlV2() {
        return null;
    }

    /**
     * Called from doUpload whenever the nonce queue is empty after the expiry check.
     */
    public abstract void doGetNonce();

    /**
     * 保存线下文件
     *
     * @param params 参数列表
     */
    public void saveOfflineData(Map<String, String> params) {
        //do nothing
    }

    /**
     * 发送统计数据之前处理
     */
    public void onPreDoPost() {
        // do nothing if need be.
    }

    /**
     * Posts params to API_URL and reports to cb; sendData passes this object as cb.
     */
    public abstract <T> void doPost(final String API_URL, final Map<String, String> params, final IDataCallBack<T> cb);

    @Override
    public void onSuccess(@Nullable Object o) {

    }

    @Override
    public void onError(int i, String s) {

    }

    /**
     * Removes and returns the oldest nonce, or null when the queue is empty, so each nonce is
     * handed out once.
     */
    public String getNonce() {
        return mNonceQueue.poll();
    }
}
